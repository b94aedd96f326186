/*
 * Collects a new phone number, asks the server to send it a verification code and then moves on to
 * the verify screen. The original phone arrives as an extra and chooses between "bind" and
 * "change" title and hint text. A changed phone can arrive through the launch intent or
 * onNewIntent and is handed back as an RESULT_OK result when the user leaves with back. The next
 * button checks the format, confirms the number in a dialog, and only then issues the code
 * request. That request runs off the main thread and is kept in a CompositeSubscription that
 * onPause clears.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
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
 * 绑定手机号
 */
public class BindingPhoneActivity extends SimpleActivity {

    /**
     * Extra key for the number already bound. It is read here and forwarded to the verify screen.
     */
    public static final String KEY_ORIG_PHONE = "OrigPhone";
    /**
     * Extra key used both to receive a changed number and to return it in the result intent.
     */
    public static final String KEY_CHANGED_PHONE = "ChangedPhone";

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.bind_phone_input)
    EditText mInput;
    @BindView(R.id.bind_phone_title_hint)
    TextView mHint;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    private String mOrigPhone;

    /**
     * Starts as "" but is replaced by getStringExtra in onCreate, so it may be null. The TextUtils
     * checks treat that the same as empty.
     */
    private String mChangedPhone = "";

    private CompositeSubscription mCompositeSubscription;

    {
        // Built in an instance initializer so it exists before any lifecycle callback runs.
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        Intent intent = getIntent();
        // Read before binding views so the title and hint below can depend on it.
        mOrigPhone = intent.getStringExtra(KEY_ORIG_PHONE);
        mChangedPhone = intent.getStringExtra(KEY_CHANGED_PHONE);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        //根据 mOrigPhone 来判断是绑定新手机
        String title = TextUtils.isEmpty(mOrigPhone) ? "绑定手机号" : "更改手机号";
        commonToolbarTitle.setText(title);
        setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);//设置返回的icon
        commonToolbarIcon.setContentDescription("返回");

        if (TextUtils.isEmpty(mOrigPhone)) {
            //未绑定手机号时的引导文本
            mHint.setText("设置手机号与密码后，您就可以使用【手机号+密码】直接登录点明圈了。您也可以用手机号直接找回密码");
        } else {
            mHint.setText("更换手机后，下次登录可使用新手机号登录");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Overwrites any earlier value, including with null when the new intent lacks the extra.
        mChangedPhone = intent.getStringExtra(KEY_CHANGED_PHONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Unsubscribes a pending code request, so a late response neither toasts nor opens the
        // verify screen.
        mCompositeSubscription.clear();
    }


    @OnClick(R.id.common_toolbar_icon)
    public void backPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when a changed number is known. Otherwise the caller gets the
        // default result with no data.
        if (!TextUtils.isEmpty(mChangedPhone)) {
            //更换手机号，返回重置信息
            Intent intent = new Intent();
            intent.putExtra(KEY_CHANGED_PHONE, mChangedPhone);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.bind_phone_button_next)
    public void nextStep() {
        final String phoneNumber = mInput.getText().toString();
        // Both checks must pass. Empty input is rejected before ToolUtil.isPhoneLegal is asked.
        if (TextUtils.isEmpty(phoneNumber) || !ToolUtil.isPhoneLegal(phoneNumber)) {
            ToastUtils.warn(this, "请输入正确的手机号！");
            return;
        }
        try {
            DMAlertDialog alterDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    // this is the dialog, so the cancel button just closes it.
                    this.onBackPressed();
                }

                @Override
                public void onRightClick() {
                    this.onBackPressed();

                    // The request starts only from the right "好的" button, after the dialog is
                    // closed.
                    requestVerifyCode(phoneNumber);
                }

            };
            alterDialog.setDialogContent("我们将发送验证码到这个号码：" + phoneNumber);
            alterDialog.setTitle("确认手机号");
            alterDialog.setLeftButtonText("取消");
            alterDialog.setRigthbuttonText("好的");
            alterDialog.setLeftButtonColor(R.color.link);
            alterDialog.setRightButtonColor(R.color.link);
            alterDialog.show();
        } catch (Exception e) {
            // A failure to build or show the dialog is only logged, and no code is requested.
            UtilLog.e(e.toString(), e);
        }
    }

    /**
     * currentPhone is final so the observer can pass it to the verify screen once the server
     * accepts.
     */
    private void requestVerifyCode(final String currentPhone) {
        Subscription subscription = DataManager.getInstance().requestBindPhoneVerifyCode(currentPhone)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            DmException dmException = (DmException) e;
                            errMsg = dmException.getErrMsg();
                            // The fallback text is used only when the exception has no message.
                            // For example, an empty message with code 15 yields the invalid-number
                            // text, and any other code yields the generic send-failure text.
                            if (TextUtils.isEmpty(errMsg)) {
                                if (dmException.getErrCode() == 15) {
                                    errMsg = "无效电话号码，请检查号码后再试！";
                                } else {
                                    errMsg = "验证码发送出错，请稍后再试或联系点明客服！";
                                }
                            }
                        } else {
                            // Non-DmException errors use getMessage as is, which may be null.
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(BindingPhoneActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse.getCode() == IResponseCode.RC_OK) {
                            Intent intent = new Intent(BindingPhoneActivity.this, BindingPhoneVerifyActivity.class);
                            // The verify screen gets the number the code was sent to plus the
                            // original phone. Only the latter goes under a named key constant.
                            intent.putExtra("SentPhone", currentPhone);
                            intent.putExtra(KEY_ORIG_PHONE, mOrigPhone);
                            startActivity(intent);
                        } else {
                            // Non-OK codes show the server's result text and leave the user here
                            // to edit the number.
                            ToastUtils.info(BindingPhoneActivity.this, apiResponse.getResult());
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
