/*
 * Checks that a reply can be removed from its row in the topic screen by two roles, using local
 * servers shared by the class and the ForumFixture helpers. deleteFirstReply opens the topic, taps
 * the delete label on row 1 and confirms. It then waits for the success toast and checks that the
 * row now reads as deleted. The test afterwards reads the reply's delete type from the server's
 * object to see which role the server recorded.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.reply;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;

/** A reply deleted from its row of the topic screen by the section's moderator, and by an administrator. */
@RunWith(RobolectricTestRunner.class)
public class ReplyModerationTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** Opens the topic, deletes the reply shown in row 1 and waits for the server's answer. */
    private static void deleteFirstReply(Topic topic) {
        // Row 0 is the topic's head, so row 1 is the first reply; the wait therefore needs more
        // than one row.
        ThemeContentActivity content = start(ThemeContentActivity.class, new Intent().putExtra("postID", topic.getId()));
        ListView list = content.findViewById(R.id.posting_listview);
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // getView with no convertView inflates a fresh row, so its labels reflect the adapter's
        // current data.
        View row = list.getAdapter().getView(1, null, list);
        click(row.findViewById(R.id.icon_forum_deletecontent_textview));
        // The left button of the confirm dialog carries out the delete.
        pressDialog(R.id.dialog_button_left);
        awaitToast("删除成功");
        // Inflated again after the toast, because the deletion changes the adapter's data and not
        // the earlier view.
        View redrawn = list.getAdapter().getView(1, null, list);
        assertEquals("该评论已被删除", ((TextView) redrawn.findViewById(R.id.icon_posting_itembottom_theme_nickname_content)).getText().toString());
    }

    @Test
    public void moderatorAndAdminDeleteReplies() {
        User author = ServerSession.newUser(servers, "13900000901", "secret1");
        User moderator = ServerSession.newUser(servers, "13900000902", "secret1");
        synchronized (Store.LOCK) {
            // Makes the second user moderator of section 11 under the lock, before the topic there
            // is created.
            servers.store.section(11).setModerator(moderator);
        }
        Topic topic = topic(servers, author, 11, "求推荐导盲杖");
        Topic spam = reply(servers, author, topic, "加微信买便宜货");

        ServerSession.logIn(servers, "13900000902", "secret1");
        deleteFirstReply(topic);
        assertEquals(TopicDeleteType.MODER_DELETE, spam.getDeleteType());

        Topic other = topic(servers, author, 21, "生活小窍门");
        Topic rude = reply(servers, author, other, "骂人的回复内容");
        // The administrator account comes seeded with the servers. Its target reply is in section
        // 21, where the moderator set above is not assigned.
        ServerSession.logIn(servers, "13800000000", "admin123");
        deleteFirstReply(other);
        assertEquals(TopicDeleteType.ADMIN_DELETE, rude.getDeleteType());
    }
}
