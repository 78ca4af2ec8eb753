/*
 * Upload modes keyed by an int code; getModel maps a code back to its mode and falls back to
 * WIFI_LIMIT for any unmatched code, so 7 gives WIFI_LIMIT.
 */
package io.terminus.monitor.model.Enum;

/**
 * 上传的模式
 */

public enum UploadModel {
    /** wifi环境下满20条上传 */
    WIFI_LIMIT(0),
    /** 实时上传 */
    REAL_TIME(1),
    /** WIFI环境下实时上传 */
    REAL_TIME_WIFI(2);

    public int model;
    private UploadModel(int model){
    this.model = model;
  }

    public static UploadModel getModel(int target){
        UploadModel[] models = values();
        for(UploadModel model :models){
            if(model.model == target){
                return model;
            }
        }
        return WIFI_LIMIT;
    }
}
