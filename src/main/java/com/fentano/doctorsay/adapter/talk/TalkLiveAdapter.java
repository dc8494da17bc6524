/*
 * Lists LiveVideo items in one of three modes set when the adapter is built: live only, video
 * only, or mixed. The mode decides both how each row is bound and which intro screen a tap opens.
 * In mixed mode each item's isLive flag decides instead, and section headings are placed by
 * comparing each row with the one before it.
 */
package com.fentano.doctorsay.adapter.talk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.Locale;

public class TalkLiveAdapter extends BaseQuickAdapter<LiveVideo, BaseViewHolder> {

    /**
     * Values for mAdapterType; any other value, including the 0 that the one-argument constructor
     * leaves, selects mixed mode.
     */
    public static final int LIVE = 1; //直播
    public static final int VIDEO = 2; //视频

    private Activity mActivity;
    private int mAdapterType;

    /**
     * mAdapterType stays at 0, so rows are bound by initAll and taps are routed per item.
     */
    public TalkLiveAdapter(Activity activity) {
        super(R.layout.item_talk_live);
        mActivity = activity;
    }

    public TalkLiveAdapter(Activity activity, int adapterType) {
        super(R.layout.item_talk_live);
        mActivity = activity;
        mAdapterType = adapterType;
    }

    @Override
    protected void convert(BaseViewHolder holder, final LiveVideo item) {
        switch (mAdapterType) {
            case LIVE:
                initLive(holder, item);
                break;
            case VIDEO:
                initVideo(holder, item);
                break;
            default:
                initAll(holder, item);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(holder.getLayoutPosition());
            }
        });
    }

    /**
     * Live rows hide the video icon and pass both the start-time text and the countdown view to
     * MyUtil.processStart. The alert count is shown as the number of people signed up.
     */
    private void initLive(BaseViewHolder holder, LiveVideo item) {
        ImageView ivCover = holder.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setVisible(R.id.ivVideo, false);
        TextView tvStartTime = holder.getView(R.id.tvStartTime);
        CountdownView cvStartTime = holder.getView(R.id.cvStartTime);
        MyUtil.processStart(item, tvStartTime, cvStartTime);
        TextView tvAlert = holder.getView(R.id.tvAlert);
        tvAlert.setText(String.format(Locale.getDefault(), "%d人报名", item.getAlertCount()));
        tvAlert.setVisibility(View.VISIBLE);
    }

    /**
     * Video rows show the creation date in the start-time text, the video icon, and the like and
     * play counts. The like text is filled from getAlertCount, the same field live rows show as
     * sign-ups.
     */
    private void initVideo(BaseViewHolder holder, LiveVideo item) {
        ImageView ivCover = holder.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setVisible(R.id.ivVideo, true);
        TextView tvStartTime = holder.getView(R.id.tvStartTime);
        tvStartTime.setText(TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd"));
        tvStartTime.setVisibility(View.VISIBLE);
        TextView tvLike = holder.getView(R.id.tvLike);
        tvLike.setText(String.format(Locale.getDefault(), "%d人点赞", item.getAlertCount()));
        tvLike.setVisibility(View.VISIBLE);
        TextView tvPlay = holder.getView(R.id.tvPlay);
        tvPlay.setText(String.format(Locale.getDefault(), "%d次播放", item.getViewCount()));
        tvPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Every optional view is hidden first so a recycled row starts clean, then only the views for
     * this item's kind are shown.
     */
    private void initAll(BaseViewHolder holder, LiveVideo item) {
        LinearLayout llTop = holder.getView(R.id.llTop);
        TextView tvTop = holder.getView(R.id.tvTop);
        llTop.setVisibility(View.GONE);
        ImageView ivCover = holder.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        holder.setText(R.id.tvTitle, item.getTitle());
        ImageView ivVideo = holder.getView(R.id.ivVideo);
        TextView tvStartTime = holder.getView(R.id.tvStartTime);
        CountdownView cvStartTime = holder.getView(R.id.cvStartTime);
        TextView tvAlert = holder.getView(R.id.tvAlert);
        TextView tvLike = holder.getView(R.id.tvLike);
        TextView tvPlay = holder.getView(R.id.tvPlay);
        ivVideo.setVisibility(View.GONE);
        tvStartTime.setVisibility(View.GONE);
        cvStartTime.setVisibility(View.GONE);
        tvAlert.setVisibility(View.GONE);
        tvLike.setVisibility(View.GONE);
        tvPlay.setVisibility(View.GONE);
        // The 直播间 heading appears only on the row at layout position 0. The 视频回放 heading appears
        // on a video row at position 0 or right after a live row. For items [live, live, video,
        // video], headings appear at rows 0 and 2, so each kind gets a single heading only when
        // items of the same kind are next to each other.
        if (item.isLive()) {
            if (holder.getLayoutPosition() == 0) {
                tvTop.setText("直播间");
                llTop.setVisibility(View.VISIBLE);
            } else {
                llTop.setVisibility(View.GONE);
            }
            MyUtil.processStart(item, tvStartTime, cvStartTime);
            tvAlert.setText(String.format(Locale.getDefault(), "%d人报名", item.getAlertCount()));
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            if (holder.getLayoutPosition() == 0
                    || getItem(holder.getLayoutPosition() - 1).isLive()) {
                tvTop.setText("视频回放");
                llTop.setVisibility(View.VISIBLE);
            } else {
                llTop.setVisibility(View.GONE);
            }
            tvStartTime.setText(TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd"));
            tvStartTime.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            tvLike.setText(String.format(Locale.getDefault(), "%d人点赞", item.getAlertCount()));
            tvLike.setVisibility(View.VISIBLE);
            tvPlay.setText(String.format(Locale.getDefault(), "%d次播放", item.getViewCount()));
            tvPlay.setVisibility(View.VISIBLE);
        }
    }

    private void goDetail(int position) {
        // A position outside the data list gives null and the tap does nothing.
        LiveVideo item = getItem(position);
        if (item == null) {
            return;
        }
        // Navigation follows the same rule as binding: the fixed mode if one was given, otherwise
        // the item's own isLive flag.
        switch (mAdapterType) {
            case LIVE:
                LiveIntroActivity.goActivity(mActivity, item.getId());
                break;
            case VIDEO:
                VideoIntroActivity.goActivity(mActivity, item.getId());
                break;
            default:
                if (item.isLive()) {
                    LiveIntroActivity.goActivity(mActivity, item.getId());
                } else {
                    VideoIntroActivity.goActivity(mActivity, item.getId());
                }
        }
    }
}
