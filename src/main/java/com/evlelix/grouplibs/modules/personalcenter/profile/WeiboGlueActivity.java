/*
 * Bridges other screens to Weibo sharing. It checks that the SDK registers and that an installed
 * Weibo client supports the API, then sends a webpage share request. It returns a result code once
 * Weibo answers or a check fails. The response arrives either as a new intent to this running
 * instance or, if the activity was recreated, as the intent it is created with. Each outcome ends
 * in deliverResult, which finishes the activity and, when given, restarts the caller's original
 * intent.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlelix.grouplibs.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 该Activity供其他页面调用微博分享，支持的参数包括：
 * <dl>
 *     <dt>type</dt>
 *     <dd>调用sdk分享类型：邀请朋友</dd>
 *
 *     <dt>orig_intent</dt>
 *     <dd>分享结束后重新启动的Intent</dd>
 *
 *     <dt>webpage_obj</dt>
 *     <dd>要分享的网页对象</dd>
 *
 * </dl>
 *
 * 调用返回错误码：
 * <dl>
 *
 *     <dt>ERR_NO_WEIBO_INSTALLED</dt>
 *     <dd>未安装微博APP客户端</dd>
 *
 *     <dt>ERR_UNSUPPORT_WEIBO_API</dt>
 *     <dd>当前版本微博APP不支持调用的SDK API</dd>
 *
 *     <dt>ERR_FAIL_REGISTER_APP</dt>
 *     <dd>微博SDK注册AppId失败</dd>
 *
 * </dl>
 *
 */
public class WeiboGlueActivity extends AppCompatActivity implements IWeiboHandler.Response {


    /**
     * The only share type handleRequest acts on; a missing type extra defaults to it.
     */
    public static final int TYPE_INVITE          = 0x00;

    /**
     * Error codes are sent back under RESULT_KEY_CODE; on a Weibo response the code is the
     * response's own errCode instead.
     */
    public static final int ERR_NO_WEIBO_INSTALLED = 10;
    public static final int ERR_UNSUPPORT_WEIBO_API = 11;
    public static final int ERR_FAIL_REGISTER_APP = 12;

    public static final String RESULT_KEY_CODE = "result_code";

    public static final String PARAM_KEY_TYPE = "type";
    public static final String PARAM_KEY_ORIG_INTENT = "orig_intent";
    public static final String PARAM_KEY_WEBPAGE_OBJ = "webpage_obj";

    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private int mType;
    private Intent mOrigIntent;
    private WebpageObject mWebpageObject;

    private IWeiboShareAPI  mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_glue);

        // Read before the checks, so every failure path can relaunch the original intent.
        mOrigIntent = getIntent().getParcelableExtra(PARAM_KEY_ORIG_INTENT);

        // A null state means a fresh launch. The checks run in order, and the request is sent only
        // when all three pass; each failed check ends the activity with its own code.
        if(savedInstanceState == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
            if(!mWeiboShareAPI.registerApp()){
                deliverResult(ERR_FAIL_REGISTER_APP);
            }
            else {
                if(!mWeiboShareAPI.isWeiboAppInstalled()) {
                    deliverResult(ERR_NO_WEIBO_INSTALLED);
                }
                else {
                    if(!mWeiboShareAPI.isWeiboAppSupportAPI()){
                        deliverResult(ERR_UNSUPPORT_WEIBO_API);
                    }
                    else {
                        Intent intent = getIntent();
                        mType = intent.getIntExtra(PARAM_KEY_TYPE, TYPE_INVITE);
                        mWebpageObject = intent.getParcelableExtra(PARAM_KEY_WEBPAGE_OBJ);
                        handleRequest();
                    }
                }
            }
        }
        else {
            // A recreated activity has no API instance yet
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
            // After recreation the intent is handled as Weibo's response rather than as a new
            // request.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    private void handleRequest(){
        switch (mType){
            case TYPE_INVITE:
                handleInvite(mWebpageObject);
                break;
            default:
                break;
        }
    }

    private void handleInvite(WebpageObject webpageObj){

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webpageObj;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        mWeiboShareAPI.sendRequest(this, request);
    }

    private void deliverResult(int errCode){
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_CODE, errCode);
        // Every outcome, failures included, is reported with RESULT_OK, so callers tell them apart
        // by reading RESULT_KEY_CODE.
        setResult(RESULT_OK, intent);
        finish();

        if(mOrigIntent != null){
            //  NOTE: Restart the origin activity
            startActivity(mOrigIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(final BaseResponse baseResponse) {

        // The result is delivered after a 200 ms timer, on the main thread, rather than inside the
        // callback itself.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        deliverResult(baseResponse.errCode);
                    }
                });
    }
}
