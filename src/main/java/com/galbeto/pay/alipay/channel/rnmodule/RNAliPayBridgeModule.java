/*
 * React Native module that forwards JavaScript calls to the shared Alipay channel: init builds its
 * PayTask from the current Activity, Pay converts the pay map and sends the channel's result back
 * through the JavaScript callback, and isInstall reports whether Alipay is installed.
 */
package com.galbeto.pay.alipay.channel.rnmodule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.galbeto.pay.BaseApplication;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IReactNativeModule;
import com.galbeto.pay.alipay.channel.AliIPayChanel;
import com.galbeto.pay.model.PayResult;

public class RNAliPayBridgeModule extends ReactContextBaseJavaModule implements IReactNativeModule {

    public RNAliPayBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "RNAliPayBridgeModule";
    }

    @Override
    @ReactMethod
    public void init(String name, ReadableMap map) {
        // name and map are ignored; if no Activity is current, the channel's PayTask is not
        // replaced and pay may report pay.init.error.
        AliIPayChanel.getSingleInstance().init(getCurrentActivity(), "");
    }

    @Override
    @ReactMethod
    public void Pay(ReadableMap payInfo, final Callback callBack) {
        AliIPayChanel.getSingleInstance().pay(getReactApplicationContext(),
                payInfo.toHashMap(), new IPayResultHandler() {
                    @Override
                    public void onResult(PayResult msg) {
                        // Invoked with the PayResult converted to a map, for failures and
                        // successes alike.
                        callBack.invoke(BaseApplication.toWritableMap(msg));
                    }
                });
    }

    @Override
    @ReactMethod
    public void isInstall(int mediaType, Callback callBack) {
        // mediaType is unused; only Alipay's install state is checked.
        boolean isSupport = AliIPayChanel.getSingleInstance()
                .checkSupport(getReactApplicationContext());
        callBack.invoke(isSupport);
    }
}
