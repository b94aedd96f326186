/*
 * Checks the likes screen reached from the hub under Robolectric, from both ends of the same
 * likes, against local servers shared by the class. The fan likes one of the author's topics and
 * one of the author's replies, and that reply sits in the fan's own topic. The fan's second tab
 * lists what the fan liked, and the author's default view lists the likes on the author's posts.
 * Last, the reply's row opens the reply screen carrying both the reply and the topic it belongs
 * to.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeReplyContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.reply;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;

/** "My likes" (MyClickLikePostActivity): who liked my topics and replies, and what I liked. */
@RunWith(RobolectricTestRunner.class)
public class MyClickLikePostActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static MyClickLikePostActivity likes() {
        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_clicklike);
        return follow(mine, MyClickLikePostActivity.class);
    }

    @Test
    public void likesOnMineAndMine() {
        User author = ServerSession.newUser(servers, "13900000401", "secret1");
        User fan = ServerSession.newUser(servers, "13900000402", "secret1");
        Topic topic = topic(servers, author, 11, "盲文点显器推荐");
        Topic other = topic(servers, fan, 11, "语音输入法");
        // The author's reply goes under the fan's topic, so the reply and its first topic have
        // different authors.
        Topic answer = reply(servers, author, other, "讯飞的识别率很高");
        ClientUser liker = ServerSession.logIn(servers, "13900000402", "secret1");
        // Both likes use the fan's token after the fan's login, so the screens opened next belong
        // to the fan.
        call((h, s) -> h.clickLikePost(s, liker.getToken(), topic.getId()));
        call((h, s) -> h.clickLikePost(s, liker.getToken(), answer.getId()));

        MyClickLikePostActivity mine = likes();
        click(mine, R.id.forum_my_collection_post);
        awaitRow(mine, R.id.friend_listview, "盲文点显器推荐");
        // The liked reply is found by the title of the topic it answers.
        awaitRow(mine, R.id.friend_listview, "语音输入法");

        ServerSession.logIn(servers, "13900000401", "secret1");
        MyClickLikePostActivity onMine = likes();
        awaitRow(onMine, R.id.friend_listview, "盲文点显器推荐");
        // On the author's side the reply row is found by its own text, and its index is kept to
        // rebuild that row's view.
        int replyRow = awaitRow(onMine, R.id.friend_listview, "讯飞的识别率很高");

        // the liked reply opens on its own screen, under its topic
        ListView list = onMine.findViewById(R.id.friend_listview);
        View row = list.getAdapter().getView(replyRow, null, list);
        click(row.findViewById(R.id.icon_posting_itembottom_textview));
        Intent opened = next(onMine, ThemeReplyContentActivity.class);
        // The intent carries the reply as topic and the topic it answers as firstTopic, and both
        // are compared by id.
        assertEquals(answer.getId(), ((Topic) opened.getSerializableExtra("topic")).getId());
        assertEquals(other.getId(), ((Topic) opened.getSerializableExtra("firstTopic")).getId());
    }
}
