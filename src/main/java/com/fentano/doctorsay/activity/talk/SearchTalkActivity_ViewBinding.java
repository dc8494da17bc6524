/*
 * Binds SearchTalkActivity's search field and list to the layout. It routes debounced clicks on
 * tvCancel to the no-argument onViewClicked, and unbind clears the fields and the listener.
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

public class SearchTalkActivity_ViewBinding implements Unbinder {
  private SearchTalkActivity target;

  private View tvCancelView;

  @UiThread
  public SearchTalkActivity_ViewBinding(SearchTalkActivity target) {
    // With no source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTalkActivity_ViewBinding(final SearchTalkActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    // Kept only so unbind can remove its listener.
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTalkActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvContent = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
