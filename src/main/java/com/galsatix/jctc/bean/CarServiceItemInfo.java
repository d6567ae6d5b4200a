/*
 * Data holder for one car-service grid cell: a type code string and the page address to open,
 * stored as given with no check that the code is known.
 */
package com.galsatix.jctc.bean;

/**
 * 车服务宫格项
 */
public class CarServiceItemInfo {
    /**
     * 类型："0"洗车，"1"轮胎，"2"保养，"3"违章，"4"挪车
     */
    private String itemType;

    /**
     * 点击后打开的页面地址
     */
    private String itemUrl;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
