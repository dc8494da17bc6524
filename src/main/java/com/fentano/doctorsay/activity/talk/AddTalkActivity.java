/*
 * Lets the user pick an image, crop it, enter a name and an introduction, and post them as a new
 * talk. A click on the image row opens the picker, and onActivityResult sends a camera or gallery
 * result into one crop request, then shows the finished crop in ivImage. save checks the crop,
 * name and intro, then uploads the crop through COSUtil. Only after that upload succeeds does
 * commit post the map built from the returned URL. The loading dialog shown in save is dismissed
 * on each failure path and when the post answers.
 */
package com.fentano.doctorsay.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.MediaUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Talk;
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

public class AddTalkActivity extends BaseActivity<AddTalkActivity> {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etIntro)
    EditText etIntro;

    /**
     * Camera target returned by the image picker. It becomes the crop source when request CAMERA
     * returns.
     */
    private File imageFile;
    /**
     * The cropped image that save uploads. It stays null until the first camera or gallery result
     * arrives, so save refuses to post before a pick.
     */
    private File cropImageFile;
    /** The crop held when a new pick starts; it stays if that pick's crop is cancelled. */
    private File keptCropImageFile;

    /**
     * Starts the screen with a plain intent that carries no extras, and nothing is returned to the
     * caller.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, AddTalkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_add_talk;
    }

    @Override
    protected void initView() {
        initLeftCenter("添加话题");
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.rlImage, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlImage:
                // The returned file is where a camera shot will be written, and the CAMERA result
                // case reads it back as the crop source.
                imageFile = ViewUtil.showImgSelect(mActivity);
                // Taken before any result arrives, because the CAMERA and PICTURE cases overwrite
                // cropImageFile with a fresh cache file.
                keptCropImageFile = cropImageFile;
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, except a cancelled crop, whose empty file is dropped for
        // the crop held before it, so that nothing empty is posted.
        if (resultCode == RESULT_OK) {
            File file;
            switch (requestCode) {
                // photo taken into imageFile
                case ConstantUtil.CAMERA:
                    // Camera and gallery both lead into the same crop request, CROP, writing into
                    // a fresh cache file.
                    cropImageFile = ResUtil.createJPGInCache();
                    // Uses the same crop arguments as the gallery branch below, so both sources
                    // give the same kind of crop.
                    Intent intent = IntentUtil.getCropIntent(imageFile, cropImageFile, 1, 1, 200, 200);
                    startActivityForResult(intent, ConstantUtil.CROP);
                    break;
                // picture picked from the gallery
                case ConstantUtil.PICTURE:
                    // The gallery result arrives as a URI in data. It is converted to a File
                    // because getCropIntent is given files on both paths.
                    file = ConvertUtil.URI2File(MediaUtil.getPictureUri(data));
                    cropImageFile = ResUtil.createJPGInCache();
                    Intent pictureCropIntent = IntentUtil.getCropIntent(file, cropImageFile, 1, 1, 200, 200);
                    startActivityForResult(pictureCropIntent, ConstantUtil.CROP);
                    break;
                // crop finished
                case ConstantUtil.CROP:
                    // cropImageFile already names the file the crop wrote, since it was set before
                    // the crop request started.
                    Glide.with(mActivity).load(cropImageFile).into(ivImage);
                    break;
            }
        } else if (requestCode == ConstantUtil.CROP) {
            // On the first pick keptCropImageFile is null, so a cancelled first crop puts
            // cropImageFile back to null and save asks for an image again.
            cropImageFile = keptCropImageFile;
        }
    }

    /**
     * The checks run image, then name, then intro, and stop at the first failure, so one error is
     * shown per tap. Both texts are trimmed, so text made only of spaces counts as empty.
     */
    private void save() {
        final String name = etName.getText().toString().trim();
        final String intro = etIntro.getText().toString().trim();

        if (cropImageFile == null) {
            ToastUtil.showShortToast("请添加图片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            etName.requestFocus();
            // The field's hint is reused as its error text.
            etName.setError(etName.getHint());
            return;
        }
        if (TextUtils.isEmpty(intro)) {
            etIntro.requestFocus();
            etIntro.setError(etIntro.getHint());
            return;
        }

        // The dialog stays up across both the upload and the post. It is dismissed in failure
        // below or in commit's callbacks.
        loading.show();
        COSUtil.upLoad(2, "jpg", cropImageFile, new COSUtil.COSCallBack() {
            @Override
            public void progress(long progress, long max) {

            }

            @Override
            public void success(String url) {
                // name and intro are final locals captured at tap time, so edits made during the
                // upload do not change what is posted.
                Map<String, Object> map = Talk.createMap(name, url, intro);
                commit(map);
            }

            @Override
            public void failure() {
                // On upload failure only the dialog closes. No post is made, and the user can tap
                // save again.
                loading.dismiss();
            }
        });
    }

    private void commit(Map<String, Object> map) {
        HttpManager.getInstance().addTalk(map, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                loading.dismiss();
                // A null body closes the dialog but keeps the screen open, with no toast.
                if (responseBody == null) {
                    return;
                }
                ToastUtil.showShortToast("话题添加成功");
                // SelectTalkActivity reloads its list in onResume, so a talk added from there
                // appears on return.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }
}
