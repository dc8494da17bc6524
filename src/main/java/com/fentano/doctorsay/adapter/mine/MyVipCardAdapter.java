/*
 * Binds the user's VipCard items into rows that show the card name and the expiry date after a
 * fixed label; rows have no click handling.
 */
package com.fentano.doctorsay.adapter.mine;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.VipCard;

public class MyVipCardAdapter extends BaseQuickAdapter<VipCard, BaseViewHolder> {

    private Context mContext;

    public MyVipCardAdapter(Context context) {
        super(R.layout.item_my_vip_card);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipCard item) {
        holder.setText(R.id.tvOrgName, item.getName());
        // The pattern keeps only the date, so the time of day of the expiry is not shown.
        holder.setText(R.id.tvTime, String.format("到期时间：%s", TimeUtil.getString(
                item.getExpireAt(), "yyyy-MM-dd")));
    }
}
