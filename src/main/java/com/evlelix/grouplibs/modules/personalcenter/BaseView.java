package com.evlelix.grouplibs.modules.personalcenter;

/**
 * 通用的接口
 *
 * @param <T> presenter 类型
 */
public interface BaseView<T>
{
    /**
     * Connects a view to its presenter of type T.
     */
    void setPresenter(T presenter);
}
