/*
 * Shows the account-and-security screen and routes its rows to the change-password, bind-phone and
 * login-record screens. It also handles logout after a confirm dialog. Views are bound through
 * ButterKnife in onCreate. Every onResume asks DataManager for the user info and shows the login
 * as the bound phone. Both that request and the logout request run on the io scheduler, deliver on
 * the main thread and are kept in one CompositeSubscription, which onPause clears. After a
 * successful logout the app-level quit calls run, and then the login screen opens after a short
 * delay.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.common.ExceptionEngine;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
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
 * 账户与安全
 */
public class AccountActivity extends SimpleActivity {
    /**
     * Extra key read in onNewIntent. A non-empty value replaces the shown bound phone at once and
     * logs a rebind analytics event.
     */
    public static final String KEY_BOUND_PHONE = "BoundPhone";
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.account_change_pwd_rl)
    RelativeLayout mChangePwdRow;
    @BindView(R.id.account_bind_phone_rl)
    RelativeLayout mBindPhoneRow;
    @BindView(R.id.account_binded_phone)
    TextView mBindedPhone;
    @BindView(R.id.account_login_records_rl)
    RelativeLayout mLoginRecordsRow;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    /**
     * Main-thread handler created with the activity. It is used only to delay the jump to the
     * login screen after logout.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the user-info and logout requests. clear() in onPause unsubscribes them, so a response
     * that arrives after the screen pauses never touches the views.
     */
    private CompositeSubscription mSubscriptions;//存放订阅

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText("账户与安全");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);//设置返回的icon
        commonToolbarIcon.setContentDescription("返回");

        // Created once. clear() leaves a CompositeSubscription usable, so later onResume calls can
        // keep adding requests to it.
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra may be absent. isEmpty treats null and "" alike, so only a real number changes
        // the label.
        String boundPhone = intent.getStringExtra(KEY_BOUND_PHONE);
        if (!TextUtils.isEmpty(boundPhone)) {
            mBindedPhone.setText(boundPhone);
            MobclickAgent.onEvent(this, "bind_phone", "绑定手机号（换绑）");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one after onNewIntent. When this request returns,
        // the server login overwrites whatever the label held.
        getUserInfo();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also unsubscribes a pending logout, so leaving the screen mid-request skips the
        // navigation to login.
        mSubscriptions.clear();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View v) {
        onBackPressed();
    }

    @OnClick(R.id.account_change_pwd_rl)
    public void changePwd(View view) {
        Intent intent = new Intent(this, ChangePwdActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(this, "change_pwd", "修改密码");
    }

    /**
     * Hands the currently shown phone to BindingPhoneActivity, which uses an empty value to pick
     * "bind" wording and a number to pick "change" wording.
     */
    @OnClick(R.id.account_bind_phone_rl)
    public void reqBindPhone(View view) {
        //传入已绑定的手机号，用于更引导文本
        String phone = mBindedPhone.getText().toString();
        // "请绑定" is the placeholder getUserInfo shows when there is no login. Mapping it back to ""
        // keeps the placeholder from being sent as if it were a number.
        if (TextUtils.equals("请绑定", phone)) {
            phone = "";
        }
        Intent intent = new Intent(this, BindingPhoneActivity.class);
        intent.putExtra(BindingPhoneActivity.KEY_ORIG_PHONE, phone);
        startActivity(intent);
    }

    @OnClick(R.id.account_login_records_rl)
    public void displayLoginRecords(View view) {
        Intent intent = new Intent(this, LoginLogActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.account_exit_btn)
    public void exitAccount(View view) {
        // The analytics event is logged when the dialog opens, whether or not the user then
        // confirms.
        MobclickAgent.onEvent(this, "exit_account", "退出当前账号");
        try {
            DMAlertDialog alterDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    // Inside the anonymous dialog subclass, this is the dialog, so this call
                    // closes the dialog rather than the activity.
                    this.onBackPressed();

                    doLogout();
                }

                @Override
                public void onRightClick() {
                    this.onBackPressed();
                }

            };
            // The first text goes on the left button, so the left "退出" button is the one that
            // triggers doLogout.
            alterDialog.showNormalStyle("退出", "取消", "您确定要退出点明圈账号吗？");
            alterDialog.show();
        } catch (Exception e) {
            // A failure to build or show the dialog is only logged. No logout happens in that
            // case.
            UtilLog.e(e.toString(), e);
        }
    }

    /**
     * Runs only after the server accepts the logout. The two app-level calls come first, and the
     * login screen follows 300 ms later through mHandler.
     */
    private void returnLoadingActivity() {
        DMGroupApp.getInstance().quitApplication();
        DMGroupApp.getInstance().exit();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // AccountActivity.this is needed because plain this would be the Runnable.
                // finish() then removes this screen so back does not return to it.
                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 300);
    }

    /*
     *
     * 退出登录
     * **/
    private void doLogout() {
        // Runs only from the dialog's left button. The response is checked by code, and the user
        // stays on this screen unless that code is RC_OK.
        Subscription subscription = DataManager.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures surface here and are shown through
                        // ExceptionEngine's message. The session is left as it was.
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(AccountActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse.getCode() == IResponseCode.RC_OK) {
                            //成功 退出登录
                            returnLoadingActivity();
                        } else {
                            // Any non-OK code shows the server's result text as a delayed info
                            // toast.
                            ToastUtils.info_delayed(AccountActivity.this, apiResponse.getResult());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getUserInfo() {
        // Re-issued on each onResume, with -1 passed through to DataManager. Only the login field
        // of the returned User is used.
        Subscription subscription = DataManager.getInstance().getUserInfo(-1).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        // A DmException carries its own message. For other errors getMessage may
                        // be null, and that null is passed straight to the toast.
                        if (e instanceof DmException) {
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(AccountActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(User userInfo) {
                        String login = userInfo.getLogin();
                        // A null or empty login shows the "请绑定" placeholder that reqBindPhone
                        // later recognises.
                        mBindedPhone.setText(TextUtils.isEmpty(login) ? "请绑定" : login);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
