/*
 * Holds one coin record; direction comes from inOrOut, not from the sign of amount, and any
 * nonzero inOrOut counts as income.
 */
package com.fentano.doctorsay.domain;

/**
 * 医币收支记录
 */

public class Transaction extends BaseObj {

    private int type;//101直播 102视频 104礼物 200积分兑换
    private int inOrOut;//0支出，其他收入
    private int amount;//医币

    public int getType() {
        return type;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public int getAmount() {
        return amount;
    }
}
