/*
 * Callback receiving an int code and an untyped Object item together.
 */
package com.evlelix.grouplibs.modules.job.entity;

public interface OnItemClickListener {
    void onItemClick(int resultCode, Object item);
}
