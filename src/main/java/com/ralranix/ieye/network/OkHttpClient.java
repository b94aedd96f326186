/*
 * Holds a lazily built shared okhttp client with a 10 s read timeout and a 20 s connect timeout.
 * setClient can replace it, and reset clears it so the next getClient builds a fresh one.
 * getProgressClient builds a new client on every call, with the same timeouts plus a
 * download-progress network interceptor, and overwrites the stored progress client.
 */
package com.ralranix.ieye.network;

import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    private static okhttp3.OkHttpClient client = null;
    private static okhttp3.OkHttpClient progressClient = null;

    public static okhttp3.OkHttpClient getClient() {
        // The client is built only on the first call or on the first call after reset; later calls
        // return the same instance.
        if (client == null) {
            client = new okhttp3.OkHttpClient()
                    .newBuilder()
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Each call yields a separate client bound to the given listener, so listeners are not shared
     * between downloads.
     */
    public static okhttp3.OkHttpClient getProgressClient(DownloadProgressInterceptor.DownloadProgressListener progressListener) {
        progressClient = new okhttp3.OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new DownloadProgressInterceptor(progressListener))
                .build();
        return progressClient;
    }

    public static void setClient(okhttp3.OkHttpClient client) {
        OkHttpClient.client = client;
    }

    public static void reset() {
        client = null;
    }
}
