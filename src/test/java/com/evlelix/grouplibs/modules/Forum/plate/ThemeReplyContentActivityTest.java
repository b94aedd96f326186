/*
 * Checks the floor detail screen against a local server that is started once for the class and
 * stopped after it. Two accounts are created at the start, and each test builds its own topic data
 * and then logs in as the reader. The first test reaches ThemeReplyContentActivity by tapping a
 * floor row on the topic screen and replaying the intent that tap started. It then checks the
 * shown text, a like, a reply stored against the floor, and the like flag returned on back. The
 * second test opens the screen with a tid that no floor is assumed to have and checks that back
 * still finishes it.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A floor's detail, opened from its row: it shows the floor, likes it, and replies under it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeReplyContentActivityTest {

    /**
     * The servers and store are shared by both tests, so data from one test stays in the store for
     * the next and each test creates its own topic.
     */
    private static LocalServers servers;
    private static User author;
    private static User reader;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        // The User objects are kept as authors for seeded posts and for id comparisons; the tests
        // log in with the phone number and password instead.
        author = ServerSession.newUser(servers, "13900000301", "secret1");
        reader = ServerSession.newUser(servers, "13900000302", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void floorDetailLikesAndRepliesUnderTheFloor() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "听书", "大家听什么书？");
        Topic floor = ForumData.reply(servers, author, t, "最近在听《平凡的世界》。");
        // The login comes before any activity is built, and the check that the reply's poster is
        // the reader depends on it.
        ServerSession.logIn(servers, "13900000302", "secret2");
        ThemeContentActivity topic = Robolectric.buildActivity(ThemeContentActivity.class,
                new Intent().putExtra("postID", t.getId())).setup().get();
        ListView list = topic.findViewById(R.id.posting_listview);
        // The adapter fills asynchronously, and two rows means the opening post plus the single
        // floor seeded above.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is the floor, and the test replays the intent the tap starts rather than building
        // one, so the extras are exactly what the topic screen sends.
        ForumData.click(ForumData.row(list, 1));
        Intent intent = shadowOf(topic).getNextStartedActivity();

        ThemeReplyContentActivity screen = Robolectric.buildActivity(ThemeReplyContentActivity.class, intent).setup().get();
        assertEquals("最近在听《平凡的世界》。",
                ((TextView) screen.findViewById(R.id.icon_postingcontent_theme_reply_content_textview)).getText().toString());
        assertEquals("原帖：听书", ((TextView) screen.findViewById(R.id.item_reply_theme_textview)).getText().toString());

        ForumData.click(screen.findViewById(R.id.icon_postingcontent_clicklikebutton_reply_button1));
        ForumData.awaitToast("已赞");
        // The like is checked on the Topic object that ForumData.reply returned from the server
        // store.
        assertEquals(1, floor.getZan());

        ((EditText) screen.findViewById(R.id.posting_input_comment_reply_edittext)).setText("这本书我也很喜欢。");
        ForumData.click(screen.findViewById(R.id.posting_sendcomment_reply_button));
        ServerSession.await(() -> floor.getReplies() == 1);
        synchronized (Store.LOCK) {
            // The newest entry in the store's topic list is taken to be the reply just sent, so
            // nothing else may add topics between the send and this read.
            Topic last = servers.store.topics.get(servers.store.topics.size() - 1);
            assertEquals("这本书我也很喜欢。", last.getContent());
            // The reply's rid points at the floor, not at the opening topic.
            assertEquals(floor.getId(), last.getRid());
            assertEquals(reader.getId(), last.getPostUser().getId());
        }

        // back hands the like state to the topic screen
        screen.onBackPressed();
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("iszan", false));
    }

    @Test
    public void backOnADeletedFloor() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "听歌", "大家听什么歌？");
        ServerSession.logIn(servers, "13900000302", "secret2");
        ThemeReplyContentActivity screen = Robolectric.buildActivity(ThemeReplyContentActivity.class,
                new Intent().putExtra("tid", 999999).putExtra("firstTopic", t)).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
