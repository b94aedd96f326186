/*
 * Rewards a topic through the reward screen opened from its head-row button, with servers shared
 * by the class. The reader gets 100 points under the lock, chooses amount row 1 and publishes.
 * Both balances are then read from the server's user objects. A second screen built from the same
 * intent must be refused and must stay open.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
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
import static org.junit.Assert.assertFalse;

/** Rewarding a topic from its head row: the chosen points move from the reader to the author, once. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    private static LocalServers servers;
    private static User author;
    private static User reader;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000201", "secret1");
        reader = ServerSession.newUser(servers, "13900000202", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void rewardMovesTheChosenPointsOnce() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "分享一个好用的读书软件", "链接见评论。");
        ServerSession.logIn(servers, "13900000202", "secret2");
        synchronized (Store.LOCK) {
            reader.setPoints(100);
        }
        Intent intent = ForumData.startedFromHead(t, R.id.icon_postingcontent_rewardbutton_button);
        RewardActivity screen = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        ListView choices = screen.findViewById(R.id.listview_activity3_main);
        // Row 1 is the 5-point choice: the reader drops from 100 to 95 and the author's balance
        // reaches 5.
        choices.performItemClick(ForumData.row(choices, 1), 1, 1);
        ForumData.click(screen.findViewById(R.id.operation_publish));
        // The transfer is asynchronous, and the screen finishes itself once the server has
        // answered.
        ServerSession.await(screen::isFinishing);
        synchronized (Store.LOCK) {
            assertEquals(95, reader.getPoints());
            assertEquals(5, author.getPoints());
        }

        RewardActivity again = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        // Publishing again for the same reader and topic is rejected with a toast.
        ForumData.click(again.findViewById(R.id.operation_publish));
        ForumData.awaitToast("打赏失败：已经打赏过了");
        assertFalse(again.isFinishing());
    }
}
