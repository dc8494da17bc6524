/*
 * Binds the fragment's rvContent field to the RecyclerView with id rvContent in the given root
 * view, and clears that field again on unbind.
 */
package com.fentano.doctorsay.fragment.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // The first unbind nulls target, so calling unbind a second time throws here instead of
    // clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment first, so nothing keeps the fragment
    // reachable through it after unbinding.
    this.target = null;

    target.rvContent = null;
  }
}
