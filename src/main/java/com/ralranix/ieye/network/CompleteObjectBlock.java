/*
 * Receives the single object OkHttpRequest parses from a successful JSON body.
 */
package com.ralranix.ieye.network;

/**
 * 声明：请求成功回调
 * <p>
 */
public interface CompleteObjectBlock<T> extends HttpResponse {
    void complete(T result);
}
