/*
 * Checks the main screen's tab adapter by reading its private tabAdapter field and clicking the
 * tab radio buttons. The app is aimed at local servers by setting the host preference and the HTTP
 * base URL directly, with no sign-in.
 */
package com.ralranix.ieye.activity.adapter;

import android.widget.TextView;

import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabAdapterTest {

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
    public void clickingATabShowsItsFragmentAndHidesTheOthers() {
        PreferenceUtil.commitString("PreferenceHostUrl", servers.ieyeHost);
        // HttpMethods is a singleton, so the base URL set here holds for the activity's calls.
        HttpMethods.getInstance().setBaseUrl(servers.backend);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentTabAdapter tabs = ReflectionHelpers.getField(main, "tabAdapter");
        // The screen opens on tab 1.
        assertEquals(1, tabs.getLastTab());

        main.findViewById(R.id.tab_rb_c).performClick();
        assertEquals(2, tabs.getLastTab());
        assertTrue(main.fragments.get(2).isVisible());
        assertTrue(main.fragments.get(1).isHidden());
        // Tab 0 has never been shown, so its fragment is not added yet; fragments join on first
        // show and are then hidden, never removed.
        assertFalse(main.fragments.get(0).isAdded());

        main.findViewById(R.id.tab_rb_a).performClick();
        assertEquals(0, tabs.getLastTab());
        assertTrue(main.fragments.get(0).isVisible());
        assertTrue(main.fragments.get(1).isHidden());
        assertTrue(main.fragments.get(2).isHidden());

        // back on "mine", its own title is on the toolbar
        main.findViewById(R.id.tab_rb_c).performClick();
        assertEquals(2, tabs.getLastTab());
        // Returning to tab 2 puts the mine title back on the toolbar instead of tab 0's title.
        assertEquals(main.getString(R.string.mine), ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
