/*
 * Connects CazeSearchActivity's search field, result grid and cancel click to the views of its
 * layout, and clears them on unbind. All three views are looked up by id and are required, so a
 * layout lacking one fails at bind time; the cancel view is kept only to detach its listener
 * later.
 */
package com.fentano.doctorsay.activity.caze;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class CazeSearchActivity_ViewBinding implements Unbinder {
  private CazeSearchActivity target;

  private View tvCancelView;

  @UiThread
  public CazeSearchActivity_ViewBinding(CazeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CazeSearchActivity_ViewBinding(final CazeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    tvCancelView = view;
    // Passes the clicked view on, which is how the activity's switch sees the cancel id; quick
    // repeat taps are debounced.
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
    CazeSearchActivity target = this.target;
    // Unbinding twice throws because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvSearch = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
