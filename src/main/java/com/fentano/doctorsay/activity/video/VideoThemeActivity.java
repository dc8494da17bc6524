/*
 * Lists themes from the server grouped into month rows, filtered by an optional picked date and
 * search text, with paged loading as the list scrolls. initView builds the adapter and a load-more
 * callback, and initData fetches the first page. The calendar icon opens a date picker whose
 * result sets the date filter and reloads from offset zero. resTheme derives the offset from the
 * themes already shown and requests a page. setData sets total and merges the page into month
 * groups; the load-more callback reads total to decide whether to stop.
 */
package com.fentano.doctorsay.activity.video;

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
import com.fentano.doctorsay.activity.live.SelectDateActivity;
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
import java.util.Set;

public class VideoThemeActivity extends BaseActivity<VideoThemeActivity> {

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private LiveThemeMonthAdapter mLiveThemeMonthAdapter;
    /**
     * Year, month and day stay null until a date is picked, and are passed to the request as they
     * are, so the first load sends no date.
     */
    private Integer mYear;
    private Integer mMonth;
    private Integer mDay;
    /**
     * Null when the no-argument goActivity was used, since the extra is then absent.
     */
    private String searchInfo;
    /**
     * Request code for the date picker, matched again in onActivityResult.
     */
    private static final int SELECT_DATE = 100;
    private int offset;
    /**
     * Total theme count from the last successful response; the load-more callback compares it with
     * the number of themes shown.
     */
    private int total;

    /**
     * Starts the screen with no title or search extras, so both read back as null in initView.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, VideoThemeActivity.class);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, String title, String search) {
        Intent intent = new Intent(context, VideoThemeActivity.class);
        intent.putExtra("SEARCH", search);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("TITLE");
        searchInfo = getIntent().getStringExtra("SEARCH");
        initLeftCenter(title);
        ivRight.setImageResource(R.mipmap.ic_calendar);
        ivRight.setVisibility(View.VISIBLE);

        mLiveThemeMonthAdapter = new LiveThemeMonthAdapter(mActivity);
        // Counts single themes, not month rows, against the server total: with 20 of 45 shown the
        // next page is requested from offset 20, and with 45 of 45 loading ends.
        AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), mLiveThemeMonthAdapter, () -> {
            if (mLiveThemeMonthAdapter.getLiveThemeCount() >= total) {
                mLiveThemeMonthAdapter.loadMoreEnd(true);
            } else {
                resTheme(true);
            }
        });
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_live_theme;
    }

    @Override
    protected void initData() {
        resTheme(false);
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        SelectDateActivity.goActivity(mActivity,SELECT_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the filter and list stay as they
        // were.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case SELECT_DATE:
                    // Falls back to today's date when an extra is missing; the month gets +1
                    // because Calendar.MONTH counts from zero while the picker's month is used as
                    // given.
                    mYear = data.getIntExtra("year", TimeUtil.getCurrentCalendar().get(Calendar.YEAR));
                    mMonth = data.getIntExtra("month",TimeUtil.getCurrentCalendar().get(Calendar.MONTH) + 1);
                    mDay = data.getIntExtra("day", TimeUtil.getCurrentCalendar().get(Calendar.DAY_OF_MONTH));
                    // A new date replaces the list, so the request restarts at offset 0.
                    resTheme(false);
                    break;
            }
        }
    }

    private void resTheme(boolean more) {
        if (more) {
            // Adapter rows are months, so the offset comes from the count of themes inside them.
            offset = mLiveThemeMonthAdapter.getLiveThemeCount();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().resTheme(mYear, mMonth, mDay, offset, searchInfo,
                new BaseObserver.CallBack<TotalList<LiveTheme>>() {
                    @Override
                    public void onSuccess(TotalList<LiveTheme> data) {
                        setData(data, more);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MyUtil.httpFailure(mActivity, code, msg);
                        // Only a failed further page is marked on the adapter; a failed first load
                        // only shows the error.
                        if (more) {
                            mLiveThemeMonthAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * LinkedHashMap keeps months in the order they first appear in the server list. A further page
     * starts from the last month shown, so its themes of that month join it.
     */
    private void setData(TotalList<LiveTheme> data, boolean more) {
        total = data.getTotalCount();
        /**
         * 按月分类
         */
        Map<String, List<LiveTheme>> mapData = new LinkedHashMap<>();
        List<LiveThemeMonth> shown = mLiveThemeMonthAdapter.getData();
        // The last month row already shown, taken only on a further page.
        LiveThemeMonth last = more && !shown.isEmpty() ? shown.get(shown.size() - 1) : null;
        // Seeds the map with that row's own list, so themes of the same month are added straight
        // into the visible row: if it ends with month A holding 3 themes and the page brings 2 of
        // A then 4 of month B, A grows to 5 in place and only B becomes a new row.
        if (last != null) mapData.put(last.getMonth(), last.getList());
        for (LiveTheme liveTheme : data.getObjects()) {
            // Grouping key is the year and month of the start time; the map keeps the first place
            // a month appears, so a later theme of an earlier month joins that group.
            String monthKey = TimeUtil.getString(liveTheme.getStartAt(), "yyyy年MM月");
            if (mapData.containsKey(monthKey)) {
                mapData.get(monthKey).add(liveTheme);
            } else {
                List<LiveTheme> liveThemes = new ArrayList<>();
                liveThemes.add(liveTheme);
                mapData.put(monthKey, liveThemes);
            }
        }
        /**
         * map转list
         */
        if (last != null) {
            // Removed so the grown month is not appended again as a second row; its existing row
            // is redrawn instead, at its data index plus the header count.
            mapData.remove(last.getMonth());
            mLiveThemeMonthAdapter.notifyItemChanged(mLiveThemeMonthAdapter.getHeaderLayoutCount() + shown.size() - 1);
        }
        List<LiveThemeMonth> liveThemeMonths = new ArrayList<>();
        Set<Map.Entry<String, List<LiveTheme>>> entries = mapData.entrySet();
        for (Map.Entry<String, List<LiveTheme>> entry : entries) {
            liveThemeMonths.add(new LiveThemeMonth(entry.getKey(), entry.getValue()));
        }
        // The more flag lets AdapterUtil tell a first page from a further one.
        AdapterUtil.data(mLiveThemeMonthAdapter, liveThemeMonths, more);
    }

}
