/*
 * Covers account and security screens from the mine tab against shared local servers. Before each
 * test, a user with a fresh login is created and logged in. Its login, password and login type are
 * also written to the "UserToken" preferences, which the screens read like a kept account. The
 * helper open builds the account screen and waits until the bound phone is shown. The tests check
 * the server store after password change, phone rebinding (with an SMS code taken from the
 * servers), login log display and logout.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security from the mine tab: change password, change the bound phone, login log, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private static LocalServers servers;
    private User me;
    private String token;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** Logged in and the account kept, as NormalLoginFragment does. */
    @Before
    public void logIn() {
        DataManager.getInstance().clearMemoryCache();
        // The login is "139000005" plus the current user count, padded to two digits: with 3 users
        // it becomes "13900000503". Each newUser adds one user, so every test gets a new login;
        // from 100 users on, the number simply grows longer.
        String login = "139000005" + String.format("%02d", servers.store.users.size());
        me = ServerSession.newUser(servers, login, "secret1");
        token = ServerSession.logIn(servers, login, "secret1").getToken();
        // commit writes synchronously, so the preferences are in place before any screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserToken", Context.MODE_PRIVATE).edit()
                .putString("login", login).putString("passWord", "secret1").putInt("login_type", 1).commit();
    }

    @Test
    public void changePassword() {
        AccountActivity account = open();
        Screens.click(account, R.id.account_change_pwd_rl);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                Screens.next(account, ChangePwdActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.account_old_pwd)).setText("secret1");
        ((EditText) change.findViewById(R.id.account_new_pwd)).setText("secret9");
        ((EditText) change.findViewById(R.id.account_repeat_new_pwd)).setText("secret9");
        // The success layout must be hidden before submitting, so its appearing below reflects the
        // submit.
        assertFalse(change.findViewById(R.id.pwd_success_LL).isShown());
        Screens.click(change, R.id.accout_change_pwd_submit);
        ServerSession.await(() -> change.findViewById(R.id.pwd_success_LL).isShown());
        assertFalse(change.findViewById(R.id.account_old_pwd).isShown());
        // The server stores the MD5 of the password, so the new one is checked in that form.
        assertEquals(Store.md5("secret9"), servers.store.user(me.getId()).getPassword());
    }

    @Test
    public void changeTheBoundPhone() {
        AccountActivity account = open();
        Screens.click(account, R.id.account_bind_phone_rl);
        Intent intent = Screens.next(account, BindingPhoneActivity.class);
        // The account screen passes the current login as the original phone to the binding flow.
        assertEquals(me.getLogin(), intent.getStringExtra(BindingPhoneActivity.KEY_ORIG_PHONE));
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText("13700000501");
        Screens.click(bind, R.id.bind_phone_button_next);
        // The right dialog button confirms the number entered.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));

        // The verification screen starts only after a server reply, so awaitNext polls for its
        // intent.
        BindingPhoneVerifyActivity verify = Robolectric.buildActivity(BindingPhoneVerifyActivity.class,
                Screens.awaitNext(bind, BindingPhoneVerifyActivity.class)).setup().get();
        ((EditText) verify.findViewById(R.id.register_info_verification)).setText(servers.smsCode("13700000501", "BIND"));
        Screens.click(verify, R.id.register_button_next);
        Screens.awaitNext(verify, BindingPhoneSuccessActivity.class);
        assertEquals("13700000501", servers.store.user(me.getId()).getLogin());
        // Rebinding the phone changes the login but leaves the password hash as it was.
        assertEquals(Store.md5("secret1"), servers.store.user(me.getId()).getPassword());
    }

    @Test
    public void loginLog() {
        AccountActivity account = open();
        Screens.click(account, R.id.account_login_records_rl);
        LoginLogActivity log = Robolectric.buildActivity(LoginLogActivity.class,
                Screens.next(account, LoginLogActivity.class)).setup().get();
        RecyclerView list = log.findViewById(R.id.login_log);
        // Polls until the first row is a 用户登录 record; the local servers see the client at
        // 127.0.0.1.
        ServerSession.await(() -> !Screens.rows(list).isEmpty() && Screens.rows(list).get(0).startsWith("用户登录"));
        List<String> rows = Screens.rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("127.0.0.1"));
    }

    @Test
    public void logOut() {
        AccountActivity account = open();
        Screens.click(account, R.id.account_exit_btn);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        ServerSession.await(() -> DMGroupApp.getClientUser().isVisitor());
        // Logging out must also drop the token on the server, not only locally.
        assertTrue(!servers.store.tokens.containsKey(token));
        // Advancing the main looper 300 ms runs any delayed work, after which the login screen's
        // intent is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.next(account, LoginActivity.class);
    }

    private AccountActivity open() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, Screens.fromMineTab("账户与安全"))
                .setup().get();
        // Waits until the bound phone shows this user's login, which means the account data has
        // loaded.
        ServerSession.await(() -> me.getLogin().equals(((TextView) account.findViewById(R.id.account_binded_phone)).getText().toString()));
        return account;
    }
}
