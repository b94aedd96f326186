/*
 * Final registration step: gathers the country prefix, phone number, SMS code, password and
 * agreement tick, requests a verification code, then submits the registration with the User passed
 * in the arguments. onActivityCreated builds the Validator and reads the User, and init prefills
 * the phone from the device. A successful code request starts a one-second countdown whose timer
 * and time fields are shared with onDestroyView. Submitting runs the annotation checks; on success
 * the phone is checked again and the registration is sent. Its result either stores the returned
 * user in preferences and opens the main screen, or shows an error.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.activity.LawActivity;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.activity.country.CountryActivity;
import com.ralranix.ieye.activity.login.LoginActivity;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.GetSMSCodeRequest;
import com.ralranix.ieye.network.request.RegisterRequest;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterStep4Fragment extends BaseFragment implements Validator.ValidationListener {
    /**
     * Argument key for the Serializable User assembled in the earlier steps.
     */
    public static final String RegisterStep4Fragment_User = "RegisterStep4Fragment_User";
    @BindView(R.id.register_country_et)
    AppCompatButton loginCountryEt;
    @BindView(R.id.register_country_phone_et)
    TextView loginCountryPhoneEt;
    /**
     * Saripaar reads these annotations when validate runs, and each failure reaches
     * onValidationFailed with the given message.
     */
    @NotEmpty(messageResId = R.string.no_empty_userphone)
    @BindView(R.id.register_phone_et)
    AppCompatEditText registerPhoneEt;
    @NotEmpty(messageResId = R.string.no_empty_code)
    @BindView(R.id.register_code_et)
    AppCompatEditText registerCodeEt;
    @BindView(R.id.register_code_btn)
    TextView registerCodeBtn;
    /**
     * The password must be non-empty and at least six characters long.
     */
    @NotEmpty(messageResId = R.string.no_empty_pwd)
    @Length(min = 6, messageResId = R.string.error_format_pwd)
    @BindView(R.id.register_pwd_et)
    AppCompatEditText registerPwdEt;
    /**
     * The agreement box must be ticked for validation to pass.
     */
    @Checked(messageResId = R.string.no_check_agreement)
    @BindView(R.id.register_cb)
    AppCompatCheckBox registerCb;
    @BindView(R.id.welcome_login)
    TextView registerSubmitBtn;
    Unbinder unbinder;
    private Validator validator;
    /**
     * At most one countdown runs at a time, because a new successful code request cancels the
     * previous timer.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; it is reset to 60 when it reaches zero.
     */
    private int time = 60;
    /**
     * Holds the data from the earlier steps and is sent unchanged with the registration request.
     */
    private User user;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step4_layout, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Validator inspects this fragment's annotated fields, so it is created after
        // ButterKnife has bound them.
        validator = new Validator(this);
        validator.setValidationListener(this);
        user = (User) getArguments().getSerializable(RegisterStep4Fragment_User);
        init();
    }

    private void init() {
        try {
            // libphonenumber uses the default locale's country as the region for a number written
            // without a plus prefix.
            String phone = DeviceUtil.getPhoneNum(getmActivity());
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, Locale.getDefault().getCountry());
            Logger.d(phoneNumber.toString());
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry), DeviceUtil.getRegionDisplayName(PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.getCountryCode()), Locale.getDefault())));
            // The prefix shows as "+" and the country code, for example +44, and that text is
            // removed from the device number so the phone field keeps only the rest. If the device
            // number lacks that exact text, it is left as is.
            loginCountryPhoneEt.setText("+" + phoneNumber.getCountryCode());
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
            registerPhoneEt.setText(phone.replace("+" + phoneNumber.getCountryCode(), ""));
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.register_country_et, R.id.register_code_btn, R.id.register_agreement_tv, R.id.welcome_register, R.id.welcome_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_country_et:
                // Request code 1 is matched in onActivityResult to read the chosen country.
                startActivityForResult(new Intent(getmActivity(), CountryActivity.class), 1);
                break;
            case R.id.register_code_btn:
                // Both a phone number and a country prefix are required before a code can be
                // requested.
                if (TextUtils.isEmpty(registerPhoneEt.getText())) {
                    registerPhoneEt.setError(getResources().getString(R.string.no_empty_userphone));
                    return;
                }
                if (TextUtils.isEmpty(loginCountryPhoneEt.getText())) {
                    ToastUtil.showLongToast(R.string.no_empty_country);
                    return;
                }
                boolean phoneIsRight = false;
                // The prefix text and the typed digits make the full number, for example +44 and
                // 7700900123 give +447700900123, which must pass libphonenumber's validity check.
                String tempPhone = loginCountryPhoneEt.getText().toString() + registerPhoneEt.getText().toString();
                try {
                    Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(tempPhone, Locale.getDefault().toString());
                    if (PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)) {
                        phoneIsRight = true;
                    }
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
                if (phoneIsRight) {
                    GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest(tempPhone, 1, new IFeedBack() {
                        @Override
                        public void feedBack(NetResult netResult) {
                            if (netResult.isSuccess()) {
                                // The callback can arrive after the views were unbound; a null
                                // button means the view is gone, so no countdown starts.
                                if (null == registerCodeBtn) {
                                    return;
                                }
                                // Any earlier countdown is cancelled so that two timers never
                                // decrement time together.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                registerCodeBtn.setEnabled(false);
                                // Submission is enabled once a code has been sent.
                                registerSubmitBtn.setEnabled(true);
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // time is decremented on the timer thread and read on the
                                        // UI thread. The first run is immediate, so the label
                                        // starts at 59s.
                                        time--;
                                        getmActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // onDestroyView nulls timer, so a tick posted after
                                                // the view is gone changes nothing.
                                                if (null != timer && null != registerCodeBtn) {
                                                    if (time > 0) {
                                                        registerCodeBtn.setEnabled(false);
                                                        registerCodeBtn.setText(getResources().getString(R.string.countdown) + time + "s");
                                                        registerCodeBtn.setTextColor(getResources().getColor(R.color._28a7e1));
                                                        registerCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_null));
                                                    } else {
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
                                timer.schedule(timerTask, 0, 1000);
                            } else {
                                // For a code request, a not-found status shows the no-account
                                // message and 409 shows the existing-account message; any other
                                // status is shown as a network error.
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
                    getSMSCodeRequest.doRequest();
                } else {
                    ToastUtil.showLongToast(R.string.error_phone);
                }
                break;
            case R.id.register_agreement_tv:
                startActivity(new Intent(getmActivity(), LawActivity.class));
                break;
            case R.id.welcome_login:
                // The result arrives through onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;
            case R.id.welcome_register:
                // Goes back to the login screen in a fresh task.
                showLoginHome();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling and nulling the timer stops further ticks and makes any tick already posted
        // skip the button update.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onValidationSucceeded() {
        // The phone is checked again because the fields can change after the code was sent.
        boolean phoneIsRight = false;
        String tempPhone = loginCountryPhoneEt.getText().toString() + registerPhoneEt.getText().toString();
        try {
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(tempPhone, Locale.getDefault().toString());
            if (PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)) {
                phoneIsRight = true;
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        if (phoneIsRight) {
            // The callback dismisses this progress indicator first, whatever the result.
            getmActivity().startProgress(R.string.register);
            RegisterRequest registerRequest = new RegisterRequest(user, tempPhone, registerPwdEt.getText().toString(), registerCodeEt.getText().toString(), new IFeedBack() {
                @Override
                public void feedBack(NetResult netResult) {
                    getmActivity().dismissProgress();
                    if (netResult.isSuccess()) {
                        ToastUtil.showLongToast(R.string.success_register);
                        User user = (User) netResult.getObject();
                        // The returned user, not the one sent, supplies the stored token, the
                        // phone, a JSON copy and the height cast to int, which drops any fraction.
                        PreferenceUtil.commitString("PreferenceAccessToken", user.getAccessToken());
                        PreferenceUtil.commitInt("PreferenceHeight", (int) user.getUserHeight());
                        PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
                        PreferenceUtil.commitString("PreferenceUserPhone", user.getUserPhone());
                        showHome();
                    } else {
                        // For registration, a not-found status means the code was rejected, unlike
                        // the code request, where it means no account.
                        if (netResult.getStatusCode() == 409) {
                            ToastUtil.showLongToast(R.string.exist_account);
                        } else if (netResult.getStatusCode() == NetResult.NOTFOUND_CODE) {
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
    public void onValidationFailed(List<ValidationError> errors) {
        // A failure on an EditText is shown on that field; the checkbox failure is not an
        // EditText, so it becomes a short toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getmActivity());
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                ToastUtil.showShortToast(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the fields unchanged; extras are read only for request 1 with
        // RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String countryName = data.getStringExtra("countryName");
            String countryNumber = data.getStringExtra("countryNumber");
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry), countryName));
            // countryNumber is shown as returned and is later put in front of the phone digits.
            loginCountryPhoneEt.setText(countryNumber);
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
        }
    }

    private void showHome() {
        Intent intent = new Intent(getmActivity(), MainTabActivity.class);
        // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task, which removes the
        // registration screens from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The host activity is finished too, so it does not stay behind the new task.
        getmActivity().finish();
    }

    private void showLoginHome() {
        Intent intent = new Intent(getmActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getmActivity().finish();
    }
}
