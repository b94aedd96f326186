/*
 * Lets a user log in with a phone number and a one-time SMS code. The send button checks the phone
 * number and requests a code through HttpMethods. On success it starts a once-a-second countdown
 * by posting OneMin runnables to the handler. The login button sends phone, code and the app's
 * stored location; on success it saves the client user, writes login type 2 to the "UserToken"
 * preferences and opens MainActivity. Both requests show the host's progress bar and disable their
 * button until onCompleted or onError, and both cast the host to LoginActivity, so it must be one.
 */
package com.evlelix.grouplibs.modules.login.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.VerifyCodeType;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.LoginResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class VerificationCodeLoginFragment extends Fragment {

    /**
     * Set in onAttach and used by the login callbacks, the text watcher toast and the preferences
     * write; the other toasts call getActivity() instead.
     */
    private Activity activity;
    private View contentView;

    /**
     * Both buttons are routed here by the view binding, so the branch is chosen by view id.
     */
    @OnClick({R.id.login_button_sendpass, R.id.login_button_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button_sendpass: {
                String loginName = loginEdittextUserphone.getText().toString();
                // An empty number and one rejected by ToolUtil.isPhoneLegal get the same message
                // and focus the phone field.
                if (TextUtils.isEmpty(loginName)) {
                    ToastUtils.error(getActivity(),"请输入正确的手机号");
                    loginEdittextUserphone.requestFocus();
                } else if (!ToolUtil.isPhoneLegal(loginName)) {
                    ToastUtils.error(getActivity(),"请输入正确的手机号");
                    loginEdittextUserphone.requestFocus();
                }else{
                    // A host that is not a LoginActivity throws ClassCastException here.
                    final LoginActivity loginActivity = (LoginActivity)getActivity();
                    loginActivity.showProgressBar(true);
                    // Disabled only while the request is in flight; onCompleted or onError
                    // re-enables it.
                    loginButtonSendpass.setEnabled(false);
                    HttpMethods.getInstance().getVerifycode(new Subscriber<ApiResponse>() {
                        @Override
                        public void onCompleted() {
                            loginActivity.showProgressBar(false);
                            loginButtonSendpass.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loginActivity.showProgressBar(false);
                            loginButtonSendpass.setEnabled(true);

                            ToastUtils.error(getActivity(), "网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(ApiResponse apiResponse) {
                            if (apiResponse.getCode() == IResponseCode.RC_OK) {
                                oneMin = 60;
                                // setClickable(false) is separate from setEnabled, so the button
                                // stays unpressable during the countdown even after onCompleted
                                // calls setEnabled(true).
                                loginButtonSendpass.setClickable(false);
                                handler.postDelayed(new OneMin(), 1000);

                            } else {
                                // Any non-OK code shows the server text, or a fixed message for
                                // the codes getResultForCode handles.
                                ToastUtils.error(getActivity(),getResultForCode(apiResponse.getCode(),apiResponse.getResult()));
                            }
                        }
                    }, loginEdittextUserphone.getText().toString(), VerifyCodeType.LOGIN.name(), AppUtils.getSN(contentView.getContext()),
                            "");

                }
            }
            break;
            case R.id.login_button_login: {
                // Read before validation and passed as longitude, latitude, province and city with
                // the login request.
                LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
                final String phone = loginEdittextUserphone.getText().toString();
                final String password = loginEdittextPasswordandbutton.getText().toString();
                // Only the code field is checked here; the phone is sent exactly as typed, without
                // the send-path validation.
                if (password.isEmpty()) {
                    ToastUtils.error(getActivity(),"请输入动态密码");
                    loginEdittextPasswordandbutton.requestFocus();
                } else {
                    final LoginActivity loginActivity = (LoginActivity)getActivity();
                    loginActivity.showProgressBar(true);
                    loginButtonLogin.setEnabled(false);

                    HttpMethods.getInstance().loginVc(new Subscriber<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                            loginActivity.showProgressBar(false);
                            loginButtonLogin.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loginActivity.showProgressBar(false);
                            loginButtonLogin.setEnabled(true);
                            ToastUtils.error(activity,"网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            UtilLog.d("loginResopsne: " + loginResponse.getCode());

                            if (loginResponse.getCode() == IResponseCode.RC_OK) {
                                MobclickAgent.onEvent(activity, "Dynamic_Password_Login");
                                // The response user is passed to the constructor and also set
                                // again before the token is attached.
                                ClientUser clientUser = new ClientUser(loginResponse.getUser());
                                clientUser.setUser(loginResponse.getUser());
                                clientUser.setToken(loginResponse.getToken());
                                DMGroupApp.setClient(clientUser);
                                // The global client is set before the token is synced and
                                // MainActivity starts.
                                LoginActivity.syncUserOption(clientUser.getToken());
                                // apply() writes asynchronously; login type 2 is the value this
                                // screen records.
                                SharedPreferences sp = activity.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("login_type", 2);
                                editor.apply();
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from MainActivity does not return here.
                                activity.finish();

                                ToastUtils.ok_delayed(activity,"登录成功");
                            } else {
                                ToastUtils.error(getActivity(),getResultForCode(loginResponse.getCode(),loginResponse.getResult()));
                            }
                        }
                    }, phone, password, loc.getLongitude(), loc.getLatitude(), loc.getProvince(), loc.getCity());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Replaces the server text only for codes 103 and 104; for any other code, e.g. 105, the
     * server's result string is returned unchanged.
     */
    private String getResultForCode(int code, String result) {
        switch (code) {
            case 103:
                result = "账号或动态密码错误";
                break;
            case 104:
                result = "账号不存在，请先注册";
                break;
            default:

                break;
        }
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and attaches the click handlers; the watcher
        // is added after it because loginEdittextUserphone is null until then.
        contentView = inflater.inflate(R.layout.fragment_login_phoneitem, container, false);
        ButterKnife.bind(this, contentView);

        loginEdittextUserphone.addTextChangedListener(textWatcher);

        return contentView;
    }

    /**
     * Message codes understood by handleMessage.
     */
    private static final int VERIFIYCODEERROR = 1;
    private static final int LOGINERROR = 2;
    @BindView(R.id.login_edittext_userphone)
    EditText loginEdittextUserphone;
    @BindView(R.id.login_edittext_passwordandbutton)
    EditText loginEdittextPasswordandbutton;
    @BindView(R.id.login_button_sendpass)
    Button loginButtonSendpass;
    @BindView(R.id.login_button_login)
    Button loginButtonLogin;
    /**
     * Serves two roles: handleMessage reacts to the two message codes, while posted OneMin
     * runnables run directly and never reach handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFIYCODEERROR:
                    ToastUtils.error(getActivity(), "该手机号没有注册，发送短信失败");
                    break;
                case LOGINERROR:
                    ToastUtils.error(getActivity(), "验证码错误，登录失败");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Limits the phone field to 11 characters by removing the extra one as it is typed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the full new text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = loginEdittextUserphone.getSelectionStart();
            selectionEnd = loginEdittextUserphone.getSelectionEnd();
            if (!TextUtils.isEmpty(temp)) {
                // Example: typing a 12th digit with the cursor at 12 gives selection 12..12, so
                // delete(11, 12) removes that digit. The listener is removed around setText so the
                // change does not re-enter this watcher, and the cursor is then moved to the end.
                if (temp.length() > 11) {
                    s.delete(selectionStart - 1, selectionEnd);
                    loginEdittextUserphone.removeTextChangedListener(this);
                    loginEdittextUserphone.setText(s);
                    ToastUtils.info(activity, "手机号最多可输入11个字");
                    loginEdittextUserphone.setSelection(loginEdittextUserphone.length());
                    loginEdittextUserphone.addTextChangedListener(this);
                } else {
                    // Within the limit the cursor is put back where it was.
                    loginEdittextUserphone.setSelection(selectionStart);
                }
            }
        }
    };


    /**
     * Shows the counter, decrements it and re-posts itself until it goes negative. Starting at 60,
     * it shows 60 down to 0 on 61 ticks, and the next tick, at -1, restores the label and
     * clickability.
     */
    class OneMin implements Runnable {

        @Override
        public void run() {
            if (oneMin < 0) {
                loginButtonSendpass.setClickable(true);
                loginButtonSendpass.setText("获取短信验证码");
            } else {
                loginButtonSendpass.setClickable(false);
                loginButtonSendpass.setText(String.valueOf(oneMin));
                oneMin--;
                handler.postDelayed(new OneMin(), 1000);

            }
        }
    }

    /**
     * Shared by the send callback, which resets it to 60, and OneMin, which counts it down; it
     * stays at -1 until the next successful send.
     */
    private int oneMin = 60;
}
