/*
 * Receives the raw okhttp Response; OkHttpRequest closes it after parse returns.
 */
package com.ralranix.ieye.network;

import okhttp3.Response;

public interface CompleteResponseBlock extends HttpResponse {
    void parse(Response response);
}
