/*
 * Binds InviteFriendsActivity's code and inviter text views. Taps on the inviter row and on the
 * share button both go to the same onViewClicked, which gets the tapped view so the activity can
 * switch on its id. unbind clears the two fields and both listeners, and a second call throws.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  private View tvRecommendPeopleView;

  private View btnShareView;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tvInviteCode, "field 'tvInviteCode'", TextView.class);
    // The inviter row is both a field and a click target, so it is looked up once and then cast.
    // The share button is only a click target and gets no field.
    view = Utils.findRequiredView(source, R.id.tvRecommendPeople, "field 'tvRecommendPeople' and method 'onViewClicked'");
    target.tvRecommendPeople = Utils.castView(view, R.id.tvRecommendPeople, "field 'tvRecommendPeople'", TextView.class);
    tvRecommendPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so onViewClicked can tell the two targets apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onViewClicked'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCode = null;
    target.tvRecommendPeople = null;

    // Each kept view loses its listener so it no longer refers to the activity.
    tvRecommendPeopleView.setOnClickListener(null);
    tvRecommendPeopleView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
