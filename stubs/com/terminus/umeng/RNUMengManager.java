package com.terminus.umeng;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the maker's React Native UMeng bridge, which no registry serves: it hands the
 * activity's resume and pause on to UMeng's own SDK.
 */
public class RNUMengManager {

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
