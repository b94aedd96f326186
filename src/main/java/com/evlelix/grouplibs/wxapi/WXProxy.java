/*
 * Holds one WeChat SDK session in static fields for the whole app. prepare stores the context and
 * listener and creates and registers the API object. sendReq then uses that object, and
 * notifyWXResp hands the response to the listener and clears all three fields. Calls must go in
 * the order prepare, sendReq, then notifyWXResp. sendReq returns false when prepare was not called
 * or WeChat is not installed.
 */
package com.evlelix.grouplibs.wxapi;

import android.content.Context;
import android.util.Log;

import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信接口代理类
 * <p>
 * 针对调用流程，分别实现触发和响应事件
 */
public class WXProxy {

    private static final String TAG = "WXProxy";

    private static Context sContext = null;
    private static IWXAPI sIWXAPI = null;
    private static OnWXRespListener sListener = null;

    /**
     * 发送请求前准备工作
     *
     * @param context  上下文
     * @param listener 监听器
     */
    public static boolean prepare(Context context, OnWXRespListener listener) {
        // A non-null API here means the previous session never reached notifyWXResp; this is only
        // logged, and the old session is then overwritten.
        if (sIWXAPI != null) {
            Log.w(TAG, "注意上次使用时没有结束！");
        }

        sContext = context;
        sListener = listener;
        sIWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        return sIWXAPI.registerApp("YOUR_WX_APP_ID");
    }

    static IWXAPI getIWXAPI() {
        return sIWXAPI;
    }

    /**
     * 发送微信请求
     */
    public static boolean sendReq(BaseReq baseReq){
        boolean result = false;
        if (sIWXAPI == null || sContext == null) {
            Log.e(TAG, "sendReq: 请先调用prepare方法初始化微信接口！");
        } else {
            // 判断是否装有微信客户端
            if (!sIWXAPI.isWXAppInstalled()) {
                ToastUtils.error(sContext, "您还没有安装微信！");
            } else {
                result = sIWXAPI.sendReq(baseReq);
            }
        }
        return result;
    }

    /**
     * 通知有结果产生
     */
    static void notifyWXResp(BaseResp baseResp) {
        if (sListener != null) {
            sListener.onResp(baseResp);
        }

        // Because the fields are cleared after delivery, each new request needs another call to
        // prepare.
        sContext = null;
        sIWXAPI = null;
        sListener = null;
    }

    /**
     * 微信SDK响应结果处理
     */
    public interface OnWXRespListener {

        /**
         * 当发送请求后，调用该回调告诉应用程序结果
         *
         * @param resp 响应结果
         */
        void onResp(BaseResp resp);
    }

    // 禁止实例化
    private WXProxy() {
    }
}
