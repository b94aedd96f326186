/*
 * Checks the cross-section topic list in its two modes, chosen by the intent. With bigPlateName
 * 今日新帖 it lists today's topics, newest first; with no extra it lists essence topics. startServers
 * seeds one essence topic from a week ago and two fresh ones, so each mode has a fixed row count.
 * Both tests go through open(), which also checks that tapping the first row starts
 * ThemeContentActivity.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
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

import java.util.Date;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Today's new topics (the "今日新帖" row) and the essence topics (the "精华版" row) across all sections. */
@RunWith(RobolectricTestRunner.class)
public class BestPostThemeActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        User author = ServerSession.newUser(servers, "13900001101", "secret1");
        ServerSession.newUser(servers, "13900001102", "secret2");
        Topic old = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "上周的精华", "旧帖。");
        // Seven days back keeps it out of today's list, while the essence flag keeps it in the
        // other one.
        old.setCdate(new Date(System.currentTimeMillis() - 7 * 86400000L));
        old.setEssence(true);
        ForumData.topic(servers, author, 20, TopicType.CHARACTER, "今天的新闻", "新帖。");
        Topic latest = ForumData.topic(servers, author, 30, TopicType.CHARACTER, "今天的心情", "新帖。");
        // 30 s ago is newer than the 60 s age ForumData.topic gives by default, so 今天的心情 sorts
        // before 今天的新闻.
        latest.setCdate(new Date(System.currentTimeMillis() - 30000L));
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static ListView open(Intent intent, int rows) {
        // A second user, not the author, views the list.
        ServerSession.logIn(servers, "13900001102", "secret2");
        BestPostThemeActivity screen = Robolectric.buildActivity(BestPostThemeActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        // Waits for the exact count, not just any rows, so a topic listed in the wrong mode keeps
        // the wait from ending.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        list.performItemClick(ForumData.row(list, 0), 0, 0);
        assertEquals(ThemeContentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return list;
    }

    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.icon_posting_itemtop_textview)).getText().toString();
    }

    @Test
    public void todaysNewTopics() {
        ListView list = open(new Intent().putExtra("bigPlateName", "今日新帖"), 2);
        assertEquals("今天的心情", title(list, 0));
        assertEquals("今天的新闻", title(list, 1));
    }

    @Test
    public void essenceTopics() {
        ListView list = open(new Intent(), 1);
        assertEquals("上周的精华", title(list, 0));
    }
}
