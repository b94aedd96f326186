/*
 * Drives the library's login screens against a local backend started once for the class. It covers
 * password login, saved-password login from the loading screen, SMS-code login (also when the
 * screen is destroyed before the answer), visitor entry, and the cloud and WeChat buttons when
 * their apps are missing. Before each test the shared HTTP client is pointed at the backend and
 * the app's client user is cleared, so no test inherits another's login. On the server side,
 * success is checked by looking up the app's token in the store's token map and comparing the user
 * id; on the device side, it is checked in the UserToken preferences.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.login.LoadingActivity;
import com.evlelix.grouplibs.modules.login.fragment.VerificationCodeLoginFragment;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TreeMap;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's login screen: password, SMS code, visitor, and the automatic login on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void pointAtServer() {
        // HttpMethods is reached through getInstance, so its base URL is set again before each
        // test. Clearing the client drops whatever user an earlier test logged in.
        HttpMethods.getInstance().setBaseUrl(servers.backend);
        DMGroupApp.setClient(null);
    }

    @Test
    public void passwordLoginOpensTheTabsKeepsTheAccountAndSyncsOptions() {
        int id = ServerSession.newUser(servers, "13900000101", "secret1").getId();
        // The option is false on the server before the login, so the final wait passes only once
        // the login has brought the account's options to the app.
        servers.store.options.computeIfAbsent(id, k -> new TreeMap<>()).put("AllowSystemPush", "false");
        LoginActivity login = openAccountLogin();
        EditText name = login.findViewById(R.id.login_edittext_username);
        EditText password = login.findViewById(R.id.login_edittext_password);
        name.setText("13900000101");
        // A wrong password comes first: the error toast must appear, and the same screen is then
        // reused for the correct attempt.
        password.setText("wrong1");
        Screens.click(login, R.id.login_button_login);
        Screens.awaitToast("账号或密码错误");

        password.setText("secret1");
        Screens.click(login, R.id.login_button_login);
        Screens.awaitNext(login, MainActivity.class);
        // The token the app holds must map in the store to this account's id, which shows the
        // login reached the server and not only the UI.
        assertEquals(servers.store.userByLogin("13900000101").getId(),
                (int) servers.store.tokens.get(ToolUtil.getToken()));
        SharedPreferences sp = prefs();
        assertEquals("13900000101", sp.getString("login", null));
        // 1 is the login_type saved by a password login; the SMS test below waits for 2.
        assertEquals(1, sp.getInt("login_type", 0));
        // the account's options come along with the login
        ServerSession.await(() -> !DMGroupApp.getInstance().getUserBooleanOption("AllowSystemPush"));
    }

    @Test
    public void savedPasswordLogsInAgainOnTheNextStart() {
        ServerSession.newUser(servers, "13900000102", "secret2");
        // These are the preferences an earlier password login would leave, with first_login false,
        // so the loading screen has a saved account and password to use.
        prefs().edit().putBoolean("first_login", false).putInt("login_type", 1)
                .putString("login", "13900000102").putString("passWord", "secret2").commit();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The main looper is advanced by 600 ms so the loading screen's posted work has run before
        // its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = Screens.next(loading, MainActivity.class);

        // MainActivity is set up with the intent the loading screen produced, and the token is
        // checked only after it appears.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        ServerSession.await(() -> ToolUtil.getToken() != null);
        assertEquals(servers.store.userByLogin("13900000102").getId(),
                (int) servers.store.tokens.get(ToolUtil.getToken()));
    }

    @Test
    public void smsCodeLogin() {
        ServerSession.newUser(servers, "13900000103", "secret3");
        LoginActivity login = openAccountLogin();
        // The phone radio switches to the code form. Its login button shares the
        // login_button_login id with the password form, hence codeForm.
        Screens.click(login, R.id.login_radio_phonelogin);
        ((EditText) login.findViewById(R.id.login_edittext_userphone)).setText("13900000103");
        Screens.click(login, R.id.login_button_sendpass);
        // The server keeps the code it sent under the phone number and the LOGIN purpose; the test
        // reads it back from there.
        ServerSession.await(() -> servers.smsCode("13900000103", "LOGIN") != null);
        ((EditText) login.findViewById(R.id.login_edittext_passwordandbutton))
                .setText(servers.smsCode("13900000103", "LOGIN"));
        Screens.click(codeForm(login).findViewById(R.id.login_button_login));
        Screens.awaitNext(login, MainActivity.class);
        assertEquals(servers.store.userByLogin("13900000103").getId(),
                (int) servers.store.tokens.get(ToolUtil.getToken()));
    }

    @Test
    public void smsCodeLoginAnsweredAfterTheScreenIsLeft() {
        ServerSession.newUser(servers, "13900000104", "secret4");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // The same steps as openAccountLogin, written out because this test needs the controller
        // to destroy the activity later.
        Screens.click(login, R.id.login_button_dmqlogin);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Screens.click(login, R.id.login_radio_phonelogin);
        ((EditText) login.findViewById(R.id.login_edittext_userphone)).setText("13900000104");
        Screens.click(login, R.id.login_button_sendpass);
        ServerSession.await(() -> servers.smsCode("13900000104", "LOGIN") != null);
        ((EditText) login.findViewById(R.id.login_edittext_passwordandbutton))
                .setText(servers.smsCode("13900000104", "LOGIN"));
        // The button is clicked directly, then the activity is paused, stopped and destroyed. The
        // wait checks that the answer still saves login_type 2 with no screen left.
        codeForm(login).findViewById(R.id.login_button_login).performClick();
        controller.pause().stop().destroy();
        ServerSession.await(() -> prefs().getInt("login_type", 0) == 2);
    }

    @Test
    public void visitorBrowsesWithoutAnAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.login_text_visitor);
        Intent main = Screens.next(login, MainActivity.class);
        // A visitor gets the isVisitor extra and a visitor client user, but no token.
        assertTrue(main.getBooleanExtra("isVisitor", false));
        assertTrue(DMGroupApp.getClientUser().isVisitor());
        assertEquals(null, ToolUtil.getToken());
    }

    @Test
    public void cloudAndWeChatSignInsSayTheAppIsMissing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup tabs = login.findViewById(R.id.linearlayout_more);
        // the tabs: 点明云服务, QQ, 微信, 微博 (QQ and Weibo show nothing when their apps are missing)
        Screens.click(tabs.getChildAt(0));
        Screens.awaitToast("请安装点明云服务后再试！");
        Screens.click(tabs.getChildAt(2));
        Screens.awaitToast("您还没有安装微信！");
        // Neither button may leave a token on the client user.
        assertEquals(null, DMGroupApp.getClientUser().getToken());
    }

    /** 点明圈账号登录, then the dialog's left button (the account login, not the cloud one). */
    private static LoginActivity openAccountLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.login_button_dmqlogin);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        return login;
    }

    /** Both login forms have a login_button_login: the code form's view. */
    private static View codeForm(LoginActivity login) {
        // Searches the activity's fragments for the code login form and throws AssertionError if
        // it is not attached.
        for (Fragment f : login.getFragmentManager().getFragments()) {
            if (f instanceof VerificationCodeLoginFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no code login form");
    }

    private static SharedPreferences prefs() {
        // UserToken is the preferences file where these tests read the saved account, password,
        // login type and flags.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserToken", Context.MODE_PRIVATE);
    }
}
