package com.ralranix.ieye.fragments;

import android.widget.ListView;
import android.widget.TextView;

import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.HotPostThemeActivity;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum tab: the first board's sections from the library's server, a section opened in the library. */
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

    @Test
    public void forumTabListsTheFirstBoardsSectionsAndOpensOne() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IEyeSession.click(main.findViewById(R.id.tab_rb_a));
        ListView sections = ((NVBBSFragment) main.fragments.get(0).getChildFragmentManager().getFragments().get(0))
                .getView().findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
        shadowOf(sections).populateItems();
        // the feedback section (14) drops out of the list as it is drawn; the next layout leaves it out
        sections.requestLayout();
        shadowOf(sections).populateItems();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.main_forum_theme_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("今日新帖", "热门", "开放版", "精华版", "示例市场", "明将三国"), titles);

        IEyeSession.click(sections.getChildAt(1).findViewById(R.id.super_discuss_show_rl));
        assertEquals(HotPostThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
