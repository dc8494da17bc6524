/*
 * Holds one bank or bank card as read from the server, and builds the request body for adding a
 * card.
 */
package com.fentano.doctorsay.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡 / 银行
 */

public class Bank extends BaseObj {

    private String name;//银行名称（选择银行）
    private String bankName;//开户行
    private String bankLogo;//银行图标
    private String cardNum;//卡号
    private String holderName;//持卡人

    // 添加银行卡
    public static Map<String, Object> getAddBank(String bankName, String cardNum, String holderName,
                                                 String mobile, String validationCode, int isDefault) {
        // Keys are the server's field names, so mobile goes out as mobilePhone. isDefault is boxed
        // to an Integer, and null arguments are stored as null values, since HashMap allows them.
        Map<String, Object> map = new HashMap<>();
        map.put("bankName", bankName);
        map.put("cardNum", cardNum);
        map.put("holderName", holderName);
        map.put("mobilePhone", mobile);
        map.put("validationCode", validationCode);
        map.put("isDefault", isDefault);
        return map;
    }

    public String getName() {
        return name;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getHolderName() {
        return holderName;
    }
}
