/*
 * Holds one gift as read from the server; price is an int count of 医币, the same unit
 * Transaction.amount uses.
 */
package com.fentano.doctorsay.domain;

/**
 * 礼物
 */

public class Gift extends BaseObj {

    private String id;
    private String name;
    private String image;
    private int price;//医币

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }
}
