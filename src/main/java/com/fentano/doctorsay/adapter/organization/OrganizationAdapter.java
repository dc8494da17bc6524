/*
 * Binds Organization items into rows with the avatar, name and intro, and a tap opens
 * OrganizationDetailActivity with the whole item. The avatar path is joined to a fixed base URL;
 * unlike OVideoGroupAdapter there is no empty check, so the load runs for every row.
 */
package com.fentano.doctorsay.adapter.organization;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.organization.OrganizationDetailActivity;
import com.fentano.doctorsay.domain.Organization;

public class OrganizationAdapter extends BaseQuickAdapter<Organization, BaseViewHolder> {

    private Context mContext;

    public OrganizationAdapter(Context context) {
        super(R.layout.item_organization);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Organization item) {
        ImageView ivImage = holder.getView(R.id.ivImage);
        GlideUtil.load(mContext, "https://cdn.media.example/" + item.getAvatar(),
                ivImage);
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvIntro, item.getIntro());
        holder.itemView.setOnClickListener(v -> goDetail(holder.getLayoutPosition()));
    }

    private void goDetail(int position){
        // Layout positions count header views, so when any header is attached one is subtracted:
        // the first data row at layout position 1 maps to item 0. Exactly one is subtracted
        // however many headers there are.
        Organization item = getItem(getHeaderLayoutCount() > 0 ? position - 1 : position);
        if (item == null) {
            return;
        }
        OrganizationDetailActivity.goActivity(mContext, item);
    }
}
