/*
 * Lists conference live themes grouped under month headings, with paged loading and an optional
 * date filter. The first load and each date-picker result request from offset 0 and replace the
 * list. Load-more requests start at the number of themes already shown and stop once that count
 * reaches the server's total. Each page is grouped into months in the order they first appear,
 * then handed to AdapterUtil, which appends or replaces the list depending on isMore. The year,
 * month and day start as null and are sent that way until a date is picked.
 */
package com.fentano.doctorsay.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.LiveThemeMonthAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveTheme;
import com.fentano.doctorsay.domain.LiveThemeMonth;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveThemeActivity extends BaseActivity<LiveThemeActivity> {

    /**
     * Request code that onActivityResult uses to recognize the date picker's result.
     */
    private final static int SELECT_DATE = 100;

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private LiveThemeMonthAdapter mLiveThemeMonthAdapter;
    /**
     * Boxed so they can stay null, which sends no date until SelectDateActivity returns one.
     */
    private Integer mYear;
    private Integer mMonth;
    private Integer mDay;
    private int offset;
    /**
     * Total count from the most recent response, compared with the number of themes shown to
     * decide whether to load more.
     */
    private int total;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, LiveThemeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_live_theme;
    }

    @Override
    protected void initView() {
        initLeftCenter("会议直播");
        ivRight.setImageResource(R.mipmap.ic_calendar);
        ivRight.setVisibility(View.VISIBLE);
        mLiveThemeMonthAdapter = new LiveThemeMonthAdapter(mActivity);
        AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), mLiveThemeMonthAdapter, () -> {
            // Example: total 25 with 20 shown requests offset 20; with 25 shown, the footer
            // switches to no more data.
            if (mLiveThemeMonthAdapter.getLiveThemeCount() >= total) {
                mLiveThemeMonthAdapter.loadMoreEnd(true);
            } else {
                resTheme(true);
            }
        });
    }

    @Override
    protected void initData() {
        resTheme(false);
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        SelectDateActivity.goActivity(mActivity, SELECT_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_DATE) {
                // Missing extras fall back to today. Calendar.MONTH is zero-based, so 1 is added:
                // March gives 2 + 1 = 3.
                mYear = data.getIntExtra("year", TimeUtil.getCurrentCalendar().get(Calendar.YEAR));
                mMonth = data.getIntExtra("month", TimeUtil.getCurrentCalendar().get(Calendar.MONTH) + 1);
                mDay = data.getIntExtra("day", TimeUtil.getCurrentCalendar().get(Calendar.DATE));
                resTheme(false);
            }
        }
    }

    private void resTheme(boolean isMore) {
        if (isMore) {
            // Load-more continues from the number of themes already shown; a fresh load starts at
            // 0.
            offset = mLiveThemeMonthAdapter.getLiveThemeCount();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().resTheme(mYear, mMonth, mDay, offset, "", new BaseObserver.CallBack<TotalList<LiveTheme>>() {
            @Override
            public void onSuccess(TotalList<LiveTheme> data) {
                setData(data, isMore);
            }

            @Override
            public void onError(int code, String error) {
                MyUtil.httpFailure(mActivity, code, error);
                // Only a failed load-more resets the adapter's footer; a failed fresh load just
                // reports the error.
                if (isMore) {
                    mLiveThemeMonthAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(TotalList<LiveTheme> data, boolean isMore) {
        total = data.getTotalCount();
        // LinkedHashMap keeps the months in the order they first appear in the server's list.
        Map<String, List<LiveTheme>> map = new LinkedHashMap<>();
        for (LiveTheme theme : data.getObjects()) {
            // The key is the year and two-digit month, so themes from the same month share one
            // bucket.
            String date = TimeUtil.getString(theme.getStartAt(), "yyyy年MM月");
            if (map.containsKey(date)) {
                map.get(date).add(theme);
            } else {
                List<LiveTheme> themes = new ArrayList<>();
                themes.add(theme);
                map.put(date, themes);
            }
        }
        List<LiveThemeMonth> months = new ArrayList<>();
        for (Map.Entry<String, List<LiveTheme>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<LiveTheme> value = entry.getValue();
            months.add(new LiveThemeMonth(key, value));
        }

        // Each page is grouped on its own, and isMore decides whether the months are appended or
        // replace the list.
        AdapterUtil.data(mLiveThemeMonthAdapter, months, isMore);
    }
}
