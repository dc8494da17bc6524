/*
 * Binds LiveVideo entries to item_my_video rows showing the cover, the creator's name with title,
 * the video title and the creation date, and routes taps: the whole row opens the video intro
 * screen and the edit label opens the edit screen. The type field, set through setType, decides
 * whether the edit label is visible; it starts at 0, which equals TYPE_PURCHASED, so editing stays
 * hidden until setType(TYPE_MY) is called.
 */
package com.fentano.doctorsay.adapter.video;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.video.EditVideoActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;

public class MyVideoAdapter extends BaseQuickAdapter<LiveVideo, BaseViewHolder> {

    private Activity mActivity;
    private int type;

    /**
     * Values for type; any value other than TYPE_PURCHASED makes the edit label visible.
     */
    public static final int TYPE_PURCHASED = 0;
    public static final int TYPE_MY = 1;

    public MyVideoAdapter(Activity activity) {
        super(R.layout.item_my_video);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideo liveVideo) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        GlideUtil.load(mActivity, liveVideo.getCoverAll(), ivCover);
        User user = liveVideo.getCreator();
        if (null != user) {
            helper.setText(R.id.tvUser, String.format("%s %s", user.getNickNameRandom(), user.getTitle()));
        }
        helper.setText(R.id.tvTitle, liveVideo.getTitle());
        // The view named tvHospital carries the video's creation date here, formatted as
        // yyyy-MM-dd.
        helper.setText(R.id.tvHospital, TimeUtil.getString(liveVideo.getCreatedAt(), "yyyy-MM-dd"));
        TextView tvEdit = helper.getView(R.id.tvEdit);
        if (type == TYPE_PURCHASED) {
            tvEdit.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
        }
        // Both listeners read getLayoutPosition() at click time instead of capturing a position at
        // bind time, so a row that has moved since binding still resolves to its current item.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(helper.getLayoutPosition());
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(helper.getLayoutPosition());
            }
        });
    }

    /**
     * 视频详情
     */
    private void goDetail(int position) {
        // The layout position goes straight to getItem with no header offset; a null result ends
        // the click without opening anything.
        LiveVideo liveVideo = getItem(position);
        if (null == liveVideo) {
            return;
        }
        VideoIntroActivity.goActivity(mActivity, liveVideo.getId());
    }

    /**
     * 编辑
     */
    private void edit(int position) {
        LiveVideo liveVideo = getItem(position);
        if (null == liveVideo) {
            return;
        }
        // The edit screen receives the whole LiveVideo, whereas the detail screen receives only
        // its id.
        EditVideoActivity.goActivity(mActivity, liveVideo);
    }

    public void setType(int type) {
        this.type = type;
    }
}
