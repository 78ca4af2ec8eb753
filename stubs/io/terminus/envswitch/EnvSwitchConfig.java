package io.terminus.envswitch;

import android.app.Activity;

/**
 * Stand-in for the maker's environment-switch library, which no registry serves. Nothing in this
 * project configures environments to switch to, so resuming an activity offers none.
 */
public class EnvSwitchConfig {
    private static final EnvSwitchConfig instance = new EnvSwitchConfig();
    private boolean canSwitchInRelease;

    public static EnvSwitchConfig shareInstance() {
        return instance;
    }

    public void setCanSwitchInRelease(boolean canSwitchInRelease) {
        this.canSwitchInRelease = canSwitchInRelease;
    }

    public void onActivityResume(Activity activity) {
    }
}
