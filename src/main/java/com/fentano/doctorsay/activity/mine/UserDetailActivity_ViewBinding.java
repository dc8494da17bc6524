/*
 * Binds UserDetailActivity's view fields to the views under a root view, and routes clicks on the
 * follow button to onViewClicked. unbind undoes this. Every lookup is a required one, so a layout
 * missing any of these ids throws while binding. The follow view is kept in its own field so
 * unbind can still remove its listener after the activity's references are cleared.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  private View tvFollowView;

  @UiThread public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Without an explicit root, the bindings are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'",
        CircleImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'",
        TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.ivLevel, "field 'ivLevel'",
        ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'",
        TextView.class);
    target.tvHospitalTitle = Utils.findRequiredViewAsType(source, R.id.tvHospitalTitle,
        "field 'tvHospitalTitle'", TextView.class);
    // The follow view is looked up once and then used for both the tvFollow field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap produces one follow or
    // unfollow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'",
        TextView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'",
        RecyclerView.class);
    target.ivOrganization = Utils.findRequiredViewAsType(source, R.id.ivOrganization,
        "field 'ivOrganization'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    UserDetailActivity target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvLevel = null;
    target.ivLevel = null;
    target.tvName = null;
    target.tvHospitalTitle = null;
    target.tvFollow = null;
    target.tvIntro = null;
    target.rvVideo = null;
    target.ivOrganization = null;

    // The listener is removed through the saved view because target.tvFollow has just been set to
    // null.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
  }
}
