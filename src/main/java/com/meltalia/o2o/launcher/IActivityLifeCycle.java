/*
 * Lifecycle hooks matching an Activity's create, destroy, pause and resume steps.
 */
package com.meltalia.o2o.launcher;

/**
 * des:  Activity 生命周期方法
 */
public interface IActivityLifeCycle {

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();
}
