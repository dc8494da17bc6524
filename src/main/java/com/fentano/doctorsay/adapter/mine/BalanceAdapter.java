/*
 * Shows account balance transactions: a label derived from the transaction type code and
 * direction, a formatted creation time, and a signed amount in 医币. Direction 0 is spending, drawn
 * with a minus sign in black; any other value is income, drawn with a plus sign in the primary
 * color.
 */
package com.fentano.doctorsay.adapter.mine;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Transaction;

import java.util.Locale;

/**
 * 账户余额明细Adapter
 */
public class BalanceAdapter extends BaseQuickAdapter<Transaction, BaseViewHolder> {

    // Dependencies
    private Activity mActivity;

    public BalanceAdapter(Activity activity) {
        super(R.layout.item_hospital_money);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Transaction item) {
        TextView tvType = helper.getView(R.id.tvType);
        // Starts empty, so a type code not handled below leaves the label blank.
        String typeStr = "";
        int inOrOut = item.getInOrOut();
        // Codes 101, 102 and 104 pick a spending or income wording from inOrOut, e.g. 102 with
        // inOrOut 0 reads 观看视频 and with 1 reads 购买视频; 200 uses one label for both directions.
        switch (item.getType()) {
            case 101:
                typeStr = inOrOut == 0 ? "观看直播" : "直播门票";
                break;
            case 102:
                typeStr = inOrOut == 0 ? "观看视频" : "购买视频";
                break;
            case 104:
                typeStr = inOrOut == 0 ? "购买礼物" : "收到礼物";
                break;
            case 200:
                typeStr = "积分兑换";
        }
        tvType.setText(typeStr);
        helper.setText(R.id.tvCreate, String.format("%s", TimeUtil.getString(item.getCreatedAt(), "yyyy-MM-dd HH:mm")));
        TextView tvAmount = helper.getView(R.id.tvAmount);
        if (inOrOut == 0) {
            // The sign is added by the format string, so the amount is expected to be
            // non-negative; e.g. 30 spent renders as "-30医币".
            tvAmount.setText(String.format(Locale.getDefault(), "-%d医币", item.getAmount()));
            // The color is set in both branches so a recycled row never keeps the other
            // direction's color.
            tvAmount.setTextColor(ContextCompat.getColor(mActivity, R.color.font_black));
        } else {
            tvAmount.setText(String.format(Locale.getDefault(), "+%d医币", item.getAmount()));
            tvAmount.setTextColor(ContextCompat.getColor(mActivity, R.color.font_primary));
        }
    }

}
