/*
 * Drives the vote-topic form against local servers. The first test fills a title, a description
 * and three options, picks an expiry from the list dialog and publishes. It then checks the stored
 * topic's type, options, an expiry about seven days ahead, and the author's points. The second
 * test empties one of two options and expects a toast refusing the form, with the store's topic
 * count unchanged. Option rows are EditTexts inside the list, reached through ForumData.row.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vote topic: title, description, three options and a 7-day expiry reach the server; the points are charged. */
@RunWith(RobolectricTestRunner.class)
public class NewSelectPostActivityTest {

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
     * Writes straight into the row's text field; the form is expected to read the options from
     * what the rows hold.
     */
    private static void option(ListView list, int position, String text) {
        ((EditText) ForumData.row(list, position).findViewById(R.id.edittext_content)).setText(text);
    }

    @Test
    public void voteTopicWithThreeOptions() {
        User author = ServerSession.newUser(servers, "13900001401", "secret1");
        synchronized (Store.LOCK) {
            // 1500 points cover the 1000 the vote topic costs, per the assertion at the end.
            author.setPoints(1500);
        }
        ServerSession.logIn(servers, "13900001401", "secret1");
        // Read after sign-in as the baseline for the points check.
        int before = author.getPoints();
        NewSelectPostActivity screen = Robolectric.buildActivity(NewSelectPostActivity.class,
                new Intent().putExtra("smallPlateId", 11)).setup().get();
        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText("最常用的出行方式");
        ((EditText) screen.findViewById(R.id.publishnewpost_content_edittext)).setText("选一个你每天都用的。");
        ListView options = screen.findViewById(R.id.new_selectpost_listview);
        // Row 2 starts as the footer; pressing it adds a third option row at that position.
        ForumData.click(ForumData.row(options, 2)); // the footer: a third option
        option(options, 0, "公交");
        option(options, 1, "地铁");
        option(options, 2, "步行");
        ForumData.click(screen.findViewById(R.id.new_selectpost_expiry_days));
        // Position 0 of this dialog is its header; position 3 is the choice the test expects to
        // give seven days.
        ForumData.pressInListDialog(3);

        ForumData.click(screen.findViewById(R.id.operation_confirm_publishpost));
        ServerSession.await(screen::isFinishing);
        assertEquals(0x100, shadowOf(screen).getResultCode());
        synchronized (Store.LOCK) {
            Topic posted = servers.store.topics.get(servers.store.topics.size() - 1);
            assertEquals(TopicType.VOTE, posted.getTopicType());
            assertEquals("最常用的出行方式", posted.getTitle());
            assertEquals(3, posted.getVoteOptions().size());
            assertEquals("步行", posted.getVoteOptions().get(2).getText());
            // Despite its name, this counts hours left. It must fall between 166 (exclusive) and
            // 168, which leaves room for time spent in the test.
            long days = (posted.getVedate().getTime() - System.currentTimeMillis()) / 3600000L;
            assertTrue(days > 7 * 24 - 2 && days <= 7 * 24);
            // With 1500 points before, this expects 1500 - 1000 + 100 = 600.
            assertEquals(before - 1000 + 100, author.getPoints()); // the vote topic costs 1000, posting it earns 100
        }
    }

    @Test
    public void clearedOptionIsNotPosted() {
        ServerSession.newUser(servers, "13900001402", "secret1");
        ServerSession.logIn(servers, "13900001402", "secret1");
        int topics;
        synchronized (Store.LOCK) {
            topics = servers.store.topics.size();
        }
        NewSelectPostActivity screen = Robolectric.buildActivity(NewSelectPostActivity.class,
                new Intent().putExtra("smallPlateId", 11)).setup().get();
        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText("周末想去哪里");
        ((EditText) screen.findViewById(R.id.publishnewpost_content_edittext)).setText("选一个想去的地方。");
        ListView options = screen.findViewById(R.id.new_selectpost_listview);
        option(options, 0, "公园");
        option(options, 1, "书店");
        // Emptying the second option after filling it leaves one blank option.
        option(options, 1, "");
        ForumData.click(screen.findViewById(R.id.new_selectpost_expiry_days));
        ForumData.pressInListDialog(3);

        ForumData.click(screen.findViewById(R.id.operation_confirm_publishpost));
        // Read at once without waiting, because the option check runs on the click itself.
        assertEquals("投票选项应该是2-15个字符", ForumData.toast());
        synchronized (Store.LOCK) {
            // Nothing reached the store: the count is the same as before the screen opened.
            assertEquals(topics, servers.store.topics.size());
        }
    }
}
