/*
 * Binds RealNameActivity's annotated views and its single click handler. The constructor looks
 * each field up in the given root view, and it gives the five image slots and the commit button a
 * debouncing listener that forwards to onViewClicked. unbind must run at most once: it clears the
 * target's fields, then removes the listeners.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, so a second unbind throws
   * IllegalStateException.
   */
  private RealNameActivity target;

  /**
   * The clickable views are kept here as well as in the target, so unbind can still remove their
   * listeners after the target's fields are nulled.
   */
  private View rlIdentityPositiveView;
  private View rlIdentityNegativeView;
  private View rlIdentityAllView;
  private View rlNormalPositiveView;
  private View rlNormalNegativeView;
  private View btnCommitView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // With no source given, the window's decor view is the root, so the activity's layout must
    // already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error Butterknife raises when the view is
    // missing or has the wrong type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.etIdCard, "field 'etIdCard'", EditText.class);
    // Clickable views are found, then cast separately, so the same View both fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.rlIdentityPositive, "field 'rlIdentityPositive' and method 'onViewClicked'");
    target.rlIdentityPositive = Utils.castView(view, R.id.rlIdentityPositive, "field 'rlIdentityPositive'", RelativeLayout.class);
    rlIdentityPositiveView = view;
    // Butterknife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivIdentityPositive = Utils.findRequiredViewAsType(source, R.id.ivIdentityPositive, "field 'ivIdentityPositive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlIdentityNegative, "field 'rlIdentityNegative' and method 'onViewClicked'");
    target.rlIdentityNegative = Utils.castView(view, R.id.rlIdentityNegative, "field 'rlIdentityNegative'", RelativeLayout.class);
    rlIdentityNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivIdentityNegative = Utils.findRequiredViewAsType(source, R.id.ivIdentityNegative, "field 'ivIdentityNegative'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlIdentityAll, "field 'rlIdentityAll' and method 'onViewClicked'");
    target.rlIdentityAll = Utils.castView(view, R.id.rlIdentityAll, "field 'rlIdentityAll'", RelativeLayout.class);
    rlIdentityAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivIdentityAll = Utils.findRequiredViewAsType(source, R.id.ivIdentityAll, "field 'ivIdentityAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlNormalPositive, "field 'rlNormalPositive' and method 'onViewClicked'");
    target.rlNormalPositive = Utils.castView(view, R.id.rlNormalPositive, "field 'rlNormalPositive'", RelativeLayout.class);
    rlNormalPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivNormalPositive = Utils.findRequiredViewAsType(source, R.id.ivNormalPositive, "field 'ivNormalPositive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlNormalNegative, "field 'rlNormalNegative' and method 'onViewClicked'");
    target.rlNormalNegative = Utils.castView(view, R.id.rlNormalNegative, "field 'rlNormalNegative'", RelativeLayout.class);
    rlNormalNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivNormalNegative = Utils.findRequiredViewAsType(source, R.id.ivNormalNegative, "field 'ivNormalNegative'", ImageView.class);
    // These plain views have no listener, so unbind only nulls their fields.
    target.tvFailedReason = Utils.findRequiredViewAsType(source, R.id.tvFailedReason, "field 'tvFailedReason'", TextView.class);
    target.tvFaile = Utils.findRequiredViewAsType(source, R.id.tvFaile, "field 'tvFaile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls the fields first so the activity no longer holds the views, then removes each stored
   * view's listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCard = null;
    target.rlIdentityPositive = null;
    target.ivIdentityPositive = null;
    target.rlIdentityNegative = null;
    target.ivIdentityNegative = null;
    target.rlIdentityAll = null;
    target.ivIdentityAll = null;
    target.rlNormalPositive = null;
    target.ivNormalPositive = null;
    target.rlNormalNegative = null;
    target.ivNormalNegative = null;
    target.tvFailedReason = null;
    target.tvFaile = null;
    target.btnCommit = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    rlIdentityPositiveView.setOnClickListener(null);
    rlIdentityPositiveView = null;
    rlIdentityNegativeView.setOnClickListener(null);
    rlIdentityNegativeView = null;
    rlIdentityAllView.setOnClickListener(null);
    rlIdentityAllView = null;
    rlNormalPositiveView.setOnClickListener(null);
    rlNormalPositiveView = null;
    rlNormalNegativeView.setOnClickListener(null);
    rlNormalNegativeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
