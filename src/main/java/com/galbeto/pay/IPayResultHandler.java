/*
 * Callback through which a pay channel hands its PayResult back to whoever started the payment.
 */
package com.galbeto.pay;

import com.galbeto.pay.model.PayResult;

/**
 * 类描述：支付结果回调
 */
public interface IPayResultHandler {

    void onResult(PayResult result);
}
