/*
 * Main React Native activity. When created it shows the launch image and sets up both pay channels
 * and the launcher delegate. Resume, pause, destroy and activity results are passed on to the
 * environment switch, analytics, launcher and third-party login helpers.
 */
package com.meltalia.o2o;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.meltalia.o2o.launcher.IJSBundle;
import com.meltalia.o2o.launcher.LauncherDelegate;
import com.meltalia.o2o.util.ScreenUtil;
import com.galbeto.pay.alipay.channel.AliIPayChanel;
import com.galbeto.pay.weixinpay.WechatIPay;
import com.terminus.umeng.RNUMengManager;
import com.thirdlogin.ThirdLoginConfig;

import io.terminus.envswitch.EnvSwitchConfig;

public class MainActivity extends ReactActivity implements IJSBundle {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "meltaliaMobile";
    }

    private LauncherDelegate mLauncherDelegate = new LauncherDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch image dialog is shown before super.onCreate runs.
        mLauncherDelegate.showLaunchImageDialog(this);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; passing this Activity lets the Alipay channel build its
        // PayTask, and the WeChat channel gets its app id from Constants.
        payInit();
        mLauncherDelegate.onCreate();

        // Switching environments in a release build is allowed only when DEBUG is true.
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(BuildConfig.DEBUG);

        ScreenUtil.statusBarTransparent(getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();

        EnvSwitchConfig.shareInstance().onActivityResume(this);
        RNUMengManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        RNUMengManager.onPause(this);
    }

    private void payInit() {
        // 支付宝初始化
        AliIPayChanel.getSingleInstance().init(this);
        // 微信支付初始化
        WechatIPay.getSingleInstance().init(this, Constants.WECHAT_APP_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLauncherDelegate.onDestroy();
    }


    @Override
    public void onBundleLoadFinish() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so third-party login flows started from this activity receive their results.
        ThirdLoginConfig.onActivityResult(this, requestCode, resultCode, data);
    }
}
