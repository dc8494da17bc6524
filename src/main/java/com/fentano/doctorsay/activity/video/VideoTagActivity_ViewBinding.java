/*
 * Binds VideoTagActivity's done button and two grids into its fields and sends taps on the done
 * button to onViewClicked. unbind detaches the click listener and clears every reference, and may
 * run only once.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class VideoTagActivity_ViewBinding implements Unbinder {
  private VideoTagActivity target;

  private View tvRightClickView;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  @UiThread
  public VideoTagActivity_ViewBinding(VideoTagActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoTagActivity_ViewBinding(final VideoTagActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    // Debounced, so a repeat tap on done that arrives before the first is handled does not run
    // commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvMyTag = Utils.findRequiredViewAsType(source, R.id.rvMyTag, "field 'rvMyTag'", RecyclerView.class);
    target.rvOtherTag = Utils.findRequiredViewAsType(source, R.id.rvOtherTag, "field 'rvOtherTag'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTagActivity target = this.target;
    // Throws on a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.rvMyTag = null;
    target.rvOtherTag = null;

    // Removing the listener drops the anonymous callback, which holds a reference to the activity.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
  }
}
