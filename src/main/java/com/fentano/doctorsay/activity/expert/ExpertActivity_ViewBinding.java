/*
 * Binds ExpertActivity's two lists and search icon by id and routes the icon's clicks to
 * onViewClicked, then undoes all of it in unbind. The one-argument constructor uses the window's
 * decor view as the lookup root, so it has to run after the activity's content view is set, or the
 * required lookups fail.
 */
package com.fentano.doctorsay.activity.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class ExpertActivity_ViewBinding implements Unbinder {
  private ExpertActivity target;

  private View ivRightView;

  @UiThread
  public ExpertActivity_ViewBinding(ExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertActivity_ViewBinding(ExpertActivity target, View source) {
    this.target = target;

    View view;
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rvTag, "field 'rvTag'", RecyclerView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    // Each required lookup throws if the id is missing from the layout; the icon is also kept as a
    // plain View so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // DebouncingOnClickListener ignores clicks repeated in quick succession, so a double tap does
    // not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertActivity target = this.target;
    // unbind can succeed only once, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTag = null;
    target.rvContent = null;
    target.ivRight = null;

    // The listener holds the activity through the constructor's target parameter, so detaching it
    // drops that reference.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
