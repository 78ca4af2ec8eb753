/*
 * Robolectric tests of WechatIPay together with the app's WXPayEntryActivity. Pay fails at once
 * when WeChat is missing or an argument is not a String. Otherwise the request leaves as a started
 * activity whose extras decode back to the given fields. Answers fed into the entry activity reach
 * the handler once per pay. Each test starts from init with the app's WeChat id and seven String
 * arguments.
 */
package com.galbeto.pay.weixinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.galbeto.pay.model.PayResult;
import com.meltalia.o2o.Constants;
import com.meltalia.o2o.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WechatIPayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WechatIPay wechat = WechatIPay.getSingleInstance();
    private final List<PayResult> results = new ArrayList<>();
    /**
     * Each key maps to key + "-value", e.g. "prepayId" to "prepayId-value", so every field of the
     * sent PayReq can be matched by name.
     */
    private final Map<String, Object> payArgs = new HashMap<>();

    @Before
    public void initAsTheAppDoes() {
        wechat.init(app, Constants.WECHAT_APP_ID);
        for (String key : new String[]{"appId", "partnerId", "prepayId", "package", "nonceStr", "timeStamp", "sign"}) {
            payArgs.put(key, key + "-value");
        }
    }

    /** WeChat, new enough for pay, as its package tells the SDK. */
    private void installWechat() {
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        wechatApp.applicationInfo = new ApplicationInfo();
        wechatApp.applicationInfo.packageName = "com.tencent.mm";
        wechatApp.applicationInfo.metaData = new Bundle();
        wechatApp.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x22000001);
        wechatApp.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Goes into the shadow package manager, where the WeChat API's install check finds it.
        shadowOf(app.getPackageManager()).installPackage(wechatApp);
    }

    /** WeChat's pay answer, as WeChat sends it to WXPayEntryActivity. */
    private Intent payAnswer(int errCode) {
        // The response goes into a Bundle through PayResp.toBundle, the form handleIntent reads
        // back in the entry activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = "errCode " + errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://pay";
        return new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0x22000001)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", b.a(content, 0x22000001, "com.tencent.mm"));
    }

    @Test
    public void payFailsWithoutWechatOrWithANonStringArgument() {
        // Called before WeChat is installed, so results[0] has code wechat.not.install.
        wechat.pay(app, payArgs, results::add);
        installWechat();
        // A Long in place of the String timeStamp makes the next pay answer pay.error instead of
        // sending the request.
        payArgs.put("timeStamp", 1700000000L);
        wechat.pay(app, payArgs, results::add);

        assertEquals("wechat.not.install", results.get(0).code);
        assertEquals("pay.error", results.get(1).code);
    }

    @Test
    public void payRequestReachesWechatAndItsAnswerReachesTheHandlerOnce() {
        installWechat();
        // pay sends its request by starting an activity. getNextStartedActivity takes that intent,
        // and fromBundle rebuilds the PayReq from its extras.
        wechat.pay(app, payArgs, results::add);
        PayReq sent = new PayReq();
        sent.fromBundle(shadowOf(app).getNextStartedActivity().getExtras());
        // The "package" argument arrives in packageValue; all seven values pass through unchanged.
        assertEquals(Arrays.asList("appId-value", "partnerId-value", "prepayId-value", "package-value",
                        "nonceStr-value", "timeStamp-value", "sign-value"),
                Arrays.asList(sent.appId, sent.partnerId, sent.prepayId, sent.packageValue,
                        sent.nonceStr, sent.timeStamp, sent.sign));

        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup();
        // The second identical answer adds nothing, so results.size() stays 1.
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup();
        assertEquals(1, results.size());
        assertTrue(results.get(0).success);

        // A new pay lets the next answer count again. errCode -1 differs from ERR_OK, so the
        // result is a failure with code pay.error.
        wechat.pay(app, payArgs, results::add);
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(-1)).setup();
        assertFalse(results.get(1).success);
        assertEquals("pay.error", results.get(1).code);
    }
}
