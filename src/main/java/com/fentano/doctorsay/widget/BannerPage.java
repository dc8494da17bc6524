/*
 * Shows one carousel page as a bare ImageView whose scale type is set at construction, center-crop
 * by default. The carousel calls createView first, which stores the view, then UpdateUI for each
 * item bound to it. The item's runtime type picks the image source.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.domain.Banner;

/**
 * 轮播 ImageView
 */
public class BannerPage<T> implements Holder<T> {

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public BannerPage() {

    }

    public BannerPage(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, T data) {
        // A Banner's image path is joined to a fixed CDN prefix, a String is used as a full URL
        // and an Integer as a drawable resource id; any other value, null included, leaves the
        // previous image showing.
        if (data instanceof Banner) {
            GlideUtil.load(context, "https://cdn.media.example/" + ((Banner) data).getImage(), imageView);
        } else if (data instanceof String){
            GlideUtil.load(context, (String) data, imageView);
        } else if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        }
    }
}
