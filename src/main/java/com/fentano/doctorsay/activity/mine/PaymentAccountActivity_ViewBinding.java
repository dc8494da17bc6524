/*
 * Connects PaymentAccountActivity to its layout. The constructor assigns rvBank and routes clicks
 * on the llAddBank row to onClick, and unbind undoes both. The one-argument constructor uses the
 * window's decor view as the search root.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class PaymentAccountActivity_ViewBinding implements Unbinder {
  private PaymentAccountActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity has no field for this row.
   */
  private View llAddBankView;

  @UiThread
  public PaymentAccountActivity_ViewBinding(PaymentAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentAccountActivity_ViewBinding(final PaymentAccountActivity target, View source) {
    this.target = target;

    View view;
    target.rvBank = Utils.findRequiredViewAsType(source, R.id.rvBank, "field 'rvBank'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llAddBank, "method 'onClick'");
    llAddBankView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap opens
    // AddBankActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBank = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    llAddBankView.setOnClickListener(null);
    llAddBankView = null;
  }
}
