/*
 * Data holder for one home-page news item: id, title, publish date and picture address, all kept
 * as strings.
 */
package com.galsatix.jctc.bean;

/**
 * 首页资讯
 */
public class MainNewsInfo {
    private String newsId;

    /**
     * 标题
     */
    private String newsName;

    /**
     * 发布日期
     */
    private String newsTime;

    /**
     * 图片地址
     */
    private String newsPicture;


    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsName() {
        return newsName;
    }

    public void setNewsName(String newsName) {
        this.newsName = newsName;
    }

    /**
     * Returns the raw string as it was set; no date parsing or format check is done.
     */
    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsPicture() {
        return newsPicture;
    }

    public void setNewsPicture(String newsPicture) {
        this.newsPicture = newsPicture;
    }
}
