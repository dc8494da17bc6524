/*
 * Binds Message items for organization screens into rows with the title, the publish time and how
 * many times the message was viewed. A tap opens the same MessageDetailActivity by id; unlike
 * MessageAdapter, no read state is kept or changed here.
 */
package com.fentano.doctorsay.adapter.organization;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.MessageDetailActivity;
import com.fentano.doctorsay.domain.Message;

import java.util.Locale;

public class OMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Activity mActivity;

    public OMessageAdapter(Activity activity) {
        super(R.layout.item_o_message);
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Message item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvTime, String.format("发布时间：%s", TimeUtil.getString(
                item.getCreatedAt(), "yyyy-MM-dd HH:mm")));
        // Locale.CHINA fixes the number format whatever the device locale is.
        holder.setText(R.id.tvClickCount, String.format(Locale.CHINA, "查阅%d次",
                item.getClickCount()));
        holder.itemView.setOnClickListener(v -> goDetail(holder.getLayoutPosition()));
    }

    private void goDetail(int position) {
        // getItem returns null for a position outside the data list, so a click on a stale row is
        // ignored instead of opening a screen with no id.
        Message item = getItem(position);
        if (item == null) {
            return;
        }
        MessageDetailActivity.goActivity(mActivity, item.getId());
    }
}
