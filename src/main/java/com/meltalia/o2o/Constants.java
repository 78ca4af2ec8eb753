package com.meltalia.o2o;

/**
 * WECHAT_APP_ID is passed to WechatIPay.init in MainActivity.payInit and registered with the
 * WeChat API there.
 */
public class Constants {
    // 微信授权 app id & app secret
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    // QQ 授权 app id & app secret
    public static final String QQ_APP_ID = "BuildConfig.TEST_APP";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    public static final String ALIPAY_ID = "YOUR_ALIPAY_APP_ID";

    public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";
}
