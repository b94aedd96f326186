package com.ralranix.ieye.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;
import com.evlelix.grouplibs.modules.Forum.plate.HotPostThemeActivity;
import com.evlelix.grouplibs.modules.Forum.plate.OpenPlateActivity;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The iEye forum tab: each toolbar entry shows one category's sections; a row opens its section or special list. */
@RunWith(RobolectricTestRunner.class)
public class NVBBSFragmentTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The section list of the category on show. */
    private static ListView shown(MainTabActivity main) {
        for (Fragment f : main.fragments.get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof NVBBSFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.listview_activity_main);
            }
        }
        throw new AssertionError("no category shown");
    }

    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.main_forum_theme_tv)).getText().toString();
    }

    private static Intent press(MainTabActivity main, ListView list, int position) {
        ForumData.click(ForumData.row(list, position).findViewById(R.id.super_discuss_show_rl));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void categoriesListTheirSectionsAndRowsOpenThem() {
        ServerSession.newUser(servers, "13900000901", "secret1");
        ServerSession.logIn(servers, "13900000901", "secret1");
        PreferenceUtil.commitString("PreferenceHostUrl", servers.ieyeHost);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ForumData.click(main.findViewById(R.id.tab_rb_a));

        ListView first = shown(main);
        ServerSession.await(() -> first.getAdapter() != null && first.getAdapter().getCount() == 7);
        assertEquals("今日新帖", title(first, 0));
        assertEquals(HotPostThemeActivity.class.getName(), press(main, first, 1).getComponent().getClassName());
        assertEquals(OpenPlateActivity.class.getName(), press(main, first, 2).getComponent().getClassName());

        ForumData.click(main.findViewById(R.id.bbs2_txt));
        ListView second = shown(main);
        ServerSession.await(() -> second.getAdapter() != null && second.getAdapter().getCount() == 4);
        assertEquals("技术交流", title(second, 1));
        Intent plate = press(main, second, 1);
        assertEquals(PlatePostActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals(11, plate.getIntExtra("smallPlateId", 0));
        assertEquals("技术交流", plate.getStringExtra("smallPlateTitle"));

        ForumData.click(main.findViewById(R.id.bbs4_txt));
        ListView fourth = shown(main);
        ServerSession.await(() -> fourth.getAdapter() != null && fourth.getAdapter().getCount() == 2);
        assertEquals("心情驿站", title(fourth, 0));
    }
}
