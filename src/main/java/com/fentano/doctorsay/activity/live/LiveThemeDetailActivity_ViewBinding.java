/*
 * Binds LiveThemeDetailActivity's top bar, name, subname, date and content views by id from a root
 * view into the activity's fields. A lookup fails if an id is missing or the view has a different
 * type. unbind nulls the same five fields and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class LiveThemeDetailActivity_ViewBinding implements Unbinder {
  private LiveThemeDetailActivity target;

  @UiThread
  public LiveThemeDetailActivity_ViewBinding(LiveThemeDetailActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveThemeDetailActivity_ViewBinding(LiveThemeDetailActivity target, View source) {
    this.target = target;

    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSubName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveThemeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopBar = null;
    target.tvName = null;
    target.tvSubName = null;
    target.tvDate = null;
    target.rvContent = null;
  }
}
