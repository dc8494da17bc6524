/*
 * Shows a month calendar, marks the days the server reports as having a theme, and returns the day
 * the user taps. When the screen opens and after each month swipe, resThemeExisted sends the year
 * and a 1-based month to the server. The reply's day numbers become a set of CalendarDay values,
 * and ThemeDecorator draws a red span on those days. A selection puts the year, 1-based month and
 * day into the launching intent and finishes with RESULT_OK.
 */
package com.fentano.doctorsay.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.func.RecatSpan;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 选择日期，标出当月有主题的日期
 */
public class SelectDateActivity extends BaseActivity<SelectDateActivity> {
    /**
     * The caller gets the chosen date in onActivityResult under this requestCode, in the extras
     * "year", "month" (1 to 12) and "day".
     */
    public static void goActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectDateActivity.class), requestCode);
    }

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;


    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_select_date;
    }

    @Override
    protected void initView() {
        initLeftCenter("选择时间");
        // Calendar.MONTH counts from 0, so adding 1 gives the month the server expects; in March
        // this sends 3.
        resThemeExisted(TimeUtil.getCurrentCalendar().get(Calendar.YEAR), TimeUtil.getCurrentCalendar().get(Calendar.MONTH) + 1);
    }

    @Override
    protected void initData() {
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            // Only a selection returns a result; a deselect callback is ignored and the screen
            // stays open.
            if (selected) {
                Intent intent = getIntent();
                intent.putExtra("year", date.getYear());
                // The calendar's month is 0-based here too, so 1 is added, matching the month sent
                // to the server.
                intent.putExtra("month", date.getMonth() + 1);
                intent.putExtra("day", date.getDay());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Each swipe asks the server again, for the month now shown.
        calendarView.setOnMonthChangedListener((widget, date) -> resThemeExisted(date.getYear(), date.getMonth() + 1));
    }

    private void resThemeExisted(final int year, final int month) {
        HttpManager.getInstance().resThemeExisted(year, month, new BaseObserver.CallBack<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> days) {
                HashSet<CalendarDay> dayHashSet = new HashSet<>();
                for (int day : days) {
                    // The server's months are 1-based but CalendarDay.from takes a 0-based month,
                    // so month 3 and day 14 become CalendarDay.from(year, 2, 14), which then
                    // matches the calendar's own day in the set lookup.
                    dayHashSet.add(CalendarDay.from(year, month - 1, day));
                }
                // The decorator is added only once the reply arrives; on an error no days are
                // marked and the failure goes to MyUtil.httpFailure.
                calendarView.addDecorator(new ThemeDecorator(ContextCompat.getColor(mContext, R.color.view_red), dayHashSet));
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * Marks exactly the days in its set. The set is fixed at construction, so one decorator covers
     * one server reply.
     */
    private static class ThemeDecorator implements DayViewDecorator {

        private int color;
        private HashSet<CalendarDay> dayHashSet;

        public ThemeDecorator(int color, HashSet<CalendarDay> dayHashSet) {
            this.color = color;
            this.dayHashSet = dayHashSet;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dayHashSet.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new RecatSpan(color));
        }
    }
}
