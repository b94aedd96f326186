/*
 * Checks the two user rankings against a local server: one account with two topics, and another
 * with one topic read 40 times. The activity opens on the sharing ranking, which should put the
 * two-topic author first with 2次分享. Pressing the popularity button reloads the same list, which is
 * awaited until it holds a single row naming the read author with 40次被阅读.
 */
package com.evlelix.grouplibs.modules.main.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;

/** The user rankings: most topics shared, then most read. */
@RunWith(RobolectricTestRunner.class)
public class MadeTheListActivityTest {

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
     * Returns the text of the view with the given id inside the row at the given position.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) ForumData.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void contributionAndPopularityRankings() {
        User prolific = ServerSession.newUser(servers, "13900000801", "secret1");
        User popular = ServerSession.newUser(servers, "13900000802", "secret2");
        ForumData.topic(servers, prolific, 11, TopicType.CHARACTER, "一", "第一帖");
        ForumData.topic(servers, prolific, 11, TopicType.CHARACTER, "二", "第二帖");
        Topic read = ForumData.topic(servers, popular, 11, TopicType.CHARACTER, "三", "被读很多次");
        // The traffic is set on the stored topic before the screen loads, so the popularity
        // ranking sees 40.
        read.setTraffic(40);
        ServerSession.logIn(servers, "13900000801", "secret1");

        MadeTheListActivity screen = Robolectric.buildActivity(MadeTheListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.bang_listview);
        // Both authors have topics, so the sharing ranking is fully loaded once it has two rows.
        ServerSession.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(prolific.getNickname(), row(list, 0, R.id.bang_thme));
        assertEquals("2次分享", row(list, 0, R.id.bang_count_tv));

        ForumData.click(screen.findViewById(R.id.popularity_bang_button));
        // The wait checks the name as well as the count, so the row that is read comes from the
        // popularity answer.
        ServerSession.await(() -> list.getAdapter().getCount() == 1 && popular.getNickname().equals(row(list, 0, R.id.bang_thme)));
        assertEquals("40次被阅读", row(list, 0, R.id.bang_count_tv));
    }
}
