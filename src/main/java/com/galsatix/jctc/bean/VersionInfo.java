/*
 * Data holder for the result of the latest-version query: app id, version string, download
 * address, mandatory flag and release notes. The version is kept as text, so comparing it with the
 * installed version requires parsing or a string rule.
 */
package com.galsatix.jctc.bean;

/**
 * 最新版本信息
 */
public class VersionInfo {
    private String appId;

    private String appLatestVersion;

    private String downLoadUrl;

    /**
     * 是否强制更新
     */
    private boolean isMandatory;

    /**
     * 版本说明，以"。"分条
     */
    private String versionDesc;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * false when never set, so a missing value means the update is optional.
     */
    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    /**
     * The notes come as one string; splitting on "。" gives the items, so "A。B" gives ["A", "B"].
     */
    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
