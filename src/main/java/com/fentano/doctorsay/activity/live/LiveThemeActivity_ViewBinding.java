/*
 * Connects a LiveThemeActivity to its views. The constructor finds the ivRight image and the
 * rvContent list inside the given root view and stores them in the activity's fields. Clicks on
 * ivRight go to the activity's onViewClicked through a debouncing listener. unbind clears those
 * fields and the listener and can run only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class LiveThemeActivity_ViewBinding implements Unbinder {
  private LiveThemeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's ivRight field has been
   * nulled.
   */
  private View ivRightView;

  @UiThread
  public LiveThemeActivity_ViewBinding(LiveThemeActivity target) {
    // The window decor view is the root, so both ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveThemeActivity_ViewBinding(final LiveThemeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.rvContent = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
