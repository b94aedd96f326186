/*
 * Declares the two calls a presenter implements, subscribe and unsubscribe.
 */
package com.evlelix.grouplibs.modules.personalcenter;

/**
 * 表示一个通用的presenter接口
 *
 */
public interface BasePresenter
{
    void subscribe();

    void unsubscribe();
}
