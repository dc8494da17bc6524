/*
 * Connects CreateLiveActivity's layout to its fields and click handler. The constructor finds
 * seven views and assigns them to the activity's fields, then sets debouncing listeners on five
 * more, each of which calls onViewClicked, which chooses the action by view id. unbind nulls the
 * fields, detaches the listeners and drops the activity, and it works only once.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeat call.
   */
  private CreateLiveActivity target;

  /**
   * The five clickable views are held only so that unbind can remove their listeners; the activity
   * has no fields for them.
   */
  private View ivCloseView;
  private View rlCoverView;
  private View llBeginView;
  private View llIntroView;
  private View btnCreateView;

  @UiThread
  public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
    // Looks up views under the decor view, which holds the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change shows up as soon as the activity binds.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.etKeyword, "field 'etKeyword'", EditText.class);
    target.tvBegin = Utils.findRequiredViewAsType(source, R.id.tvBegin, "field 'tvBegin'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    // Every listener passes on the clicked view, and onViewClicked switches on its id.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    ivCloseView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click's
    // re-enable has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCover, "method 'onViewClicked'");
    rlCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBegin, "method 'onViewClicked'");
    llBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llIntro, "method 'onViewClicked'");
    llIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onViewClicked'");
    btnCreateView = view;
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
    CreateLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first so the activity holds no views; later callbacks, such as the
    // location one, check tvLocation for null.
    target.tvLocation = null;
    target.ivCover = null;
    target.etTitle = null;
    target.etKeyword = null;
    target.tvBegin = null;
    target.etPrice = null;
    target.tvIntro = null;

    // Each saved view's listener is removed, so the view no longer holds a reference to the
    // activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlCoverView.setOnClickListener(null);
    rlCoverView = null;
    llBeginView.setOnClickListener(null);
    llBeginView = null;
    llIntroView.setOnClickListener(null);
    llIntroView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
