/*
 * Wires a CommonVipCardActivity to its layout. The constructor finds the required rvContent list
 * and the pay button in a source view, stores the list in the activity, and sends debounced button
 * taps to onViewClicked. unbind clears both, and a missing id fails in the constructor.
 */
package com.fentano.doctorsay.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class CommonVipCardActivity_ViewBinding implements Unbinder {
  private CommonVipCardActivity target;

  private View btnPayView;

  @UiThread
  public CommonVipCardActivity_ViewBinding(CommonVipCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonVipCardActivity_ViewBinding(final CommonVipCardActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'onViewClicked'");
    // The button has no activity field, so this reference is the only way unbind can remove its
    // listener.
    btnPayView = view;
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
    CommonVipCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;

    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
