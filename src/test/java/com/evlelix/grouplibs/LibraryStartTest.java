/*
 * Robolectric test of the library's start-up screens against local servers started once for the
 * class. The first test types the backend address and checks that Retrofit uses it. It then
 * follows the loading screen to the intro, and a second start to the login screen, each by reading
 * the next started intent. The second test sets a client user and checks that MainActivity shows
 * its tab bar.
 */
package com.evlelix.grouplibs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.modules.login.LoadingActivity;
import com.evlelix.grouplibs.modules.login.activity.LoadingPadingActivity;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.login.activity.MiddleFirstLoginShowActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's own start: the server URL screen, the loading screen, the intro and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryStartTest {

    /**
     * Shared by every test in the class; started before the first test and stopped after the last.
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

    @Test
    public void serverUrlLeadsThroughTheIntroToTheLoginScreen() {
        // setup() runs the activity through create, start and resume.
        LoadingPadingActivity pad = Robolectric.buildActivity(LoadingPadingActivity.class).setup().get();
        // typed without the scheme; the library adds "http://"
        ((EditText) pad.findViewById(R.id.loading_edittext_1)).setText(servers.backend.substring("http://".length()));
        pad.findViewById(R.id.button_login).performClick();
        // Retrofit's base URL must equal the full backend address with the scheme added back.
        assertEquals(servers.backend, HttpMethods.getInstance().getRetrofit().baseUrl().toString());

        Intent loading = next(pad, LoadingActivity.class);
        Activity first = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // Moves the main looper's clock 600 ms forward, so tasks posted with a delay up to that
        // long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        next(first, MiddleFirstLoginShowActivity.class);

        // the intro is shown once; the next start goes straight to the login screen
        Activity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The intro was marked as shown during this same test, so this start skips it.
        Intent login = next(second, LoginActivity.class);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(screen.findViewById(R.id.login_button_dmqlogin).isShown());
        // none of iEye's login controls
        assertNull(screen.findViewById(R.id.login_phone_et));
        assertNull(screen.findViewById(R.id.login_submit_btn));
        assertNull(screen.findViewById(R.id.login_register_btn));
    }

    @Test
    public void loggedInUserLandsOnTheTabs() {
        // Relies on an account with this login already existing in the local store.
        ClientUser user = new ClientUser(servers.store.userByLogin("13800000000"));
        user.setToken("t");
        // With a client set, MainActivity is opened directly, without logging in first.
        DMGroupApp.setClient(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.main_layout_tabitems));
        assertTrue(main.findViewById(R.id.main_layout_tabitems).isShown());
    }

    static Intent next(Activity from, Class<?> expected) {
        // Takes the intent off the queue, so each call returns the next screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
