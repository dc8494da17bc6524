/*
 * Binds UserInfoActivity's fields and routes clicks on four views to its single onViewClicked,
 * which tells them apart by id: the birthday row, the back icon, the avatar row and the save
 * button. The avatar row and the save button get only listeners, with no fields. Each of the four
 * clickable views is kept here so unbind can clear its listener. Every lookup is required, so a
 * layout missing any of these ids throws while binding. unbind clears the activity's fields first
 * and then the listeners, and it may run only once.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept so unbind can remove the listener even after target.llBirthday is set to null.
   */
  private View llBirthdayView;

  private View ivLeftView;

  private View llAvatarView;

  private View btnSaveView;

  /**
   * Without an explicit root, the views are looked up under the window's decor view.
   */
  @UiThread public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'",
        CircleImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'",
        EditText.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'",
        RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rbFemale, "field 'rbFemale'",
        RadioButton.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'",
        RadioGroup.class);
    // The birthday row is both a bound field and a click source, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.llBirthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = Utils.castView(view, R.id.llBirthday, "field 'llBirthday'",
        LinearLayout.class);
    llBirthdayView = view;
    // Each listener passes on the clicked view so the switch in onViewClicked can read its id;
    // debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The avatar row has no field in the activity, so this lookup exists only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onViewClicked'");
    llAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The save button is bound only for its click as well; debouncing keeps a double tap from
    // starting two saves.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * unbind throws if called again, because target is cleared on the first call.
   */
  @Override @CallSuper public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.etNickName = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rgGender = null;
    target.llBirthday = null;
    target.tvBirthday = null;
    target.ivLeft = null;

    // Listeners are removed through the saved views, since the activity's matching fields are
    // already null.
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
