/*
 * Turns React Native measurements into PerformanceModel records and hands each one to
 * UploadManager.addTask. A page load time becomes one record, and a frame-rate sample becomes a
 * separate record. The fields keep only the latest sample, and init does nothing.
 */
package io.terminus.monitor.module;

import com.facebook.react.bridge.ReactContext;

import io.terminus.monitor.model.PerformanceModel;
import io.terminus.monitor.util.ToolUtil;

/**
 * 性能采集模块
 */

public class PerFormanceTool {
    private static PerFormanceTool tool;
    private double fps, jsfps, memory, cpu;

    private PerFormanceTool(){}

    public static PerFormanceTool getInstance(){
        if(tool == null){
            tool = new PerFormanceTool();
        }
        return tool;
    }

    public void init(ReactContext mContext){

    }

    public void pageLoadTime(String pageName, String pageTime){
        PerformanceModel model = new PerformanceModel();
        model.setNt(pageTime);
        model.setDp(pageName);
        UploadManager.getInstance().addTask(model);
    }

    public void setFPS(double fps, double jsfps){
        this.fps = fps;
        this.jsfps = jsfps;
        // CPU and memory are sampled at each frame-rate call, so every record pairs the rates with
        // the load at that moment.
        cpu = ToolUtil.getProcessCpuRate();
        // Converts the heap size from bytes to megabytes; 268435456 bytes gives 256.0.
        memory = Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0;
        PerformanceModel model = new PerformanceModel();
        model.setFps(fps);
        model.setJsfps(jsfps);
        model.setCpu(cpu);
        model.setMemory(memory);
        UploadManager.getInstance().addTask(model);
    }
}
