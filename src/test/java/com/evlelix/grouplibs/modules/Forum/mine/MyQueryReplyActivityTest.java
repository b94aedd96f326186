/*
 * Checks the replies screen of the hub from both sides of one reply, against local servers shared
 * by the class. The topic's author sees the reply grouped under a row for the topic, which holds a
 * nested list of replies. Opening the reply sends ThemeReplyContentActivity the reply and marks it
 * read on the server. The replier, on the second tab, finds the topic among their own replies.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.widget.ListView;

import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeReplyContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRows;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.reply;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.rowText;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My replies" (MyQueryReplyActivity): replies to my topics (opening one marks it read), and my own replies. */
@RunWith(RobolectricTestRunner.class)
public class MyQueryReplyActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static MyQueryReplyActivity replies() {
        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_replies);
        return follow(mine, MyQueryReplyActivity.class);
    }

    @Test
    public void repliesToMeAndMyReplies() {
        User author = ServerSession.newUser(servers, "13900000301", "secret1");
        User replier = ServerSession.newUser(servers, "13900000302", "secret1");
        Topic topic = topic(servers, author, 11, "助听器怎么选");
        Topic answer = reply(servers, replier, topic, "我用的是耳背式的，效果不错");

        ServerSession.logIn(servers, "13900000301", "secret1");
        MyQueryReplyActivity toMe = replies();
        awaitRows(toMe, R.id.friend_listview, 1);
        // The outer row's text is compared exactly, so it holds only the topic part; the replies
        // live in the nested list below.
        assertEquals("帖子《助听器怎么选》|", rowText(toMe, R.id.friend_listview, 0));
        ListView list = toMe.findViewById(R.id.friend_listview);
        // Each outer row carries its own list of replies, and the row view is built from the
        // adapter to reach that list.
        ListView inner = list.getAdapter().getView(0, null, list).findViewById(R.id.item_reply_post_listview);
        assertEquals(1, inner.getAdapter().getCount());
        // opening the unread reply marks it read on the server
        click(inner.getAdapter().getView(0, null, inner));
        Intent opened = next(toMe, ThemeReplyContentActivity.class);
        assertEquals(answer.getId(), ((Topic) opened.getSerializableExtra("topic")).getId());
        // Marking read happens on the server after the click, so the test polls the reply's flag
        // instead of reading it once.
        ServerSession.await(answer::isRead);

        ServerSession.logIn(servers, "13900000302", "secret1");
        MyQueryReplyActivity mine = replies();
        // This tab switches to the replier's own replies, listed by the title of their topic.
        click(mine, R.id.forum_my_collection_post);
        awaitRow(mine, R.id.friend_listview, "助听器怎么选");
        // isShown also needs every parent of the list to be visible, so this checks that the tab
        // really displays it.
        assertTrue("the list is hidden", mine.findViewById(R.id.friend_listview).isShown());
    }
}
