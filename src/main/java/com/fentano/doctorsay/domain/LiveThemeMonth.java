/*
 * Pairs a month label with its topics; the constructor stores the given list itself, so later
 * changes to that list show here.
 */
package com.fentano.doctorsay.domain;

import java.util.List;

/**
 * 按月分组的专题
 */

public class LiveThemeMonth {

    private String month;
    private List<LiveTheme> list;

    public LiveThemeMonth(String month, List<LiveTheme> list) {
        this.month = month;
        this.list = list;
    }

    public String getMonth() {
        return month;
    }

    public List<LiveTheme> getList() {
        return list;
    }
}
