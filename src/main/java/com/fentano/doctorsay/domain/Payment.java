package com.fentano.doctorsay.domain;

/**
 * 付款
 */

public class Payment extends BaseObj {
}
