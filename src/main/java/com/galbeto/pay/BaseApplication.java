/*
 * Keeps the application context in a static field, set in onCreate, so static helpers can reach it
 * without being passed a Context. isInstall uses that context to ask the package manager whether a
 * package exists. toWritableMap turns a PayResult into the map handed to JavaScript, with keys
 * success, code and msg.
 */
package com.galbeto.pay;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.galbeto.pay.model.PayResult;

/**
 * Keeps the application context for the pay channels' static helpers.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Needs onCreate to have stored the context first. An absent package shows up as
     * NameNotFoundException, which is answered as false.
     */
    public static boolean isInstall(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static WritableMap toWritableMap(PayResult result) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", result.success);
        map.putString("code", result.code);
        map.putString("msg", result.msg);
        return map;
    }
}
