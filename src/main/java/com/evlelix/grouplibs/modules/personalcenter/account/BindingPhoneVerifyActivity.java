/*
 * Runs the second step of binding a phone number. It shows the number the SMS code went to, runs a
 * 60-second countdown on the resend hint, and submits the code the user types. onCreate reads both
 * phone numbers from the intent and starts the countdown. nextButtonClicked calls verify, which on
 * success goes through handleVerifySuccess either to the password screen or to bindPhone, and
 * bindPhone then opens the success screen. Every request and timer subscription goes into one
 * CompositeSubscription that onDestroy clears, and the resend hint's own text records whether a
 * resend is allowed.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.common.ExceptionEngine;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindingPhoneVerifyActivity extends SimpleActivity {

    /**
     * Intent extra key for the number already bound to the account; an empty or missing value
     * makes handleVerifySuccess send the user to the password screen instead of binding directly.
     */
    public static final String KEY_ORIG_PHONE = "OrigPhone";
    /**
     * Intent extra key for the number the code was sent to; onCreate closes the screen if it is
     * empty.
     */
    public static final String KEY_SENT_PHONE = "SentPhone";

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.register_info_verificationmessage)
    TextView mSendToHint;
    @BindView(R.id.register_info_verificationmessagetime)
    TextView mTimeoutHint;
    @BindView(R.id.register_info_verification)
    EditText mVerification;

    private String mOrigPhone;
    private String mSentPhone;

    /**
     * Holds the countdown and every request subscription; it is created with the field, so it
     * exists before onCreate, and it is cleared in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_verify);
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_binding_phone_verify);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        mOrigPhone = getIntent().getStringExtra(KEY_ORIG_PHONE);
        mSentPhone = getIntent().getStringExtra(KEY_SENT_PHONE);
        // Without a target number nothing can be verified or resent, so the screen shows an error
        // toast and finishes at once.
        if (TextUtils.isEmpty(mSentPhone)) {
            ToastUtils.error(this, "没有获得接受验证码的手机号");
            finish();
        } else {
            mSendToHint.setText("短信验证码已发送至 " + mSentPhone);
            mTimeoutHint.setText("接收短信大约需要60秒");
            mVerification.requestFocus();
            // Only the countdown starts here; no code request is made on entry.
            startCountDown();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the timer and any pending request, so their main-thread callbacks no
        // longer touch the views.
        mCompositeSubscription.clear();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.register_button_next)
    public void nextButtonClicked() {
        String verification = mVerification.getText().toString();
        if (TextUtils.isEmpty(verification)) {
            ToastUtils.warn(this, "请输入验证码！");
        } else {
            verify(verification);
        }
    }

    @OnClick(R.id.register_info_verificationmessagetime)
    public void repeatRequestVerifyCode() {
        String text = mTimeoutHint.getText().toString();
        if (text.startsWith("重新发送")) {
            // The text is reset before the request goes out, so a second tap while the request is
            // running fails the prefix check and is ignored.
            mTimeoutHint.setText("接收短信大约需要60秒");
            requestVerifyCode(mSentPhone);
        }
    }

    /**
     * The countdown restarts only in onCompleted, after the request ends without error. onError
     * puts the resend text back so the user can tap again, and the response body is ignored.
     */
    private void requestVerifyCode(String currentPhone) {
        Subscription subscription = DataManager.getInstance()
                .requestBindPhoneVerifyCode(currentPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {

                    @Override
                    public void onCompleted() {
                        startCountDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        // DmException supplies its own error message; any other throwable falls
                        // back to getMessage().
                        if (e instanceof DmException) {
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(BindingPhoneVerifyActivity.this, errMsg);
                        mTimeoutHint.setText("重新发送验证码");
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Success is decided in onNext by the response code, not by completion. Only an RC_OK response
     * moves on to handleVerifySuccess with the same code; any other code shows the response result
     * as an info toast.
     */
    private void verify(final String verifyCode) {
        Subscription subscription = DataManager.getInstance()
                .verifyPhone(mSentPhone, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            int errCode = ((DmException) e).getErrCode();
                            // Error code 9105 is replaced by the fixed text "验证码错误！"; any other
                            // DmException shows its own message.
                            if (errCode == 9105) {
                                errMsg = "验证码错误！";
                            } else {
                                errMsg = ((DmException) e).getErrMsg();
                            }
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(BindingPhoneVerifyActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse.getCode() == IResponseCode.RC_OK) {
                            handleVerifySuccess(verifyCode);
                        } else {
                            ToastUtils.info(BindingPhoneVerifyActivity.this, apiResponse.getResult());
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * interval emits 0, 1, 2, … one per second, with the first value after one second. takeWhile
     * passes values below 60, so onNext runs 60 times and shows 60 down to 1; the value 60 ends
     * the stream. Example: value 15 shows 45 seconds.
     */
    private void startCountDown() {
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return aLong < 60;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion switches the hint to the resend text, which enables
                        // repeatRequestVerifyCode, and colours it like a link.
                        mTimeoutHint.setText("重新发送验证码");
                        mTimeoutHint.setTextColor(getResources().getColor(R.color.link));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTimeoutHint.setText("接收短信大约需要" + (60 - aLong) + "秒");
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void handleVerifySuccess(String verifyCode) {
        // An empty original number means the account has no bound phone yet. In that case the
        // verified number and code go to the password screen; otherwise the code is used at once
        // to bind the new number.
        if (TextUtils.isEmpty(mOrigPhone)) {
            //进入设置密码页面
            Intent intent = new Intent(this, BindingPhonePasswordActivity.class);
            intent.putExtra("CurrentPhone", mSentPhone);
            intent.putExtra("VerifyCode", verifyCode);
            startActivity(intent);
        } else {
            //最终的绑定行为
            bindPhone(mSentPhone, verifyCode);
        }
    }

    /**
     * Success is taken from onCompleted, so the success screen opens only when the call ends
     * without error. It receives the old number as OrigPhone and the new one as BoundPhone.
     */
    private void bindPhone(final String phone, String vc) {
        Subscription subscription = DataManager.getInstance()
                .bindPhone(phone, vc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        //绑定成功：
                        //修改客户端记录的手机号
                        mSentPhone = phone;
                        Intent intent = new Intent(BindingPhoneVerifyActivity.this, BindingPhoneSuccessActivity.class);
                        intent.putExtra("OrigPhone", mOrigPhone);
                        intent.putExtra("BoundPhone", mSentPhone);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionEngine turns the throwable into the message here, in place of
                        // the manual DmException checks used by the other callbacks.
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(BindingPhoneVerifyActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {

                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
