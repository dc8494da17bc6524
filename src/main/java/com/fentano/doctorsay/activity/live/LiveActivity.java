/*
 * Runs one live-stream room screen for both the stream's host and its viewers, the role coming
 * from goActivity's extras. Setup goes through initLayout, initView and initData, which leads to
 * getLiveAuth. That lays out controls for the role and stream source, logs in to the live SDK,
 * creates or joins the room, and in enterRoomComplete pushes video or plays the pull URL and
 * reports to the app server. Chat and custom commands arrive through EventBus and drive likes,
 * gifts, muting, exit and the host-to-viewer mic-link handshake. Flags such as host, mobileLive,
 * shutUp and fullScreen pick each branch, and onDestroy stops timers, pushing and playback.
 */
package com.fentano.doctorsay.activity.live;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.ManagerUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.InviteAdapter;
import com.fentano.doctorsay.adapter.live.LiveMessageAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveAuth;
import com.fentano.doctorsay.domain.LiveMessage;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.event.IMMessageEvent;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.threelibrary.AnalyUtil;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;
import com.fentano.doctorsay.widget.ExchangeWidget;
import com.fentano.doctorsay.widget.GiftWidget;
import com.fentano.doctorsay.widget.HeartLayout;
import com.fentano.doctorsay.widget.InputTextMsgDialog;
import com.fentano.doctorsay.widget.SelectWidget;
import com.fentano.doctorsay.widget.pop.MemberPop;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.data.ILivePushUrl;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room callbacks: createRoom registers the disconnect and member status listeners, while joinRoom
 * registers the disconnect and request-view listeners, so onComplete only fires for viewers.
 */
public class LiveActivity extends BaseActivity<LiveActivity>
        implements ILiveRoomOption.onRoomDisconnectListener, ILiveMemStatusLisenter, ILiveRoomOption.onRequestViewListener {

    @BindView(R.id.txCloudVideoView)
    TXCloudVideoView txCloudVideoView;
    @BindView(R.id.avRootView)
    AVRootView avRootView;
    @BindView(R.id.ivShow)
    ImageView ivShow;
    @BindView(R.id.llLayoutLiveHeader)
    LinearLayout llLayoutLiveHeader;
    @BindView(R.id.llRecord)
    LinearLayout llRecord;
    @BindView(R.id.ivRecordBall)
    ImageView ivRecordBall;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvHostName)
    TextView tvHostName;
    @BindView(R.id.tvMemberCount)
    TextView tvMemberCount;
    @BindView(R.id.heartLayout)
    HeartLayout heartLayout;
    @BindView(R.id.tvHeartCount)
    TextView tvHeartCount;
    @BindView(R.id.llMenu)
    LinearLayout llMenu;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.ivShutUp)
    ImageView ivShutUp;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivFlashLight)
    ImageView ivFlashLight;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;
    @BindView(R.id.giftWidget)
    GiftWidget giftWidget;
    @BindView(R.id.selectWidget)
    SelectWidget selectWidget;
    @BindView(R.id.exchangeWidget)
    ExchangeWidget exchangeWidget;
    @BindView(R.id.rvInvite)
    RecyclerView rvInvite;
    @BindView(R.id.ivPullQRCode)
    ImageView ivPullQRCode;
    @BindView(R.id.ivCancelMember)
    ImageView ivCancelMember;

    @BindView(R.id.rlInvite)
    RelativeLayout rlInvite;


    /**
     * Seconds the host has been live, bumped once a second by VideoTimerTask on the timer thread
     * and formatted on the UI thread.
     */
    private long mSecond = 0;// 秒鐘
    /**
     * Daemon timer started in enterRoomComplete for hosts only, and cancelled in onDestroy.
     */
    private Timer mVideoTimer;

    /**
     * RTMP player, created in getLiveAuth only when the video is not pushed through the room
     * (mobileLive false); it stays null otherwise, hence the null checks in the lifecycle methods.
     */
    private TXLivePlayer mLivePlayer;


    private AudioManager mAudioManager;
    /**
     * watchCount holds the member count from the latest group detail query; heartCount counts
     * likes received on this screen, starting at zero.
     */
    private int watchCount;
    private int heartCount;

    /**
     * True while the controls are hidden. updateFullScreen flips it on every call, so setting it
     * to true and then calling that method always ends with the controls shown and the flag false.
     */
    private boolean fullScreen = false;

    /**
     * Channel id returned by startPushStream and needed by stopPush; it stays 0 if pushing never
     * started.
     */
    private long streamChannelID;
    private LiveAuth mLiveAuth;
    /**
     * Last RTMP push URL reported by startPush, shown as a QR code by ivPullQRCode; that click
     * does nothing while this is empty.
     */
    private String mRtmpUrl;

    /**
     * host says this user owns the stream. mobileLive says the app's own camera pushes through the
     * room, and the host's source picker can change it before getLiveAuth runs.
     */
    protected boolean host;
    private boolean mobileLive;
    private LiveVideo mLive;
    private InviteAdapter inviteAdapter;
    private View inviteFooterView;
    private MemberPop memberPop;
    private LiveMessageAdapter liveMessageAdapter;
    /**
     * One-minute timeout for a pending mic-link invite. It is disposed when the viewer accepts or
     * refuses, or on destroy.
     */
    private Disposable waitDisposable;

    /**
     * The caller is marked host when the stored user id equals the stream owner's id. The stream
     * and its auth travel as Serializable extras that initLayout reads back.
     */
    public static void goActivity(Context context, LiveVideo liveVideo, LiveAuth liveAuth) {
        Intent intent = new Intent(context, LiveActivity.class);
        if (SPUtil.getUserId().equals(liveVideo.getUserId())) {
            intent.putExtra("host", true);
        } else {
            intent.putExtra("host", false);
        }
        intent.putExtra("live", liveVideo);
        intent.putExtra("liveAuth", liveAuth);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mLive = (LiveVideo) mIntent.getSerializableExtra("live");
        mLiveAuth = (LiveAuth) mIntent.getSerializableExtra("liveAuth");
        host = mIntent.getBooleanExtra("host", false);
        // mobileLive starts from the stream's push source: only SOURCE_LIVE means the app itself
        // pushes through the room.
        mobileLive = mLive.getPushSource() == LiveVideo.SOURCE_LIVE;
        return R.layout.activity_live;
    }

    @Override
    protected void initView() {
        //初始化按钮状态
        updateFlashLight();
        // The flag fields get their values from their initializers at construction, so the icons
        // start as flash off, front camera, not muted and mic on. updateShutUp also shows the
        // controls through updateFullScreen.
        updateCamera();
        updateShutUp();
        updateVoice();
        // Hosts get the record clock, the like counter and an invite strip whose footer opens
        // MemberPop to pick viewers. Viewers get only the gift and like buttons.
        if (host) {
            llRecord.setVisibility(View.VISIBLE);
            tvHeartCount.setVisibility(View.VISIBLE);
            rvInvite.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
            inviteFooterView = LayoutInflater.from(mActivity).inflate(R.layout.item_invite_add, rvInvite,false);
            // MemberPop is built on the first tap and then reused. It shares inviteAdapter, so
            // picked members land in the strip.
            inviteFooterView.setOnClickListener(view -> {
                if (memberPop == null)
                    memberPop = new MemberPop(mActivity,mLive.getId(),inviteAdapter);
                memberPop.showPopWindow(inviteFooterView);
            });
            inviteAdapter = new InviteAdapter(mActivity,inviteFooterView);
            // Tapping a member drives the mic link. Tapping the current partner ends the link.
            // Tapping someone else while a partner is linked first cancels the old partner, then
            // invites the new one a second later.
            inviteAdapter.setOnItemClickListener((adapter, view, position) -> {
                User user = inviteAdapter.getItem(position);
                if (user == null) return;
                // The cancel goes to the whole group so every client closes that user's view; the
                // host then drops them from the strip and takes back the full-size view.
                if (user.getId().equals(inviteAdapter.getCurrentMcId())){
                    sendGroupCmd(ConstantUtil.AVIMCMD_MULTI_CANCEL_INTERACT,user.getId());
                    inviteAdapter.removeMember(user);
                    rootViewClose();
                }else {
                    if (!TextUtils.isEmpty(inviteAdapter.getCurrentMcId())){
                        sendGroupCmd(ConstantUtil.AVIMCMD_MULTI_CANCEL_INTERACT,inviteAdapter.getCurrentMcId());
                        // The timer's result is observed on the main thread because startMic
                        // changes views.
                        Observable.timer(1,TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> startMic(user.getId()));
                    }else {
                        startMic(user.getId());
                    }
                }
            });
            rvInvite.setAdapter(inviteAdapter);
        } else {
            llRecord.setVisibility(View.GONE);
            tvHeartCount.setVisibility(View.GONE);
            selectWidget.setVisibility(View.GONE);
            initGuest();
        }
        // Built for both roles; every chat line, gift and notice is appended to it through
        // refreshTextListView.
        liveMessageAdapter = new LiveMessageAdapter(mActivity);
        AdapterUtil.initNormal(rvMessage,new LinearLayoutManager(mContext),liveMessageAdapter);
    }

    /**
     * Sends the invite only to the chosen viewer, shrinks the host's view into the left tile, and
     * shows the placeholder in the right tile while waiting. If neither MULTI_JOIN nor
     * MULTI_REFUSE arrives within a minute, the timeout restores the full view and hides the
     * placeholder.
     */
    private void startMic(String id) {
        sendC2CCmd(ConstantUtil.AVIMCMD_MULTI_HOST_INVITE,"",id);
        rootViewOpen();
        showInviteView(true);
        //超过一分钟,连麦失败,断麦,
        waitDisposable = Observable.timer(1,TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            rootViewClose();
            showInviteView(false);
        });
    }

    /**
     * Hides every right-hand control; each role's init method then re-shows only its own set, so
     * sets from different roles never mix.
     */
    private void rightViewGone(){
        ivCancelMember.setVisibility(View.GONE);
        ivFlashLight.setVisibility(View.GONE);
        ivCamera.setVisibility(View.GONE);
        ivShutUp.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.GONE);
        ivPullQRCode.setVisibility(View.GONE);
        ivVoice.setVisibility(View.GONE);
        ivGift.setVisibility(View.GONE);
        ivLike.setVisibility(View.GONE);
    }

    //初始化观众
    private void initGuest(){
        rightViewGone();
        ivGift.setVisibility(View.VISIBLE);
        ivLike.setVisibility(View.VISIBLE);
    }

    //初始化小主播
    private void initLiveGuest(){
        // A linked viewer can drop the link, use the flash and the camera switch, and toggle the
        // mic, but cannot mute the room or send gifts.
        rightViewGone();
        ivCancelMember.setVisibility(View.VISIBLE);
        ivFlashLight.setVisibility(View.VISIBLE);
        ivCamera.setVisibility(View.VISIBLE);
        ivVoice.setVisibility(View.VISIBLE);
    }

    //初始化主播1
    private void initLiveMaster(){
        // For a host pushing from the phone: camera controls plus mute. getLiveAuth swaps mute for
        // the push QR code on private streams.
        rightViewGone();
        ivFlashLight.setVisibility(View.VISIBLE);
        ivCamera.setVisibility(View.VISIBLE);
        ivShutUp.setVisibility(View.VISIBLE);
        ivVoice.setVisibility(View.VISIBLE);
    }

    //初始化主播（非本平台推流）
    private void initOtherSourceMaster(){
        // For a host whose stream comes from another pusher: only the push-URL QR code and the
        // mute toggle, as no local camera is used.
        rightViewGone();
        ivQRCode.setVisibility(View.VISIBLE);
        ivShutUp.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // onKeyDown uses it to route the volume keys to the media stream.
        mAudioManager = ManagerUtil.getAudioManager();
        // A host with a normal push source must first pick a source in selectWidget. Each choice
        // sets mobileLive and only then runs getLiveAuth, so nothing connects until a choice is
        // made. All other cases connect at once.
        if (host && mLive.getPushSource() == LiveVideo.SOURCE_NORMAL) {
            selectWidget.initData(mLive.getPushUrl());
            selectWidget.setVisibility(View.VISIBLE);
            selectWidget.setOnSelectListener(new SelectWidget.OnSelectListener() {
                @Override
                public void onLive() {
                    mobileLive = true;
                    getLiveAuth();
                }

                @Override
                public void onOther() {
                    mobileLive = false;
                    getLiveAuth();
                }
            });
        } else {
            selectWidget.setVisibility(View.GONE);
            getLiveAuth();
        }
        // Fills the header with the creator's avatar and name, and the counters with their current
        // values, which are 0 at this point.
        setData();
        if (!host) {
            // Viewers only: the exchange widget converts currency and toasts on success, and a
            // failed gift send opens it.
            exchangeWidget.exchangeRate(responseBody -> {
                ToastUtil.showShortToast("兑换医币成功");
            });
            giftWidget.initGiftList(mLive, new GiftWidget.SendGiftListener() {
                @Override
                public void success(String giftIcon) {
                    // A sent gift is broadcast to the group and also added to this screen's list
                    // as type 2.
                    sendGroupCmd(ConstantUtil.AVIMCMD_GIFT, giftIcon);
                    refreshTextListView(SPUtil.getUserNickname(), giftIcon, 2);
                }

                @Override
                public void failure() {
                    exchangeWidget.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus registration follows visibility, so IM events that arrive while paused are not
        // handled here. The room manager and the player are paused and resumed alongside.
        EventBus.getDefault().register(this);
        ILiveRoomManager.getInstance().onResume();
        if (mLivePlayer != null) mLivePlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        ILiveRoomManager.getInstance().onPause();
        if (mLivePlayer != null) mLivePlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels the invite timeout and the clock, stops the push if the host was
        // pushing, stops the player and releases its view, then leaves the room with no callback,
        // so nothing here waits on the SDK.
        if (waitDisposable != null) waitDisposable.dispose();
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        if (host && mobileLive) stopPush();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            txCloudVideoView.onDestroy();
        }
        ILiveRoomManager.getInstance().quitRoom(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A host whose source picker is not showing must confirm first. EXITLIVE then goes to the
        // group, and each viewer's handleCustomMsg answers it by running startExitRoom.
        if (host && selectWidget.getVisibility() != View.VISIBLE) {
            ViewUtil.showDeleteAlert(mActivity, "确定退出直播？", (d, which) -> {
                ILVCustomCmd cmd = new ILVCustomCmd();
                cmd.setCmd(ConstantUtil.AVIMCMD_EXITLIVE);
                cmd.setType(ILVText.ILVTextType.eGroupMsg);
                ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage data) {
                        startExitRoom();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // The host leaves even when the group could not be told.
                        startExitRoom();
                    }
                });
            });
        } else {
            // Viewers, and a host still on the source picker, leave at once. A linked viewer,
            // shown by the visible cancel button, first tells the group to drop its link. The
            // server is then told of the departure, and the screen closes without waiting for the
            // reply.
            if (ivCancelMember.getVisibility()==View.VISIBLE){
                //发送断麦命令
                sendGroupCmd(ConstantUtil.AVIMCMD_MULTI_CANCEL_INTERACT,SPUtil.getUserId());
            }
            HttpManager.getInstance().audienceLeave(mLive.getId(), new BaseObserver.CallBack<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    LogUtil.i("audienceLeave 退出直播间成功");
                }

                @Override
                public void onError(int code, String msg) {
                    MyUtil.httpFailure(mActivity, code, msg);
                }
            });
            finish();
        }
    }

    /**
     * Shrinks the host's main video into the left tile used during a mic link. Example: a 1080 px
     * screen at density 3 gives (1080 - 300) / 2 = 390 px wide and 390 / 4 * 3 = 291 px tall,
     * because integer division drops the fraction; the tile sits 45 px from the left and 270 px
     * down. Returns quietly if that user's view is not present.
     */
    private void rootViewOpen(){
        AVVideoView avVideoView = avRootView.getUserAvVideoView(mLive.getCameramanId(), 1);
        if (avVideoView==null)return;
        avVideoView.setPosLeft(ConvertUtil.dp2px(15.0F));
        avVideoView.setPosTop(ConvertUtil.dp2px(90.0F));
        int width = ScreenUtil.getScreenWidth();
        LogUtil.i("屏幕宽度" + width);
        width = (width - ConvertUtil.dp2px(100.0F)) / 2;
        avVideoView.setPosWidth(width);
        avVideoView.setPosHeight(width / 4 * 3);
        avVideoView.autoLayout();
    }

    /**
     * Restores the host's main video to fill the screen. For viewers it also resets the controls
     * to the plain viewer set, which removes a linked viewer's extra buttons.
     */
    private void rootViewClose(){
        AVVideoView avVideoView = avRootView.getUserAvVideoView(mLive.getCameramanId(), 1);
        if (avVideoView==null)return;
        avVideoView.setPosLeft(0);
        avVideoView.setPosTop(0);
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        LogUtil.i("屏幕宽度"+width + "屏幕高度"+height);
        avVideoView.setPosWidth(width);
        avVideoView.setPosHeight(height);
        avVideoView.autoLayout();
        if (!host){
            initGuest();
        }
    }

    private void setData() {
        if (mLive != null) {
            User user = mLive.getCreator();
            if (user != null) {
                GlideUtil.load(mContext,user.getAvatar(),R.mipmap.ic_my_phtoto,ivAvatar);
                tvHostName.setText(user.getNickNameRandom());
            }
        }
        tvMemberCount.setText(String.valueOf(watchCount));
        tvHeartCount.setText(String.valueOf(heartCount));
    }

    private void updateFlashLight() {
        // Only mirrors flashLightOn on the icon; toggleFlashLight is what changes the camera.
        if (flashLightOn) {
            ivFlashLight.setImageResource(R.mipmap.btn_live_light_active);
        } else {
            ivFlashLight.setImageResource(R.mipmap.btn_live_light);
        }

    }

    private void updateCamera() {
        // The plain camera icon stands for the front camera and the active icon for the back one,
        // the reverse of the other toggles.
        if (cameraFront) {
            ivCamera.setImageResource(R.mipmap.btn_live_camera);
        } else {
            ivCamera.setImageResource(R.mipmap.btn_live_camera_active);
        }

    }

    private void updateShutUp() {
        // Muting disables the message button and unmuting enables it. Both branches also run
        // updateFullScreen with fullScreen first set to true.
        if (shutUp) {
            ivShutUp.setImageResource(R.mipmap.btn_live_nocom_active);
            ivMessage.setImageResource(R.mipmap.icon_message);
            ivMessage.setEnabled(false);
            //关闭键盘点击
            // Muting only disables messages: the controls stay shown, as they are when unmuted.
            fullScreen = true;
            updateFullScreen();
        } else {
            ivShutUp.setImageResource(R.mipmap.btn_live_nocom);
            ivMessage.setImageResource(R.mipmap.icon_message_active);
            ivMessage.setEnabled(true);
            fullScreen = true;
            updateFullScreen();
        }
    }

    private void updateVoice() {
        if (micEnable) {
            ivVoice.setImageResource(R.mipmap.btn_live_mic_active);
        } else {
            ivVoice.setImageResource(R.mipmap.btn_live_mic);
        }
    }

    /**
     * Works from the mLiveAuth passed in the intent. It picks the host's control set, prepares
     * either the room view or the RTMP player depending on mobileLive, applies the room's mute
     * state, then logs in with the auth signature.
     */
    protected void getLiveAuth() {
        if (host) {
            if (mobileLive) {
                initLiveMaster();
                // A private mobile stream swaps the mute toggle for the push URL QR code.
                if (mLive.isPrivate()) {
                    ivShutUp.setVisibility(View.GONE);
                    ivPullQRCode.setVisibility(View.VISIBLE);
                }
                rvInvite.setVisibility(View.VISIBLE);
            } else {
                initOtherSourceMaster();
            }
        }
        // Room video uses the same tile sizes as rootViewOpen, with the partner's sub view to the
        // right at w + 30 dp. With w = 390 px at density 3 that is x = 480 px, y = 270 px, and 390
        // by 291 px. rlInvite gets the same rectangle, so the waiting placeholder covers the spot
        // where the partner will appear.
        if (mobileLive) {
            avRootView.setVisibility(View.VISIBLE);
            ILVLiveManager.getInstance().setAvVideoView(avRootView);
            int width = ScreenUtil.getScreenWidth();
            LogUtil.i("屏幕宽度" + width);
            width = (width - ConvertUtil.dp2px(100.0F)) / 2;
            avRootView.setSubMarginX(width + ConvertUtil.dp2px(30.0F));
            avRootView.setSubMarginY(ConvertUtil.dp2px(90.0F));
            avRootView.setSubWidth(width);
            avRootView.setSubHeight(width / 4 * 3);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlInvite.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height= width / 4 * 3;
            layoutParams.leftMargin = width + ConvertUtil.dp2px(30.0F);
            layoutParams.topMargin = ConvertUtil.dp2px(90.0F);
            rlInvite.setLayoutParams(layoutParams);
        } else {
            mLivePlayer = new TXLivePlayer(mActivity);
            txCloudVideoView.setVisibility(View.VISIBLE);
            mLivePlayer.setPlayerView(txCloudVideoView);
        }
        // The mute state comes from the auth object and replaces the initial false before any
        // message can be sent.
        shutUp = mLiveAuth.isMute();
        if (shutUp) {
            ivMessage.setEnabled(false);
        } else {
            ivMessage.setEnabled(true);
        }
        // The mute button and message icon show a room that is already muted as muted.
        updateShutUp();

        // Login is the last step. Everything after it chains through callbacks: login, then create
        // or join, then enterRoomComplete.
        liveLogin(mLiveAuth.getSign());
    }

    private void showInviteView(boolean show) {
        if (show) {
            rlInvite.setVisibility(View.VISIBLE);
        }else {
            rlInvite.setVisibility(View.GONE);
        }
    }

    //链接直播服务器
    private void liveLogin(String sign) {
        // Logs in with the stored user id and the sign from the auth. A failure is only logged;
        // the screen stays unconnected and nothing retries.
        ILiveLoginManager.getInstance().iLiveLogin(SPUtil.getUserId(), sign, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("直播登录成功");
                // Sets the IM nickname that other clients' processTextMsg and processCmdMsg show;
                // they fall back to the sender id when the nickname is empty.
                setUserProfile();
                if (host) {
                    createRoom();
                } else {
                    joinRoom();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("直播登录失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    //创建房间
    protected void createRoom() {
        // The host creates the room keyed by the auth room id, with the id from getCameramanId as
        // the host id. Camera and mic open automatically only when this app pushes. The numeric
        // mode and auth values go to the SDK unchanged.
        ILVLiveRoomOption option = new ILVLiveRoomOption(mLive.getCameramanId())
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                .videoMode(0)
                .controlRole("LiveMaster")
                .autoCamera(mobileLive)
                .autoMic(mobileLive)
                .cameraId(0)
                .autoFocus(true)
                .authBits(-1L)
                .videoRecvMode(1);
        ILVLiveManager.getInstance().createRoom(mLiveAuth.getRoomId(), option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("创建直播间成功");
                enterRoomComplete();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("创建直播间失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    //加入房间
    protected void joinRoom() {
        // Viewers join with camera and mic off, and with the speaker on only when the room carries
        // the video. The request-view callback lets onComplete resize the host's view when a
        // partner's video appears.
        ILVLiveRoomOption option = new ILVLiveRoomOption(mLive.getUserId())
                .autoCamera(false)
                .autoMic(false)
                .autoSpeaker(mobileLive)
                .roomDisconnectListener(this)
                .setRequestViewLisenter(this)
                .videoMode(0)
                .controlRole("Guest")
                .authBits(170L)
                .videoRecvMode(1);
        ILVLiveManager.getInstance().joinRoom(mLiveAuth.getRoomId(), option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("加入直播间成功");
                enterRoomComplete();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("加入直播间失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
                // Without mobileLive, the video comes from the RTMP player and not from the room,
                // so a failed join still goes on to playback and the join report.
                if (!mobileLive) {
                    enterRoomComplete();
                }
            }
        });
    }

    //进入房间完成
    public void enterRoomComplete() {
        // The member count is queried for both roles.
        processGroupMember();
        if (host) {
            // The daemon timer ticks first after one second, then every second.
            mVideoTimer = new Timer(true);
            mVideoTimer.schedule(new VideoTimerTask(), 1000, 1000);
            if (mobileLive) {
                startPush();
            } else {
                // A host using another pusher watches the pull URL. The stream is reported to the
                // server by the URL's segment after the last slash, and only when that URL uses
                // the rtmp scheme.
                mLivePlayer.startPlay(mLive.getPullUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                Uri uri = Uri.parse(mLive.getPullUrl());
                LogUtil.e(uri.toString());
                if ("rtmp".equals(uri.getScheme())) {
                    liveStart(uri.getLastPathSegment());
                }
            }
        } else {
            if (!mobileLive) {
                mLivePlayer.startPlay(mLive.getPullUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            }
            HttpManager.getInstance().audienceJoin(mLive.getId(), new BaseObserver.CallBack<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    LogUtil.i("audienceJoin 用户加入直播间成功");
                }

                @Override
                public void onError(int code, String msg) {
                    MyUtil.httpFailure(mActivity, code, msg);
                }
            });
            // Announces the viewer to the group; each receiver's handleCustomMsg re-queries the
            // count and adds a join line.
            sendGroupCmd(ConstantUtil.AVIMCMD_ENTERLIVE, "");
        }
    }

    //退出直播登录
    protected void liveLogout() {
        // Logs out of the live SDK; both outcomes are only logged.
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("直播退出成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("直播退出失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    private void setUserProfile() {
        //设置个人昵称
        TIMFriendshipManager.getInstance().setNickName(SPUtil.getUserNickname(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.d("设置昵称失败");
            }

            @Override
            public void onSuccess() {
                LogUtil.d("设置昵称成功");
            }
        });
    }

    //通知服务器开始直播
    private void liveStart(String lastPath) {
        //关键是传入的lastPath
        HttpManager.getInstance().liveStart(mLive.getId(), lastPath, mobileLive ? LiveVideo.SOURCE_LIVE : LiveVideo.SOURCE_OTHER,
                new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The source sent is SOURCE_LIVE for app pushes and SOURCE_OTHER otherwise. The
                // result is only logged or handed to the shared HTTP failure handler, and nothing
                // waits on it.
                LogUtil.d("通知服务器直播开始成功");
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * Every room exit through quitRoom ends here, on success and on error alike.
     */
    public void quitRoomComplete() {
        //退出直播网络回调
        finish();
    }

    //通知服务器结束直播
    private void liveEnd() {
        // The host's push stops only after the server accepts the end. On error it keeps running
        // until onDestroy, which stops it for mobile hosts.
        HttpManager.getInstance().liveEnd(mLive.getId(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                LogUtil.d("通知服务器直播结束成功");
                stopPush();
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    @Override
    public boolean onEndpointsUpdateInfo(int type, String[] identifiers) {
        LogUtil.i("房间内成员状态回调----  "+ type);
        return false;
    }

    @Override
    public void onComplete(String[] identifierList, AVView[] viewList, int count, int errCode, String errMsg) {
        LogUtil.i("请求画面回调");
        if (identifierList.length>1){
            rootViewOpen();
        }else {
            rootViewClose();
        }
    }

    //退出房间
    protected void quitRoom() {
        // Both outcomes end in quitRoomComplete, so the screen closes even when leaving fails. A
        // failure is also reported to analytics.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                quitRoomComplete();
                LogUtil.d("退出直播间成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                quitRoomComplete();
                AnalyUtil.reportError(mActivity, String.format(Locale.getDefault(), "退出房间失败,module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg));
                LogUtil.d("退出直播间失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    //开始通知腾讯云服务器推流
    protected void startPush() {
        // Pushes on a channel named after the user id, RTMP encoded with HLS recording.
        ILivePushOption pushOption = new ILivePushOption();
        pushOption.channelName(SPUtil.getUserId());
        pushOption.encode(ILivePushOption.Encode.RTMP);
        pushOption.setRecordFileType(ILivePushOption.RecordFileType.RECORD_HLS);
        ILiveRoomManager.getInstance().startPushStream(pushOption, new ILiveCallBack<ILivePushRes>() {
            @Override
            public void onSuccess(ILivePushRes data) {
                // Of the returned URLs, the last one with the rtmp scheme wins, because mRtmpUrl
                // and lastPath are overwritten on each match. With no rtmp URL, lastPath stays
                // null and is still passed on.
                List<ILivePushUrl> pushUrlList = data.getUrls();
                streamChannelID = data.getChnlId();
                String lastPath = null;
                if (pushUrlList != null && pushUrlList.size() > 0) {
                    for (ILivePushUrl pushUrl : pushUrlList) {
                        Uri uri = Uri.parse(pushUrl.getUrl());
                        LogUtil.i(uri.toString());
                        if ("rtmp".equals(uri.getScheme())) {
                            mRtmpUrl = pushUrl.getUrl();
                            lastPath = uri.getLastPathSegment();
                        }
                    }
                }
                //开启旁路直播
                if (host) {
                    // The host registers the stream with the server. A linked viewer instead asks
                    // the server to mix its stream, one second later on an IO thread.
                    liveStart(lastPath);
                } else {
                    String finalLastPath = lastPath;
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(aLong -> {
                        mixStream(finalLastPath, 0);
                    });
                }
                LogUtil.d("开启推流成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("开启推流失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    //多视频合流
    private void mixStream(String lastPath, int count) {
        // Retries on failure with a rising count until the count reaches 5. A first call with 0
        // makes at most five requests (counts 1 to 5), and stopPush's call with 2 makes at most
        // three (3 to 5). Retries go out at once with no delay.
        final int finalCount = count + 1;
        LogUtil.i("混流id" + lastPath + "混流次数" + finalCount);
        HttpManager.getInstance().mixStream(mLive.getId(), lastPath, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                LogUtil.i("云端混流成功");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e("云端混流失败");
                if (finalCount < 5) {
                    mixStream(lastPath, finalCount);
                }
            }
        });
    }

    //结束直播
    protected void stopPush() {
        // Uses the channel id saved by startPush. After a linked viewer's push stops, a mixStream
        // request with a null path follows a second later, starting its count at 2.
        ILiveRoomManager.getInstance().stopPushStream(streamChannelID, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("结束推流成功");
                if (!host) {
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(aLong -> {
                        mixStream(null, 2);
                    });
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("结束推流失败，module=%s,errCode=%d,errMsg=%s", module, errCode, errMsg);
            }
        });
    }

    //退出直播\房间
    protected void startExitRoom() {
        //先关闭预处理回调，再退出房间
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        // Only the host tells the server the stream has ended; every role then leaves the room,
        // which closes the screen.
        if (host) {
            liveEnd();
        }
        quitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessageEvent(IMMessageEvent messageEvent) {
        switch (messageEvent.msgType) {
            case IMMessageEvent.MSG_TYPE_TEXT:
                processTextMsg(messageEvent);
                break;
            case IMMessageEvent.MSG_TYPE_CMD:
                processCmdMsg(messageEvent);
                break;
            case IMMessageEvent.MSG_TYPE_OTHER:
                processOtherMsg(messageEvent);
                break;
        }
    }

    private void processTextMsg(IMMessageEvent messageEvent) {
        // Drops anything that is not ILVText, and group text addressed to another room; the room
        // id is compared as a string with the destination id. Single-chat text skips that check.
        if (messageEvent.data == null || !(messageEvent.data instanceof ILVText)) {
            LogUtil.d("processTextMsg->wrong object:" + messageEvent.data);
            return;
        }
        ILVText textMsg = (ILVText) messageEvent.data;
        if (textMsg.getType() == ILVText.ILVTextType.eGroupMsg &&
                !String.valueOf(mLiveAuth.getRoomId()).equals(textMsg.getDestId())) {
            LogUtil.d("processTextMsg->ingore message from: "
                    + textMsg.getDestId() + "/" + mLiveAuth.getRoomId());
            return;
        }
        // The display name is the sender's nickname when set, and the sender id otherwise.
        String id = messageEvent.senderId;
        String name;
        if (messageEvent.profile != null && !TextUtils.isEmpty(messageEvent.profile.getNickName())) {
            name = messageEvent.profile.getNickName();
        } else {
            name = id;
        }
        //显示消息
        refreshText(textMsg.getText(), name);
    }

    private void processCmdMsg(IMMessageEvent messageEvent) {
        // Filters like processTextMsg but for ILVCustomCmd, so single-chat commands, such as the
        // invite and its answers, reach handleCustomMsg without the room check.
        if (messageEvent.data == null || !(messageEvent.data instanceof ILVCustomCmd)) {
            LogUtil.d("processCmdMsg->wrong object:" + messageEvent.data);
            return;
        }
        ILVCustomCmd cmd = (ILVCustomCmd) messageEvent.data;
        if (cmd.getType() == ILVText.ILVTextType.eGroupMsg &&
                !String.valueOf(mLiveAuth.getRoomId()).equals(cmd.getDestId())) {
            LogUtil.d("processCmdMsg->ingore message from: "
                    + cmd.getDestId() + "/" + mLiveAuth.getRoomId());
            return;
        }

        String id = messageEvent.senderId;
        String name;
        if (messageEvent.profile != null && !TextUtils.isEmpty(messageEvent.profile.getNickName())) {
            name = messageEvent.profile.getNickName();
        } else {
            name = id;
        }
        handleCustomMsg(cmd.getCmd(), cmd.getParam(), messageEvent.senderId, name);
    }

    /**
     * id and name describe the sender. The meaning of param depends on the command: a gift icon,
     * "1" or "0" for muting, the user id whose link ends, or empty.
     */
    private void handleCustomMsg(int cmd, String param, String id, String name) {
        LogUtil.d("handleCustomMsg->action: " + cmd);
        switch (cmd) {
            case ConstantUtil.AVIMCMD_HOST_BACK:
                processHostBack(id, name);
                break;
            case ConstantUtil.AVIMCMD_ENTERLIVE:
                processMemberJoin(id, name);
                break;
            case ConstantUtil.AVIMCMD_GIFT:
                processReceiveGift(id, name, param);
                break;
            case ConstantUtil.AVIMCMD_PRAISE:
                processLike();
                break;
            case ConstantUtil.AVIMCMD_NO_SPEAKING:
                processNoSpeaking(id, name, param);
                break;
            // Reaches a viewer as the single-chat invite sent by startMic.
            case ConstantUtil.AVIMCMD_MULTI_HOST_INVITE:
                showInviteDialog();
                break;
            // On the host, the viewer has accepted: the timeout is cancelled and the viewer
            // becomes the current partner, so tapping them again ends the link.
            case ConstantUtil.AVIMCMD_MULTI_JOIN:
                LogUtil.i("同意互动");
                showInviteView(false);
                if (waitDisposable!=null){
                    waitDisposable.dispose();
                }
                inviteAdapter.setCurrentMcId(id);
                break;
            // On the host, a refusal clears the partner, cancels the timeout, hides the
            // placeholder and restores the full view.
            case ConstantUtil.AVIMCMD_MULTI_REFUSE:
                ToastUtil.showLongToast("观众拒绝了您的连麦");
                inviteAdapter.setCurrentMcId(null);
                if (waitDisposable!=null){
                    waitDisposable.dispose();
                }
                showInviteView(false);
                rootViewClose();
                break;
            // param holds the user whose link ends. That user steps back to plain viewer and stops
            // pushing, the host drops them from the strip, and every client restores the full view
            // and closes that user's video.
            case ConstantUtil.AVIMCMD_MULTI_CANCEL_INTERACT:
                LogUtil.i("断开互动");
                if (param.equals(SPUtil.getUserId())){
                    downMemberVideo();
                    initGuest();
                }
                if (host){
                    inviteAdapter.removeMember(param);
                }
                rootViewClose();
                ILiveRoomManager.getInstance().getRoomView().closeUserView(param, 1, true);
                break;
            // Sent by the host on exit; receivers leave through the same path the host used.
            case ConstantUtil.AVIMCMD_EXITLIVE:
                startExitRoom();
                break;
        }
    }

    /**
     * Accepting answers the host by single chat, shrinks the host view, raises this viewer's role
     * so it pushes its camera, and shows the linked-viewer controls. Refusing only answers the
     * host. A dialog still open after a minute is dismissed with no answer sent, in step with the
     * host's own one-minute timeout.
     */
    private void showInviteDialog() {
        AlertDialog dialog = ViewUtil.showAlert(mActivity, "确定接受主播邀请连麦？", (d,which)->{
            d.dismiss();
            sendC2CCmd(ConstantUtil.AVIMCMD_MULTI_JOIN,"",mLive.getUserId());
            rootViewOpen();
            //开启推流
            upMemberVideo();
            initLiveGuest();
        }, (d,which)->{
            d.dismiss();
            sendC2CCmd(ConstantUtil.AVIMCMD_MULTI_REFUSE,"",mLive.getUserId());
        });
        Observable.timer(1,TimeUnit.MINUTES).subscribe(aLong -> {
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        });
    }

    public void upMemberVideo() {
        // Being outside the room is only logged; the role change is tried anyway.
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            LogUtil.e("upMemberVideo->with not in room");
        }

        // On success startPush runs, and for a non-host that leads to the stream-mix request.
        ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
            @Override
            public void onSuccess(ILVChangeRoleRes data) {
                LogUtil.d("upToVideoMember->success");
                startPush();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("upToVideoMember->failed:"+module+"|"+errCode+"|"+errMsg);
            }
        });
    }

    public void downMemberVideo() {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            LogUtil.e("downMemberVideo->with not in room");
        }

        // Returns to the plain Guest role and, once that succeeds, stops pushing, which sends the
        // final mix request.
        ILVLiveManager.getInstance().downToNorMember("Guest",
                new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        stopPush();
                    }
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtil.e("downMemberVideo->failed:"+module+"|"+errCode+"|"+errMsg);
                    }
                }
        );
    }

    private void processLike() {
        // Every received like raises the counter. The floating heart shows only while fullScreen
        // is false, which means the controls are shown.
        heartCount++;
        tvHeartCount.setText(String.valueOf(heartCount));
        if (!fullScreen) {
            heartLayout.addFavor();
        }
    }


    private void processMemberJoin(String id, String name) {
        // The count is re-queried on each join rather than incremented.
        processGroupMember();
        refreshTextListView(!TextUtils.isEmpty(name) ? name : id, "加入房间", 4);
    }

    private void processGroupMember() {
        ArrayList<String> identifiers = new ArrayList<>();
        identifiers.add(String.valueOf(mLiveAuth.getRoomId()));
        TIMGroupManager.getInstance().getGroupDetailInfo(identifiers, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("获取群成员信息失败，code=%d,desc=%s", code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                LogUtil.d("获取群成员成功");
                // Only one room id is queried; if several infos came back, the last one's count
                // would win.
                for (TIMGroupDetailInfo info : timGroupDetailInfos) {
                    watchCount = (int) info.getMemberNum();
                    if (tvMemberCount != null) {
                        tvMemberCount.setText(String.valueOf(watchCount));
                    }
                }
            }
        });
    }

    private void processHostBack(String id, String name) {
        refreshTextListView(!TextUtils.isEmpty(name) ? name : id, "已回来", 4);
    }

    private void processReceiveGift(String id, String name, String param) {
        refreshTextListView(!TextUtils.isEmpty(name) ? name : id, param, 2);
    }

    private void processNoSpeaking(String id, String name, String param) {
        // Only the exact string "1" mutes; any other value, null included, unmutes.
        shutUp = "1".equals(param);
        if (shutUp) {
            ToastUtil.showShortToast("主播禁言");
        } else {
            ToastUtil.showShortToast("可以发言了");
        }
        updateShutUp();
        // Adds a type 3 line that carries the raw "1" or "0" value.
        refreshTextListView(!TextUtils.isEmpty(name) ? name : id, param, 3);
    }

    //刷新消息列表
    public void refreshText(String text, String name) {
        refreshTextListView(name, text, 1);
    }

    /**
     * Type codes used in this file: 1 for chat text, 2 for a gift, 3 for a mute change, 4 for a
     * notice such as a join or a return.
     */
    private void refreshTextListView(String name, String text, int type) {
        LiveMessage item = new LiveMessage(name, text, type);
        AdapterUtil.dataAdd(liveMessageAdapter,item);
    }

    private void hostLeave(String id, String name) {
        refreshTextListView("主播", "离开一会", 4);
    }

    private void processOtherMsg(IMMessageEvent messageEvent) {
    }

    /**
     * Disconnects are only logged; the screen neither retries nor closes.
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        LogUtil.d("直播间连接回调，errCode=%d,errMsg=%s", errCode, errMsg);
    }

    //主播端直播计时
    private class VideoTimerTask extends TimerTask {

        @Override
        public void run() {
            mSecond++;
            if (host) {
                runOnUiThread(() -> {
                    long hour = mSecond / 3600;
                    long minute = (mSecond % 3600) / 60;
                    long second = (mSecond % 3600) % 60;
                    String hourStr;
                    String minuteStr;
                    String secondStr;
                    if (hour < 10) {
                        hourStr = "0" + hour;
                    } else {
                        hourStr = "" + hour;
                    }
                    if (minute < 10) {
                        minuteStr = "0" + minute;
                    } else {
                        minuteStr = "" + minute;
                    }
                    if (second < 10) {
                        secondStr = "0" + second;
                    } else {
                        secondStr = "" + second;
                    }
                    String timeStr;
                    if (hourStr.equals("00")) {
                        timeStr = minuteStr + ":" + secondStr;
                    } else {
                        timeStr = hourStr + ":" + minuteStr + ":" + secondStr;
                    }
                    tvRecordTime.setText(timeStr);
                });
            }
        }
    }

    @OnClick({R.id.ivShow, R.id.ivClose, R.id.ivQRCode, R.id.ivShutUp, R.id.ivGift,
            R.id.ivFlashLight, R.id.ivLike, R.id.ivMessage, R.id.ivPullQRCode, R.id.ivVoice, R.id.ivCamera,R.id.ivCancelMember})
    public void onViewClicked(View view) {
        // One handler serves every menu button, dispatched by view id.
        switch (view.getId()) {
            case R.id.ivShow:
                updateFullScreen();
                break;
            case R.id.ivClose:
                onBackPressed();
                break;
            // The push QR code uses the RTMP URL from startPush and does nothing until one exists.
            // ivQRCode shows the stream's stored push URL for outside pushers.
            case R.id.ivPullQRCode:
                if (TextUtils.isEmpty(mRtmpUrl)) return;
                ViewUtil.showQRCode(mActivity, mRtmpUrl);
                break;
            case R.id.ivQRCode:
                ViewUtil.showQRCode(mActivity, mLive.getPushUrl());
                break;
            case R.id.ivFlashLight:
                toggleFlashLight();
                break;
            case R.id.ivCamera:
                switchCamera();
                break;
            case R.id.ivMessage:
                inputMsgDialog();
                break;
            case R.id.ivLike:
                like();
                break;
            case R.id.ivGift:
                giftWidget.setVisibility(View.VISIBLE);
                break;
            case R.id.ivShutUp:
                refreshShutUp();
                break;
            case R.id.ivVoice:
                enableVoice();
                break;
            // A linked viewer ends the link itself: it tells the group, steps down from pushing,
            // and restores the full view and the plain viewer controls.
            case R.id.ivCancelMember:
                //辅播端断开连麦
                sendGroupCmd(ConstantUtil.AVIMCMD_MULTI_CANCEL_INTERACT,SPUtil.getUserId());
                downMemberVideo();
                rootViewClose();
                initGuest();
                break;

        }
    }

    private void enableVoice() {
        // The icon and the SDK mic follow the flipped flag, with no check of the SDK's result.
        micEnable = !micEnable;
        updateVoice();
        ILiveRoomManager.getInstance().enableMic(micEnable);
    }

    private void refreshShutUp() {
        // The flag, the icons and the group broadcast change at once. The server call runs
        // alongside, and a failure is only reported, never rolled back.
        shutUp = !shutUp;
        updateShutUp();
        if (shutUp) {
            HttpManager.getInstance().muteGuest(mLiveAuth.getLiveId(), mLiveAuth.getRoomId(),
                    new BaseObserver.CallBack<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    LogUtil.d("禁言成功");
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtil.d("禁言失败");
                    MyUtil.httpFailure(mActivity, code, msg);
                }
            });
        } else {
            HttpManager.getInstance().unmuteGuest(mLiveAuth.getLiveId(), mLiveAuth.getRoomId(),
                    new BaseObserver.CallBack<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    LogUtil.d("解除禁言成功");
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtil.d("解除禁言失败");
                    MyUtil.httpFailure(mActivity, code, msg);
                }
            });
        }
        // Viewers' processNoSpeaking reads "1" as muted and anything else as unmuted.
        sendGroupCmd(ConstantUtil.AVIMCMD_NO_SPEAKING, shutUp ? "1" : "0");
    }

    private void like() {
        // Likes are throttled to one per second. Each accepted like floats a heart locally and
        // tells the group.
        if (checkInterval()) {
            heartLayout.addFavor();
            sendGroupCmd(ConstantUtil.AVIMCMD_PRAISE, "");
        }
    }

    private void inputMsgDialog() {
        // The dialog is stretched to the full display width.
        InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(this, R.style.DialogCustom, this);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = inputTextMsgDialog.getWindow().getAttributes();
        lp.width = (display.getWidth()); //设置宽度
        inputTextMsgDialog.getWindow().setAttributes(lp);
        inputTextMsgDialog.setCancelable(true);
        inputTextMsgDialog.show();
    }

    private boolean cameraFront = true;

    private void switchCamera() {
        // Switches between camera ids 0 and 1 by subtracting the current id from 1; createRoom
        // starts on id 0.
        ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getCurCameraId());
        cameraFront = !cameraFront;
        updateCamera();
    }

    private boolean flashLightOn = false;
    private boolean micEnable = true;
    private boolean shutUp = false;

    private boolean toggleFlashLight() {
        // Returns false and changes nothing when the SDK has no video control, no Camera, no
        // parameters or no camera handler.
        final AVVideoCtrl videoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        if (videoCtrl == null) {
            return false;
        }

        final Object cam = videoCtrl.getCamera();
        if (cam == null || !(cam instanceof Camera)) {
            return false;
        }

        final Camera.Parameters camParam = ((Camera) cam).getParameters();
        if (camParam == null) {
            return false;
        }

        Object handler = videoCtrl.getCameraHandler();
        if (null == handler || !(handler instanceof Handler)) {
            return false;
        }

        // Camera parameters are changed on the camera handler's thread. The flag and icon below
        // flip right away, without waiting for that work.
        if (flashLightOn) {
            ((Handler) handler).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        ((Camera) cam).setParameters(camParam);
                        flashLightOn = false;
                    } catch (RuntimeException e) {
                        LogUtil.d("闪光灯异常");
                        // The mode did not change, so the flag and icon go back to it.
                        flashLightOn = true;
                        runOnUiThread(() -> updateFlashLight());
                    }
                }
            });
        } else {
            ((Handler) handler).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        ((Camera) cam).setParameters(camParam);
                        flashLightOn = true;
                    } catch (RuntimeException e) {
                        LogUtil.d("闪光灯异常");
                        flashLightOn = false;
                        runOnUiThread(() -> updateFlashLight());
                    }
                }
            });
        }
        flashLightOn = !flashLightOn;
        updateFlashLight();
        return true;
    }

    /**
     * With fullScreen true, this shows the chat, menu, header, close and message buttons and
     * clears the flag; with it false, it hides them and sets the flag. The invite strip follows
     * only for a mobile host.
     */
    private void updateFullScreen() {
        if (fullScreen) {
            llMenu.setVisibility(View.VISIBLE);
            llLayoutLiveHeader.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            ivMessage.setVisibility(View.VISIBLE);
            rvMessage.setVisibility(View.VISIBLE);
            if (host && mobileLive){
                rvInvite.setVisibility(View.VISIBLE);
            }
            ivShow.setImageResource(R.mipmap.icon_fullscreen);
            fullScreen = false;
        } else {
            llMenu.setVisibility(View.GONE);
            llLayoutLiveHeader.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            ivMessage.setVisibility(View.GONE);
            rvMessage.setVisibility(View.GONE);
            if (host && mobileLive){
                rvInvite.setVisibility(View.GONE);
            }
            ivShow.setImageResource(R.mipmap.icon_normal);
            fullScreen = true;
        }
    }


    /**
     * 0 means no like yet, so the first like always passes.
     */
    private long lastLikeTime = 0;

    /**
     * Example: a like at time t passes; one at t + 999 ms is rejected and leaves lastLikeTime
     * unchanged; one at t + 1000 ms passes and becomes the new reference.
     */
    private boolean checkInterval() {
        if (0 == lastLikeTime) {
            lastLikeTime = System.currentTimeMillis();
            return true;
        } else {
            long now = System.currentTimeMillis();
            if (now >= lastLikeTime + 1000) {
                lastLikeTime = now;
                return true;
            } else {
                return false;
            }
        }
    }

    //发送群组通知
    private int sendGroupCmd(int cmd, String param) {
        // No destination id is set here, unlike sendC2CCmd.
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eGroupMsg);
        return sendCmd(customCmd);
    }

    private int sendCmd(ILVCustomCmd customCmd) {
        // Returns the SDK's immediate result code; success or failure of delivery is only logged.
        return ILVLiveManager.getInstance().sendCustomCmd(customCmd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("sendCmd->success:" + customCmd.getCmd() + "|" + customCmd.getParam());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("sendCmd->failed:" + module + "|" + errCode + "|" + errMsg);
            }
        });
    }

    //发送单聊通知
    private int sendC2CCmd(int cmd, String param, String id) {
        // Sends to a single user id as a single-chat message; the mic-link invite and its answers
        // travel this way.
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(id);
        customCmd.setCmd(cmd);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode,event);
        }
    }
}
