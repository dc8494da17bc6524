/*
 * Connects SignInActivity to its layout. The constructor looks up each view under a root view and
 * stores the phone field, the code field, the code-request text and the privacy checkbox on the
 * activity. It routes taps on seven views to the activity's single onViewClicked(View). References
 * to those seven views are kept here so that unbind can detach their listeners later. Construction
 * must come after the layout is set, because every lookup is required, and unbind may run only
 * once.
 */
package com.fentano.doctorsay.activity.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  private SignInActivity target;

  private View tvGetSecurityView;

  /**
   * Like the other *View fields, this is kept only so unbind can remove the listener. btnSignIn,
   * tvPrivate, ivClose, tvWeChat and tvQQ have no field on the activity, so these fields are their
   * only reference.
   */
  private View btnSignInView;

  private View tvPrivateView;

  private View ivCloseView;

  private View tvWeChatView;

  private View tvQQView;

  private View checkPrivateView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etSecurityCode = Utils.findRequiredViewAsType(source, R.id.etSecurityCode, "field 'etSecurityCode'", EditText.class);
    // findRequiredView throws if the id is missing; the description string only feeds its error
    // message.
    view = Utils.findRequiredView(source, R.id.tvGetSecurity, "field 'tvGetSecurity' and method 'onViewClicked'");
    target.tvGetSecurity = Utils.castView(view, R.id.tvGetSecurity, "field 'tvGetSecurity'", TextView.class);
    tvGetSecurityView = view;
    // Each listener passes the tapped view on, so onViewClicked must tell the seven sources apart
    // from the View it receives. The debouncing base drops taps that arrive before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkPrivate, "field 'checkPrivate' and method 'onViewClicked'");
    target.checkPrivate = Utils.castView(view, R.id.checkPrivate, "field 'checkPrivate'", CheckBox.class);
    checkPrivateView = view;
    // A CheckBox toggles itself before its click listener runs, so onViewClicked sees checkPrivate
    // already in its new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'onViewClicked'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivate, "method 'onViewClicked'");
    tvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeChat, "method 'onViewClicked'");
    tvWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQ, "method 'onViewClicked'");
    tvQQView = view;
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
    SignInActivity target = this.target;
    // A second unbind call fails here rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etSecurityCode = null;
    target.tvGetSecurity = null;
    target.checkPrivate = null;

    tvGetSecurityView.setOnClickListener(null);
    tvGetSecurityView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    tvPrivateView.setOnClickListener(null);
    tvPrivateView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvWeChatView.setOnClickListener(null);
    tvWeChatView = null;
    tvQQView.setOnClickListener(null);
    tvQQView = null;
    checkPrivateView.setOnClickListener(null);
    checkPrivateView = null;
  }
}
