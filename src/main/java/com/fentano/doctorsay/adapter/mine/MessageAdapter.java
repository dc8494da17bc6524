/*
 * Binds notification Message items into list rows that show an unread marker, the title, the
 * creation time as year-month-day hour:minute and the intro. A tap marks the item read, rebinds
 * that row and opens MessageDetailActivity with the item's id. A long press opens a delete
 * confirmation through ViewUtil. The Activity given to the constructor is kept for both the
 * navigation and the dialog.
 */
package com.fentano.doctorsay.adapter.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.MessageDetailActivity;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.utils.ViewUtil;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Activity mActivity;

    public MessageAdapter(Activity activity) {
        // Starts with an empty mutable list so data can be set or appended later.
        super(R.layout.item_message, new ArrayList());
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Message item) {
        // The marker shows only for unread items; both branches set visibility because a recycled
        // row may still carry the previous item's state.
        TextView tvReaded = holder.getView(R.id.tvReaded);
        if (item.isReaded()) {
            tvReaded.setVisibility(View.GONE);
        } else {
            tvReaded.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvTime, TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tvContent, item.getIntro());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, not captured at
                // bind time, so it follows later inserts and removals.
                goDetail(holder.getLayoutPosition());
            }
        });
        // 长按删除
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delete(holder.getLayoutPosition());
                return true;
            }
        });
    }

    private void delete(int position) {
        Message item = getItem(position);
        ViewUtil.showDeleteAlert(mActivity, "确定删除通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void goDetail(int position) {
        Message item = getItem(position);
        // The read flag is changed on the in-memory item before notifyItemChanged, so the rebind
        // hides the unread marker.
        item.setReaded(true);
        notifyItemChanged(position);
        MessageDetailActivity.goActivity(mActivity, item.getId());
    }
}
