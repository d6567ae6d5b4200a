/*
 * Event with one flag, fixed at construction, that tells the receiver whether the map should show
 * only recommended lots.
 */
package com.galsatix.jctc.event;

/**
 * 切换到周边（地图）页面
 */
public class ShowSurrounFragmentEvent {
    /**
     * 是否只显示推荐车场
     */
    private boolean recommendParking;

    public ShowSurrounFragmentEvent(boolean recommendParking) {
        this.recommendParking = recommendParking;
    }

    public boolean isRecommendParking() {
        return recommendParking;
    }
}
