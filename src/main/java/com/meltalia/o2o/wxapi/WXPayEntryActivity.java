/*
 * Adds nothing to BaseWXPayEntryActivity; it exists under this app's wxapi package to receive
 * WeChat pay results.
 */
package com.meltalia.o2o.wxapi;

import com.galbeto.pay.weixinpay.activity.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
    // 微信支付回调,另开Activity
}
