/*
 * The app's Application. Extending BaseApplication stores the context for the pay helpers. It
 * gives React Native a host that enables developer support only in debug builds and loads the core
 * package plus the Alipay bridge package.
 */
package com.meltalia.o2o;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.galbeto.pay.BaseApplication;
import com.galbeto.pay.alipay.channel.rnmodule.RNAliPayBridgePackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends BaseApplication implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNAliPayBridgePackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first, so the static context is stored before SoLoader loads React's
        // native libraries.
        super.onCreate();
        SoLoader.init(this, /* native exopackage */ false);
    }
}
