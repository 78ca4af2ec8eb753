/*
 * Methods a React Native pay bridge exposes: setup, a pay call answering through a callback, and
 * an install check.
 */
package com.galbeto.pay;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface IReactNativeModule {
    public void init(String name, ReadableMap map);

    public void Pay(ReadableMap payInfo, Callback callBack);

    void isInstall(int type, Callback callBack);
}
