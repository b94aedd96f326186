/*
 * Lets the date fragments report a chosen value and their level.
 */
package com.evlelix.grouplibs.modules.personalcenter.birth;

public interface SelectBirthCallback {
    // 多层回调
    void selected(int value);

    // 跟随fragment的跳转
    void onResume(int id);
}
