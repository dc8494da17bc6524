/*
 * Response data holding two int values, a balance and an available point count, each read and set
 * through plain accessors and 0 until a setter runs.
 */
package com.fentano.doctorsay.domain.response;

import com.fentano.doctorsay.domain.BaseObj;

public class RechargeResponse extends BaseObj {

    private int balance;
    private int pointAvailable;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPointAvailable() {
        return pointAvailable;
    }

    public void setPointAvailable(int pointAvailable) {
        this.pointAvailable = pointAvailable;
    }
}
