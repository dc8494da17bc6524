/*
 * Binds each Menu entry to one item_menu row, showing the menu's icon and its name.
 */
package com.fentano.doctorsay.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Menu;

public class MenuAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {

    public MenuAdapter() {
        super(R.layout.item_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu menu) {
        // getIcon is used directly as a drawable resource id, so it must hold a resource reference
        // and not an image address.
        helper.<ImageView>getView(R.id.ivIcon).setImageResource(menu.getIcon());
        helper.setText(R.id.tvName, menu.getName());
    }
}
