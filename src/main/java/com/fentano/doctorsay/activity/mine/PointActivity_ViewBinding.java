/*
 * Assigns PointActivity's rvContent list and exchangeWidget from the layout and clears both in
 * unbind. Neither has a click binding, so no listener views are kept here. The one-argument
 * constructor searches from the window's decor view.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.widget.ExchangeWidget;

public class PointActivity_ViewBinding implements Unbinder {
  private PointActivity target;

  @UiThread
  public PointActivity_ViewBinding(PointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointActivity_ViewBinding(PointActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    // Throws at bind time if the layout lacks exchangeWidget or that view is not an
    // ExchangeWidget.
    target.exchangeWidget = Utils.findRequiredViewAsType(source, R.id.exchangeWidget, "field 'exchangeWidget'", ExchangeWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointActivity target = this.target;
    // Bindings can be cleared only once; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.exchangeWidget = null;
  }
}
