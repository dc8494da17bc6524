/*
 * Wires PersonalDataActivity to its layout. The constructor assigns five TextView fields and puts
 * a click listener on each of five row views, all forwarding to onViewClicked. unbind nulls those
 * fields and detaches every listener. The row views are kept in this class because the activity
 * has no fields for them. The one-argument constructor searches from the window's decor view.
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

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  /**
   * The five row views are remembered only so unbind can clear their listeners.
   */
  private View llUserInfoView;

  private View llWorkInfoView;

  private View llIntroView;

  private View llPhoneView;

  private View llRealNameView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    // Reused for every row, so each row is copied into its own field right after lookup, before
    // the next lookup overwrites the variable.
    View view;
    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so binding stops at the first mismatch.
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvWorkInfo = Utils.findRequiredViewAsType(source, R.id.tvWorkInfo, "field 'tvWorkInfo'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tvRealName, "field 'tvRealName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llUserInfo, "method 'onViewClicked'");
    llUserInfoView = view;
    // Passing p0 lets onViewClicked switch on the clicked view's id; all five listeners share this
    // same body.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWorkInfo, "method 'onViewClicked'");
    llWorkInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llIntro, "method 'onViewClicked'");
    llIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhone, "method 'onViewClicked'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRealName, "method 'onViewClicked'");
    llRealNameView = view;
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
    PersonalDataActivity target = this.target;
    // Clearing target first makes any second unbind throw before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound text views.
    target.tvUserInfo = null;
    target.tvWorkInfo = null;
    target.tvIntro = null;
    target.tvPhone = null;
    target.tvRealName = null;

    // Each listener is removed before its row reference is dropped, because the anonymous listener
    // holds the activity.
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
    llWorkInfoView.setOnClickListener(null);
    llWorkInfoView = null;
    llIntroView.setOnClickListener(null);
    llIntroView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llRealNameView.setOnClickListener(null);
    llRealNameView = null;
  }
}
