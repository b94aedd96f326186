/*
 * Carries the outcome of a network call: a status code read by the is* helpers, an error message,
 * a response message, a typed payload and one untyped extra object. Only the status code is set at
 * construction. Every other field stays null until its setter runs.
 */
package com.ralranix.ieye.network;

/**
 * 声明：网络请求回复消息实体
 * <p>
 */
public class NetResult<T> {

    /**
     * -1 cannot be an HTTP status, so it marks a failure that carries no server status.
     */
    public static final int ERROR_CODE = -1;    // 请求错误
    public static final int SUCCESS_CODE = 200;    // 请求成功
    public static final int UNAUTH_CODE = 401;    // 未认证
    public static final int NOTFOUND_CODE = 404;    // 未找到
    public static final int SERVE_INTERNAL_ERROR_CODE = 500;    // 服务器错误
    /**
     * NETWORK_UNREACHABLE is tested only through isNetWorkUnReachAble.
     */
    public static final int NETWORK_UNREACHABLE = 100; // 网络未连接
    private int mStatusCode;
    private String mErrorMessage;
    private String mResponseMessage;
    private T mObject;

    /**
     * Untyped extra slot beside the typed payload; callers cast it on read.
     */
    private Object mOtherObject;

    public NetResult(int code) {
        mStatusCode = code;
    }

    /**
     * Success means exactly 200, so 201 or 204 return false here.
     */
    public boolean isSuccess() {
        return mStatusCode == SUCCESS_CODE;
    }

    public boolean isUnauthorized() {
        return mStatusCode == UNAUTH_CODE;
    }

    public boolean isNotFound() {
        return mStatusCode == NOTFOUND_CODE;
    }

    public boolean isNetWorkUnReachAble() {
        return mStatusCode == NETWORK_UNREACHABLE;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String message) {
        this.mErrorMessage = message;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseMessage(String message) {
        this.mResponseMessage = message;
    }


    public T getObject() {
        return mObject;
    }

    public void setObject(T object) {
        this.mObject = object;
    }

    public Object getOtherObject() {
        return mOtherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.mOtherObject = otherObject;
    }

    /**
     * Includes every field, so the payload's own toString shows up in logs.
     */
    @Override
    public String toString() {
        return "NetResult{" +
                "mStatusCode=" + mStatusCode +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mResponseMessage='" + mResponseMessage + '\'' +
                ", mObject=" + mObject +
                ", mOtherObject=" + mOtherObject +
                '}';
    }
}
