/*
 * Binds ExpertSearchActivity's search field and result list by id and routes cancel clicks to
 * onViewClicked along with the clicked view. unbind clears both fields and detaches the listener;
 * it can succeed only once, and a second call throws.
 */
package com.fentano.doctorsay.activity.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class ExpertSearchActivity_ViewBinding implements Unbinder {
  private ExpertSearchActivity target;

  private View tvCancelView;

  @UiThread
  public ExpertSearchActivity_ViewBinding(ExpertSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertSearchActivity_ViewBinding(ExpertSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
    // The cancel view has no field in the activity; it is looked up only to attach the listener
    // and is kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the activity's switch can match its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvSearch = null;

    // Detaching drops the listener's reference to the activity held through the constructor
    // parameter.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
