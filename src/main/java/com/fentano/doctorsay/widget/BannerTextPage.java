/*
 * Shows one carousel page built from the view_banner_page layout: an image with a title under it.
 * createView inflates the layout and keeps both child views, and UpdateUI fills them, so UpdateUI
 * relies on createView having run first. The image source depends on the item's type, as in
 * BannerPage.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Banner;

/**
 * 带标题的轮播页
 */
public class BannerTextPage<T> implements Holder<T> {

    private ImageView ivPage;
    private TextView tvTitle;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_page, null);
        ivPage = view.findViewById(R.id.ivPage);
        tvTitle = view.findViewById(R.id.tvTitle);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, T data) {
        if (data instanceof Banner) {
            Banner banner = (Banner) data;
            GlideUtil.load(context, "https://cdn.media.example/" + banner.getImage(), ivPage);
            tvTitle.setText(banner.getTitle());
        } else if (data instanceof String){
            GlideUtil.load(context, (String) data, ivPage);
        } else if (data instanceof Integer) {
            ivPage.setImageResource((Integer) data);
        }
    }
}
