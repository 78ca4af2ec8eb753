/*
 * Lets React Native create the Alipay bridge. Each createNativeModules call builds one new
 * RNAliPayBridgeModule bound to the given context, and the package adds no view managers.
 */
package com.galbeto.pay.alipay.channel.rnmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers RNAliPayBridgeModule with the app's ReactNativeHost.
 */
public class RNAliPayBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes the one-element list a List<NativeModule> rather than a
        // list of the concrete module type.
        return Collections.<NativeModule>singletonList(new RNAliPayBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
