/*
 * A RelativeLayout that shows floating hearts. Each addFavor call adds a heart image at the bottom
 * centre. The heart rises by the layout's full height with a random sideways drift and fades out
 * over 2 seconds. It is removed when the animation ends.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentano.doctorsay.R;

import java.util.Random;

/**
 * 点赞飘心
 */

public class HeartLayout extends RelativeLayout {

    /**
     * One Random is shared by all hearts, so successive hearts drift to different sides.
     */
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 从底部中间飘起一颗心，向上飘出并淡出后移除
     */
    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.btn_like);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // nextInt needs a positive bound, and getWidth is 0 before layout, so the width is at
        // least 2. With a width of 300, the drift is nextInt(300) - 150, which lies in -150..149.
        int width = Math.max(getWidth(), 2);
        heart.animate()
                .translationY(-getHeight())
                .translationX(random.nextInt(width) - width / 2f)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the heart when its animation ends stops finished hearts from
                        // piling up as children of the layout.
                        removeView(heart);
                    }
                })
                .start();
    }
}
