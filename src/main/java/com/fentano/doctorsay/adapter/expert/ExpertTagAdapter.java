/*
 * Shows a tag list with exactly one highlighted row. The row whose layout position equals selector
 * gets the selected background, a visible indicator line and the accent text colour; every other
 * row gets the plain style. selector starts at 0, so the first row is highlighted until the caller
 * changes it.
 */
package com.fentano.doctorsay.adapter.expert;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Tag;

public class ExpertTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private Activity mActivity;
    private int selector;

    public ExpertTagAdapter(Activity activity) {
        super(R.layout.item_expert_tag);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag tag) {
        LinearLayout llItem = helper.getView(R.id.llItem);
        View vLine = helper.getView(R.id.vLine);
        TextView tvName = helper.getView(R.id.tvName);

        // The match uses layout position, so any header added above the tags would shift which tag
        // looks selected.
        if (selector == helper.getLayoutPosition()) {
            llItem.setBackgroundResource(R.drawable.list_expert_tag_selected);
            vLine.setVisibility(View.VISIBLE);
            tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ea7700));
        } else {
            llItem.setBackgroundResource(R.drawable.list_expert_tag);
            vLine.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.font_black));
        }

        tvName.setText(tag.getName());
    }

    public int getSelector() {
        return selector;
    }

    /**
     * This only stores the index; the caller must notify the adapter so that the old and new rows
     * are redrawn.
     */
    public void setSelector(int selector) {
        this.selector = selector;
    }
}
