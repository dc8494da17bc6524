/*
 * Gathers app-wide static helpers that share no state, so they can be called in any order.
 * httpFailure turns a failure code from ConstantUtil into a toast and, for some codes, a session
 * or navigation side effect. getTodayTomorrow, getTodayHour and processStart turn a millisecond
 * start timestamp into a Chinese label or countdown measured against the device clock. str2List
 * and list2Str convert between a semicolon-joined string and a list, processBannerClass filters
 * banners by type, and getUserLevel splits a tier letter from a numeric level.
 */
package com.fentano.doctorsay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.fentano.base.utils.ActivityUtil;
import com.fentano.base.utils.GsonUtil;
import com.fentano.base.utils.TimeUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.HttpError;
import com.fentano.doctorsay.domain.LiveVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

//项目中常用业务的工具类集合

public class MyUtil {

    /**
     * Every status shows a toast. 401 also opens HomeActivity with HomeActivity.TAG_LOG_OUT, 409 clears the stored user,
     * and 410 closes activities. OTHER_EXCEPTION and any unlisted code share the generic message.
     */
    public static void httpFailure(Context context, int statusCode, String errorResponse) {
        switch (statusCode) {
            case ConstantUtil.CONNECTION_EXCEPTION:
                ToastUtil.showShortToast(R.string.connection_exception);
                break;
            case ConstantUtil.SOCKET_TIMEOUT_EXCEPTION:
                ToastUtil.showShortToast(R.string.socket_timeout_exception);
                break;
            case ConstantUtil.HTTP_EXCEPTION_401:
                ToastUtil.showShortToast(R.string.http_response_error_401);
                HomeActivity.goActivity(context, HomeActivity.TAG_LOG_OUT);
                break;
            case ConstantUtil.HTTP_EXCEPTION_403:
                ToastUtil.showShortToast(R.string.http_response_error_403);
                break;
            case ConstantUtil.HTTP_EXCEPTION_404:
                ToastUtil.showShortToast(R.string.http_response_error_404);
                break;
            case ConstantUtil.HTTP_EXCEPTION_409:
                ToastUtil.showShortToast(R.string.http_response_error_409);
                SPUtil.clearUser();
                break;
            case ConstantUtil.HTTP_EXCEPTION_410:
                ToastUtil.showShortToast(R.string.http_response_error_410);
                ActivityUtil.closeActivities();
                break;
            case ConstantUtil.HTTP_EXCEPTION_417:
                // 自定义异常
                HttpError err = GsonUtil.get().fromJson(errorResponse, HttpError.class);
                int errorCode = -1;
                if (err != null) {
                    ToastUtil.showShortToast(err.getMessage());
                    errorCode = err.getErrorCode();
                }
                // Only server error code 1001 triggers an extra action, closing the top activity;
                // any other code gets just the server's message toast.
                switch (errorCode) {
                    case 1001:
                        ActivityUtil.closeTopActivity();
                        break;
                }
                break;
            case ConstantUtil.HTTP_EXCEPTION_500:
                ToastUtil.showShortToast(R.string.http_response_error_500);
                break;
            // OTHER_EXCEPTION falls through to default, so it shares the generic message with
            // every unlisted status, e.g. 402, which ConstantUtil defines but this switch has no
            // case for.
            case ConstantUtil.OTHER_EXCEPTION:
            default:
                ToastUtil.showShortToast(R.string.other_exception);
                break;
        }
    }

    /**
     * Both calendars are truncated to midnight so the difference is whole days: start tomorrow
     * 09:00 with now today 23:00 gives 86,400,000 / 86,400,000 = 1, so "明天" (tomorrow). Past dates
     * give a negative day and start dates two or more days ahead give 2+, and both fall to the
     * yyyy-MM-dd format.
     */
    public static String getTodayTomorrow(long serverStartAt) {
        String startStr;
        // 今天
        Calendar today = TimeUtil.getCurrentCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // 开始日期
        Calendar startAt = TimeUtil.getCalendar(serverStartAt);
        startAt.set(Calendar.HOUR_OF_DAY, 0);
        startAt.set(Calendar.MINUTE, 0);
        startAt.set(Calendar.SECOND, 0);
        startAt.set(Calendar.MILLISECOND, 0);
        int day = (int) ((startAt.getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        switch (day) {
            case 0:
                // 今天
                startStr = "今天";
                break;
            case 1:
                // 明天
                startStr = "明天";
                break;
            default:
                startStr = TimeUtil.getString(startAt, "yyyy-MM-dd");
                break;
        }
        return startStr;
    }

    /**
     * Example: 1 day 3 h 20 min ahead gives "距直播还剩1天3小时", with minutes dropped once days or hours
     * are nonzero; 40 min ahead gives "距直播还剩40分钟". Under one minute, or a past start (negative
     * parts fail every > 0 test), shows the full start date-time instead.
     */
    public static String getTodayHour(long serverStartAt) {
        // 当前时间
        Calendar current = TimeUtil.getCurrentCalendar();
        // 开始日期
        Calendar startAt = TimeUtil.getCalendar(serverStartAt);
        // 开始时间-现在时间=离直播前的时间
        long timeToStart = startAt.getTimeInMillis() - current.getTimeInMillis();
        // 计算时间上的天 时 分
        int day = (int) (timeToStart / (1000 * 60 * 60 * 24));
        // Each remainder strips the larger unit before dividing by the next smaller one, e.g. 27 h
        // 20 min leaves 3 h 20 min after removing the day.
        long hourOut = timeToStart % (1000 * 60 * 60 * 24);
        int hour = (int) (hourOut / (1000 * 60 * 60));
        long minuteOut = hourOut % (1000 * 60 * 60);
        int minute = (int) (minuteOut / (1000 * 60));
        String dayStr = "";
        String hourStr = "";
        String minuteStr = "";
        if (day > 0) {
            dayStr = day + "天";
        }
        if (hour > 0) {
            hourStr = hour + "小时";
        }
        if (minute > 0) {
            minuteStr = minute + "分钟";
        }
        String startStr;
        if (day > 0 || hour > 0) {
            startStr = "距直播还剩" + dayStr + hourStr;
        } else {
            if (hour > 0 || minute > 0) {
                startStr = "距直播还剩" + hourStr + minuteStr;
            } else {
                startStr = TimeUtil.getString(startAt, "yyyy-MM-dd HH:mm");
            }
        }
        return startStr;
    }

    /**
     * Empty or null input returns a new modifiable ArrayList, but a non-empty string returns the
     * fixed-size Arrays.asList view, so callers cannot add to it; split also drops trailing empty
     * parts, so "a;b;" gives [a, b].
     */
    public static List<String> str2List(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        return Arrays.asList(str.split(";"));
    }

    /**
     * Inverse of str2List, e.g. [a, b, c] becomes "a;b;c"; a null or empty list returns null
     * rather than an empty string.
     */
    public static String list2Str(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            String urlStr = list.get(i);
            // The first element is stored without a separator so the result never starts with ";".
            if (i == 0) {
                str = urlStr;
            } else {
                str += ";" + urlStr;
            }
        }
        return str;
    }

    /**
     * Live and ended statuses take priority over timing; otherwise a passed start time shows
     * "即将直播" (starting soon) for STATUS_NORMAL and the start date-time for any other status.
     */
    public static void processStart(LiveVideo liveVideo, TextView sDate, CountdownView sCount) {
        // 客户端时间
        long userNow = TimeUtil.getCurrentLong();
        // 开始时间-当前时间=离直播前的时间
        long startDif = liveVideo.getStartAt() - userNow;
        // Both views are hidden first and each branch re-shows only what it uses, so a view made
        // visible by an earlier call does not stay visible.
        sDate.setVisibility(View.GONE);
        sCount.setVisibility(View.GONE);
        if (liveVideo.getLiveStatus() == LiveVideo.STATUS_ONAIR) {
            sDate.setText("正在直播");
            sDate.setVisibility(View.VISIBLE);
        } else if (liveVideo.getLiveStatus() == LiveVideo.STATUS_ENDED) {
            sDate.setText("直播结束");
            sDate.setVisibility(View.VISIBLE);
        } else if (startDif <= 0) {
            // 当前时间已到开始时间
            if (liveVideo.getLiveStatus() == LiveVideo.STATUS_NORMAL) {
                sDate.setText("即将直播");
            } else {
                sDate.setText(TimeUtil.getString(liveVideo.getStartAt(), "yyyy-MM-dd HH:mm"));
            }
            sDate.setVisibility(View.VISIBLE);
        } else {
            startDif = Math.abs(startDif);
            // 计算时间上的时 分
            int hour = (int) (startDif / (1000 * 60 * 60));
            long minuteOut = startDif % (1000 * 60 * 60);
            int minute = (int) (minuteOut / (1000 * 60));
            if (hour < 1) {
                // 如果不到1个小时，显示倒计时
                sDate.setText("距直播");
                sDate.setVisibility(View.VISIBLE);
                // startDif is the remaining time in milliseconds, which the countdown view counts
                // down from.
                sCount.start(startDif);
                sCount.setVisibility(View.VISIBLE);
            } else if (hour < 24) {
                // 如果一天之内显示倒计时时间
                sDate.setText(String.format(Locale.getDefault(), "距直播%d小时%d分钟", hour, minute));
                sDate.setVisibility(View.VISIBLE);
            } else {
                // 如果超过一天显示日期
                sDate.setText(TimeUtil.getString(liveVideo.getStartAt(), "yyyy-MM-dd HH:mm"));
                sDate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always returns a new list, never null; a null input yields an empty list, and matching
     * banners keep their original order.
     */
    public static List<Banner> processBannerClass(List<Banner> list, int type) {
        List<Banner> newList = new ArrayList<>();
        if (list != null) {
            for (Banner banner : list) {
                if (banner.getType() == type) {
                    newList.add(banner);
                }
            }
        }
        return newList;
    }

    /**
     * Returns {icon resource, level}: the first character picks the icon ("b", "s", "g", "d",
     * otherwise 0) and the rest is parsed as the level. Example: "g3" gives {R.mipmap.level_g, 3};
     * "g" leaves an empty level string, so parsing fails and the level stays 1; null or empty
     * input returns {0, 0}.
     */
    public static int[] getUserLevel(String vipLevel) {
        int[] res = new int[2];
        if (TextUtils.isEmpty(vipLevel)) {
            return res;
        }
        // 判断vip
        String type = vipLevel.substring(0, 1);
        String levelStr = vipLevel.substring(1, vipLevel.length());
        int icon = 0;
        switch (type) {
            case "b":
                // 青铜钻石
                icon = R.mipmap.level_b;
                break;
            case "s":
                // 白银
                icon = R.mipmap.level_s;
                break;
            case "g":
                // 黄金
                icon = R.mipmap.level_g;
                break;
            case "d":
                // 铂金钻石
                icon = R.mipmap.level_d;
                break;
        }
        // 判断level
        int level = 1;
        try {
            level = Integer.parseInt(levelStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        res[0] = icon;
        res[1] = level;
        return res;
    }

}
