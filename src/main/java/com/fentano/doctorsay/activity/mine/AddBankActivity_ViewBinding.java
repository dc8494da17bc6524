/*
 * Binds AddBankActivity's views by id and routes clicks on tvGetVerify, llBankName and btnCommit
 * to its onClick(View), which switches on the view id. The three clickable views are kept here so
 * that unbind can detach their listeners as well as null the activity's fields.
 */
package com.fentano.doctorsay.activity.mine;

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

public class AddBankActivity_ViewBinding implements Unbinder {
  private AddBankActivity target;

  private View tvGetVerifyView;
  private View llBankNameView;
  private View btnCommitView;

  @UiThread
  public AddBankActivity_ViewBinding(AddBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the field and the kept reference need the same
    // lookup result.
    View view;
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.etCardNum = Utils.findRequiredViewAsType(source, R.id.etCardNum, "field 'etCardNum'", EditText.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.etCardName, "field 'etCardName'", EditText.class);
    target.etCardMobile = Utils.findRequiredViewAsType(source, R.id.etCardMobile, "field 'etCardMobile'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'etVerify'", EditText.class);
    // tvGetVerify is both a field and a click target, so it is found once and then cast;
    // llBankName and btnCommit are only click targets and get no field.
    view = Utils.findRequiredView(source, R.id.tvGetVerify, "field 'tvGetVerify' and method 'onClick'");
    target.tvGetVerify = Utils.castView(view, R.id.tvGetVerify, "field 'tvGetVerify'", TextView.class);
    tvGetVerifyView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cbDefault, "field 'cbDefault'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llBankName, "method 'onClick'");
    llBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'onClick'");
    btnCommitView = view;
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
    AddBankActivity target = this.target;
    // Calling unbind twice throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankName = null;
    target.etCardNum = null;
    target.etCardName = null;
    target.etCardMobile = null;
    target.etVerify = null;
    target.tvGetVerify = null;
    target.cbDefault = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the old activity.
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    llBankNameView.setOnClickListener(null);
    llBankNameView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
