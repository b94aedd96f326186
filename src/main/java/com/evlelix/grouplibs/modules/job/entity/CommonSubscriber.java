/*
 * Wraps an RxJava Subscriber for API calls. onStart disables the optional activity's search
 * button, and both onNext and onError enable it again and dismiss the optional dialog before
 * reporting anything. A response with code 500 or 502 only raises a server-busy toast, while any
 * other code goes to the subclass's onSuccess, which must check the code itself. An error shows a
 * failure view on the activity and a toast, and reports HTTP 413 as an oversized business-licence
 * file.
 */
package com.evlelix.grouplibs.modules.job.entity;

import android.app.Dialog;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.job.ListCommonActivity;
import com.mm.response.ApiResponse;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 对Subscriber的封装
 */

public abstract class CommonSubscriber<T extends ApiResponse> extends Subscriber<T> {

    /**
     * Optional; when null, the button toggling and the failure view are skipped.
     */
    private ListCommonActivity listCommonActivity;

    /**
     * Optional; it is dismissed only while it is still showing, so a dialog that is already closed
     * is left alone.
     */
    private Dialog mDialog;

    public CommonSubscriber() {
    }

    public CommonSubscriber(ListCommonActivity listCommonActivity) {
        this.listCommonActivity = listCommonActivity;
    }

    public CommonSubscriber(ListCommonActivity listCommonActivity, Dialog mDialog) {
        this.listCommonActivity = listCommonActivity;
        this.mDialog = mDialog;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (listCommonActivity != null) {
            listCommonActivity.onRequestFail("网络异常", "刷新试试");
            listCommonActivity.imageView_search.setEnabled(true);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            if (he.code() == 413) {
                ToastUtils.error(DMGroupApp.getInstance().getAppContext(), "提交失败，营业执照文件过大！");
            } else {
                ToastUtils.error(DMGroupApp.getInstance().getAppContext(), "网络故障，请检查是否连网");
            }
        } else {
            ToastUtils.error(DMGroupApp.getInstance().getAppContext(), "网络故障，请检查是否连网");
        }
    }

    @Override
    public void onNext(T t) {
        if (listCommonActivity != null) {
            listCommonActivity.imageView_search.setEnabled(true);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        int responceCode = t.getCode();
        t.getResult();
        // For these two codes onSuccess is skipped, so callbacks chained from it, such as MemCache
        // listeners, never fire.
        if (responceCode == 500 || responceCode == 502) {
            ToastUtils.error(DMGroupApp.getInstance().getAppContext(), "服务器繁忙，请稍后再试！");
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listCommonActivity != null) {
            listCommonActivity.imageView_search.setEnabled(false);
        }
    }

    public abstract void onSuccess(T response);
}
