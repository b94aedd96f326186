/*
 * Checks the follows screen of the hub against local servers shared by the class. One user
 * befriends another and favours a stranger's topic. The default list must show the friend's topic
 * alone, and the second tab must show the favoured one.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;

import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRows;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.rowText;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My follows" (MyFollowActivity): my friends' topics, and the topics I favoured. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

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
    public void friendsTopicsAndFavourites() {
        User friend = ServerSession.newUser(servers, "13900000501", "secret1");
        ServerSession.newUser(servers, "13900000502", "secret1");
        User stranger = ServerSession.newUser(servers, "13900000503", "secret1");
        topic(servers, friend, 11, "朋友发的帖子");
        Topic liked = topic(servers, stranger, 11, "值得收藏的帖子");
        ClientUser me = ServerSession.logIn(servers, "13900000502", "secret1");
        // A FRIEND relation with value 1, made with the logged-in user's token, links this user to
        // the friend.
        call((h, s) -> h.replacerelation(s, "FRIEND", 1, me.getToken(), friend.getId()));
        call((h, s) -> h.favourPost(s, me.getToken(), liked.getId()));

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_follow);
        MyFollowActivity follows = follow(mine, MyFollowActivity.class);
        // Exactly one row: the stranger's topic is favoured and in the same section, yet it is not
        // a friend's topic, so it stays out.
        assertEquals(1, awaitRows(follows, R.id.friend_listview, 1).getCount());
        assertTrue(rowText(follows, R.id.friend_listview, 0).contains("朋友发的帖子"));

        // This tab switches the same list to the favoured topics.
        click(follows, R.id.forum_my_collection_post);
        awaitRow(follows, R.id.friend_listview, "值得收藏的帖子");
    }
}
