/*
 * Final step of binding a phone number. The screen receives the phone number and verification code
 * from the starting Intent, collects a password typed twice, and sends all three to the server
 * through DataManager. onCreate needs both extras, or it closes the screen at once. submitPwd
 * checks that the two fields match, and bindPhone runs the request on the io scheduler and handles
 * the reply on the main thread. On success, passwordSucess opens BindingPhoneSuccessActivity as a
 * first binding, logs the client user in with the phone, and rewrites the saved login data.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.elvator.common.ExceptionEngine;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 在账户管理页面选择绑定手机号，在该页面输入手机号和验证码，然后就跳转到
 * 该页面，并通过意图参数传递验证码和手机号，该页面是登录密码框。
 */
public class BindingPhonePasswordActivity extends SimpleActivity {

    /**
     * Intent extra key for the phone number being bound; a null or empty value closes the screen
     * in onCreate.
     */
    public static final String KEY_CURRENT_PHONE = "CurrentPhone";

    /**
     * Intent extra key for the verification code that goes with the phone; it has the same rule as
     * KEY_CURRENT_PHONE.
     */
    public static final String KEY_VERIFY_CODE = "VerifyCode";

    @BindView(R.id.register_edittext_password)
    EditText mPwd;
    @BindView(R.id.register_edittext_reuserpass)
    EditText mRepeatPwd;
    @BindView(R.id.bind_phone_hint)
    TextView mHint;

    /**
     * Read from the Intent in onCreate and passed unchanged to bindPhone and passwordSucess.
     */
    private String mCurrentPhone;

    private String mVerifyCode;

    /**
     * Holds the bind request so that onDestroy can cancel it and its callbacks stop touching the
     * closed activity.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_pwd);
        ButterKnife.bind(this);

        mCurrentPhone = getIntent().getStringExtra(KEY_CURRENT_PHONE);
        mVerifyCode = getIntent().getStringExtra(KEY_VERIFY_CODE);
        // A null or "" value in either extra gives an error toast and finish(), and the toolbar
        // setup is skipped.
        if (TextUtils.isEmpty(mCurrentPhone) || TextUtils.isEmpty(mVerifyCode)) {
            ToastUtils.error(this, "没有获得正确的验证码！");
            finish();
        } else {
            commonToolbar.setTitle("");
            commonToolbarTitle.setText(R.string.personal_center_binding_phone_pwd);
            commonToolbarIcon.setImageResource(R.mipmap.icon_return);
            commonToolbarIcon.setContentDescription("返回");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before super; a CompositeSubscription that is already unsubscribed also
        // unsubscribes anything added to it later.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The toolbar icon behaves like the system back key.
     */
    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        this.onBackPressed();
    }

    @OnClick(R.id.register_button_submit)
    public void submitPwd() {
        // TextUtils.equals compares the texts, so "abc" and "abc" go on to bindPhone while "abc"
        // and "abd" only show a toast. Two empty fields also count as equal.
        String pwd = mPwd.getText().toString();
        String rPwd = mRepeatPwd.getText().toString();

        if (!TextUtils.equals(pwd, rPwd)) {
            ToastUtils.error(this, "密码不一致！");
        } else {
            bindPhone(mCurrentPhone, mVerifyCode, pwd);
        }
    }

    /**
     * Sends phone, code and password. Only the phone and password are final, because the callbacks
     * use only those two.
     */
    private void bindPhone(final String phone, String vc, final String pwd) {
        Subscription subscription = DataManager.getInstance().bindPhone(phone, vc, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionEngine turns a network or other exception into a message for
                        // the toast, and the user stays on this screen.
                        String msg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(BindingPhonePasswordActivity.this, msg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // Only RC_OK counts as success. Any other code shows the server's result
                        // text as an info toast and leaves the fields for another try.
                        if (apiResponse.getCode() == IResponseCode.RC_OK) {
                            passwordSucess(phone, pwd);
                        } else {
                            ToastUtils.info(BindingPhonePasswordActivity.this, apiResponse.getResult());
                        }
                    }
                });
        // Registered so that onDestroy cancels it.
        mCompositeSubscription.add(subscription);
    }

    private void passwordSucess(final String phone, final String pwd) {
        Intent intent = new Intent(this, BindingPhoneSuccessActivity.class);
        // An empty original phone tells BindingPhoneSuccessActivity that this is a first binding,
        // so it reloads the user info.
        intent.putExtra(BindingPhoneSuccessActivity.KEY_ORIG_PHONE, "");
        intent.putExtra(BindingPhoneSuccessActivity.KEY_BOUND_PHONE, phone);
        startActivity(intent);
        //绑定手机成功登陆
        DMGroupApp.getClientUser().setLogin(phone);
        // Stores login_type 1 together with the new phone and password, which
        // BindingPhoneSuccessActivity checks later.
        anginLoginMessage(phone, pwd);
        MobclickAgent.onEvent(this, "first_bind_ok", "首次绑定手机-成功");
    }

    //更改登录token信息
    private void anginLoginMessage(String login, String pwd) {
        SharedPreferences sharedForGesture = getSharedPreferences("UserToken", MODE_PRIVATE);
        sharedForGesture.edit()
                .putInt("login_type", 1)
                .putString("login", login)
                .putString("passWord", pwd)
                .apply();
    }
}
