/*
 * Data holder for one title-bar menu item asked for by an H5 page: name, icon and the event name
 * to send back when it is tapped.
 */
package com.galsatix.jctc.bean;

/**
 * H5页面设置的标题栏菜单项
 */
public class WebviewMenuInfo {
    private String menuName;

    private String menuIcon;

    /**
     * 点击后回传给H5的事件名
     */
    private String callEvent;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    /**
     * Returned exactly as the page supplied it, so the page gets back the same event name it
     * registered.
     */
    public String getCallEvent() {
        return callEvent;
    }

    public void setCallEvent(String callEvent) {
        this.callEvent = callEvent;
    }
}
