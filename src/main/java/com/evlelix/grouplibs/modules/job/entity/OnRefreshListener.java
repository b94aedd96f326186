/*
 * Callback receiving an untyped result; MemCache passes it a list, or null on failure.
 */
package com.evlelix.grouplibs.modules.job.entity;

public interface OnRefreshListener {
    void onRefresh(Object item);
}
