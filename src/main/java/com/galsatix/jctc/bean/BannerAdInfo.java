/*
 * Plain data holder for one banner ad: image address, name, jump type, target id, skip text and a
 * local fallback image. Each field is read and written through a getter and setter with no checks
 * or conversion. jumpType is a string, so callers must compare it as text, such as "5", not as a
 * number. resourceId is 0 until it is set.
 */
package com.galsatix.jctc.bean;

/**
 * 广告（banner）信息：首页轮播和启动页广告共用
 */
public class BannerAdInfo {
    /**
     * 图片地址，为空时显示本地默认图
     */
    private String bannerImageUrl;

    /**
     * 广告名称（也用作缓存文件名）
     */
    private String bannerName;

    /**
     * 商品、频道或店铺的id
     */
    private String id;

    /**
     * 频道名称、搜索内容或网页地址（跳转类型5）
     */
    private String skipName;

    /**
     * 跳转类型：1.商品详情，2.商城频道，3.店铺，4.搜索，5.web
     */
    private String jumpType;

    /**
     * A store id kept alongside id; nothing here links the two or checks either one.
     */
    private String shopId;

    /**
     * 默认banner的本地图片
     */
    private int resourceId;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
