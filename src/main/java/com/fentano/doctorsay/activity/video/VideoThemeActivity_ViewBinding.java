/*
 * Finds VideoThemeActivity's calendar icon and list by id in a view tree and assigns them to its
 * fields, and routes icon taps through a debouncing listener to onViewClicked. The one-argument
 * constructor searches the window's decor view. unbind clears the fields and the listener and may
 * run once, since a second call throws.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class VideoThemeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared check.
   */
  private VideoThemeActivity target;

  /**
   * Kept so unbind can remove the click listener from the icon.
   */
  private View ivRightView;

  @UiThread
  public VideoThemeActivity_ViewBinding(VideoThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoThemeActivity_ViewBinding(final VideoThemeActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the layout has no view with this id.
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
    VideoThemeActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.rvContent = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
