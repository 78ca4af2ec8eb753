package com.meltalia.o2o;

import java.io.File;

/**
 * Robolectric's application in tests: sets nativeLibraryDir, which a device always sets and
 * SoLoader 0.1.0 reads, then starts the real MainApplication.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getCacheDir(), "lib").getPath();
        super.onCreate();
    }
}
