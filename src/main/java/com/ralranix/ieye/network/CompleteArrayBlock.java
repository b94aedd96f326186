/*
 * Receives the list that OkHttpRequest parses from a successful JSON array body.
 */
package com.ralranix.ieye.network;

import java.util.List;

/**
 * 声明：请求成功回调
 * <p>
 */
public interface CompleteArrayBlock<T> extends HttpResponse {
    void complete(List<T> result);
}
