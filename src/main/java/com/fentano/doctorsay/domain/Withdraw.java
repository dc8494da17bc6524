/*
 * Holds one withdrawal record: amount as a double in yuan, plus the bank, card number and account
 * name it went to.
 */
package com.fentano.doctorsay.domain;

/**
 * 提现
 */

public class Withdraw extends BaseObj {

    private double amount;//金额（元）
    private String bank;
    private String cardNum;
    private String accountName;

    public double getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getAccountName() {
        return accountName;
    }
}
