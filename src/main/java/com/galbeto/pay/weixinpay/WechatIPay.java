/*
 * WeChat pay channel kept as one shared instance. init creates and registers the WeChat API with
 * the app id, and pay checks setup and support before sending a PayReq built from the pay map. The
 * result does not come back from sendReq: pay stores the caller's handler, and payResultCallBack
 * later reports to it and clears it. Every early failure is reported to the handler at once and
 * nothing is sent.
 */
package com.galbeto.pay.weixinpay;

import android.content.Context;

import com.galbeto.pay.BaseApplication;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IPayService;
import com.galbeto.pay.model.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 类描述：微信支付渠道
 */
public class WechatIPay implements IPayService {

    /**
     * 微信包名
     */
    private static String wechatPackage = "com.tencent.mm";
    //微信appid
    public static String wechatAppId;
    //微信回调
    private IPayResultHandler payHandler;
    //微信api
    private IWXAPI iwxapi;


    private static class SingleHolder {
        private static final WechatIPay instance = new WechatIPay();
    }

    public static WechatIPay getSingleInstance() {
        return SingleHolder.instance;
    }

    private WechatIPay() {
    }

    @Override
    public void init(Context mContext, Object... args) {
        // Without a String app id as the first argument nothing is set, iwxapi stays as it was,
        // and pay reports wechat.init.error while it is null.
        if (args.length >= 1 && args[0] instanceof String) {
            wechatAppId = (String) args[0];
            iwxapi = WXAPIFactory.createWXAPI(mContext, wechatAppId, false);
            iwxapi.registerApp(wechatAppId);
        }
    }

    @Override
    public boolean checkSupport(Context mContext) {
        // Requires WeChat installed, the API created, and a reported API level that supports
        // pay. Every failure is reported as wechat.not.install.
        return BaseApplication.isInstall(wechatPackage)
                && iwxapi != null
                && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public void pay(Context mContext, Map<String, Object> payArgs, IPayResultHandler handler) {
        if (iwxapi == null) {
            PayResult error = new PayResult(false, "wechat.init.error", "微信支付初始化失败");
            handler.onResult(error);
            return;
        }
        if (!checkSupport(mContext)) {
            PayResult error = new PayResult(false, "wechat.not.install", "未安装微信客户端");
            handler.onResult(error);
            return;
        }
        // A later pay call replaces this handler, so only the newest handler gets the next result.
        payHandler = handler;
        PayReq request = new PayReq();
        // A value that is not a String throws ClassCastException and is reported as pay.error; a
        // missing key just leaves its field null.
        try {
            request.appId = (String) payArgs.get("appId");
            request.partnerId = (String) payArgs.get("partnerId");
            request.prepayId = (String) payArgs.get("prepayId");
            request.packageValue = (String) payArgs.get("package");
            request.nonceStr = (String) payArgs.get("nonceStr");
            request.timeStamp = (String) payArgs.get("timeStamp");
            request.sign = (String) payArgs.get("sign");
        } catch (Exception e) {
            PayResult error = new PayResult(false, "pay.error", "参数解析失败");
            handler.onResult(error);
            return;
        }

        iwxapi.sendReq(request);
    }

    /**
     * 微信支付回调
     *
     * @param result false 失败 true 成功
     */
    public void payResultCallBack(boolean result, String code, String msg) {
        // Clearing the handler after use makes a repeated callback a no-op until the next pay.
        if (payHandler != null) {
            PayResult payResult = new PayResult(result, code, msg);
            payHandler.onResult(payResult);
            payHandler = null;
        }
    }
}
