/*
 * Binds VideoGroup items into rows with an optional image, the name and the description. Image
 * paths are relative, so they are joined to a fixed base URL and loaded by GlideUtil with the
 * adapter's Activity. A tap passes the whole VideoGroup object to OVideoActivity.
 */
package com.fentano.doctorsay.adapter.organization;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.organization.OVideoActivity;
import com.fentano.doctorsay.domain.VideoGroup;

public class OVideoGroupAdapter extends BaseQuickAdapter<VideoGroup, BaseViewHolder> {

    private Activity mActivity;

    public OVideoGroupAdapter(Activity activity) {
        super(R.layout.item_o_video_group);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoGroup item) {
        ImageView ivImage = holder.getView(R.id.ivImage);
        // A row without an image hides its ImageView so the layout collapses; the VISIBLE branch
        // restores rows recycled from an item without an image.
        if (TextUtils.isEmpty(item.getImage())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtil.load(mActivity, "https://cdn.media.example/" + item.getImage(),
                    ivImage);
        }
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvDesc, item.getDesc());
        holder.itemView.setOnClickListener(v -> goDetail(holder.getLayoutPosition()));
    }

    private void goDetail(int position) {
        // A position outside the data list gives null and the tap does nothing.
        VideoGroup item = getItem(position);
        if (item == null) {
            return;
        }
        OVideoActivity.goActivity(mActivity, item);
    }
}
