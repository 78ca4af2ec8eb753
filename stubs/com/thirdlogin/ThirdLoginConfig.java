package com.thirdlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's third-party sign-in library, which no registry serves. Sign-in services
 * are not rebuilt here, so no activity result is awaited.
 */
public class ThirdLoginConfig {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
