/*
 * Network states a device can report, each carrying the text that getStatus returns; UploadManager
 * compares against WIFI and writes that text into records.
 */
package io.terminus.monitor.model.Enum;

/**
 * 手机当前网络状况
 */

public enum NetInfoEnum  {
    /**wifi环境*/
    WIFI("Wifi"),
    /**未知*/
    UNKNOWN("unknown"),
    /**第三代i移动网络*/
    G3("3G"),
    /**第四代i移动网络*/
    G4("4G"),
    /**离线*/
    OFFLINE("offline"),
    /**第二代i移动网络*/
    G2("2G");

    private String status;

    private NetInfoEnum(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }
}
