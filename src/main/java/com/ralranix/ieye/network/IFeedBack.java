/*
 * Receives a NetResult, which OkHttpRequest.runOnUiThread delivers on the main thread.
 */
package com.ralranix.ieye.network;

public interface IFeedBack {
    void feedBack(NetResult result);
}
