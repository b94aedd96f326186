/*
 * Single-method callback that hands one String value to its implementer.
 */
package com.evlelix.grouplibs.modules.job.entity;

public interface OnInputListener {
    void onInput(String text);
}
