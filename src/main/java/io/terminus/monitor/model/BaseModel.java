/*
 * Columns shared by every stored log record. As a LitePal DataSupport subclass it can be saved to
 * the local database, and subclasses add their own metrics. Apart from id, fields can only be
 * written from outside. ToolUtil.toRequestParams reads them by reflection, so each field's name
 * becomes a request parameter name, and a renamed field changes what is sent.
 */
package io.terminus.monitor.model;

import org.litepal.crud.DataSupport;

/**
 * 日志基础数据, filled by UploadManager.applyBaseParam.
 */
public class BaseModel extends DataSupport {
    /**
     * A primitive long is never null, so toRequestParams sends id along with the other fields.
     */
    private long id;
    /** 时间 */
    private String date;
    /** 网络状况 */
    private String ns;
    /** app 版本 */
    private String av;
    /**
     * These short names are sent as-is as parameter names, so they must match what the collection
     * server expects.
     */
    private String uid;
    private String ak;
    private String vid;
    private String cid;
    /** 包名 */
    private String dh;
    /** 品牌 */
    private String br;
    /** 系统版本 */
    private String osv;
    /** 机型 */
    private String md;
    /** 系统名称 */
    private String osn;
    /**
     * Like the other String fields, these are left out of the request while still null.
     */
    private String gps;
    private String ua;

    public long getId() {
        return id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }
}
