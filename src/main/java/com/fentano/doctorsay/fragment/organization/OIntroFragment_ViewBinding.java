/*
 * Binds the fragment's webView field to the MyWebView with id webView inside the given root view,
 * and clears that field again on unbind.
 */
package com.fentano.doctorsay.fragment.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;

public class OIntroFragment_ViewBinding implements Unbinder {
  private OIntroFragment target;

  @UiThread
  public OIntroFragment_ViewBinding(OIntroFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OIntroFragment target = this.target;
    // Because the first unbind nulls target, a second call throws here, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the fragment is dropped before the field is cleared, so the binding no
    // longer holds the fragment after unbinding.
    this.target = null;

    target.webView = null;
  }
}
