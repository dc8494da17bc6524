/*
 * Lists saved bank cards, each with a logo, bank name, the last four digits of the card and a
 * delete button that asks for confirmation before dropping the card from the list. When built with
 * isClick true, tapping a card returns it to the calling screen as the "bank" extra with RESULT_OK
 * and closes the screen.
 */
package com.fentano.doctorsay.adapter.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Bank;
import com.fentano.doctorsay.utils.ViewUtil;

public class AccountBankAdapter extends BaseQuickAdapter<Bank, BaseViewHolder> {

    // Meta
    private boolean isClick;

    // Dependencies
    private Activity mActivity;

    public AccountBankAdapter(Activity activity, boolean isClick) {
        super(R.layout.item_account_bank);
        // Fixed for the adapter's lifetime, so every row in one list either has the
        // pick-and-return listener or none does.
        this.isClick = isClick;
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bank item) {
        ImageView ivLogo = helper.getView(R.id.ivLogo);
        GlideUtil.load(mActivity, item.getBankLogo(), ivLogo);
        helper.setText(R.id.tvCardName, item.getBankName());
        // Shows the last four characters, e.g. "6222021234567890" becomes "尾号7890"; the card
        // number must be non-null with at least four characters or substring throws.
        helper.setText(R.id.tvCardNum, String.format("尾号%s", item.getCardNum().substring(item.getCardNum().length() - 4, item.getCardNum().length())));

        // 删除
        helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed at click time so the dialog targets the row's current
                // index.
                delete(helper.getLayoutPosition());
            }
        });

        // 选中银行卡并返回
        if (isClick) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bank bank = getItem(helper.getLayoutPosition());

                    // Reuses the activity's own launch intent as the result intent; the Bank
                    // object goes in as a "bank" extra for the caller to read in onActivityResult.
                    Intent intent = mActivity.getIntent();
                    intent.putExtra("bank", bank);
                    mActivity.setResult(Activity.RESULT_OK,intent);
                    mActivity.finish();
                }
            });
        }
    }

    // 删除
    private void delete(final int position) {
        Bank bank = getData().get(position);
        // The row is removed only when the dialog's confirm button is pressed; cancelling leaves
        // the list unchanged.
        ViewUtil.showDeleteAlert(mActivity, "确定删除银行卡吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastUtil.showShortToast("删除成功");
                // Removes the entry from the adapter's local data by the position captured when
                // delete was called.
                remove(position);
            }
        });
    }

}
