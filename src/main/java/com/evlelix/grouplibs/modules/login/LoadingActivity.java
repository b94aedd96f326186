/*
 * Splash screen that requests runtime permissions, logs which screen reader is active as an
 * analytics event, and routes the user onward after half a second. The delayed handler message
 * reads the UserToken preferences to choose the next screen. On the first run it goes to the intro
 * screen and marks first_login false; a stored login_type of 1 goes straight to the main screen,
 * and anything else goes to the login screen. Each branch finishes this activity, and onDestroy
 * drops a pending message so that leaving early does not start another screen.
 */
package com.evlelix.grouplibs.modules.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.login.activity.MiddleFirstLoginShowActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

/**
 *先进入此界面，判断是否是第一次登录APP，如是，进入中间介绍的引导界面，否，判断是普通方式登陆，还是免登陆，免登陆直接进入主界面，
 * 普通方式登陆，则进入普通登陆界面。
 */

public class LoadingActivity extends SimpleActivity {
    public static final String NORMAL_LOGIN = "login";//普通登陆
    public static final String NORMAL_LOGIN_PASSWORD = "passWord";

    //读屏软件的全称
    private static final String DM_CURRENT_ACCESSIBILITY_SERVICE = "com.elvator.phoneapp.MyAccessibilityService";//点明

    /**
     * Service ids are matched as substrings of the enabled-services setting, so each constant
     * matches any enabled entry that contains it.
     */
    private static final String TALKBACK_CURRENT_ACCESSIBILITY_SERVICE = "com.google.android.marvin.talkback";

    private static final String BY_CURRENT_ACCESSIBILITY_SERVICE = "com.bjbyhd.voiceback";

    private static final String XY_CURRENT_ACCESSIBILITY_SERVICE = "com.google.android.marvin.talkback8";

    /**
     * This is not a service id; it is the label used when accessibility is on but none of the
     * listed services matches.
     */
    private static final String OTTHER_CURRENT_ACCESSIBILITY_SERVICE = "other_accessibility";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        setTitle("");
        /**
         *初始化权限信息并判断为哪种辅助，以便计算出账号的人数，为进一步区分账号做准备
         */
        getBuildVersion();
        // The call logs one analytics event that describes the active screen reader.
        getAccessibilityServiceName();
        // The 500 ms delay keeps the splash visible before routing; handleMessage does not check
        // the message's what value.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this activity, the
     * main thread, so handleMessage runs where starting activities is allowed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            SharedPreferences sp = getSharedPreferences("UserToken", MODE_PRIVATE);
            // A missing first_login value counts as a first launch; the intro shows only then.
            boolean is_first_login = sp.getBoolean("first_login", true);
            if (is_first_login) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next launch skips the intro.
                sp.edit().putBoolean("first_login", false).apply();
                Intent intent = new Intent(LoadingActivity.this, MiddleFirstLoginShowActivity.class);
                startActivity(intent);
                finish();
            } else {
                // login_type reads as 0 when it was never stored, which leads to the login screen;
                // only the value 1 skips login.
                int login_type = sp.getInt("login_type", 0);
                if (login_type == 1) {
                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    // The main screen receives the login type as an extra, which is always 1 on
                    // this path.
                    intent.putExtra("login_type", login_type);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

        }

    };

    /**
     * 权限配置
     */

    private void getBuildVersion() {
        // Runtime permission requests exist only from API 23; older versions grant these
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 101 identifies this request in the permission library's result
            // callback.
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_NETWORK_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.GET_ACCOUNTS_PRIVILEGED,
                            Manifest.permission.ACCOUNT_MANAGER,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can measure the time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removing all messages before super stops a pending routing message from starting a
        // screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 根据读屏软件的不同区分账号
     *
     * @return serviceName
     */
    private String getAccessibilityServiceName() {

        String serviceName = null;

        // The chain checks the services in a fixed order and logs exactly one event, so when
        // several are enabled the first match decides the label.
        if (!isAccessibilityEnabled(this)) {
            MobclickAgent.onEvent(this, "un_user_account_Login_test");
        } else if (isAccessibilityServiceEnabled(DM_CURRENT_ACCESSIBILITY_SERVICE)) {
            MobclickAgent.onEvent(this, "DM_current_accessibility_Service");
            serviceName = DM_CURRENT_ACCESSIBILITY_SERVICE;
        } else if (isAccessibilityServiceEnabled(TALKBACK_CURRENT_ACCESSIBILITY_SERVICE)) {
            MobclickAgent.onEvent(this, "TalkBack_current_accessibility_Service");
            serviceName = TALKBACK_CURRENT_ACCESSIBILITY_SERVICE;
        } else if (isAccessibilityServiceEnabled(BY_CURRENT_ACCESSIBILITY_SERVICE)) {
            MobclickAgent.onEvent(this, "BY_current_accessibility_Service");
            serviceName = BY_CURRENT_ACCESSIBILITY_SERVICE;
        } else if (isAccessibilityServiceEnabled(XY_CURRENT_ACCESSIBILITY_SERVICE)) {
            MobclickAgent.onEvent(this, "XY_current_accessibility_Service");
            serviceName = XY_CURRENT_ACCESSIBILITY_SERVICE;
        } else {
            MobclickAgent.onEvent(this, "other_account_Login_test");
            serviceName = OTTHER_CURRENT_ACCESSIBILITY_SERVICE;
        }
        return serviceName;

    }

    private boolean isAccessibilityEnabled(Context context) {
        // ACCESSIBILITY_ENABLED reads as 0 when unset, which counts as off; only the value 1
        // counts as on.
        int accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        return accessibilityEnabled == 1;
    }

    private boolean isAccessibilityServiceEnabled(String running_service) {

        String services = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of component names and may be
        // null when none is set; contains does a plain substring search, so a.b/a.b.Svc matches
        // a.b.
        return services != null && services.contains(running_service);
    }


}
