/*
 * Edits an existing video passed in as the video extra: its cover, its title, and its intro with
 * an optional attachment. The cover comes from a camera or gallery pick followed by a 10:7 crop,
 * and each step returns through onActivityResult. create checks the input and starts COSUtil
 * uploads for a new cover and for an attachment. Each upload reports to a SyncResult sized to the
 * number of uploads started, and its success listener sends updateVideo with the resulting keys.
 * With nothing to upload, the update is sent at once, and the activity finishes when it succeeds.
 */
package com.fentano.doctorsay.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.FileUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.MediaUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.AddIntroActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.func.SyncResult;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.COSUtil;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ResUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

public class EditVideoActivity extends BaseActivity<EditVideoActivity> {
    /**
     * Request code for AddIntroActivity. It must differ from ConstantUtil.CAMERA, PICTURE
     * and CROP, which onActivityResult also handles.
     */
    private static final int SET_INTRO = 1;

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvIntro)
    TextView tvIntro;

    /**
     * Camera target file returned by showImgSelect; the CAMERA result crops this file.
     */
    private File coverFile;
    /**
     * Cropped cover to upload. It is null until a crop starts, and it replaces the stored cover
     * only when it is non-null at commit.
     */
    private File cropCoverFile;
    /** The crop held when a new pick starts; it stays if that pick's crop is cancelled. */
    private File keptCropCoverFile;
    /**
     * Set only when the intro screen returns a non-empty attachment path, so it stays set if a
     * later return has none.
     */
    private File attachmentFile;
    private String attachmentPath;
    /**
     * coverCos and attachmentCos start as the video's stored keys and are overwritten by upload
     * results; intro holds the text sent on commit.
     */
    private String coverCos, intro, attachmentCos;

    private LiveVideo mVideo;

    private SyncResult syncResult;

    public static void goActivity(Context context, LiveVideo video) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mVideo = (LiveVideo) mIntent.getSerializableExtra("video");
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initView() {
        initLeftCenter("编辑");
    }

    @Override
    protected void initData() {
        if (mVideo != null) {
            // Keeping the stored cover key lets a commit without a new crop pass the cover check
            // and resend the same cover.
            coverCos = mVideo.getCover();
            GlideUtil.load(mContext, mVideo.getCoverAll(), ivCover);
            etTitle.setText(mVideo.getTitle());

            intro = mVideo.getDescription();
            updateIntro();

            attachmentCos = mVideo.getAttachment();
        }
    }

    private void updateIntro() {
        if (TextUtils.isEmpty(intro)) {
            tvIntro.setText("未设置");
        } else {
            tvIntro.setText("已设置");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rlCover, R.id.llIntro, R.id.btnCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlCover:
                coverFile = ViewUtil.showImgSelect(mActivity);
                // Saved at the start of a pick because the PICTURE or CAMERA result overwrites
                // cropCoverFile before the crop runs.
                keptCropCoverFile = cropCoverFile;
                break;
            case R.id.llIntro:
                // Passes the current attachment path and intro so the intro screen opens with
                // them; its result returns as SET_INTRO.
                AddIntroActivity.goActivity(mActivity, SET_INTRO, attachmentPath, intro);
                break;
            case R.id.btnCommit:
                create();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, except a cancelled crop, whose empty file is dropped
        // for the crop held before it, or for the stored cover when there was none.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_INTRO:
                    // Both extras overwrite the previous values, so a result with no intro extra
                    // sets intro to null.
                    intro = data.getStringExtra("intro");
                    attachmentPath = data.getStringExtra("attachmentPath");
                    if (!TextUtils.isEmpty(attachmentPath)) {
                        attachmentFile = new File(attachmentPath);
                    }
                    updateIntro();
                    break;
                case ConstantUtil.PICTURE:
                    File pictureFile = ConvertUtil.URI2File(MediaUtil.getPictureUri(data));
                    cropCoverFile = ResUtil.createJPGInCache();
                    // 480 and 336 are in the same 10:7 ratio as the two arguments before them
                    // (480/48 = 10, 336/48 = 7). The crop returns as CROP.
                    startActivityForResult(IntentUtil.getCropIntent(pictureFile, cropCoverFile, 10, 7, 480, 336), ConstantUtil.CROP);
                    break;
                case ConstantUtil.CAMERA:
                    // CAMERA crops coverFile, the file set by showImgSelect; PICTURE crops the picture
                    // whose URI arrives in data.
                    cropCoverFile = ResUtil.createJPGInCache();
                    Intent intent = IntentUtil.getCropIntent(coverFile, cropCoverFile, 10, 7, 480, 336);
                    startActivityForResult(intent, ConstantUtil.CROP);
                    break;
                case ConstantUtil.CROP:
                    // The preview loads from the same file that uploadCover later sends.
                    Glide.with(mActivity)
                            .load(cropCoverFile)
                            .into(ivCover);
                    break;
            }
        } else if (requestCode == ConstantUtil.CROP) {
            cropCoverFile = keptCropCoverFile;
        }
    }

    private void create() {
        String title = etTitle.getText().toString().trim();
        // Passes when a non-empty crop exists or a cover key is already stored; an empty crop file
        // with no stored key is refused.
        if ((cropCoverFile == null || cropCoverFile.length() == 0) && TextUtils.isEmpty(coverCos)) {
            ToastUtil.showShortToast("请添加封面图");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            etTitle.requestFocus();
            etTitle.setError(etTitle.getHint());
            return;
        }

        loading.show();
        syncResult = new SyncResult();
        syncResult.setSyncResultListener(new SyncResult.SyncResultListener() {
            @Override
            public void success() {
                // Runs after the uploads report back, so coverCos and attachmentCos here hold any
                // new keys.
                Map<String, Object> params = LiveVideo.createVideoMap(mVideo.getId(), coverCos, title, intro, attachmentCos);
                commit(params);
            }

            @Override
            public void failure() {
                loading.dismiss();
                ToastUtil.showShortToast("创建失败");
            }
        });
        // The total must match the number of uploads started, since each upload's callback reports
        // to syncResult. For example, a new cover plus an attachment sets the total to 2 and
        // starts both uploads.
        if (cropCoverFile != null && attachmentFile != null) {
            syncResult.setTotal(2);
            uploadCover();
            uploadAttachment();
        } else if (cropCoverFile != null) {
            syncResult.setTotal(1);
            uploadCover();
        } else if (attachmentFile != null) {
            syncResult.setTotal(1);
            uploadAttachment();
        } else {
            // Nulling it sends control to the direct commit below.
            syncResult = null;
        }
        if (syncResult == null) {
            Map<String, Object> params = LiveVideo.createVideoMap(mVideo.getId(), coverCos, title, intro, attachmentCos);
            commit(params);
        }
    }

    private void uploadCover() {
        COSUtil.upLoad(3, "jpg", cropCoverFile, new COSUtil.COSCallBack() {
            @Override
            public void success(String url) {
                // The key is stored before the signal so that the success listener reads the new
                // value.
                coverCos = url;
                syncResult.success();
            }

            @Override
            public void failure() {
                syncResult.failure();
            }

            @Override
            public void progress(long progress, long max) {

            }
        });
    }

    private void uploadAttachment() {
        COSUtil.upLoad(12, FileUtil.getFileExtension(attachmentFile), attachmentFile, new COSUtil.COSCallBack() {
            @Override
            public void success(String url) {
                // Same order as uploadCover: store the key first, then signal.
                attachmentCos = url;
                syncResult.success();
            }

            @Override
            public void failure() {
                syncResult.failure();
            }

            @Override
            public void progress(long progress, long max) {

            }
        });
    }

    private void commit(Map<String, Object> map) {
        BaseObserver.CallBack<ResponseBody> callBack = new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                // Both outcomes dismiss the dialog that create showed.
                loading.dismiss();
                finish();
                ToastUtil.showShortToast("修改成功");
            }

            @Override
            public void onError(int code, String message) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, message);
            }
        };
        // The video id is sent here and also inside the map built by createVideoMap.
        HttpManager.getInstance().updateVideo(mVideo.getId(), map, callBack);
    }
}
