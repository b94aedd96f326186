/*
 * Base callback: error reports failures, and getParseClazz chooses the JSON parse type.
 */
package com.ralranix.ieye.network;

import okhttp3.Headers;

/**
 * 声明：请求回调
 * <p>
 */
public interface HttpResponse<T>  {
    void error(Exception e, Headers headers, int status, String message);
    Class<T> getParseClazz();
}
