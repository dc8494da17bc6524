/*
 * Finds VideoThemeDetailActivity's top bar, three header text views and video list by id in a view
 * tree and assigns them to its fields; nothing here handles clicks. The one-argument constructor
 * searches the window's decor view. unbind sets every bound field back to null and may run only
 * once, as a second call throws.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class VideoThemeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared check.
   */
  private VideoThemeDetailActivity target;

  @UiThread
  public VideoThemeDetailActivity_ViewBinding(VideoThemeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoThemeDetailActivity_ViewBinding(VideoThemeDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails when the layout lacks the id or the view is not of the given type.
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSubName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoThemeDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopBar = null;
    target.tvName = null;
    target.tvSubName = null;
    target.tvDate = null;
    target.rvContent = null;
  }
}
