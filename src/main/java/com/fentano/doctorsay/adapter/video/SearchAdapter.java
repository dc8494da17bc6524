/*
 * Lists search keywords as plain strings in item_search rows; both the keyword text and the delete
 * icon report child clicks, and delete(position) drops that entry through the base adapter's
 * remove.
 */
package com.fentano.doctorsay.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;

public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, String keyword) {
        helper.setText(R.id.tvItem, keyword);
        helper.addOnClickListener(R.id.tvItem);
        helper.addOnClickListener(R.id.ivDelete);
    }

    /**
     * 删除
     */
    public void delete(int position) {
        remove(position);
    }
}
