/*
 * Immutable outcome of a payment: a success flag plus an error code and message, which WeChat's
 * success path passes as null.
 */
package com.galbeto.pay.model;

/**
 * 类描述：支付结果
 */
public class PayResult {
    public final boolean success;
    public final String code;
    public final String msg;

    public PayResult(boolean success, String code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }
}
