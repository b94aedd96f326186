/*
 * Drives LoginActivity under Robolectric against local servers that are started once for the class
 * and shared by every test. Before each test the host preference is pointed at the local server
 * and the activity's permissions are granted. Each test then checks the blank form, submits a
 * password with the phone the SIM supplies, or seeds a token the server already knows. The next
 * helper pumps the main looper until the login screen starts another activity. assertTabs builds
 * that activity from the intent and checks that it opens on the middle tab with the recognise
 * fragment visible.
 */
package com.ralranix.ieye.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.fragments.RecognizeFragment;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start from its launcher: the login form, a real login, and a saved session going to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class IEyeStartTest {

    /**
     * Created in startServers and stopped in stopServers, so the same servers, and their store,
     * serve every test in the class.
     */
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
    public void pointAtTheLocalServer() {
        // Written before any activity is built, so every request the login screen makes goes to
        // the local server.
        PreferenceUtil.commitString("PreferenceHostUrl", servers.ieyeHost);
        // A LoginActivity instance is created here only to read its needPermissions list, so the
        // activity under test finds those permissions already granted.
        shadowOf(IEyeApplication.getContext()).grantPermissions(new LoginActivity().needPermissions);
    }

    @Test
    public void withoutSavedTokenTheLauncherShowsTheForm() {
        // setup() runs the activity through create, start and resume, so whatever the screen
        // decides on launch has already happened by the next line.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.login_phone_et).isShown());
        assertTrue(login.findViewById(R.id.login_pwd_et).isShown());
        assertTrue(login.findViewById(R.id.login_submit_btn).isShown());
        // none of the library's login controls
        assertNull(login.findViewById(R.id.login_button_dmqlogin));
        assertNull(login.findViewById(R.id.login_text_visitor));
        assertNull(login.findViewById(R.id.login_button_register));
        // Null means the screen started nothing by itself, since no token was saved.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggingInOpensTheRecogniseTab() {
        // the SIM's number fills in the country and the phone
        TelephonyManager tm = (TelephonyManager) IEyeApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The number carries a country prefix; the assertion below expects only the part after +86
        // in the phone field.
        shadowOf(tm).setLine1Number("+8613800000000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.login_phone_et)).getText().toString());
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("admin123");
        // The click sends the login to the local server; the reply comes back later, which is why
        // next polls rather than reading the started intent straight away.
        login.findViewById(R.id.login_submit_btn).performClick();
        assertTabs(next(login));
        // A non-empty token preference shows the login was stored, not only navigated past.
        assertFalse(PreferenceUtil.getString("PreferenceAccessToken", "").isEmpty());
    }

    @Test
    public void savedTokenGoesStraightToTheTabs() {
        User user = new User();
        user.setAccessToken("saved-token");
        user.setUserPhone("+8613800000000");
        // Writes to the server's store are made while holding Store.LOCK.
        synchronized (Store.LOCK) {
            // Maps "saved-token" to the id of the account whose login is 13800000000, so the
            // server accepts the token seeded below; the login key has no +86 while the saved
            // phone keeps it.
            servers.store.accessTokens.put("saved-token", servers.store.userByLogin("13800000000").getId());
        }
        PreferenceUtil.commitString("PreferenceAccessToken", user.getAccessToken());
        PreferenceUtil.commitString("PreferenceUserPhone", user.getUserPhone());
        // The seeded user has no dmqToken, so the final assertion, which finds one, shows that the
        // stored profile was replaced by the server's copy.
        PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTabs(next(login));
        // the profile was refreshed from the server on the way
        assertNotNull(JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class).getDmqToken());
    }

    /** The started screen once the server has answered. */
    private static Intent next(Activity from) {
        // Polls for up to ten seconds: each pass runs the main looper's pending tasks, then checks
        // for a started activity, and sleeps 20 ms after a miss so that replies from background
        // threads can arrive and post back.
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10_000; intent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Turns an interruption into a test failure instead of letting the loop carry
                    // on.
                    throw new AssertionError(e);
                }
            }
        }
        // The message names the source activity, so a timeout shows which screen never moved on.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /**
     * Checks that the intent targets MainTabActivity and builds that activity from it. Then it
     * checks for three visible tab buttons, with tab_rb_b checked, and for a visible
     * RecognizeFragment at fragment index 1 with its toolbar section shown.
     */
    private static void assertTabs(Intent intent) {
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the received intent passes along whatever extras the login attached.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(tabs.getChildAt(i).isShown());
        }
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_b)).isChecked());
        assertTrue(main.fragments.get(1) instanceof RecognizeFragment);
        assertTrue(main.fragments.get(1).isVisible());
        assertTrue(main.findViewById(R.id.toolbar_recognize_layout).isShown());
    }
}
