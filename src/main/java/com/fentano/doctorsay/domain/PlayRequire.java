/*
 * Integer codes naming the three kinds of requirement for playing content.
 */
package com.fentano.doctorsay.domain;

/**
 * 播放要求
 */

public class PlayRequire {
    public static final int POINT = 0;      // 积分
    public static final int ORG_VIP_CARD = 1;   // 机构会员
    public static final int COMMON_VIP_CARD = 2;    // 普通会员
}
