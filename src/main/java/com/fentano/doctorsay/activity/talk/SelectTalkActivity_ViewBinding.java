/*
 * Binds SelectTalkActivity's search field and list to the layout, and connects clicks on tvCancel,
 * btnAddTalk and btnSure. Each click goes through a debouncing listener into onViewClicked with
 * the clicked view, and onViewClicked tells the buttons apart by id. unbind clears the two fields
 * and the three listeners.
 */
package com.fentano.doctorsay.activity.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class SelectTalkActivity_ViewBinding implements Unbinder {
  private SelectTalkActivity target;

  private View tvCancelView;

  private View btnAddTalkView;

  private View btnSureView;

  @UiThread
  public SelectTalkActivity_ViewBinding(SelectTalkActivity target) {
    // With no source view, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTalkActivity_ViewBinding(final SelectTalkActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, with the quoted field name in the message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    // The click views are kept only so unbind can remove their listeners.
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because one handler serves all three buttons and switches
        // on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddTalk, "method 'onViewClicked'");
    btnAddTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onViewClicked'");
    btnSureView = view;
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
    SelectTalkActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvContent = null;

    // Each listener is removed before its reference is dropped, so no view calls into the cleared
    // activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnAddTalkView.setOnClickListener(null);
    btnAddTalkView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
