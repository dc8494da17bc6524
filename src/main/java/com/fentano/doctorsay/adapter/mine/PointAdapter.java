/*
 * Binds Point records into rows that show the title, the creation time and the point change with
 * an explicit sign.
 */
package com.fentano.doctorsay.adapter.mine;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Point;

import java.util.Locale;

public class PointAdapter extends BaseQuickAdapter<Point, BaseViewHolder> {

    public PointAdapter() {
        super(R.layout.item_point);
    }

    @Override
    protected void convert(BaseViewHolder holder, Point item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvCreate, TimeUtil.getString(item.getCreatedAt(),
                "yyyy-MM-dd HH:mm"));
        TextView tvPoint = holder.getView(R.id.tvPoint);
        // The sign is written by hand and the magnitude comes from Math.abs; for example -5 shows
        // "-5", 5 shows "+5", and zero takes the else branch and shows "+0".
        int count = item.getPoint();
        if (count < 0) {
            tvPoint.setText(String.format(Locale.getDefault(), "-%d", Math.abs(count)));
        } else {
            tvPoint.setText(String.format(Locale.getDefault(), "+%d", Math.abs(count)));
        }
    }
}
