/*
 * Binds SettingActivity's two text fields and routes five clickable views to its single onClick,
 * which picks the action by view id. Each click view is kept in a field so unbind can detach its
 * listener later. unbind clears target before anything else, so a second call fails fast. All
 * lookups use required views, so a layout missing any of these ids fails at bind time instead of
 * on click.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvLawView;

  private View llClearCacheView;

  private View llVersionView;

  private View tvLogOutView;

  private View tvAboutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView, with the field name in the
    // message.
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tvClearCache, "field 'tvClearCache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // Views bound only for clicks are not assigned to the activity; the local field is kept just
    // so unbind can reach them.
    view = Utils.findRequiredView(source, R.id.tvLaw, "method 'onClick'");
    tvLawView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two pages
    // or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearCache, "method 'onClick'");
    llClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVersion, "method 'onClick'");
    llVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogOut, "method 'onClick'");
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'onClick'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClearCache = null;
    target.tvVersion = null;

    // Each listener captures the activity, so removing them stops the views from keeping it
    // reachable.
    tvLawView.setOnClickListener(null);
    tvLawView = null;
    llClearCacheView.setOnClickListener(null);
    llClearCacheView = null;
    llVersionView.setOnClickListener(null);
    llVersionView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
  }
}
