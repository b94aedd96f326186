/*
 * Checks the reply list under one floor, using the local server shared by the class and two
 * accounts made once. The test seeds a topic with one floor and two replies under it, then logs in
 * as the reader. From the topic screen it taps the floor's view-replies link and builds
 * ThemeReplyListActivity from the intent that link started. It then checks that the replies appear
 * in seeding order and that a sent reply is added as the last row and counted on the floor.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.widget.EditText;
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
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The replies under a floor, opened from the floor's "view replies": listed oldest first; a reply joins the list. */
@RunWith(RobolectricTestRunner.class)
public class ThemeReplyListActivityTest {

    private static LocalServers servers;
    private static User author;
    private static User reader;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000401", "secret1");
        reader = ServerSession.newUser(servers, "13900000402", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * Reads the content text of the list row at a zero-based position, going through ForumData.row
     * to get the row view.
     */
    private static String content(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.icon_posting_itembottom_theme_nickname_content)).getText().toString();
    }

    @Test
    public void repliesUnderAFloorAndReplyingThere() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "公交报站", "哪个城市的公交报站最清楚？");
        Topic floor = ForumData.reply(servers, author, t, "我们这里的报站很清楚。");
        // The two replies come from different users and are added in a fixed order, so the list
        // order can be asserted.
        ForumData.reply(servers, reader, floor, "是哪个城市呀？");
        ForumData.reply(servers, author, floor, "杭州。");
        ServerSession.logIn(servers, "13900000402", "secret2");
        ThemeContentActivity topic = Robolectric.buildActivity(ThemeContentActivity.class,
                new Intent().putExtra("postID", t.getId())).setup().get();
        ListView rows = topic.findViewById(R.id.posting_listview);
        // The topic screen shows two rows, the opening post and the floor, and the replies under
        // the floor are not listed there.
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The tap goes to the view-replies text inside the row, not to the row itself.
        ForumData.click(ForumData.row(rows, 1).findViewById(R.id.icon_forum_lookcontent_textview));
        Intent intent = shadowOf(topic).getNextStartedActivity();

        ThemeReplyListActivity screen = Robolectric.buildActivity(ThemeReplyListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview_activity3_main);
        // Two rows means the two seeded replies have loaded.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("是哪个城市呀？", content(list, 0));
        assertEquals("杭州。", content(list, 1));

        ((EditText) screen.findViewById(R.id.posting_input_comment_edittext)).setText("杭州的公交确实不错。");
        ForumData.click(screen.findViewById(R.id.posting_sendcomment_button));
        // A third row at position 2 shows that the new reply joins the end of the list, after the
        // older ones.
        ServerSession.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("杭州的公交确实不错。", content(list, 2));
        synchronized (Store.LOCK) {
            // The floor's server-side count is 3: the two seeded replies plus the one just sent.
            assertEquals(3, floor.getReplies());
        }
    }
}
