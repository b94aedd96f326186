/*
 * Login screen. On create it either goes straight home when an access token is stored, or requests
 * any missing runtime permissions and then prefills the country and phone fields. Submitting runs
 * the field validator; on success the dialing prefix and phone are joined, checked with
 * libphonenumber and sent in a LoginRequest. A successful result stores the token, user data and
 * device list in preferences, registers the client token with DMGroupApp and opens home. Country
 * picking and password reset come back through onActivityResult.
 */
package com.ralranix.ieye.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.activity.country.CountryActivity;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.GetProfileRequest;
import com.ralranix.ieye.network.request.LoginRequest;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.usbcameratest.MainActivityRec;
import com.ralranix.nvDemo.usbcameratest.iEyeActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for ResetPwdActivity; onActivityResult uses it to refill the phone and clear
     * the password.
     */
    private final static int RequestCode_Reset = 11;
    /**
     * Request code for the single requestPermissions call in checkPermissions, which covers the
     * whole needPermissions set. The country picker also uses 1, but it returns through
     * onActivityResult, so the two never meet.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    /**
     * The validator checks these rules: the phone must not be empty, and the password must be
     * non-empty and at least six characters long.
     */
    @NotEmpty(messageResId = R.string.no_empty_userphone)
    @BindView(R.id.login_phone_et)
    AppCompatEditText loginPhoneEt;
    @NotEmpty(messageResId = R.string.no_empty_pwd)
    @Length(min = 6, messageResId = R.string.error_format_pwd)
    @BindView(R.id.login_pwd_et)
    AppCompatEditText loginPwdEt;
    @BindView(R.id.login_country_et)
    AppCompatButton loginCountryEt;
    @BindView(R.id.login_country_phone_et)
    TextView loginCountryPhoneEt;
    @BindView(R.id.login_demo_btn)
    AppCompatButton demoBtn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any field is touched below, including demoBtn.
        ButterKnife.bind(this);
        final String accessToken = PreferenceUtil.getString("PreferenceAccessToken", "");
        // A stored token means an earlier successful login, so the permission check and field
        // prefill are skipped entirely.
        if (!TextUtils.isEmpty(accessToken)) {
            showHome();
        } else {
            checkPermissions(needPermissions);
        }
        // Hidden here, so the demo popup in onClick only opens if something else makes this button
        // visible again.
        demoBtn.setVisibility(View.GONE);
        setTitle(R.string.login);
    }

    /**
     * Prefills the country button, dialing prefix and phone field from the stored phone or, if
     * none is stored, from DeviceUtil.getPhoneNum. For example, "+15550100" parses to country code
     * 1, so the prefix shows "+1", the button shows that region's display name and the phone field
     * gets "5550100". If parsing throws, the stack trace is printed and the fields keep their
     * layout text.
     */
    private void init() {
        try {
            String phone = PreferenceUtil.getString("PreferenceUserPhone", "");
            if(TextUtils.isEmpty(phone)) phone = DeviceUtil.getPhoneNum(this);
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // A number without a leading "+" is read as local to the default locale's country.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, Locale.getDefault().getCountry());
            Logger.d(phoneNumber.toString());
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry), DeviceUtil.getRegionDisplayName(phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode()), Locale.getDefault())));
            loginCountryPhoneEt.setText("+" + phoneNumber.getCountryCode());
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
            loginPhoneEt.setText(phone.replace("+" + phoneNumber.getCountryCode(), ""));
            // Focus and the cursor move to the end of the phone field only when something was
            // prefilled.
            if (!TextUtils.isEmpty(loginPhoneEt.getText())) {
                loginPhoneEt.requestFocus();
                loginPhoneEt.setSelection(loginPhoneEt.getText().length());
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests only the permissions that findDeniedPermissions returns. When none remain, init
     * runs at once; otherwise it runs later from verifyPermissions, once every permission is
     * granted.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            init();
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is asked for again when it isn't granted, or when the system would show
            // a rationale for it even though it is granted.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * As an instance field initializer this runs at construction, before onCreate, so
     * checkPermissions sees the full array even though it is declared further down.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,  //表示定位时候是否有基站定位权限
            Manifest.permission.ACCESS_FINE_LOCATION,    //表示定位时候是否有GPS定位权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  //表示是否有写存储器权限
            Manifest.permission.READ_EXTERNAL_STORAGE,   //表示是否有读存储器权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_SMS
    };

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Any denied result returns false before init is reached, so init runs only when every
        // permission was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty results array, which an interrupted request delivers, returns true without
        // calling init, and no dialog is shown.
        if (grantResults.length > 0) {
            init();
            Log.w("", "verifyPermissions init");
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // Only a false result, meaning at least one denial, leads to the dialog.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
            }
        }

    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // Because the dialog is not cancelable, back and outside touches don't close it, so the
        // user must either leave the activity or open the app's settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.login_submit_btn, R.id.login_register_btn, R.id.login_resetpwd_btn, R.id.login_country_et, R.id.login_demo_btn})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.login_submit_btn:
                // validator comes from BaseActivity and checks the annotated fields; the success
                // case continues in onValidationSucceeded.
                validator.validate();
                break;
            case R.id.login_register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_resetpwd_btn:
                startActivityForResult(new Intent(this, ResetPwdActivity.class), RequestCode_Reset);
                break;
            case R.id.login_country_et:
                // Request code 1 is what onActivityResult matches to read the chosen country.
                startActivityForResult(new Intent(this, CountryActivity.class), 1);
                break;
            case R.id.login_demo_btn: {
                // Builds a popup with three buttons, each of which opens a different screen and
                // then dismisses the popup.
                final PopupWindow popupWindow = new PopupWindow(this);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                final AppCompatButton demo1 = new AppCompatButton(this);
                demo1.setText("demo1");
                linearLayout.addView(demo1);
                demo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(LoginActivity.this, iEyeActivity.class));
                        popupWindow.dismiss();
                    }
                });
                final AppCompatButton demo2 = new AppCompatButton(this);
                demo2.setText("demo2");
                linearLayout.addView(demo2);
                demo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
                        popupWindow.dismiss();
                    }
                });
                final AppCompatButton demo3 = new AppCompatButton(this);
                demo3.setText("demo3");
                linearLayout.addView(demo3);
                demo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(LoginActivity.this, MainActivityRec.class));
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(linearLayout);
                // Touches outside the popup dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(view);
                break;
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        if (TextUtils.isEmpty(loginCountryPhoneEt.getText())) {
            ToastUtil.showLongToast(R.string.no_empty_country);
        } else {
            PhoneNumberUtil phoneUtil;
            Phonenumber.PhoneNumber isoPhoneNumber;
            boolean isRight=false;
            // The prefix and local digits are joined, so "+1" and "5550100" give "+15550100". This
            // joined string is both the one validated and the one sent as the login phone.
            String phone=loginCountryPhoneEt.getText().toString()+loginPhoneEt.getText().toString();
            try {
                phoneUtil = PhoneNumberUtil.getInstance();
                // With a leading "+", libphonenumber takes the country from the number itself. A
                // NumberParseException leaves isRight false, which leads to the error_phone toast.
                isoPhoneNumber = phoneUtil.parse(phone, Locale.getDefault().toString());
                isRight = phoneUtil.isValidNumber(isoPhoneNumber);
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            if (isRight) {
                // Progress is shown before the asynchronous request; feedBack dismisses it first
                // on every outcome.
                startProgress(R.string.login);
                LoginRequest loginRequest = new LoginRequest(phone, loginPwdEt.getText().toString(), new IFeedBack() {
                    @Override
                    public void feedBack(NetResult netResult) {
                        dismissProgress();
                        if (netResult.isSuccess()) {
                            final User user = (User) netResult.getObject();
                            // This stored token is what onCreate checks on the next launch to skip
                            // the login screen.
                            PreferenceUtil.commitString("PreferenceAccessToken", user.getAccessToken());
                            PreferenceUtil.commitInt("PreferenceHeight", (int) user.getUserHeight());
                            PreferenceUtil.commitString("PreferenceUserPhone", user.getUserPhone());
                            PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
                            // The device list is written only when present, so a previously stored
                            // list stays when the server sends none.
                            if (user.getDeviceList() != null) {
                                PreferenceUtil.commitString("PreferenceDeviceList", JSON.toJSONString(user.getDeviceList()));
                            }
                            ClientUser clientUser = new ClientUser();
                            // The DMGroupApp client gets the user's dmq token before home opens.
                            clientUser.setToken(user.getDmqToken());
                            DMGroupApp.getInstance().setClient(clientUser);
                            showHome();
                        } else {
                            // UNAUTH_CODE reports a wrong password and NOTFOUND_CODE an unknown
                            // account; any other failure status shows a generic network error.
                            if (netResult.getStatusCode() == NetResult.UNAUTH_CODE) {
                                ToastUtil.showLongToast(R.string.error_pwd);
                            } else if (netResult.getStatusCode() == NetResult.NOTFOUND_CODE) {
                                ToastUtil.showLongToast(R.string.no_exist_account);
                            } else {
                                ToastUtil.showShortToast(R.string.network_error);
                            }
                        }
                    }
                });
                loginRequest.doRequest();
            } else {
                ToastUtil.showLongToast(R.string.error_phone);
            }
        }
    }

    /**
     * Uses the stored access token to fetch the profile, and on success refreshes the stored user
     * info and the DMGroupApp client token. Navigation then happens inside the callback, so it
     * waits for the request to finish but not for it to succeed.
     */
    private void showHome() {
        GetProfileRequest getProfileRequest = new GetProfileRequest(PreferenceUtil.getString("PreferenceAccessToken", ""), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                if (netResult.isSuccess()) {
                    User user = (User) netResult.getObject();
                    PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
                    ClientUser clientUser = new ClientUser();
                    clientUser.setToken(user.getDmqToken());
                    DMGroupApp.getInstance().setClient(clientUser);
                }
                Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                // CLEAR_TASK with NEW_TASK empties the task before MainTabActivity starts, so back
                // cannot return to the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        getProfileRequest.doRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CountryActivity returns the extras "countryName" and "countryNumber"; the number text
        // becomes the dialing prefix exactly as given.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("countryName");
            String countryNumber = data.getStringExtra("countryNumber");
            loginCountryEt.setText(String.format("%s   %s", getResources().getString(R.string.coutry), countryName));
            loginCountryPhoneEt.setText(countryNumber);
            loginCountryPhoneEt.setVisibility(View.VISIBLE);
        } else if (requestCode == RequestCode_Reset && resultCode == RESULT_OK) {
            loginPwdEt.setText("");
            loginPhoneEt.setText(data.getStringExtra("Intent_ResetPwdActivity_UserPhone"));
            loginPwdEt.requestFocus();
        }
    }
}
