/*
 * Covers the activity with a full-screen launch image until React's context exists, then tells the
 * IJSBundle that loading is done. The owner calls showLaunchImageDialog and then onCreate.
 * onCreate finishes at once when a context is already current; otherwise it registers as a
 * listener so onReactContextInitialized runs later. onDestroy unregisters the listener and
 * dismisses the dialog.
 */
package com.meltalia.o2o.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meltalia.o2o.R;

/**
 * des: 启动图, shown until React's context (the JS bundle) is loaded.
 */
public class LauncherDelegate implements IActivityLifeCycle, ReactInstanceManager.ReactInstanceEventListener {
    private final Activity activity;
    private final IJSBundle jsBundle;
    private Dialog launchDialog;

    public LauncherDelegate(Activity activity, IJSBundle jsBundle) {
        this.activity = activity;
        this.jsBundle = jsBundle;
    }

    public void showLaunchImageDialog(Activity activity) {
        ImageView launchImage = new ImageView(activity);
        launchImage.setImageResource(R.drawable.launch_image);
        launchDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        launchDialog.setContentView(launchImage);
        // Not cancelable, so Back cannot remove the image before the bundle has loaded.
        launchDialog.setCancelable(false);
        launchDialog.show();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public void onCreate() {
        ReactContext context = getReactInstanceManager().getCurrentReactContext();
        // A context that already exists means the listener event has passed and would never fire,
        // so the load-finished steps run directly.
        if (context != null) {
            onReactContextInitialized(context);
        } else {
            getReactInstanceManager().addReactInstanceEventListener(this);
        }
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        // The dialog is dismissed before the bundle callback, so the image is gone when the owner
        // reacts to the load.
        dismissLaunchImageDialog();
        jsBundle.onBundleLoadFinish();
    }

    private void dismissLaunchImageDialog() {
        // The null check covers onCreate or onDestroy running without showLaunchImageDialog.
        // isShowing skips a second dismiss after the load has already removed the image.
        if (launchDialog != null && launchDialog.isShowing()) {
            launchDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the instance manager from calling back into this delegate after its
        // activity is gone.
        getReactInstanceManager().removeReactInstanceEventListener(this);
        dismissLaunchImageDialog();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
