package com.meltalia.o2o.launcher;

/**
 * des: 必须的回调
 */
public interface IJSBundle {
    /**
     * Triggered when loading bundle finished
     */
    void onBundleLoadFinish();
}
