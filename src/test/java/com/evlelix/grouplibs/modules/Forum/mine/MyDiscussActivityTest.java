/*
 * Checks the three super-topic record lists of the hub, each a MyDiscussActivity opened from its
 * own entry view, against local servers shared by the class. One host creates two topics in
 * section 12 and a poll in section 11. The poll is turned into a vote with two options directly in
 * the store. The second user then follows one topic, replies to the other and votes in the poll,
 * and each list must hold exactly the one topic that its action touched.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.VoteOption;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRows;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;

/** The super-topic records (MyDiscussActivity): topics I follow, topics I took part in, votes I cast. */
@RunWith(RobolectricTestRunner.class)
public class MyDiscussActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * The same activity serves all three lists; which records it shows follows from the entry view
     * clicked on the hub.
     */
    private static MyDiscussActivity open(int entry) {
        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, entry);
        return follow(mine, MyDiscussActivity.class);
    }

    @Test
    public void followedJoinedAndVoted() {
        User host = ServerSession.newUser(servers, "13900000601", "secret1");
        ServerSession.newUser(servers, "13900000602", "secret1");
        Topic followed = topic(servers, host, 12, "无障碍出行话题");
        Topic joined = topic(servers, host, 12, "读屏软件话题");
        Topic poll = topic(servers, host, 11, "你最常用的出行方式");
        synchronized (Store.LOCK) {
            // The poll is made a vote in place: its option list and the JSON string of that list
            // are both set from the same two options.
            poll.setTopicType(TopicType.VOTE);
            VoteOption bus = new VoteOption("公交", 0);
            // Each option gets an id from the store, because voteAction below names the option by
            // id.
            bus.setId(servers.store.id());
            VoteOption metro = new VoteOption("地铁", 1);
            metro.setId(servers.store.id());
            poll.setVoteOptions(Arrays.asList(bus, metro));
            poll.setVoteOption(JSON.toJSONString(poll.getVoteOptions()));
        }
        ClientUser me = ServerSession.logIn(servers, "13900000602", "secret1");
        call((h, s) -> h.attentiontopic(s, followed.getId(), 1));
        // Joining is done with a reply whose body is a JSON object holding the content, sent with
        // the user's token.
        call((h, s) -> h.searchResponse(s, joined.getId(), "{\"content\":\"我一直在用这款读屏软件\"}", null, me.getToken()));
        // Votes for the second option, index 1, using the id it was given above.
        call((h, s) -> h.voteAction(s, me.getToken(), poll.getVoteOptions().get(1).getId(), poll.getId()));

        MyDiscussActivity follows = open(R.id.my_follow_discuss_rl);
        // Exactly one row: the other topic in section 12 must not appear among the followed ones.
        assertEquals(1, awaitRows(follows, R.id.friend_listview, 1).getCount());
        awaitRow(follows, R.id.friend_listview, "无障碍出行话题");

        MyDiscussActivity joins = open(R.id.my_join_discuss_rl);
        assertEquals(1, awaitRows(joins, R.id.friend_listview, 1).getCount());
        awaitRow(joins, R.id.friend_listview, "读屏软件话题");

        MyDiscussActivity votes = open(R.id.my_join_vote_rl);
        assertEquals(1, awaitRows(votes, R.id.friend_listview, 1).getCount());
        awaitRow(votes, R.id.friend_listview, "你最常用的出行方式");
    }
}
