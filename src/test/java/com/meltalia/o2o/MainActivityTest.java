/*
 * Robolectric smoke test of MainActivity and the app wiring. After setup the launch dialog is
 * showing, the status bar is transparent, and WechatIPay holds the app's WeChat id. A full pause,
 * resume, stop and destroy run leaves the dialog dismissed. The React host's packages, apart from
 * MainReactPackage, provide a module named RNAliPayBridgeModule.
 */
package com.meltalia.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.galbeto.pay.weixinpay.WechatIPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainActivityStartsBehindTheLaunchImageAndRunsItsLifeCycle() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The newest dialog after setup is taken to be the launch image.
        Dialog launchDialog = ShadowDialog.getLatestDialog();
        assertTrue(launchDialog.isShowing());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Constants.WECHAT_APP_ID, WechatIPay.wechatAppId);

        // React's context never loads in this test, so the dialog has to be gone by the end of
        // this lifecycle run alone.
        controller.pause().resume().pause().stop().destroy();
        assertFalse(launchDialog.isShowing());

        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        // getPackages is protected, so reflection is used to read the host's actual package list.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<String> modules = new ArrayList<>();
        for (Object reactPackage : (List<?>) getPackages.invoke(host)) {
            if (reactPackage instanceof MainReactPackage) {
                continue; // React's own modules, some of which need OkHttp, absent here
            }
            // Each package builds its modules against a fresh context. The collected names double
            // as the assertion's failure message.
            for (NativeModule module : ((ReactPackage) reactPackage)
                    .createNativeModules(new ReactApplicationContext(activity.getApplication()))) {
                modules.add(module.getName());
            }
        }
        assertTrue(modules.toString(), modules.contains("RNAliPayBridgeModule"));
    }
}
