/*
 * Checks that the cross-section hot list orders topics by traffic. Two topics in different
 * sections are seeded, and only one gets its traffic set, to 50; that one must be listed first.
 * Tapping the top row must start a screen whose postID extra is that topic's id. The servers live
 * for the class, and the single test seeds its own users and topics.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot topics across sections, hottest first; a row opens the topic. */
@RunWith(RobolectricTestRunner.class)
public class HotPostThemeActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.icon_posting_itemtop_textview)).getText().toString();
    }

    @Test
    public void hottestFirst() {
        User author = ServerSession.newUser(servers, "13900001201", "secret1");
        // A second user, who signs in to view the list.
        ServerSession.newUser(servers, "13900001202", "secret2");
        ForumData.topic(servers, author, 11, TopicType.CHARACTER, "冷门话题", "没人看。");
        Topic hot = ForumData.topic(servers, author, 20, TopicType.CHARACTER, "热门话题", "大家都在看。");
        // Only this topic has its traffic set, which is what should put it above the other.
        hot.setTraffic(50);
        ServerSession.logIn(servers, "13900001202", "secret2");

        HotPostThemeActivity screen = Robolectric.buildActivity(HotPostThemeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        // Rows arrive asynchronously, so the test waits for exactly the two seeded topics.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("热门话题", title(list, 0));
        assertEquals("冷门话题", title(list, 1));
        list.performItemClick(ForumData.row(list, 0), 0, 0);
        // Only the started intent's postID is checked, not which screen it names.
        assertEquals(hot.getId(), shadowOf(screen).getNextStartedActivity().getIntExtra("postID", 0));
    }
}
