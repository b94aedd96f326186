/*
 * Callback the app fires when a friend-application message arrives.
 */
package com.evlelix.grouplibs.modules.im.callback;

/**
 * 申请广播
 *
 */
public interface ApplicationCallBack {
    void getApplicationMessage();
}
