/*
 * Collects a user's real name, an 18-character ID number and five document images, then submits
 * them for review. goActivity decides from the user's auth state and phone number whether the
 * screen opens at all. On start, getRealName replaces the passed User with the server's copy and,
 * after a failed review, refills the form from it. Each image slot, numbered 1 to 5, owns a File
 * (a newly cropped local image) and a path (a stored or uploaded one). imageType ties select, the
 * camera or gallery result, and the crop result to one slot, and commit uploads the new files
 * before sending the record.
 */
package com.fentano.doctorsay.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.MediaUtil;
import com.fentano.base.utils.PermissionUtil;
import com.fentano.base.utils.StringUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.other.RealNameFile;
import com.fentano.doctorsay.func.SyncResult;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.COSUtil;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ResUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RealNameActivity extends BaseActivity<RealNameActivity> {
    @BindView(R.id.tvFaile)
    TextView tvFaile;
    @BindView(R.id.tvFailedReason)
    TextView tvFailedReason;
    /**
     * Starts as the intent's User and is replaced in getRealName; commit's setters mutate it just
     * before realName sends it.
     */
    private User mUser;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etIdCard)
    EditText etIdCard;
    @BindView(R.id.rlIdentityPositive)
    RelativeLayout rlIdentityPositive;
    @BindView(R.id.ivIdentityPositive)
    ImageView ivIdentityPositive;
    @BindView(R.id.rlIdentityNegative)
    RelativeLayout rlIdentityNegative;
    @BindView(R.id.ivIdentityNegative)
    ImageView ivIdentityNegative;
    @BindView(R.id.rlIdentityAll)
    RelativeLayout rlIdentityAll;
    @BindView(R.id.ivIdentityAll)
    ImageView ivIdentityAll;
    @BindView(R.id.rlNormalPositive)
    RelativeLayout rlNormalPositive;
    @BindView(R.id.ivNormalPositive)
    ImageView ivNormalPositive;
    @BindView(R.id.rlNormalNegative)
    RelativeLayout rlNormalNegative;
    @BindView(R.id.ivNormalNegative)
    ImageView ivNormalNegative;
    @BindView(R.id.btnCommit)
    Button btnCommit;

    /**
     * 身份证正面
     */
    private File identityPositiveFile;
    /**
     * Each slot is filled when either its File is non-null or its path is non-empty; a File always
     * wins in commit and is uploaded, overwriting the path.
     */
    private String identityPositivePath;
    /**
     * 身份证反面
     */
    private File identityNegativeFile;
    private String identityNegativePath;
    private File identityAllFile;
    private String identityAllPath;
    private File normalPositiveFile;
    private String normalPositivePath;
    private File normalNegativeFile;
    private String normalNegativePath;

    /**
     * Where showImgSelect puts the photo; read only as the crop source after a CAMERA result.
     */
    private File cameraFile;
    /** The selected slot's file when a new pick starts; it stays if that pick's crop is cancelled. */
    private File keptFile;

    /**
     * Slot 1 to 5 chosen in select; every else-branch below treats any value other than 1 to 4 as
     * slot 5.
     */
    private int imageType;

    /**
     * Auth state is checked before the phone, so a verified or pending user without a phone still
     * only gets a toast; only the last branch opens this screen, passing the user under "user".
     */
    public static void goActivity(final Activity from, final User user) {
        if (user.getRealNameAuth() == User.HAS_REAL_NAME) {
            ToastUtil.showShortToast("您已通过实名认证");
        } else if (user.getRealNameAuth() == User.IN_REAL_NAME) {
            ToastUtil.showShortToast("实名认证中，请耐心等待");
        } else if (TextUtils.isEmpty(user.getMobilePhone())) {
            ViewUtil.showAlert(from, "实名认证需要电话审核， 所以请先设置您的手机号码。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UpdatePhoneActivity.goActivity(from, user);
                }
            });
        } else {
            Intent intent = new Intent(from, RealNameActivity.class);
            intent.putExtra("user", user);
            from.startActivity(intent);
        }
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // The User put in the intent by goActivity; getRealName later takes its token.
        mUser = (User) mIntent.getSerializableExtra("user");
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView() {
        initLeftCenter("实名认证");
    }

    @Override
    protected void initData() {
        getRealName();
    }

    private void getRealName() {
        HttpManager.getInstance().getRealName(new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User result) {
                // Copies the old object's token onto the fetched record before replacing mUser, so
                // the replacement keeps it.
                result.setUserToken(mUser.getUserToken());
                mUser = result;
                setData();
            }

            @Override
            public void onError(int code, String errorMsg) {
                MyUtil.httpFailure(mActivity, code, errorMsg);
            }
        });
    }

    private void setData() {
        // Only a failed review changes the form; any other state leaves it empty for a first
        // submission.
        if (mUser.getRealNameAuth() == User.FAILURE_REAL_NAME) {
            fillFailedRealName();
            tvFailedReason.setText(String.format("* 认证失败，原因：%s。", mUser.getRealNameAuthFailedReason()));
            tvFailedReason.setVisibility(View.VISIBLE);
            tvFaile.setVisibility(View.VISIBLE);
        }
    }

    private void fillFailedRealName() {
        etName.setText(mUser.getName());
        etIdCard.setText(mUser.getIdCardNum());
        // The stored list maps by index: 0 to 3 fill slots 1 to 4, and index 4 and above all go to
        // slot 5. Only paths are set, not Files, so commit accepts these slots without uploading
        // them again.
        List<String> images = MyUtil.str2List(mUser.getIdCardImages());
        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i);
            if (i == 0) {
                identityPositivePath = url;
                GlideUtil.load(mContext, "https://static.example/" + url, ivIdentityPositive);
            } else if (i == 1) {
                identityNegativePath = url;
                GlideUtil.load(mActivity, "https://static.example/" + url, ivIdentityNegative);
            } else if (i == 2) {
                identityAllPath = url;
                GlideUtil.load(mActivity, "https://static.example/" + url, ivIdentityAll);
            } else if (i == 3) {
                normalPositivePath = url;
                GlideUtil.load(mActivity, "https://static.example/" + url, ivNormalPositive);
            } else {
                normalNegativePath = url;
                GlideUtil.load(mActivity, "https://static.example/" + url, ivNormalNegative);
            }
        }
    }

    @OnClick({R.id.rlIdentityPositive, R.id.rlIdentityNegative, R.id.rlIdentityAll, R.id.rlNormalPositive, R.id.rlNormalNegative, R.id.btnCommit})
    public void onViewClicked(View view) {
        // The numbers passed to select are the slot numbers that commit and onActivityResult
        // switch on, so the three must stay in step.
        switch (view.getId()) {
            case (R.id.rlIdentityPositive):
                select(1);
                break;
            case (R.id.rlIdentityNegative):
                select(2);
                break;
            case (R.id.rlIdentityAll):
                select(3);
                break;
            case (R.id.rlNormalPositive):
                select(4);
                break;
            case (R.id.rlNormalNegative):
                select(5);
                break;
            case (R.id.btnCommit):
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is recorded until camera permission is granted; on refusal imageType, cameraFile and
     * keptFile keep their old values.
     */
    private void select(final int type) {
        PermissionUtil.requestCamera(mActivity, new PermissionUtil.PermissionListener() {
            @Override
            public void onAgree() {
                imageType = type;
                cameraFile = ViewUtil.showImgSelect(mActivity);
                // Same mapping as the else-branches in onActivityResult: 1 to 4 by number,
                // anything else slot 5.
                keptFile = type == 1 ? identityPositiveFile : type == 2 ? identityNegativeFile
                        : type == 3 ? identityAllFile : type == 4 ? normalPositiveFile : normalNegativeFile;
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: a trimmed name of at least two
     * characters, then StringUtil.isIDCard18, then all five slots. A failing field gets focus and
     * shows its own hint as the error.
     */
    private void commit() {
        final String name = etName.getText().toString().trim();
        final String idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            etName.requestFocus();
            etName.setError(etName.getHint());
        } else if (!StringUtil.isIDCard18(idCard)) {
            etIdCard.requestFocus();
            etIdCard.setError(etIdCard.getHint());
        } else if ((identityPositiveFile == null && TextUtils.isEmpty(identityPositivePath))
                || (identityNegativeFile == null && TextUtils.isEmpty(identityNegativePath))
                || (identityAllFile == null && TextUtils.isEmpty(identityAllPath))
                || (normalPositiveFile == null && TextUtils.isEmpty(normalPositivePath))
                || (normalNegativeFile == null && TextUtils.isEmpty(normalNegativePath))) {
            // Reached when any slot has neither a new File nor a stored path, e.g. a first
            // submission with only four images picked.
            ToastUtil.showShortToast("请上传必须的证件信息");
        } else {
            // 创建上传文件列表
            List<RealNameFile> files = new ArrayList<>();
            // Only slots with a newly cropped File are uploaded. If a failed review is resubmitted
            // with slots 2 and 5 re-picked, the list holds two entries and the other three keep
            // their stored paths.
            if (identityPositiveFile != null) {
                files.add(new RealNameFile(1, identityPositiveFile));
            }
            if (identityNegativeFile != null) {
                files.add(new RealNameFile(2, identityNegativeFile));
            }
            if (identityAllFile != null) {
                files.add(new RealNameFile(3, identityAllFile));
            }
            if (normalPositiveFile != null) {
                files.add(new RealNameFile(4, normalPositiveFile));
            }
            if (normalNegativeFile != null) {
                files.add(new RealNameFile(5, normalNegativeFile));
            }
            // The loading dialog stays up until realName's callback or the upload failure branch
            // dismisses it.
            loading.show();
            // Every slot still uses a stored path, so the record is sent at once with no upload.
            if (files.size() == 0) {
                mUser.setName(name);
                mUser.setIdCard(idCard);
                // Five paths joined by ';' in slot order, e.g. "a.jpg;b.jpg;c.jpg;d.jpg;e.jpg",
                // the same order fillFailedRealName reads them back in.
                String imgs = String.format("%s;%s;%s;%s;%s", identityPositivePath, identityNegativePath, identityAllPath, normalPositivePath, normalNegativePath);
                mUser.setIdCardImages(imgs);
                mUser.setRealNameAuth(User.IN_REAL_NAME);
                realName();
            } else {
                // 创建同步结果
                SyncResult syncResult = new SyncResult(files.size());
                // Each upload callback writes its slot's path before calling syncResult.success(),
                // so a path read in the listener's success() already holds that upload's result.
                syncResult.setSyncResultListener(new SyncResult.SyncResultListener() {
                    @Override
                    public void success() {
                        mUser.setName(name);
                        mUser.setIdCard(idCard);
                        String imgs = String.format("%s;%s;%s;%s;%s", identityPositivePath, identityNegativePath, identityAllPath, normalPositivePath, normalNegativePath);
                        mUser.setIdCardImages(imgs);
                        mUser.setRealNameAuth(User.IN_REAL_NAME);
                        realName();
                    }

                    @Override
                    public void failure() {
                        loading.dismiss();
                        ToastUtil.showShortToast("提交失败，请重新提交");
                    }
                });
                // 开始上传
                for (final RealNameFile file : files) {
                    // The loop variable is captured per callback, so file.getType() routes each
                    // returned path to its own slot whatever order the uploads finish in.
                    COSUtil.upLoad(1, "jpg", file.getFile(), new COSUtil.COSCallBack() {
                        @Override
                        public void success(String path) {
                            switch (file.getType()) {
                                case 1:
                                    identityPositivePath = path;
                                    break;
                                case 2:
                                    identityNegativePath = path;
                                    break;
                                case 3:
                                    identityAllPath = path;
                                    break;
                                case 4:
                                    normalPositivePath = path;
                                    break;
                                case 5:
                                    normalNegativePath = path;
                                    break;
                            }
                            syncResult.success();
                        }

                        @Override
                        public void progress(long progress, long max) {
                        }

                        @Override
                        public void failure() {
                            syncResult.failure();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends mUser, not the server's result. A non-null result saves mUser to preferences and shows
     * a dialog whose button closes the screen; a null result only dismisses loading.
     */
    private void realName() {
        HttpManager.getInstance().realName(mUser, new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User result) {
                loading.dismiss();
                if (result != null) {
                    SPUtil.setUser(mUser);
                    ViewUtil.showAlert(mActivity, "身份信息已提交, 请耐心等待审核结果！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照处理
                case ConstantUtil.CAMERA:
                    Intent cropIntent;
                    if (imageType == 1) {
                        identityPositiveFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(cameraFile, identityPositiveFile, 16, 10, 480, 300);
                    } else if (imageType == 2) {
                        identityNegativeFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(cameraFile, identityNegativeFile, 16, 10, 480, 300);
                    } else if (imageType == 3) {
                        identityAllFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(cameraFile, identityAllFile, 16, 10, 480, 300);
                    } else if (imageType == 4) {
                        normalPositiveFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(cameraFile, normalPositiveFile, 16, 10, 480, 300);
                    } else {
                        normalNegativeFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(cameraFile, normalNegativeFile, 16, 10, 480, 300);
                    }
                    startActivityForResult(cropIntent, ConstantUtil.CROP);
                    break;
                // 相册处理
                case ConstantUtil.PICTURE:
                    // The gallery result is turned into a File to use as the crop source, taking
                    // the place of cameraFile.
                    File pictureFile = ConvertUtil.URI2File(MediaUtil.getPictureUri(data));
                    if (imageType == 1) {
                        identityPositiveFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(pictureFile, identityPositiveFile, 16, 10, 480, 300);
                    } else if (imageType == 2) {
                        identityNegativeFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(pictureFile, identityNegativeFile, 16, 10, 480, 300);
                    } else if (imageType == 3) {
                        identityAllFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(pictureFile, identityAllFile, 16, 10, 480, 300);
                    } else if (imageType == 4) {
                        normalPositiveFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(pictureFile, normalPositiveFile, 16, 10, 480, 300);
                    } else {
                        normalNegativeFile = ResUtil.createJPGInCache();
                        cropIntent = IntentUtil.getCropIntent(pictureFile, normalNegativeFile, 16, 10, 480, 300);
                    }
                    startActivityForResult(cropIntent, ConstantUtil.CROP);
                    break;
                // The crop wrote into the slot's File set above, so loading it from disk shows the
                // new image.
                case ConstantUtil.CROP:
                    if (imageType == 1) {
                        Glide.with(mActivity).load(identityPositiveFile).into(ivIdentityPositive);
                    } else if (imageType == 2) {
                        Glide.with(mActivity).load(identityNegativeFile).into(ivIdentityNegative);
                    } else if (imageType == 3) {
                        Glide.with(mActivity).load(identityAllFile).into(ivIdentityAll);
                    } else if (imageType == 4) {
                        Glide.with(mActivity).load(normalPositiveFile).into(ivNormalPositive);
                    } else {
                        Glide.with(mActivity).load(normalNegativeFile).into(ivNormalNegative);
                    }
                    break;
            }
        } else if (requestCode == ConstantUtil.CROP) {
            // A cancelled crop leaves the slot's new file empty: the slot drops it for the file it
            // held before, or keeps the path it had when there was none.
            if (imageType == 1) {
                identityPositiveFile = keptFile;
            } else if (imageType == 2) {
                identityNegativeFile = keptFile;
            } else if (imageType == 3) {
                identityAllFile = keptFile;
            } else if (imageType == 4) {
                normalPositiveFile = keptFile;
            } else {
                normalNegativeFile = keptFile;
            }
        }
    }
}
