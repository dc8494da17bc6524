/*
 * Shows feedback tags as a single-choice list: tapping a tag records its position and redraws
 * every row so only that row is highlighted in red with the active background. getSelect reports
 * the chosen position, or -1 when nothing has been tapped yet.
 */
package com.fentano.doctorsay.adapter.mine;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Tag;

/**
 * 意见反馈Adapter
 */
public class FeedbackAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    // Meta
    private int select = -1;

    // Dependencies
    private Activity mActivity;

    public FeedbackAdapter(Activity activity) {
        super(R.layout.item_feedback);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag item) {
        TextView tvItem = helper.getView(R.id.tvItem);
        tvItem.setText(item.getName());
        // Both branches set color and background, so a recycled row never keeps a stale highlight.
        if (select == helper.getLayoutPosition()) {
            tvItem.setTextColor(ContextCompat.getColor(mActivity, R.color.font_red));
            tvItem.setBackgroundResource(R.drawable.shape_tv_feedback_active);
        } else {
            tvItem.setTextColor(ContextCompat.getColor(mActivity, R.color.font_black));
            tvItem.setBackgroundResource(R.drawable.shape_tv_feedback);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select = helper.getLayoutPosition();
                // A full refresh is used because the previously selected row also has to be
                // redrawn in its normal style.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Callers map the returned position back to the Tag via getItem; -1 means the user picked
     * nothing.
     */
    public int getSelect() {
        return select;
    }

}
