/*
 * Holds one membership card. price is the sale amount and displayPrice the original, both doubles
 * in yuan, so arithmetic on them can pick up binary rounding error.
 */
package com.fentano.doctorsay.domain;

/**
 * 会员卡
 */

public class VipCard extends BaseObj {

    private String id;
    private String name;
    private double price;//售价（元）
    private double displayPrice;//原价（元）
    private long expireAt;//到期时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getDisplayPrice() {
        return displayPrice;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
