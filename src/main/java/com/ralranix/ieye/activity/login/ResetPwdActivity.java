/*
 * Resets the account password by SMS code. The phone field is prefilled from stored or device
 * data, the country picker supplies the dialling-code prefix, and prefix plus local digits are
 * checked with libphonenumber before each request. A successful code request enables submit and
 * starts a one-second timer that counts the code button down from 60 on the UI thread. Submit runs
 * the annotated field rules and, when they pass, posts the new password with the code. The timer
 * and time fields are shared by the request callback, the timer thread and onDestroy, which
 * cancels the timer.
 */
package com.ralranix.ieye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.country.CountryActivity;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.GetSMSCodeRequest;
import com.ralranix.ieye.network.request.RestPwdRequest;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码界面
 */

public class ResetPwdActivity extends BaseActivity {

    /**
     * Holds only the local digits; the dialling code lives in loginCountryPhoneEt and is prepended
     * before parsing.
     */
    @BindView(R.id.resetpwd_phone_et)
    @NotEmpty(messageResId = R.string.no_empty_userphone)
    AppCompatEditText registerPhoneEt;
    @BindView(R.id.resetpwd_code_et)
    @NotEmpty(messageResId = R.string.no_empty_code)
    AppCompatEditText registerCodeEt;
    @BindView(R.id.resetpwd_code_btn)
    TextView registerCodeBtn;
    /**
     * Saripaar rules checked by validator.validate(): not empty and at least 6 characters.
     */
    @BindView(R.id.resetpwd_pwd_et)
    @NotEmpty(messageResId = R.string.no_empty_pwd)
    @Length(min = 6, messageResId = R.string.error_format_pwd)
    AppCompatEditText registerPwdEt;
    @BindView(R.id.resetpwd_submit_btn)
    AppCompatButton registerSubmitBtn;
    @BindView(R.id.resetpwd_country_et)
    AppCompatButton loginCountryEt;
    @BindView(R.id.resetpwd_country_phone_et)
    TextView loginCountryPhoneEt;

    /**
     * Result extra key under which showHome returns the entered phone to the caller.
     */
    public static final String Intent_ResetPwdActivity_UserPhone = "Intent_ResetPwdActivity_UserPhone";

    /**
     * A new successful code request cancels the previous timer before replacing it, so one
     * countdown runs at a time.
     */
    private Timer timer;

    /**
     * Seconds left in the resend countdown; decremented on the timer thread and reset to 60 when
     * it reaches 0.
     */
    private int time = 60;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_resetpwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            // The stored login phone wins; the device number is used only when none is stored.
            String phone = PreferenceUtil.getString("PreferenceUserPhone", "");
            if(TextUtils.isEmpty(phone)){
                phone = DeviceUtil.getPhoneNum(this);
            }
            // Parsing with the device country as default region lets a number without a plus
            // prefix still resolve; an empty or unparsable value throws and leaves the fields
            // unfilled.
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, Locale.getDefault().getCountry());
            Logger.d(phoneNumber.toString());

            // The country code maps back to a region, e.g. code 44 gives region GB, whose display
            // name in the current locale is shown after the country label.
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry),
                    DeviceUtil.getRegionDisplayName(PhoneNumberUtil.getInstance()
                            .getRegionCodeForCountryCode(phoneNumber.getCountryCode()), Locale.getDefault())));

            loginCountryPhoneEt.setText("+" + phoneNumber.getCountryCode());
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
            // Strips the "+code" text so the field holds only local digits, e.g. "+44" followed by
            // digits keeps just the digits; a number stored without the plus keeps its full text.
            registerPhoneEt.setText(phone.replace("+" + phoneNumber.getCountryCode(), ""));
            if (!TextUtils.isEmpty(registerPhoneEt.getText())) {
                registerPhoneEt.requestFocus();
                registerPhoneEt.setSelection(registerPhoneEt.getText().length());
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * One handler serves the three clickable views, switching on the view id.
     */
    @OnClick({R.id.resetpwd_country_et, R.id.resetpwd_code_btn, R.id.resetpwd_submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetpwd_country_et://国家选择
                // Request code 1 is the one onActivityResult checks for the picked country.
                startActivityForResult(new Intent(this, CountryActivity.class), 1);
                break;
            case R.id.resetpwd_code_btn://获取验证码
                // Checks run in order: empty phone marks the field, missing country code shows a
                // toast, an invalid combined number shows error_phone; only a valid number sends
                // the request.
                if (TextUtils.isEmpty(registerPhoneEt.getText())) {
                    registerPhoneEt.setError(getResources().getString(R.string.no_empty_userphone));
                } else {
                    if (TextUtils.isEmpty(loginCountryPhoneEt.getText())) {
                        ToastUtil.showLongToast(R.string.no_empty_country);
                    } else {
                        boolean isRight = false;
                        String phone = loginCountryPhoneEt.getText().toString() + registerPhoneEt.getText().toString();
                        try {
                            // When the prefix carries a plus, the country code is read from the
                            // combined text itself rather than from the region argument.
                            Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, Locale.getDefault().toString());
                            if (PhoneNumberUtil.getInstance().isValidNumber(number)) {
                                isRight = true;
                            }
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                        if (isRight) {
                            GetSMSCodeRequest smsCodeRequest = new GetSMSCodeRequest(phone, 2, new IFeedBack() {
                                @Override
                                public void feedBack(NetResult netResult) {
                                    if (netResult.isSuccess()) {
                                        //发送成功
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        // Cancelling first means a repeated successful request
                                        // does not leave two tasks decrementing time.
                                        timer = new Timer();
                                        registerCodeBtn.setEnabled(false);
                                        //提交按钮可用
                                        registerSubmitBtn.setEnabled(true);
                                        TimerTask timerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                // Runs on the timer thread; the view updates are
                                                // posted to the UI thread below.
                                                time--;
                                                runOnUiThread(new Runnable() {//UI操作
                                                    @Override
                                                    public void run() {
                                                        // Skips work once onDestroy has cleared timer or the
                                                        // view field has been unbound, so late ticks do not
                                                        // touch a dead screen.
                                                        if (timer != null && registerCodeBtn != null) {
                                                            if (time > 0) {
                                                                registerCodeBtn.setEnabled(false);//验证码按钮不可用

                                                                // With the first tick at delay 0 the button shows
                                                                // 59s at once and 1s after 58 more seconds; the next
                                                                // tick brings time to 0 and takes the reset branch.
                                                                registerCodeBtn.setText(getResources().getString(R.string.countdown) + time + "s");
                                                                registerCodeBtn.setTextColor(getResources().getColor(R.color._28a7e1));
                                                                registerCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_null));
                                                            } else {
                                                                // Resets the counter so the next countdown starts at
                                                                // 60 again, restores the enabled button look and
                                                                // stops the timer.
                                                                time = 60;
                                                                registerCodeBtn.setText(R.string.get_code);
                                                                registerCodeBtn.setEnabled(true);
                                                                registerCodeBtn.setTextColor(getResources().getColor(R.color.white));
                                                                registerCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_code));
                                                                timer.cancel();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        };
                                        // First tick immediately, then every 1000 ms.
                                        timer.schedule(timerTask, 0, 1000);
                                    } else {
                                        if (netResult.getStatusCode() == NetResult.NOTFOUND_CODE) {
                                            ToastUtil.showLongToast(R.string.no_exist_account);
                                        } else if (netResult.getStatusCode() == 409) {
                                            ToastUtil.showLongToast(R.string.exist_account);
                                        } else {
                                            ToastUtil.showLongToast(R.string.network_error);
                                        }
                                    }
                                }
                            });
                            smsCodeRequest.doRequest();
                        } else {
                            ToastUtil.showLongToast(R.string.error_phone);
                        }
                    }
                }
                break;
            case R.id.resetpwd_submit_btn://提交修改密码
                // Runs the Saripaar rules on the annotated fields; onValidationSucceeded continues
                // only when all pass.
                validator.validate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the task no longer posts updates after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void showHome() {
        Intent intent = new Intent();
        // Returns only the local digits, without the country code.
        intent.putExtra(Intent_ResetPwdActivity_UserPhone, registerPhoneEt.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        boolean isRight = false;
        // The phone is rebuilt and checked again because the fields may have changed after the
        // code was sent.
        String phone = loginCountryPhoneEt.getText().toString() + registerPhoneEt.getText().toString();
        try {
            Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, Locale.getDefault().toString());
            if (PhoneNumberUtil.getInstance().isValidNumber(number)) {
                isRight = true;
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        if (isRight) {
            startProgress(R.string.reset_pwd);
            RestPwdRequest registerRequest = new RestPwdRequest(phone, registerPwdEt.getText().toString(), registerCodeEt.getText().toString(), new IFeedBack() {
                @Override
                public void feedBack(NetResult netResult) {
                    dismissProgress();
                    if (netResult.isSuccess()) {
                        //修改成功
                        ToastUtil.showLongToast(R.string.modify_success);
                        // The response object is cast to User, and its access token overwrites the
                        // stored one before the screen closes.
                        PreferenceUtil.commitString("PreferenceAccessToken", ((User) netResult.getObject()).getAccessToken());
                        showHome();
                    } else {
                        if (netResult.getStatusCode() == NetResult.NOTFOUND_CODE) {
                            ToastUtil.showLongToast(R.string.no_exist_account);
                        } else if (netResult.getStatusCode() == NetResult.UNAUTH_CODE) {
                            ToastUtil.showLongToast(R.string.error_code);
                        } else {
                            ToastUtil.showLongToast(R.string.network_error);
                        }
                    }
                }
            });
            registerRequest.doRequest();
        } else {
            ToastUtil.showLongToast(R.string.error_phone);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a country-picker result with RESULT_OK is used; a cancelled pick keeps the current
        // country.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("countryName");
            String countryNumber = data.getStringExtra("countryNumber");
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry), countryName));
            // The picked dialling code becomes the prefix joined to the local digits before
            // parsing.
            loginCountryPhoneEt.setText(countryNumber);
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
        }
    }


}
