/*
 * Draws a 40-by-10 pixel bar centered under each line the span covers, 10 pixels below the line
 * bottom. It uses the given color, or the paint's current color when that is 0.
 */
package com.fentano.doctorsay.func;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class RecatSpan implements LineBackgroundSpan {
    private final int color;

    public RecatSpan(int color) {
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        int paintColor = p.getColor();
        if (color != 0) {
            p.setColor(color);
        }
        int cx = (left + right) / 2;
        int rectTop = bottom + 10;
        c.drawRect(cx - 20, rectTop, cx + 20, rectTop + 10, p);
        // Restores the shared paint's color so text drawn later keeps it.
        p.setColor(paintColor);
    }
}
