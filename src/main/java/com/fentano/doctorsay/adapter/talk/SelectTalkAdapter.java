/*
 * Lets the user pick up to six Talk items, showing a check mark on each picked row. The picks live
 * in a map keyed by Talk id, which decides the check marks at bind time. getSelectMap returns that
 * same map, so callers read or change the state that drives the check marks.
 */
package com.fentano.doctorsay.adapter.talk;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Talk;

import java.util.HashMap;
import java.util.Map;

public class SelectTalkAdapter extends BaseQuickAdapter<Talk, BaseViewHolder> {

    /**
     * Keyed by id, so two Talk items with the same id count as one pick; a HashMap keeps no order
     * of picking.
     */
    private Map<String, Talk> selectMap = new HashMap<>();

    public SelectTalkAdapter() {
        super(R.layout.item_select_talk);
    }

    @Override
    protected void convert(BaseViewHolder holder, Talk item) {
        holder.setText(R.id.tvName, item.getKeyword());
        if (selectMap.containsKey(item.getId())) {
            holder.setVisible(R.id.ivSelect, true);
        } else {
            holder.setVisible(R.id.ivSelect, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getLayoutPosition();
                Talk talk = getItem(index);
                // Tapping a picked item always unpicks it, even at the limit; a new pick is added
                // only while fewer than six are held. With six picked, tapping a seventh only
                // shows the toast and changes nothing.
                if (selectMap.containsKey(talk.getId())) {
                    selectMap.remove(talk.getId());
                } else if (selectMap.size() < 6) {
                    selectMap.put(talk.getId(), talk);
                } else {
                    ToastUtil.showShortToast("最多只能选择6个！");
                }
                notifyDataSetChanged();
            }
        });
    }

    public Map<String, Talk> getSelectMap() {
        return selectMap;
    }
}
