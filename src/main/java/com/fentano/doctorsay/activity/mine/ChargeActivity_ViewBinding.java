/*
 * Binds ChargeActivity's amount field, pay-method widget and total label, and sends btnPay clicks
 * through a debouncing listener to the activity's no-argument onClick. unbind clears these fields
 * and the button's listener, and a second call throws.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.widget.PaySelectWidget;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View btnPayView;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.etCharge = Utils.findRequiredViewAsType(source, R.id.etCharge, "field 'etCharge'", EditText.class);
    target.paySelect = Utils.findRequiredViewAsType(source, R.id.paySelect, "field 'paySelect'", PaySelectWidget.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // btnPay has no field in the activity; it is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'onClick'");
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the activity's onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCharge = null;
    target.paySelect = null;
    target.tvTotal = null;

    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
