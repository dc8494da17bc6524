/*
 * Read-only tag list: each item_other_tag row shows the Tag's name, and no child clicks are
 * registered, so only whole-row clicks can be handled.
 */
package com.fentano.doctorsay.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Tag;

public class OtherTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public OtherTagAdapter() {
        super(R.layout.item_other_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag tag) {
        helper.setText(R.id.tvName, tag.getName());
    }
}
