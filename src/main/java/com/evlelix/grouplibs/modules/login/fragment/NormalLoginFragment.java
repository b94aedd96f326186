/*
 * Runs the account-and-password login form. onCreateView restores saved credentials into the
 * fields, and a watcher clears the password whenever the username is edited. On a button click,
 * onClick validates the input, disables the button, and sends a login request with the device
 * location through HttpMethods. On code 200 the subscriber installs the returned user as the app
 * client, syncs user options with the token, saves the credentials to preferences, opens
 * MainActivity and finishes the host. Any other code shows a message from getResultForCode. The
 * host must be a LoginActivity, because onClick casts to it.
 */
package com.evlelix.grouplibs.modules.login.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.mm.response.LoginResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * description：登录登录界面【账户、密码登录】
 */
public class NormalLoginFragment extends Fragment {
    @BindView(R.id.login_edittext_username)
    EditText loginEdittextUsername;
    @BindView(R.id.login_edittext_password)
    EditText loginEdittextPassword;
    @BindView(R.id.login_button_login)
    Button loginButtonLogin;

    private View contentView;
    /**
     * Captured in onAttach. The success callback uses it for analytics, preferences and
     * navigation.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_login_passitem, container, false);

        ButterKnife.bind(this, contentView);
        String login = ToolUtil.getUserLogin(activity);
        String password = ToolUtil.getUserPassword(activity);

        loginEdittextUsername.setSelection(loginEdittextUsername.length());
        loginEdittextPassword.setSelection(loginEdittextPassword.length());

        // Both values must be present. A saved login without a saved password leaves both fields
        // empty.
        if (login != null && password != null) {
            loginEdittextUsername.setText(login.toString());
            loginEdittextPassword.setText(password.toString());
        }
        // The watcher is attached only after the restored text is set, so restoring the username
        // does not wipe the restored password.
        loginEdittextUsername.addTextChangedListener(textWatcher);
        loginEdittextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the accessibility description changes here: one text asks the user to enter
                // a password when the field is empty, and another is set once it has text.
                if (TextUtils.isEmpty(loginEdittextPassword.getText().toString())) {
                    loginEdittextPassword.setContentDescription("请输入密码");
                } else {
                    loginEdittextPassword.setContentDescription("密码安全");
                }
            }
        });
        return contentView;
    }


    /**
     * Any edit that leaves the username non-empty clears the password. For example, typing one
     * character after the saved credentials are restored empties the password field, so it must be
     * typed again. Deleting the whole username leaves the password as it is, because temp is then
     * empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = loginEdittextUsername.getSelectionStart();

            if (!TextUtils.isEmpty(temp)) {
                loginEdittextPassword.setText("");
                loginEdittextUsername.setSelection(selectionStart);
            }
        }
    };

    @OnClick({R.id.login_button_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button_login:
                // The username is trimmed, but the password is sent exactly as typed, including
                // any spaces.
                final String loginName = loginEdittextUsername.getText().toString().trim();
                final String password = loginEdittextPassword.getText().toString();
                // The checks run in order, and the first failure shows a toast, focuses the
                // offending field and returns before any request. An empty username reports the
                // empty-account message, not the phone-format one. The username must be a valid
                // phone number.
                if (TextUtils.isEmpty(loginName)) {
                    ToastUtils.error(getActivity(), "账号不能为空，请先输入有效账号");
                    loginEdittextUsername.requestFocus();
                    return;
                } else if (!ToolUtil.isPhoneLegal(loginName)) {
                    ToastUtils.error(getActivity(), "请输入正确的手机号");
                    loginEdittextUsername.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.error(getActivity(), "密码不能为空");
                    loginEdittextPassword.requestFocus();
                    return;
                }

                // Throws ClassCastException if the fragment is hosted by any activity other than
                // LoginActivity.
                final LoginActivity loginActivity = (LoginActivity) getActivity();
                loginActivity.showProgressBar(true);
                // The button stays disabled until onCompleted or onError re-enables it, which
                // blocks duplicate requests while one is in flight.
                loginButtonLogin.setEnabled(false);

                // The location object must be non-null. Its longitude, latitude, province and city
                // are sent as the last four arguments of login.
                LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
                HttpMethods.getInstance().login(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        loginActivity.showProgressBar(false);
                        loginButtonLogin.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginActivity.showProgressBar(false);
                        loginButtonLogin.setEnabled(true);
                        ToastUtils.error(getActivity(), "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        int code = loginResponse.getCode();
                        // only the result code is logged; the response carries the session token
                        UtilLog.d("loginResponse code: " + code);
                        // Only 200 counts as success. Every other code falls through to the
                        // message lookup in getResultForCode.
                        if (code == 200) {
                            MobclickAgent.onEvent(activity, "DM_account_Login");
                            ClientUser clientUser = new ClientUser(loginResponse.getUser());
                            clientUser.setUser(loginResponse.getUser());
                            clientUser.setToken(loginResponse.getToken());
                            clientUser.setPassword(loginEdittextPassword.getText().toString());
                            //设置账户信息
                            DMGroupApp.setClient(clientUser);
                            // Runs after setClient, so the new client is already installed when
                            // the options are synced.
                            LoginActivity.syncUserOption(clientUser.getToken());
                            //将账号密码保存
                            SharedPreferences sp = activity.getSharedPreferences("UserToken", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("login", loginEdittextUsername.getText().toString());
                            editor.putString("passWord", loginEdittextPassword.getText().toString());
                            editor.putInt("login_type", 1);
                            editor.apply();

                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            // Finishing the login activity means Back from MainActivity does not
                            // return to this form.
                            activity.finish();
                            ToastUtils.ok_delayed(activity, "登录成功");
                        } else {
                            ToastUtils.error(getActivity(), getResultForCode(code, loginResponse.getResult()));
                        }
                    }
                }, loginName, password, loc.getLongitude(),loc.getLatitude(), loc.getProvince(), loc.getCity());
                break;
        }
    }

    /**
     * Replaces the server's text for two codes: 101 becomes "wrong account or password" and 104
     * becomes "account does not exist, please register first". Any other code returns loginResult
     * unchanged; for example, code 500 shows whatever text the server put in result.
     */
    private String getResultForCode(int code, String loginResult) {
        switch (code) {
            case 101:
                loginResult = "账号或密码错误";
                break;
            case 104:
                loginResult = "账号不存在，请先注册";
                break;
        }
        return loginResult;
    }

}
