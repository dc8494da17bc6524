/*
 * Fills in a form for a new live broadcast, or one filled from a passed LiveVideo, and submits it.
 * The cover comes from the camera or gallery through a 10:7 crop, the intro and attachment come
 * from AddIntroActivity, the start time comes from a picker, and the address and coordinates come
 * from a LocationApp callback. On create, the user picks private or public, the inputs are
 * checked, and any new cover or attachment file is uploaded, with SyncResult counting the uploads.
 * Only after that is the map built from the stored COS paths and sent through HttpManager. A
 * passed LiveVideo also sets id, which changes the cover rule from a picked file to a stored path.
 */
package com.fentano.doctorsay.activity.live;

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

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.FileUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.MediaUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.func.LocationApp;
import com.fentano.doctorsay.func.SyncResult;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.COSUtil;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ResUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * CreateLiveActivity
 * des:新建直播
 */
public class CreateLiveActivity extends BaseActivity<CreateLiveActivity> {

    /**
     * Request codes. SET_INTRO is AddIntroActivity's result. ConstantUtil.CAMERA, PICTURE and CROP are
     * handled in onActivityResult for the cover image, and these values must stay distinct from them.
     */
    private static final int SET_INTRO = 1;
    private static final int SELECT_TALK = 2;

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvBegin)
    TextView tvBegin;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.etKeyword)
    EditText etKeyword;
    @BindView(R.id.etPrice)
    EditText etPrice;


    /**
     * coverFile is the file from the cover picker that the CAMERA result crops; cropCoverFile is
     * the crop output that is shown and uploaded.
     */
    private File coverFile;
    private File cropCoverFile;
    /** The crop held when a new pick starts; it stays if that pick's crop is cancelled. */
    private File keptCropCoverFile;
    private LocationApp locationApp;
    /**
     * address, latitude and longitude stay null and 0 until the location callback fires, and are
     * sent with whatever values they hold at that point.
     */
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Starts at the current time, so create refuses it until a later time is picked or loaded from
     * the passed live.
     */
    private Calendar startCalendar;
    private TimePickerView timePickerView;
    private String intro;
    private String attachmentPath;
    private File attachmentFile;
    private SyncResult syncResult;
    /**
     * COS paths of the cover and attachment. They are loaded from the passed live, replaced by the
     * upload callbacks, and read when the map is built.
     */
    private String coverCos;
    private String attachmentCos;
    /**
     * Passed straight to createLiveMap together with id.
     */
    private boolean copy;
    private String id;
    private LiveVideo mLive;

    public static void goActivity(Context context, LiveVideo live, boolean copy) {
        Intent intent = new Intent(context, CreateLiveActivity.class);
        intent.putExtra("live", live);
        intent.putExtra("copy", copy);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mLive = (LiveVideo) mIntent.getSerializableExtra("live");
        copy = mIntent.getBooleanExtra("copy", false);
        return R.layout.activity_create_live;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        startCalendar = TimeUtil.getCurrentCalendar();
        startLocation();
        setData();
    }

    private void setData() {
        if (mLive != null) {
            // A non-null id makes create check the stored coverCos instead of a crop file; the
            // stored cover path is kept unless a new crop is uploaded.
            id = mLive.getId();
            coverCos = mLive.getCover();
            GlideUtil.load(mContext, mLive.getCoverAll(), ivCover);
            etTitle.setText(mLive.getTitle());
            etKeyword.setText(mLive.getDisease());
            // Runs before the picker is first built, so the picker opens at the stored start time.
            startCalendar.setTimeInMillis(mLive.getStartAt());
            tvBegin.setText(TimeUtil.getString(startCalendar, "yyyy-MM-dd HH:mm"));
            etPrice.setText(String.valueOf(mLive.getPrice()));
            intro = mLive.getDescription();
            updateIntro();
            // attachmentPath stays null here, so AddIntroActivity opens with no file name even
            // when a stored attachment exists. That stored attachment is sent again unchanged
            // unless a new file is picked.
            attachmentCos = mLive.getAttachment();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationApp != null) {
            locationApp = null;
        }
        super.onDestroy();
    }

    private void startLocation() {
        locationApp = new LocationApp(new LocationApp.LocationListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // The view check keeps a callback that arrives after unbinding from setting text;
                // a null location leaves the earlier values in place.
                if (tvLocation != null && aMapLocation != null) {
                    address = aMapLocation.getAddress();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    tvLocation.setText(address);
                }
            }
        });
    }

    @OnClick({R.id.btnCreate, R.id.ivClose, R.id.llBegin, R.id.llIntro, R.id.rlCover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCreate:
                createAlert();
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.llBegin:
                selectStart();
                break;
            case R.id.llIntro:
                // The current intro and path are passed in so that AddIntroActivity opens showing
                // them.
                AddIntroActivity.goActivity(mActivity, SET_INTRO, attachmentPath, intro);
                break;
            case R.id.rlCover:
                // showImgSelect returns the file that the CAMERA result later crops.
                coverFile = ViewUtil.showImgSelect(mActivity);
                keptCropCoverFile = cropCoverFile;
                break;
            default:
                break;
        }
    }

    private void selectStart() {
        // Built once and then reused, so the date given here is startCalendar at the first open.
        // The flags show year through minute and hide seconds, matching the displayed format.
        if (timePickerView == null) {
            timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvBegin.setText(TimeUtil.getString(date, "yyyy-MM-dd HH:mm"));
                    // The picked date is copied into startCalendar, which create checks and sends
                    // as milliseconds.
                    startCalendar.setTime(date);
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setDate(startCalendar)
                    .build();
        }
        timePickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_INTRO:
                    // Both values are replaced even when empty. attachmentFile is set only when a
                    // path came back, so an earlier file stays if none did.
                    intro = data.getStringExtra("intro");
                    attachmentPath = data.getStringExtra("attachmentPath");
                    if (!TextUtils.isEmpty(attachmentPath)) {
                        attachmentFile = new File(attachmentPath);
                    }
                    updateIntro();
                    break;
                case SELECT_TALK:
                    break;
                case ConstantUtil.CAMERA:
                    cropCoverFile = ResUtil.createJPGInCache();
                    // The crop is 10:7 with a 480x336 output (480 / 10 × 7 = 336). Its result
                    // arrives as CROP, which shows cropCoverFile.
                    Intent intentCapture = IntentUtil.getCropIntent(coverFile, cropCoverFile, 10, 7, 480, 336);
                    startActivityForResult(intentCapture, ConstantUtil.CROP);
                    break;
                case ConstantUtil.PICTURE:
                    // Unlike the CAMERA case, the gallery source is read from the result intent
                    // and turned into a file before cropping, with the same 10:7 crop.
                    File file = ConvertUtil.URI2File(MediaUtil.getPictureUri(data));
                    cropCoverFile = ResUtil.createJPGInCache();
                    Intent intentAlbum = IntentUtil.getCropIntent(file, cropCoverFile, 10, 7, 480, 336);
                    startActivityForResult(intentAlbum, ConstantUtil.CROP);
                    break;
                case ConstantUtil.CROP:
                    // cropCoverFile was set before the crop started, so it names the file the crop
                    // wrote.
                    Glide.with(mActivity).load(cropCoverFile).into(ivCover);
                    break;
                default:
                    break;
            }
        } else if (requestCode == ConstantUtil.CROP) {
            // A cancelled crop leaves its new file empty: it is dropped for the crop held before
            // it, or for the stored cover when there was none.
            cropCoverFile = keptCropCoverFile;
        }
    }

    private void updateIntro() {
        // Shows only whether an intro exists, not its text.
        if (TextUtils.isEmpty(intro)) {
            tvIntro.setText("未设置");
        } else {
            tvIntro.setText("已设置");
        }
    }

    /**
     * Both buttons lead to create: the first passes true as isPrivate and the second passes false.
     */
    private void createAlert() {
        ViewUtil.showPrivate(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create(false);
            }
        });
    }

    private void create(final boolean isPrivate) {
        final String title = etTitle.getText().toString().trim();
        final String keyword = etKeyword.getText().toString().trim();
        String priceText = etPrice.getText().toString().trim();
        /**
         * 创建时必须选择封面图，编辑时已有封面地址即可
         */
        if (TextUtils.isEmpty(id)) {
            // A crop file of length 0, as a cancelled crop leaves, counts as no cover.
            if (cropCoverFile == null || cropCoverFile.length() == 0) {
                ToastUtil.showShortToast("请添加封面图");
                return;
            }
        } else {
            if (TextUtils.isEmpty(coverCos)) {
                ToastUtil.showShortToast("请添加封面图");
                return;
            }
        }
        if (TextUtils.isEmpty(title)) {
            etTitle.requestFocus();
            etTitle.setError(etTitle.getHint());
            return;
        }
        // Calendar.compareTo gives a value below 1 unless the start is later than now, so equal
        // times are refused too. A start of 10:00 checked at 10:00 gives 0 and stops here.
        if (startCalendar.compareTo(TimeUtil.getCurrentCalendar()) < 1) {
            ToastUtil.showShortToast("开始时间必须晚于当前时间");
            return;
        }
        // An empty price is sent as 0; one too big for an int is refused as the title is.
        final int price;
        try {
            // For example, "" gives 0, "120" gives 120, and "3000000000" throws.
            price = TextUtils.isEmpty(priceText) ? 0 : Integer.parseInt(priceText);
        } catch (NumberFormatException e) {
            etPrice.requestFocus();
            etPrice.setError(etPrice.getHint());
            return;
        }
        // The loading dialog is dismissed on every end path: an upload failure, a request success
        // or a request error.
        loading.show();
        syncResult = new SyncResult();
        // success builds the map only after the uploads have set coverCos and attachmentCos;
        // failure ends the attempt with a toast.
        syncResult.setSyncResultListener(new SyncResult.SyncResultListener() {
            @Override
            public void success() {
                Map<String, Object> map = LiveVideo.createLiveMap(copy, id, coverCos, title,
                        null, keyword, latitude, longitude, address, startCalendar.getTimeInMillis(), price,
                        attachmentCos, intro, isPrivate);
                commit(map);
            }

            @Override
            public void failure() {
                loading.dismiss();
                ToastUtil.showShortToast("创建失败");
            }
        });
        // The total equals the number of uploads started. With none, as in edit mode with no new
        // cover or attachment, syncResult is cleared and the map is sent directly below.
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
            syncResult = null;
        }
        if (syncResult == null) {
            Map<String, Object> map = LiveVideo.createLiveMap(copy, id, coverCos, title, null, keyword,
                    latitude, longitude, address, startCalendar.getTimeInMillis(), price, attachmentCos,
                    intro, isPrivate);
            commit(map);
        }
    }

    private void uploadCover() {
        // The callbacks reach syncResult through the field, so it must be set before the upload
        // starts, as create does.
        COSUtil.upLoad(3, "jpg", cropCoverFile, new COSUtil.COSCallBack() {
            @Override
            public void progress(long progress, long max) {
            }

            @Override
            public void success(String path) {
                coverCos = path;
                syncResult.success();
            }

            @Override
            public void failure() {
                syncResult.failure();
            }
        });
    }

    private void uploadAttachment() {
        // The attachment keeps its own file's extension, unlike the cover, which is always sent as
        // jpg.
        COSUtil.upLoad(11, FileUtil.getFileExtension(attachmentFile), attachmentFile, new COSUtil.COSCallBack() {
            @Override
            public void progress(long progress, long max) {
            }

            @Override
            public void success(String path) {
                attachmentCos = path;
                syncResult.success();
            }

            @Override
            public void failure() {
                syncResult.failure();
            }
        });
    }

    private void commit(Map<String, Object> map) {
        // On success the activity closes with a toast. On error the dialog closes,
        // MyUtil.httpFailure handles the code and message, and the form stays open for another
        // try.
        HttpManager.getInstance().createLive(map, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody bean) {
                loading.dismiss();
                finish();
                ToastUtil.showShortToast("创建成功");
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

}
