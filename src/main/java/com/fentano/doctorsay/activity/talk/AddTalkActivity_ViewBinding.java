/*
 * Connects AddTalkActivity's bound fields and its click handler to the views of the layout, and
 * disconnects them again. The constructor looks up each view by id and assigns ivImage, etName and
 * etIntro. It routes clicks on rlImage and btnSave through a debouncing listener into
 * onViewClicked. unbind then clears the fields and both listeners.
 */
package com.fentano.doctorsay.activity.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class AddTalkActivity_ViewBinding implements Unbinder {
  private AddTalkActivity target;

  private View rlImageView;

  private View btnSaveView;

  @UiThread
  public AddTalkActivity_ViewBinding(AddTalkActivity target) {
    // With no source view given, lookups start from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTalkActivity_ViewBinding(final AddTalkActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, with the quoted field name in the message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.etIntro, "field 'etIntro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rlImage, "method 'onViewClicked'");
    // The click views are kept only so unbind can remove their listeners.
    rlImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    btnSaveView = view;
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
    AddTalkActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.etName = null;
    target.etIntro = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the cleared activity.
    rlImageView.setOnClickListener(null);
    rlImageView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
