/*
 * An RxJava subscriber that shows a non-cancelable progress dialog when built, closes it on
 * completion or error, and sends each emitted API response to overridable hooks. With isSelfNext
 * set, every ApiResponse goes unchecked to onComplete. Otherwise a code of RC_OK leads to
 * onContentNull or onSucessful, and any other code leads to onFailure.
 */
package com.evlelix.grouplibs.common.baseapi;

import android.content.Context;
import android.view.WindowManager;

import com.evlelix.grouplibs.common.dialog.DMProgressDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import rx.Subscriber;

public class BaseSubScriber<T> extends Subscriber<T> {

    private Context context;
    private boolean isSelfNext = false;//是否自己处理结果
    private DMProgressDialog progressDialog;

    public BaseSubScriber(Context context) {
        this.context = context;
        try {
            progressDialog = new DMProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (WindowManager.BadTokenException exceprion) {
            exceprion.printStackTrace();
        }

    }

    public BaseSubScriber(Context context, boolean isSelfNext) {
        this(context);
        // Set after the delegated constructor has already shown the dialog.
        this.isSelfNext = isSelfNext;
    }

    @Override
    public void onCompleted() {
        if (progressDialog != null) progressDialog.cancel();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before the failure hook runs, so the hook need not close it.
        if (progressDialog != null) progressDialog.cancel();

        onNetFailure();
    }

    @Override
    public void onNext(T t) {
        // A null value also fails this check and gets the network-error toast.
        if (!(t instanceof ApiResponse)) {
            ToastUtils.error(context, "网络故障，请检查是否联网！");
            return;
        }

        if (isSelfNext) {
            onComplete(t);
        } else {
            ApiResponse apiResponse = (ApiResponse) t;
            if (apiResponse.getCode() == IResponseCode.RC_OK) {
                if (apiResponse instanceof QueryResponse) {
                    QueryResponse queryResponse = (QueryResponse) apiResponse;
                    // For example, an OK query response with an empty items list calls
                    // onContentNull and never onSucessful.
                    if (queryResponse.getItems() == null || queryResponse.getItems().size() == 0) {
                        onContentNull();
                        return;
                    }
                } else if (apiResponse instanceof DataResponse) {
                    DataResponse dataResponse = (DataResponse) apiResponse;

                    if (dataResponse.getObject() == null) {
                        onContentNull();
                        return;
                    }
                }
                // An OK response that is neither a query nor a data response skips the content
                // checks.
                onSucessful(t);
            } else {
                onFailure(t);
            }
        }
    }

    protected void onNetFailure() {
        ToastUtils.error(context, "网络故障，请检查是否联网！");
    }

    protected void onFailure(T t) {
        // The cast holds because onNext calls this only after checking for ApiResponse.
        ApiResponse response = (ApiResponse) t;
        ToastUtils.error(context, response.getResult());
    }

    protected void onSucessful(T t) {

    }

    protected void onComplete(T t) {

    }

    protected void onContentNull() {
        ToastUtils.error(context, "没有搜索到结果");
    }

}
