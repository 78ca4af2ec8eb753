/*
 * Performance sample record: adds nt, dp, fps, jsfps, cpu and memory to the base columns.
 */
package io.terminus.monitor.model;

/**
 * 性能数据
 */
public class PerformanceModel extends BaseModel {
    /** 页面加载时间 */
    private String nt;
    /** 页面名称 */
    private String dp;
    /**
     * Boxed Doubles stay null until their setter runs, so toRequestParams leaves unset metrics out
     * of the request.
     */
    private Double fps;
    private Double jsfps;
    private Double cpu;
    private Double memory;

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setJsfps(double jsfps) {
        this.jsfps = jsfps;
    }

    public void setCpu(double cpu) {
        this.cpu = cpu;
    }

    public void setMemory(double memory) {
        this.memory = memory;
    }
}
