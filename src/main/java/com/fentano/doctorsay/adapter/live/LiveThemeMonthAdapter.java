/*
 * Shows live topics grouped by month: each month row sets its month label and fills a nested
 * vertical list with that month's topics. Each topic row shows its day of month, a 直播/视频 tag, a
 * cover image sized from the screen width, and opens the topic detail screen when clicked.
 * getLiveThemeCount sums the topics across every loaded month.
 */
package com.fentano.doctorsay.adapter.live;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveThemeDetailActivity;
import com.fentano.doctorsay.domain.LiveTheme;
import com.fentano.doctorsay.domain.LiveThemeMonth;
import com.fentano.doctorsay.threelibrary.AdapterUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 直播专题Adapter
 */
public class LiveThemeMonthAdapter extends BaseQuickAdapter<LiveThemeMonth, BaseViewHolder> {

    // Dependencies
    private Activity mActivity;

    public LiveThemeMonthAdapter(Activity activity) {
        super(R.layout.item_live_theme_month);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveThemeMonth item) {
        helper.setText(R.id.tvMonth, item.getMonth());
        RecyclerView rvTheme = helper.getView(R.id.rvTheme);
        // A fresh inner adapter is built on every bind, so a recycled month row never keeps the
        // previous month's topics.
        LiveThemeAdapter adapter = new LiveThemeAdapter(mActivity, item.getList());
        AdapterUtil.initNormal(rvTheme, new LinearLayoutManager(mActivity), adapter);
    }

    // get liveTheme count
    public int getLiveThemeCount() {
        // Sums the sizes of every month's topic list, e.g. months holding 3 and 2 topics give 5;
        // each month's list must be non-null.
        int count = 0;
        for (LiveThemeMonth month : getData()) {
            count += month.getList().size();
        }
        return count;
    }

    // 直播专题Adapter
    private static class LiveThemeAdapter extends BaseQuickAdapter<LiveTheme, BaseViewHolder> {

        // Meta
        private int mImageHeight;
        private int mImageWidth;

        // Dependencies
        private Activity mActivity;

        /**
         * Nested adapter for one month's topics; it receives the month's list directly, so it
         * shows exactly those items.
         */
        public LiveThemeAdapter(Activity activity, List<LiveTheme> list) {
            super(R.layout.item_live_theme, list);
            mActivity = activity;
            // Cover width is the screen width minus 50dp and height is 40% of it, with integer
            // division; e.g. 1080px with 50dp = 150px gives width 930 and height 930*4/10 = 372.
            mImageWidth = ScreenUtil.getScreenWidth() - ConvertUtil.dp2px(50.0F);
            mImageHeight = mImageWidth * 4 / 10;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveTheme item) {
            // Only the day of month from the start time is shown, e.g. the 5th renders as "5日";
            // the month is already shown by the outer row.
            Calendar calendar = TimeUtil.getCalendar(item.getStartAt());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            helper.setText(R.id.tvDay, String.format(Locale.CHINA, "%d日", day));
            // A closed value of 0 is labelled 直播 and any other value 视频.
            helper.setText(R.id.tvClosed, item.getClosed() == 0 ? "直播" : "视频");
            // 动态设置ImageView
            ImageView ivImage = helper.getView(R.id.ivImage);
            // The cast requires the ImageView's parent in item_live_theme to be a LinearLayout;
            // the precomputed size is applied on every bind.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
            params.width = mImageWidth;
            params.height = mImageHeight;
            ivImage.setLayoutParams(params);
            // The stored image value is appended to a fixed CDN prefix to form the URL passed to
            // Glide.
            GlideUtil.load(mActivity, "https://cdn.images.example/" + item.getImage(), ivImage);
            // The position is read when the click happens, not at bind time, so the correct item
            // opens after the list shifts.
            helper.itemView.setOnClickListener(view -> goDetail(helper.getLayoutPosition()));
        }

        // 转入直播专题详情
        private void goDetail(int position) {
            LiveTheme liveTheme = getItem(position);
            // getItem returns null for an out-of-range position, and then nothing opens.
            if (liveTheme == null) return;
            LiveThemeDetailActivity.goActivity(mActivity, liveTheme);
        }

    }

}
