/*
 * Drives the privacy settings' blacklist screen against local servers, end to end. Two users are
 * seeded with a BLACKLIST relation from the first to the second, and the test logs in as the
 * first. It then walks settings, privacy and blacklist, building each activity from the intent the
 * previous screen started. Finally it removes the only row and checks three things: the
 * confirmation dialog, the server-side relation and the list's adapter.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.widget.ListView;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The blacklist from the privacy settings: who is on it, and taking someone off. */
@RunWith(RobolectricTestRunner.class)
public class BlackListManagementActivityTest {

    /**
     * Shared by every test in the class; started once before any of them and stopped after all of
     * them.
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
    public void takeSomeoneOffTheBlacklist() {
        User me = Friends.person(servers, "13900001501", "小明");
        User him = Friends.person(servers, "13900001502", "骚扰者");
        // The relation points from me to him, which is the direction the final store lookup
        // checks.
        Friends.relate(servers, me, him, Relationship.BLACKLIST);
        // Logging in before any screen is built means the blacklist screen requests the list for
        // this user.
        ServerSession.logIn(servers, "13900001501", "secret1");

        // Robolectric starts no activity by itself, so each screen is built from the intent that
        // Screens.next finds the previous screen started.
        AllSettingActivity settings = Robolectric.buildActivity(AllSettingActivity.class, Screens.fromMineTab("设置")).setup().get();
        Screens.click(settings, R.id.layout_privacy_mine);
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class,
                Screens.next(settings, PrivacySettingsActivity.class)).setup().get();
        Screens.click(privacy, R.id.layout_manage_black_list);
        BlackListManagementActivity blacklist = Robolectric.buildActivity(BlackListManagementActivity.class,
                Screens.next(privacy, BlackListManagementActivity.class)).setup().get();
        ListView rows = blacklist.findViewById(R.id.listview_activity3_main);
        // The list loads asynchronously, so the test waits for an adapter holding exactly the one
        // seeded person.
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("骚扰者"));

        // The row is inflated fresh (convertView null), so clicking its remove button only works
        // if getView wires the button for every row it builds.
        Screens.click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.remove_button));
        ServerSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已从黑名单移除此人！"));
        // A null relation means the server deleted the me-to-him blacklist entry, not just the row
        // on screen.
        assertNull(servers.store.relation(me.getId(), him.getId(), Relationship.BLACKLIST.name()));
        // The adapter itself must have dropped the row, with no reload.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
