/*
 * Edits a user's profile (nickname, gender, birthday and avatar), then saves it to the server and
 * to local storage. The User passed to goActivity is read in initLayout, shown by initData, and
 * changed in place by save. Avatar editing runs picker, then crop, then preview through
 * onActivityResult. cropAvatarFile holds the image to upload, and keptCropAvatarFile restores it
 * when a crop is cancelled. Saving uploads a new crop first, if there is one, and sends the update
 * only after the upload succeeds. Both back paths close the screen only when the nickname is not
 * blank.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.MediaUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.COSUtil;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ResUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;

/**
 * 完善个人信息
 */
public class UserInfoActivity extends BaseActivity<UserInfoActivity> {

  @BindView(R.id.ivAvatar) CircleImageView ivAvatar;
  @BindView(R.id.etNickName) EditText etNickName;
  @BindView(R.id.rbMale) RadioButton rbMale;
  @BindView(R.id.rbFemale) RadioButton rbFemale;
  @BindView(R.id.rgGender) RadioGroup rgGender;
  @BindView(R.id.llBirthday) LinearLayout llBirthday;
  @BindView(R.id.tvBirthday) TextView tvBirthday;
  @BindView(R.id.ivLeft) ImageView ivLeft;

  private User mUser;

  /**
   * The file a camera shot is written to, and the crop source for the ConstantUtil.CAMERA result.
   */
  private File avatarFile;
  /**
   * The cropped image to upload on save; null means the stored avatar is kept.
   */
  private File cropAvatarFile;
  /** The crop held when a new pick starts; it stays if that pick's crop is cancelled. */
  private File keptCropAvatarFile;
  /**
   * Mirrors the checked radio button and is set only through the group's listener.
   */
  private int gender;
  /**
   * Birthday as epoch milliseconds, set from the loaded user or from the date picker.
   */
  private long birthday;

  /**
   * @param user 用户信息
   */
  public static void goActivity(Context context, User user) {
    Intent intent = new Intent(context, UserInfoActivity.class);
    intent.putExtra("user", user);
    context.startActivity(intent);
  }

  @Override protected int initLayout(Bundle state) {
    mUser = (User)mIntent.getSerializableExtra("user");
    return R.layout.activity_user_info;
  }

  @Override protected void initView() {
    initCenter("用户信息");
    ivLeft.setImageResource(R.mipmap.nav_back_white);
    ivLeft.setVisibility(View.VISIBLE);
    // The listener is registered before any button is checked, so the checks below also set
    // gender.
    rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        switch (id) {
          case R.id.rbMale:
            gender = User.MALE;
            break;
          case R.id.rbFemale:
            gender = User.FEMALE;
            break;
          default:
            break;
        }
      }
    });
    // Defaults gender to MALE when no user is passed in.
    rbMale.setChecked(true);
  }

  @Override protected void initData() {
    if (mUser != null) {
      GlideUtil.load(mContext, mUser.getAvatar(), R.mipmap.ic_my_phtoto, ivAvatar);
      etNickName.setText(mUser.getNickName());
      // Any gender value other than MALE selects the female button.
      if (mUser.getGender() == User.MALE) {
        rbMale.setChecked(true);
      } else {
        rbFemale.setChecked(true);
      }
      birthday = mUser.getBirthday();
      tvBirthday.setText(TimeUtil.getString(birthday, "yyyy-MM-dd"));
    }
  }

  @OnClick({ R.id.ivLeft, R.id.llAvatar, R.id.llBirthday, R.id.btnSave })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ivLeft:
        checkNickname();
        break;
      case R.id.llAvatar:
        // Keeps the file a camera shot will be written to, which is the crop source for the
        // ConstantUtil.CAMERA result.
        avatarFile = ViewUtil.showImgSelect(mActivity);
        keptCropAvatarFile = cropAvatarFile;
        break;
      case R.id.llBirthday:
        selectBirthday();
        break;
      case R.id.btnSave:
        save();
        break;
      default:
        break;
    }
  }

  private void checkNickname() {
    // Whitespace alone counts as empty, so the screen stays open and shows a hint.
    if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
      ToastUtil.showShortToast("请设置昵称");
    } else {
      finish();
    }
  }

  /**
   * The back key is routed through checkNickname, and super is not called for it, so leaving
   * depends on checkNickname calling finish.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      checkNickname();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored, except a cancelled crop.
    if (resultCode == RESULT_OK) {
      File file;
      switch (requestCode) {
        // 拍照
        case ConstantUtil.CAMERA:
          // Camera result: crop the captured file into a new cache JPG at a 1:1 aspect and 200x200
          // output. The result returns as ConstantUtil.CROP.
          cropAvatarFile = ResUtil.createJPGInCache();
          startActivityForResult(
              IntentUtil.getCropIntent(avatarFile, cropAvatarFile, 1, 1, 200, 200), ConstantUtil.CROP);
          return;
        // 相册选择
        case ConstantUtil.PICTURE:
          file = ConvertUtil.URI2File(MediaUtil.getPictureUri(data));
          cropAvatarFile = ResUtil.createJPGInCache();
          startActivityForResult(
              IntentUtil.getCropIntent(file, cropAvatarFile, 1, 1, 200, 200), ConstantUtil.CROP);
          return;
        // 裁剪完成
        case ConstantUtil.CROP:
          break;
        default:
          // Other request codes leave the preview and the files unchanged.
          return;
      }
      // Reached only for ConstantUtil.CROP, once the crop has written its file.
      Glide.with(mActivity).load(cropAvatarFile).into(ivAvatar);
    } else if (requestCode == ConstantUtil.CROP) {
      // A cancelled crop leaves its new file empty: it is dropped for the crop held before it,
      // or for the stored avatar when there was none.
      cropAvatarFile = keptCropAvatarFile;
    }
  }

  /**
   * Built on first use and reused on later taps.
   */
  private TimePickerView timePickerView;

  private void selectBirthday() {
    if (timePickerView == null) {
      timePickerView =
          new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date, View v) {
              tvBirthday.setText(TimeUtil.getString(date, "yyyy-MM-dd"));
              birthday = date.getTime();
            }
          }).setType(new boolean[] { true, true, true, false, false, false }).build();
    }
    timePickerView.show();
  }

  /**
   * 保存信息
   */
  private void save() {
    String nickName = etNickName.getText().toString().trim();
    // The nickname must be at least 2 characters after trimming: "A" is rejected with the field's
    // hint as the error, and "Al" passes.
    if (TextUtils.isEmpty(nickName) || nickName.length() < 2) {
      etNickName.requestFocus();
      etNickName.setError(etNickName.getHint());
    } else {
      // The edits are written into mUser before any request is made, so they stay in this object
      // even if a later step fails.
      mUser.setNickName(nickName);
      mUser.setBirthday(birthday);
      mUser.setGender(gender);
      loading.show();
      if (cropAvatarFile != null) {
        // The new crop is uploaded first. Success stores the returned URL as the avatar and then
        // sends the update; failure only hides the loading dialog, and no update is sent.
        COSUtil.upLoad(1, "jpg", cropAvatarFile, new COSUtil.COSCallBack() {
          @Override public void success(String url) {
            mUser.setAvatar(url);
            updateUser();
          }

          @Override public void failure() {
            loading.dismiss();
          }

          @Override public void progress(long current, long total) {
          }
        });
      } else {
        updateUser();
      }
    }
  }

  /**
   * Sends the whole mUser. A null response only hides the loading dialog. On success the local
   * mUser, not the response, is stored through SPUtil and the screen closes.
   */
  private void updateUser() {
    HttpManager.getInstance().updateUser(mUser, new BaseObserver.CallBack<User>() {
      @Override public void onSuccess(User user) {
        loading.dismiss();
        if (user == null) {
          return;
        }
        SPUtil.setUser(mUser);
        ToastUtil.showShortToast("修改成功");
        finish();
      }

      @Override public void onError(int code, String msg) {
        loading.dismiss();
        MyUtil.httpFailure(mActivity, code, msg);
      }
    });
  }
}
