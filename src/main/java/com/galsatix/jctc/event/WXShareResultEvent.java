package com.galsatix.jctc.event;

/**
 * 微信分享结果
 */
public class WXShareResultEvent {
}
