/*
 * Lists the user's meetings and videos in one of three modes chosen at construction: LIVE, VIDEO,
 * or mixed (any other type, including the default 0). Each mode fills the same item layout
 * differently and hides or shows the views it needs; clicks open the live intro or video intro
 * screen by id. In LIVE mode an optional copy button opens the create-live screen prefilled from
 * the item.
 */
package com.fentano.doctorsay.adapter.live;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.CreateLiveActivity;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.Locale;

/**
 * 我的会议Adapter
 */
public class MyLiveAdapter extends BaseQuickAdapter<LiveVideo, BaseViewHolder> {

    /**
     * Mode constants compared against mAdapterType in both convert and goDetail; any other value
     * falls into the mixed branches.
     */
    public static final int LIVE = 1;
    public static final int VIDEO = 2;

    // Meta
    private int mAdapterType;
    /**
     * Read only in initLive, so it has no effect in VIDEO or mixed mode.
     */
    private boolean showCopy = false;

    // Dependencies
    private Activity mActivity;

    /**
     * 加载全部内容
     */
    public MyLiveAdapter(Activity activity) {
        // Leaves mAdapterType at 0, which matches neither constant, so rows use initAll and clicks
        // route per item by isLive().
        super(R.layout.item_my_live);
        mActivity = activity;
    }

    /**
     * 加载会议/视频
     */
    public MyLiveAdapter(Activity activity, int adapterType) {
        super(R.layout.item_my_live);
        mActivity = activity;
        mAdapterType = adapterType;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideo item) {
        // 根据类型加载不同的模板
        switch (mAdapterType) {
            case LIVE:
                initLive(helper, item);
                break;
            case VIDEO:
                initVideo(helper, item);
                break;
            default:
                initAll(helper, item);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is resolved at click time, so inserts or removals after binding do not
                // open the wrong item.
                goDetail(helper.getLayoutPosition());
            }
        });
    }

    // init会议
    private void initLive(BaseViewHolder helper, LiveVideo item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        helper.setText(R.id.tvTitle, item.getTitle());
        // The play icon is hidden because these rows are meetings, not videos.
        helper.setVisible(R.id.ivVideo, false);
        TextView tvStartTime = helper.getView(R.id.tvStartTime);
        CountdownView cvStartTime = helper.getView(R.id.cvStartTime);
        // MyUtil.processStart receives both the plain start-time text and the countdown view and
        // fills in the start display for the item.
        MyUtil.processStart(item, tvStartTime, cvStartTime);
        TextView tvAlert = helper.getView(R.id.tvAlert);
        // Shows the sign-up count, e.g. 12 renders as "12人报名".
        tvAlert.setText(String.format(Locale.getDefault(), "%d人报名", item.getAlertCount()));
        tvAlert.setVisibility(View.VISIBLE);
        TextView tvCopy = helper.getView(R.id.tvCopy);
        tvCopy.setVisibility(showCopy ? View.VISIBLE : View.GONE);
        // The copy listener is attached even when the button is hidden; it only fires while the
        // button is visible.
        tvCopy.setOnClickListener(v -> goCopy(helper.getLayoutPosition()));
    }

    // init视频
    private void initVideo(BaseViewHolder helper, LiveVideo item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setVisible(R.id.ivVideo, true);
        TextView tvStartTime = helper.getView(R.id.tvStartTime);
        // Videos show their creation date, e.g. "2020-03-15" style, instead of a start time or
        // countdown.
        tvStartTime.setText(TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd"));
        tvStartTime.setVisibility(View.VISIBLE);
        TextView tvLike = helper.getView(R.id.tvLike);
        // The like label is filled from getAlertCount, the same field that LIVE rows use for the
        // sign-up count.
        tvLike.setText(String.format(Locale.getDefault(), "%d人点赞", item.getAlertCount()));
        tvLike.setVisibility(View.VISIBLE);
        TextView tvPlay = helper.getView(R.id.tvPlay);
        tvPlay.setText(String.format(Locale.getDefault(), "%d次播放", item.getViewCount()));
        tvPlay.setVisibility(View.VISIBLE);
    }

    // init全部
    private void initAll(BaseViewHolder helper, LiveVideo item) {
        // Used for the mixed list, where a recycled row may previously have shown the other kind
        // of item.
        ImageView ivCover = helper.getView(R.id.ivCover);
        GlideUtil.load(mActivity, item.getCoverAll(), ivCover);
        helper.setText(R.id.tvTitle, item.getTitle());
        // 获取所有View
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        TextView tvStartTime = helper.getView(R.id.tvStartTime);
        CountdownView cvStartTime = helper.getView(R.id.cvStartTime);
        TextView tvAlert = helper.getView(R.id.tvAlert);
        TextView tvLike = helper.getView(R.id.tvLike);
        TextView tvPlay = helper.getView(R.id.tvPlay);

        // 先统一把View都置为Gone
        ivVideo.setVisibility(View.GONE);
        tvStartTime.setVisibility(View.GONE);
        cvStartTime.setVisibility(View.GONE);
        tvAlert.setVisibility(View.GONE);
        tvLike.setVisibility(View.GONE);
        tvPlay.setVisibility(View.GONE);

        // 区别type判断使用哪些View
        if (item.isLive()) {
            MyUtil.processStart(item, tvStartTime, cvStartTime);
            tvAlert.setText(String.format(Locale.getDefault(), "%d人报名", item.getAlertCount()));
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            tvStartTime.setText(TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd"));
            tvStartTime.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            tvLike.setText(String.format(Locale.getDefault(), "%d人点赞", item.getAlertCount()));
            tvLike.setVisibility(View.VISIBLE);
            tvPlay.setText(String.format(Locale.getDefault(), "%d次播放", item.getViewCount()));
            tvPlay.setVisibility(View.VISIBLE);
        }

    }

    // 转入会议/视频详情
    private void goDetail(int position) {
        LiveVideo liveVideo = getItem(position);
        // getItem returns null for a stale position; the click is then ignored.
        if (liveVideo == null) return;
        // 如果没有类型则根据直播视频转入不同详情
        switch (mAdapterType) {
            case LIVE:
                LiveIntroActivity.goActivity(mActivity, liveVideo.getId());
                break;
            case VIDEO:
                VideoIntroActivity.goActivity(mActivity, liveVideo.getId());
                break;
            default:
                // Without a fixed mode, the destination is chosen per item, so a mixed list can
                // open either screen.
                if (liveVideo.isLive()) {
                    LiveIntroActivity.goActivity(mActivity, liveVideo.getId());
                } else {
                    VideoIntroActivity.goActivity(mActivity, liveVideo.getId());
                }
        }
    }

    // 转入复制会议
    private void goCopy(int position) {
        LiveVideo liveVideo = getItem(position);
        if (liveVideo == null) return;
        // The true flag is passed with the item to CreateLiveActivity for the copy flow.
        CreateLiveActivity.goActivity(mActivity, liveVideo, true);
    }

    /**
     * Sets the flag only and does not refresh the list; already bound rows change on their next
     * bind, so call notifyDataSetChanged after it if rows are visible.
     */
    public void setShowCopy(boolean showCopy) {
        this.showCopy = showCopy;
    }

}
