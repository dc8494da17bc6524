/*
 * Binds Talk items into rows with an image, the keyword and the description, and a tap opens
 * TalkDetailActivity with the item's id. The image is loaded from item.getImage() as it is, with
 * no base URL added.
 */
package com.fentano.doctorsay.adapter.talk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.talk.TalkDetailActivity;
import com.fentano.doctorsay.domain.Talk;

public class TalkAdapter extends BaseQuickAdapter<Talk, BaseViewHolder> {

    private Activity mActivity;

    public TalkAdapter(Activity activity) {
        super(R.layout.item_talk);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Talk item) {
        ImageView ivImage = holder.getView(R.id.ivImage);
        GlideUtil.load(mActivity, item.getImage(), ivImage);
        holder.setText(R.id.tvKeyword, item.getKeyword());
        holder.setText(R.id.tvDesc, item.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(holder.getLayoutPosition());
            }
        });
    }

    private void goDetail(int position) {
        // As in OrganizationAdapter, one is subtracted when any header is attached, so layout
        // position 1 maps to item 0 when there is a header.
        Talk item = getItem(getHeaderLayoutCount() > 0 ? position - 1 : position);
        if (item == null) {
            return;
        }
        TalkDetailActivity.goActivity(mActivity, item.getId());
    }
}
