/*
 * Holds a search result that cannot change: the constructor sets the four lot fields, and the
 * field initializer fixes type at 17. Only getters exist, so every value stays the same for the
 * life of the object, and the getter names match the JSON keys.
 */
package com.galsatix.jctc.event;

/**
 * 市政道路停车场搜索页选中的路边车场，由JsonUtils转为JSON交给H5（invokeNative类型17的返回）。
 * 字段名即JSON键名，与车场查询接口返回的键名一致。
 */
public class RoadsBackEvent {
    /**
     * 返回H5的消息类型，与发起搜索的invokeNative类型相同
     */
    private int type = 17;

    /**
     * 车场编号
     */
    private String parkelecid;

    /**
     * 车场名称
     */
    private String name;

    /**
     * 车场地址
     */
    private String adr;

    /**
     * 坐标，"经度,纬度"
     */
    private String gps;

    public RoadsBackEvent(String parkelecid, String name, String adr, String gps) {
        this.parkelecid = parkelecid;
        this.name = name;
        this.adr = adr;
        this.gps = gps;
    }

    /**
     * Always 17, because no constructor or setter changes it.
     */
    public int getType() {
        return type;
    }

    public String getParkelecid() {
        return parkelecid;
    }

    public String getName() {
        return name;
    }

    public String getAdr() {
        return adr;
    }

    public String getGps() {
        // A single string with longitude first, such as "120.1,30.2", so a reader splits it on the
        // comma.
        return gps;
    }
}
