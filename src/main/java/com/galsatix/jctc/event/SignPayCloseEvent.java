package com.galsatix.jctc.event;

/**
 * 代扣签约页面关闭
 */
public class SignPayCloseEvent {
}
