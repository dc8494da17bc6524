/*
 * Renders gift choices as rows with an image, a name and a price. The price is an integer followed
 * by a fixed currency suffix.
 */
package com.fentano.doctorsay.adapter.live;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Gift;

import java.util.Locale;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    private Context mContext;

    public GiftAdapter(Context context) {
        super(R.layout.item_gift);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift gift) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        // getImage holds a path relative to a fixed media host. The host base is prepended here
        // before Glide loads the image.
        GlideUtil.load(mContext, "https://cdn.media-host.example/" + gift.getImage(), ivImage);

        helper.setText(R.id.tvName, gift.getName());
        // %d with the default locale prints the integer price, so a price of 20 shows as 20
        // followed by the suffix.
        helper.setText(R.id.tvPrice, String.format(Locale.getDefault(), "%d医币", gift.getPrice()));
    }
}
