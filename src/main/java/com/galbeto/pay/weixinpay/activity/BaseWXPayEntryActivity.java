/*
 * Receives WeChat's pay answer. onCreate and onNewIntent pass the current intent to the WeChat
 * API, which calls onResp back. For pay responses, onResp reports to the WechatIPay singleton:
 * success when errCode is ERR_OK, otherwise failure with code pay.error and WeChat's errStr. Every
 * onResp then finishes the activity.
 */
package com.galbeto.pay.weixinpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galbeto.pay.weixinpay.WechatIPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付回调页面, hands WeChat's pay answer to WechatIPay and closes.
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the app id stored on WechatIPay, so that id has to be set before WeChat
        // answers.
        api = WXAPIFactory.createWXAPI(this, WechatIPay.wechatAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types report nothing but still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WechatIPay.getSingleInstance().payResultCallBack(true, null, null);
            } else {
                WechatIPay.getSingleInstance().payResultCallBack(false, "pay.error", resp.errStr);
            }
        }
        finish();
    }
}
