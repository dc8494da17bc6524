/*
 * Binds LiveVideo entries to item_video cards. Each cover box is sized from the screen width read
 * once at construction, then the cover, the creator line with hospital and the title are filled
 * in. A tap opens the video intro screen, with the tapped position corrected for a header before
 * the lookup.
 */
package com.fentano.doctorsay.adapter.video;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;

public class VideoAdapter extends BaseQuickAdapter<LiveVideo, BaseViewHolder> {

    private Activity mActivity;
    /**
     * Read once in the constructor, so a later change in screen width is not reflected in the
     * cover sizes.
     */
    private int screenWidth;

    public VideoAdapter(Activity activity) {
        super(R.layout.item_video);
        this.mActivity = activity;
        this.screenWidth = ScreenUtil.getScreenWidth();
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideo liveVideo) {
        RelativeLayout rlCover = helper.getView(R.id.rlCover);
        ViewGroup.LayoutParams layoutParams = rlCover.getLayoutParams();
        // The cover is half the width that remains after subtracting 20dp, and the box is 0.7 of
        // that width tall; for example, a 1080px screen at 3x density gives (1080 - 60) / 2 = 510
        // and a height of 357 after the int cast.
        int coverWidth = (screenWidth - ConvertUtil.dp2px(20.0F)) / 2;
        layoutParams.height = (int) (coverWidth * 0.7);
        rlCover.setLayoutParams(layoutParams);
        ImageView ivCover = helper.getView(R.id.ivCover);
        GlideUtil.load(mActivity, liveVideo.getCoverAll(), ivCover);
        User user = liveVideo.getCreator();
        if (null != user) {
            // The creator line joins the name and title with a space; when there is no creator,
            // these texts and the hospital are not set.
            helper.setText(R.id.tvUser, String.format("%s %s", user.getNameRandom(), user.getTitle()));
            helper.setText(R.id.tvHospital, user.getHospital());
        }
        helper.setText(R.id.tvTitle, liveVideo.getTitle());
        helper.itemView.setOnClickListener(v -> goDetail(helper.getLayoutPosition()));
    }

    /**
     * 视频详情
     */
    private void goDetail(int position) {
        // Layout positions include the header row, so when a header exists one is subtracted: a
        // tap on position 1 then maps to data item 0.
        if (getHeaderLayoutCount() > 0) {
            position -= 1;
        }
        LiveVideo liveVideo = getItem(position);
        if (null == liveVideo) {
            return;
        }
        VideoIntroActivity.goActivity(mActivity, liveVideo.getId());
    }
}
