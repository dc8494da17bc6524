/*
 * Plays one video from a signed key passed through the Intent. initLayout reads the key, initView
 * finds the player view, and initData attaches a TXLivePlayer to it and starts playback from the
 * URL built by getUrl. The lifecycle methods then pause, resume and stop the player together with
 * its view.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.COSKey;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * description 用已取得的 COS 签名播放视频
 */

public class SimplePlayActivity extends BaseActivity<SimplePlayActivity> {

    private TXCloudVideoView videoView;
    private TXLivePlayer mLivePlayer;
    private COSKey mKey;

    public static void goActivity(Context context, COSKey key) {
        Intent intent = new Intent(context, SimplePlayActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Cast back from the Serializable extra written by goActivity; COSKey extends BaseObj,
        // which is Serializable.
        mKey = (COSKey) mIntent.getSerializableExtra("key");
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);
    }

    @Override
    protected void initData() {
        mLivePlayer = new TXLivePlayer(mActivity);
        // The player gets its view before startPlay, so frames have somewhere to render.
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setRenderMode(1);
        // 4: 点播 MP4
        mLivePlayer.startPlay(getUrl(), 4);
    }

    // 地址同 VideoPlayActivity：目录与文件名之间只有一个分隔符，签名作为参数
    private String getUrl() {
        String path = mKey.getPath();
        String sUrl;
        // Worked example with fileName v.mp4: an empty or null path gives host + v.mp4. Path a/b/
        // gives host + a/b/v.mp4, and path a/b gives the same, because File.separator is / on
        // Android.
        if (TextUtils.isEmpty(path)) {
            sUrl = "https://media.cdn.example/" + mKey.getFileName();
        } else if (path.endsWith(File.separator)) {
            sUrl = "https://media.cdn.example/" + path + mKey.getFileName();
        } else {
            sUrl = "https://media.cdn.example/" + path + File.separator + mKey.getFileName();
        }
        return sUrl + "?sign=" + mKey.getSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLivePlayer.resume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLivePlayer.pause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the view is torn down and before super.onDestroy.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        videoView.onDestroy();
        super.onDestroy();
    }
}
