/*
 * Process-wide analytics settings held in static fields, each with a plain getter and setter, so
 * any code in the process reads the same values. The upload mode starts as WIFI_LIMIT. The
 * identity fields and the server domain stay null until the caller sets them.
 */
package io.terminus.monitor;

import io.terminus.monitor.model.Enum.UploadModel;

/**
 * 统计配置: the settings that UploadManager reads, given by the library's caller.
 */
public class AnalyticsConfig {
    /**
     * The default applies whenever the caller never chooses an upload mode.
     */
    private static UploadModel uploadModel = UploadModel.WIFI_LIMIT;
    private static String userId;
    private static String appKey;
    private static String deviceId;
    /** 收集服务器地址 */
    private static String domain;

    public static UploadModel getUploadModel() {
        return uploadModel;
    }

    public static void setUploadModel(UploadModel uploadModel) {
        AnalyticsConfig.uploadModel = uploadModel;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        AnalyticsConfig.userId = userId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        AnalyticsConfig.appKey = appKey;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AnalyticsConfig.deviceId = deviceId;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setDomain(String domain) {
        AnalyticsConfig.domain = domain;
    }
}
