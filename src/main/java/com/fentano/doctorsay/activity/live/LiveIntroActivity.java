/*
 * Shows the detail page of one live broadcast, fetched by id, and routes the user into it. The id
 * comes in as an intent extra. Each onResume refetches the detail, stores it in mLive and repaints
 * the cover, schedule, price, attachment row, creator profile, enrollment label and enter button.
 * The click handlers all read mLive and ignore clicks while it is still null: share, toggle
 * enrollment, download and open the attachment, and enter. Enter first fetches a LiveAuth and then
 * opens the broadcast screen, the edit screen, a pay prompt or the membership card page. Button
 * labels and routing differ for the broadcast's owner, found by comparing the broadcast's user id
 * with the stored user id.
 */
package com.fentano.doctorsay.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.fentano.base.utils.AppUtil;
import com.fentano.base.utils.FileUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.organization.VipCardActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveAuth;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.response.EntryResponse;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.COSUtil;
import com.fentano.doctorsay.threelibrary.ShareUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ResUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.io.File;
import java.util.Locale;

import okhttp3.ResponseBody;

public class LiveIntroActivity extends BaseActivity<LiveIntroActivity> {

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.cvStartTime)
    CountdownView cvStartTime;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvAlertCount)
    TextView tvAlertCount;
    @BindView(R.id.tvAlert)
    TextView tvAlert;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvUserIntro)
    TextView tvUserIntro;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnEnter)
    Button btnEnter;
    @BindView(R.id.llDownload)
    LinearLayout llDownload;

    /**
     * Id passed in by goActivity and sent with every detail request.
     */
    private String liveId;
    /**
     * Latest detail from the server. It stays null until the first successful fetch, so the share,
     * alert, download and enter handlers return early until then.
     */
    private LiveVideo mLive;

    /**
     * Opens this screen for one broadcast id; the extra key must match the one initLayout reads.
     */
    public static void goActivity(Context context, String liveId) {
        Intent intent = new Intent(context, LiveIntroActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // A missing extra leaves liveId null, and that null is what the detail request receives.
        liveId = mIntent.getStringExtra("liveId");
        return R.layout.activity_live_intro;
    }

    @Override
    protected void initView() {
        initLeftCenter("直播间");
        ivRight.setImageResource(R.mipmap.nav_share);
        ivRight.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
        // The cover's height is 70% of the screen width, truncated to int; a 1080 px wide screen
        // gives 756 px.
        lp.height = (int) (ScreenUtil.getScreenWidth() * 0.7);
        ivCover.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes the screen show the current status, enrollment and
        // purchase state after the user comes back from the pay, edit or live screens.
        getLiveDetail();
    }

    @OnClick({R.id.ivRight, R.id.tvAlert, R.id.tvDownload, R.id.btnEnter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRight:
                share();
                break;
            case R.id.tvAlert:
                alert();
                break;
            case R.id.tvDownload:
                download();
                break;
            case R.id.btnEnter:
                enter();
                break;
        }
    }

    private void share() {
        if (mLive == null) {
            return;
        }
        // The share link carries the live type string and the broadcast id, and the share sheet
        // gets the title, cover and description.
        String url = String.format("https://www.share-host.example//play.html?type=%s&id=%s", LiveVideo.TYPE_LIVE_STR, mLive.getId());
        ShareUtil.showShareUI(mActivity, url, mLive.getTitle(), mLive.getCoverAll(), mLive.getDescription());
    }

    private void getLiveDetail() {
        HttpManager.getInstance().getLiveDetail(liveId, new BaseObserver.CallBack<LiveVideo>() {
            @Override
            public void onSuccess(LiveVideo liveVideo) {
                // A null ivCover means the view bindings have been cleared, so a response that
                // arrives after teardown is dropped before any view is touched.
                if (liveVideo == null || ivCover == null) {
                    return;
                }
                mLive = liveVideo;
                setData();
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    /**
     * Assumes mLive is non-null; it is only called right after a successful fetch has set it.
     */
    private void setData() {
        GlideUtil.load(mActivity, mLive.getCoverAll(), ivCover);
        tvTitle.setText(mLive.getTitle());
        MyUtil.processStart(mLive, tvStartTime, cvStartTime);
        updateAlert();
        // The price row appears only for a positive price; for example, 30 shows "30医币". Zero
        // hides the row.
        if (mLive.getPrice() > 0) {
            tvPrice.setText(String.format(Locale.getDefault(), "%d医币", mLive.getPrice()));
            llPrice.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.GONE);
        }
        // The download row shows only when the attachment path is non-empty, and that row holds
        // the tvDownload click target.
        if (TextUtils.isEmpty(mLive.getAttachment())) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }
        User user = mLive.getCreator();
        // With no creator, the profile text is left unchanged.
        if (user != null) {
            tvUserIntro.setText(user.getProfile());
        }
        tvDescription.setText(mLive.getDescription());
        updateEnter();
    }

    private void enter() {
        if (mLive == null) {
            return;
        }
        // Access is checked on the server before any routing, and the LiveAuth it returns goes to
        // LiveActivity on every entry path.
        HttpManager.getInstance().getLiveAuth(mLive.getId(), new BaseObserver.CallBack<LiveAuth>() {
            @Override
            public void onSuccess(LiveAuth liveAuth) {
                // Owner path: a normal-status broadcast opens LiveActivity once the start time has
                // been reached and the edit screen before it. On-air opens LiveActivity. Any other
                // status does nothing.
                if (mLive.getUserId().equals(SPUtil.getUserId())) {
                    if (mLive.getLiveStatus() == LiveVideo.STATUS_NORMAL) {
                        if (TimeUtil.getCurrentLong() - mLive.getStartAt() >= 0) {
                            LiveActivity.goActivity(mActivity, mLive, liveAuth);
                        } else {
                            CreateLiveActivity.goActivity(mActivity, mLive, false);
                        }
                    } else if (mLive.getLiveStatus() == LiveVideo.STATUS_ONAIR){
                        LiveActivity.goActivity(mActivity, mLive, liveAuth);
                    }
                } else {
                    // Non-owner path: no status check is made here, because updateEnter disables
                    // the button unless the broadcast is on air. A paid broadcast that has not
                    // been bought opens a pay dialog, and its confirm calls pay with this same
                    // liveAuth.
                    if (mLive.getPrice() > 0) {
                        if (mLive.isPurchased()) {
                            LiveActivity.goActivity(mActivity, mLive, liveAuth);
                        } else {
                            ViewUtil.showPayLive(mActivity, String.format(Locale.getDefault(), "参与此直播需要%d医币", mLive.getPrice()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pay(liveAuth);
                                }
                            });
                        }
                    } else {
                        LiveActivity.goActivity(mActivity, mLive, liveAuth);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Code 402 sends organization resources to the organization's membership card
                // page. Every other error, and 402 on other resources, goes to the shared failure
                // handler.
                if (code == 402) {
                    if (mLive.isOrgRes()) {
                        VipCardActivity.goActivity(mActivity, mLive.getOrganizationId());
                    } else {
                        MyUtil.httpFailure(mActivity, code, message);
                    }
                } else {
                    MyUtil.httpFailure(mActivity, code, message);
                }
            }
        });
    }

    /**
     * Uses the same owner and status split as enter, so the label matches what a click will do.
     * Example: owner, normal status, start at 10:00, now 09:50, so the difference is negative and
     * the button shows "编辑直播", enabled.
     */
    private void updateEnter() {
        if (mLive.getUserId().equals(SPUtil.getUserId())) {
            if (mLive.getLiveStatus() == LiveVideo.STATUS_NORMAL) {
                if (TimeUtil.getCurrentLong() - mLive.getStartAt() >= 0) {
                    btnEnter.setText("开始直播");
                    btnEnter.setEnabled(true);
                }else {
                    btnEnter.setText("编辑直播");
                    btnEnter.setEnabled(true);
                }
            } else if (mLive.getLiveStatus() == LiveVideo.STATUS_ONAIR) {
                btnEnter.setText("继续直播");
                btnEnter.setEnabled(true);
            } else {
                btnEnter.setText("直播已结束");
                btnEnter.setEnabled(false);
            }
        } else {
            if (mLive.getLiveStatus() == LiveVideo.STATUS_NORMAL) {
                btnEnter.setText("直播未开始");
                btnEnter.setEnabled(false);
            } else if (mLive.getLiveStatus() == LiveVideo.STATUS_ONAIR) {
                btnEnter.setText("进入直播间");
                btnEnter.setEnabled(true);
            } else {
                btnEnter.setText("直播已结束");
                btnEnter.setEnabled(false);
            }
        }
    }

    private void updateAlert() {
        // Once enrolled, the label is disabled and loses its icon, so further taps on it do not
        // reach alert.
        if (mLive.isEntered()) {
            tvAlert.setBackgroundResource(R.drawable.shape_tv_live_intro_normal);
            tvAlert.setText("已报名");
            tvAlert.setCompoundDrawables(null, null, null, null);
            tvAlert.setEnabled(false);
        } else {
            tvAlert.setBackgroundResource(R.drawable.shape_tv_live_intro);
            tvAlert.setText("报名");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_add_enroll);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAlert.setCompoundDrawables(drawable, null, null, null);
            tvAlert.setEnabled(true);
        }
        // The count comes from mLive, which alert updates locally after a successful toggle.
        tvAlertCount.setText(String.format(Locale.getDefault(), "%d人报名", mLive.getAlertCount()));
    }

    /**
     * Shows the loading dialog and pays from the balance for this broadcast, with type code 101.
     * On a non-null body it confirms the payment and opens LiveActivity with the auth fetched in
     * enter.
     */
    private void pay(LiveAuth liveAuth) {
        loading.show();
        HttpManager.getInstance().payBalance(mLive.getId(), 101, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                loading.dismiss();
                if (responseBody != null) {
                    ToastUtil.showShortToast("支付成功");
                    LiveActivity.goActivity(mActivity, mLive, liveAuth);
                }
            }

            @Override
            public void onError(int code, String message) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void alert() {
        if (mLive == null) {
            return;
        }
        // Asks for the opposite of the current enrollment state.
        HttpManager.getInstance().liveEntry(mLive.getId(), !mLive.isEntered(), new BaseObserver.CallBack<EntryResponse>() {
            @Override
            public void onSuccess(EntryResponse entryResponse) {
                if (entryResponse == null) {
                    return;
                }
                // The new state is taken from the server's answer, then the local count moves by
                // one without a refetch; for example, 12 becomes 13 after enrolling.
                mLive.setEntered(entryResponse.isEntry());
                int alertCount = mLive.getAlertCount();
                String msg;
                if (mLive.isEntered()) {
                    msg = "报名成功";
                    alertCount++;
                } else {
                    msg = "取消报名成功";
                    alertCount--;
                }
                mLive.setAlertCount(alertCount);
                ToastUtil.showShortToast(msg);
                updateAlert();
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void download() {
        if (mLive == null) {
            return;
        }
        String attachment = mLive.getAttachment();
        // Keeps only the name after the last separator, so "a/b/notes.pdf" becomes "notes.pdf". A
        // path with no separator is used whole.
        int index = attachment.lastIndexOf(File.separator);
        if (index > -1) {
            attachment = attachment.substring(index + 1);
        }
        final File file = ResUtil.createDownloadInRes(attachment);
        // Downloads only when the local file is empty; otherwise the cached copy opens straight
        // away.
        if (FileUtil.isFileEmpty(file)){
            loading.show();
            COSUtil.download(11,
                    mLive.getId(), "https://attachment-bucket.example/", AppUtil.getResDir(), new COSUtil.COSCallBack() {
                        @Override
                        public void success(String filePath) {
                            loading.dismiss();
                            // Opens the File built before the download, not the path the callback
                            // reports, so both must point to the same place.
                            openFile(file);
                        }

                        @Override
                        public void failure() {
                            loading.dismiss();
                            ToastUtil.showShortToast("下载附件失败");
                        }

                        @Override
                        public void progress(long progress, long max) {

                        }
                    });
        }else {
            openFile(file);
        }
    }
    /**
     * Opens only docx, ppt and pdf files with a matching viewer intent; any other extension
     * returns without doing anything.
     */
    private void openFile(File file) {
        Intent intent = null;
        switch (FileUtil.getFileExtension(file)) {
            case "docx":
                intent = IntentUtil.getDOCXIntent(file);
                break;
            case "ppt":
                intent = IntentUtil.getPPTIntent(file);
                break;
            case "pdf":
                intent = IntentUtil.getPDFIntent(file);
                break;
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void initData() {

    }


}
