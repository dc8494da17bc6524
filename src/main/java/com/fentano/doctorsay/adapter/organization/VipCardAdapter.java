/*
 * Shows purchasable VipCard options as a single-choice list. The chosen row gets a highlighted
 * background, a red divider and a red name; every row shows the price and a struck-through display
 * price. A tap stores the row's layout position in mSelect and redraws all rows so the previous
 * choice loses its highlight, and getSelect returns the item at that position.
 */
package com.fentano.doctorsay.adapter.organization;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.VipCard;

import java.util.Locale;

public class VipCardAdapter extends BaseQuickAdapter<VipCard, BaseViewHolder> {

    private Context mContext;
    /**
     * Layout position of the chosen row; it starts at 0, so the first row is selected before any
     * tap.
     */
    private int mSelect; //选中

    public VipCardAdapter(Context context) {
        super(R.layout.item_vip_card);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipCard item) {
        LinearLayout llItem = holder.getView(R.id.llItem);
        View vLine = holder.getView(R.id.vLine);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvPrice = holder.getView(R.id.tvPrice);
        TextView tvDisplayPrice = holder.getView(R.id.tvDisplayPrice);

        // Each style property is set in both branches because a recycled row may have been bound
        // as the selected one.
        if (holder.getLayoutPosition() == mSelect) {
            llItem.setBackgroundResource(R.drawable.shape_vip_card_select);
            vLine.setBackgroundResource(R.color.view_red);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.font_red));
        } else {
            llItem.setBackgroundResource(R.drawable.shape_vip_card);
            vLine.setBackgroundResource(R.color.line_gray);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray));
        }
        // Locale.CANADA fixes '.' as the decimal mark and two decimals, so 99.5 shows as "¥99.50".
        tvPrice.setText(String.format(Locale.CANADA, "¥%.2f", item.getPrice()));
        tvDisplayPrice.setText(String.format(Locale.CANADA, "¥%.2f", item.getDisplayPrice()));
        // Strike-through is added to the paint's flags, keeping the others (anti-aliasing).
        tvDisplayPrice.getPaint().setFlags(tvDisplayPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        tvName.setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            mSelect = holder.getLayoutPosition();
            // A full refresh is needed because both the old and the new chosen rows change their
            // look.
            notifyDataSetChanged();
        });
    }

    public VipCard getSelect(){
        // Returns null when mSelect is past the end of the data, for example when the list is
        // empty.
        return getItem(mSelect);
    }
}
