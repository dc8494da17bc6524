/*
 * Wires AddIntroActivity's views and click handler. The constructor looks up views under the given
 * source, assigns the activity's three fields, and sends clicks on the done and upload views to
 * onViewClicked through debouncing listeners. unbind reverses this and can run only once.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class AddIntroActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so it can null the activity's fields; once it is null, the binding counts as
   * cleared.
   */
  private AddIntroActivity target;

  private View tvRightView;
  private View tvUploadView;

  @UiThread
  public AddIntroActivity_ViewBinding(AddIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddIntroActivity_ViewBinding(final AddIntroActivity target, View source) {
    this.target = target;

    View view;
    // tvRight is both a field and a click source, so it is looked up once and used for both. A
    // missing required view makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.etIntro, "field 'etIntro'", EditText.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    // tvUpload has no field in the activity, so only its view is kept here, so that unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.tvUpload, "method 'onViewClicked'");
    tvUploadView = view;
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
    AddIntroActivity target = this.target;
    // A second call throws here instead of touching the references that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.etIntro = null;
    target.tvFileName = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
  }
}
