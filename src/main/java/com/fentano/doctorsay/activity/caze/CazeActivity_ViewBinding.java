/*
 * Connects CazeActivity's fields and click handler to the views of its layout, and undoes that on
 * unbind. The constructor looks each view up by id under the given root, failing if a required one
 * is missing, and keeps the search icon view so its listener can be removed later.
 */
package com.fentano.doctorsay.activity.caze;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class CazeActivity_ViewBinding implements Unbinder {
  private CazeActivity target;

  private View ivRightView;

  @UiThread
  public CazeActivity_ViewBinding(CazeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CazeActivity_ViewBinding(final CazeActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // opens the search screen once.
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
    CazeActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.ivRight = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
