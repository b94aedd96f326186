package com.evlelix.grouplibs.modules.personalcenter.area;

/**
 * Implementations get the id of each screen that resumes and every stored selection.
 */
public interface SelectAreaCallback {
    /**
     * 恢复界面时的回调
     *
     * @param id 返回界面的ID
     */
    void onResume(int id);

    /**
     * 选择了某一项的回调
     *
     * @param item 当前储存的选择项
     */
    void areaSelected(AreaItem item);
}
