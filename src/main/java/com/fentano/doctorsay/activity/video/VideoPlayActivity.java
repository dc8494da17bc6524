/*
 * Plays one LiveVideo with a TXLivePlayer inside a TXCloudVideoView, and drives the play, rotate
 * and close buttons and a seek bar. initData either plays the video's file path directly, or first
 * asks the server in getSign for a signed download address and then plays that. play() is the
 * single toggle for both paths and for the play button: the first call starts playback, and later
 * calls alternate between pause and resume using the mVideoPlay and mVideoPause flags. Player
 * events feed the seek bar and time labels. The stop branch resets those flags so the next tap
 * starts playback from scratch.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.COSKey;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Locale;

/**
 * description 视频播放页面
 */

public class VideoPlayActivity extends BaseActivity<VideoPlayActivity> implements ITXLivePlayListener {

    @BindView(R.id.videoView)
    TXCloudVideoView videoView;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvAllTime)
    TextView tvAllTime;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.ibPlay)
    ImageButton ibPlay;
    @BindView(R.id.ibOrientation)
    ImageButton ibOrientation;
    @BindView(R.id.ibClose)
    ImageButton ibClose;

    /**
     * Read from the intent in initLayout and dereferenced in initData, so the extra must be
     * present.
     */
    private LiveVideo mVideo;
    /**
     * Only 0 or 270 are ever set; orientation() flips between them.
     */
    private int mCurrentRenderRotation;
    private TXLivePlayer mLivePlayer;
    /**
     * Becomes true once startPlay succeeds and is cleared only by the stop branch of onPlayEvent.
     */
    private boolean mVideoPlay = false;
    /**
     * Meaningful only while mVideoPlay is true; true means the player is currently paused.
     */
    private boolean mVideoPause = false;
    /**
     * True while the user drags the seek bar, so progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek = false;
    /**
     * Time in ms of the last seek release or the last applied progress update; onPlayEvent ignores
     * progress events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Holds either the video's own file path or the signed address built in getSign.
     */
    private String mUrl;

    /**
     * The LiveVideo travels in the intent under the key "video", which initLayout reads back with
     * getSerializableExtra.
     */
    public static void goActivity(Context context, LiveVideo video) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mVideo = (LiveVideo) mIntent.getSerializableExtra("video");
        // 0: portrait rendering
        mCurrentRenderRotation = 0;
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is whole seconds shown as mm:ss, e.g. 125 gives "02:05"; minutes are
                // not capped, so 6000 shows "100:00".
                tvPlayTime.setText(String.format(Locale.getDefault(), "%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    // Seeks to the released position in seconds, then stamps the time so progress
                    // events in the next 500 ms are ignored.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }

        });
    }

    @Override
    protected void initData() {
        mLivePlayer = new TXLivePlayer(mActivity);

        // An empty file path means the file must be fetched through a signed address; otherwise it
        // plays at once.
        if (TextUtils.isEmpty(mVideo.getFilePath())) {
            getSign();
        } else {
            mUrl = mVideo.getFilePath();
            play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video view follows the activity lifecycle: it is resumed and paused here and
        // destroyed in onDestroy.
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLivePlayer != null) {
            // The player is stopped before the view it renders into is destroyed.
            mLivePlayer.stopPlay(true);
        }
        videoView.onDestroy();
        super.onDestroy();
    }

    private void getSign() {
        // Asynchronous: mUrl is set and play() is called only from onSuccess, so a null result
        // leaves the screen idle; errors go to MyUtil.httpFailure.
        HttpManager.getInstance().getCOSDownloadKey(20, mVideo.getId(), new BaseObserver.CallBack<COSKey>() {
            @Override
            public void onSuccess(COSKey info) {
                if (info != null) {
                    String path = info.getPath();
                    String sUrl;
                    // Joins path and file name with exactly one separator: an empty path gives
                    // just the name, "a/b/" gives "a/b/name", and "a/b" also gives "a/b/name".
                    if (TextUtils.isEmpty(path)) {
                        sUrl = "https://media.cdn.example/" + info.getFileName();
                    } else if (path.endsWith(File.separator)) {
                        sUrl = "https://media.cdn.example/" + path + info.getFileName();
                    } else {
                        sUrl = "https://media.cdn.example/" + path + File.separator + info.getFileName();
                    }

                    // The sign is appended as the only query parameter.
                    mUrl = sUrl + "?sign=" + info.getSign();
                    play();
                }
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    /**
     * 开始播放
     */
    private boolean startPlay() {
        // Sets the view, listener and render mode before starting; the icon switches to the pause
        // look first and goes back if startPlay returns non-zero.
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderMode(1);
        ibPlay.setImageResource(R.drawable.play_pause);

        int result = mLivePlayer.startPlay(mUrl, 4);
        if (result != 0) {
            ibPlay.setImageResource(R.drawable.play_start);
            return false;
        }
        return true;
    }


    /**
     * 停止播放
     */
    private void stopPlay() {
        ibPlay.setImageResource(R.drawable.play_start);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    @OnClick({R.id.ibPlay, R.id.ibOrientation, R.id.ibClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibPlay:
                play();
                break;
            case R.id.ibOrientation:
                orientation();
                break;
            case R.id.ibClose:
                finish();
                break;
        }
    }

    private void orientation() {
        if (mLivePlayer == null) {
            return;
        }

        // toggle between 0 (portrait) and 270 (landscape) rendering
        if (mCurrentRenderRotation == 0) {
            ibOrientation.setImageResource(R.drawable.portrait);
            mCurrentRenderRotation = 270;
        } else if (mCurrentRenderRotation == 270) {
            ibOrientation.setImageResource(R.drawable.landscape);
            mCurrentRenderRotation = 0;
        }
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
    }

    private void play() {
        // Trace: the first call starts playback and sets mVideoPlay, the second pauses
        // (mVideoPause becomes true), the third resumes, and so on until the stop branch clears
        // both flags.
        if (mVideoPlay) {
            if (mVideoPause) {
                mLivePlayer.resume();
                ibPlay.setImageResource(R.drawable.play_pause);
            } else {
                mLivePlayer.pause();
                ibPlay.setImageResource(R.drawable.play_start);
            }

            mVideoPause = !mVideoPause;
        } else {
            if (startPlay()) {
                // If startPlay fails, mVideoPlay stays false, so the next tap tries to start
                // again.
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) {
            // nothing to do on this event
        } else if (event == 2005) {
            // While the user drags, progress events are dropped entirely so the thumb and label
            // stay under the user's control.
            if (mStartSeek) {
                return;
            }

            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();

            // 避免滑动进度条松开的瞬间可能出现的跳动
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Reusing the timestamp limits updates to one per 500 ms: events at 0, 300 and 600 ms
            // apply the first and last only.
            mTrackingTouchTS = curTS;

            if (seekBar != null) {
                seekBar.setProgress(progress);
            }

            if (tvPlayTime != null) {
                tvPlayTime.setText(String.format(Locale.getDefault(), "%02d:%02d", progress / 60, progress % 60));
            }

            if (tvAllTime != null) {
                tvAllTime.setText(String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60));
            }
            if (seekBar != null) {
                // The max is set after the progress on each update; both are in seconds, which
                // matches what onStopTrackingTouch passes to seek.
                seekBar.setMax(duration);
            }
        } else if (event == -2301 || event == 2006) {
            // Stopping and clearing both flags makes the next play() call go through startPlay
            // again, with the labels back at 00:00.
            stopPlay();
            mVideoPlay = false;
            mVideoPause = false;
            if (tvPlayTime != null) {
                tvPlayTime.setText("00:00");
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }
}
