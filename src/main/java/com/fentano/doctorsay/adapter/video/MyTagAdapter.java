/*
 * Shows each Tag's name in an item_my_tag row and registers the delete icon as a child click, so
 * removing the tag is handled by the adapter's item-child click listener.
 */
package com.fentano.doctorsay.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Tag;

public class MyTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public MyTagAdapter() {
        super(R.layout.item_my_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag tag) {
        helper.setText(R.id.tvName, tag.getName());
        helper.addOnClickListener(R.id.ivDelete);
    }
}
