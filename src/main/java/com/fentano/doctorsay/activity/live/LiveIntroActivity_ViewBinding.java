/*
 * Connects LiveIntroActivity's layout views to its fields and sends its clicks to onViewClicked.
 * The constructor looks up each required view by id and casts it to the field's type. The four
 * clickable views (share icon, enroll label, download label, enter button) get a debouncing
 * listener that passes the clicked view on, and onViewClicked switches on that view's id. unbind
 * nulls the fields, detaches the listeners and can run only once.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.fentano.doctorsay.R;

public class LiveIntroActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private LiveIntroActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View ivRightView;

  private View btnEnterView;

  private View tvAlertView;

  private View tvDownloadView;

  @UiThread
  public LiveIntroActivity_ViewBinding(LiveIntroActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveIntroActivity_ViewBinding(final LiveIntroActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.cvStartTime = Utils.findRequiredViewAsType(source, R.id.cvStartTime, "field 'cvStartTime'", CountdownView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvAlertCount = Utils.findRequiredViewAsType(source, R.id.tvAlertCount, "field 'tvAlertCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAlert, "field 'tvAlert' and method 'onViewClicked'");
    target.tvAlert = Utils.castView(view, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    tvAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvUserIntro = Utils.findRequiredViewAsType(source, R.id.tvUserIntro, "field 'tvUserIntro'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEnter, "field 'btnEnter' and method 'onViewClicked'");
    target.btnEnter = Utils.castView(view, R.id.btnEnter, "field 'btnEnter'", Button.class);
    btnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    // tvDownload has no field in the activity, so only its click is wired, and tvDownloadView is
    // its only reference.
    view = Utils.findRequiredView(source, R.id.tvDownload, "method 'onViewClicked'");
    tvDownloadView = view;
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
    LiveIntroActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what LiveIntroActivity's ivCover check picks up when a network
    // response arrives late.
    target.ivRight = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.cvStartTime = null;
    target.tvStartTime = null;
    target.tvAlertCount = null;
    target.tvAlert = null;
    target.llPrice = null;
    target.tvPrice = null;
    target.tvUserIntro = null;
    target.tvDescription = null;
    target.btnEnter = null;
    target.llDownload = null;

    // Removing the listeners stops a click during teardown from reaching the activity.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvAlertView.setOnClickListener(null);
    tvAlertView = null;
    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
  }
}
