/*
 * Checks the screens for user-made sections against local servers shared by the class, with one
 * author and one reader registered up front. The first test goes from the section list to that
 * section's topics and on to its pinned rules page. The second test opens the essence area from
 * the same list screen. Each test seeds topics in its own section (40 or 13), so the single-row
 * counts are not disturbed by the other test.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open (user-made) sections: their list, the open-board rules on an open section, and the merged essence area. */
@RunWith(RobolectricTestRunner.class)
public class OpenPlateActivityTest {

    private static LocalServers servers;
    /**
     * Writes every seeded topic; the second registered user is the one who logs in to browse.
     */
    private static User author;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900001001", "secret1");
        ServerSession.newUser(servers, "13900001002", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.icon_posting_itemtop_textview)).getText().toString();
    }

    @Test
    public void openSectionsWithTheirRules() {
        ForumData.topic(servers, author, 40, TopicType.CHARACTER, "本月共读《活着》", "读完来聊。");
        ServerSession.logIn(servers, "13900001002", "secret2");
        OpenPlateActivity screen = Robolectric.buildActivity(OpenPlateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_activity_main);
        // The section list loads asynchronously, and exactly one section row is expected.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("读书会", ((TextView) ForumData.row(list, 0).findViewById(R.id.main_plate_item_textview)).getText().toString());
        ForumData.click(ForumData.row(list, 0).findViewById(R.id.openPlate_layout));
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The section screen is built from this intent, which must carry isOpenPlate set to true.
        assertTrue(open.getBooleanExtra("isOpenPlate", false));

        PlatePostActivity section = Robolectric.buildActivity(PlatePostActivity.class, open).setup().get();
        ListView topics = section.findViewById(R.id.posting_listview);
        TextView rulesTitle = section.findViewById(R.id.open_top_textviewT);
        // Waits until both the topic list and the rules title have loaded, since the rules row is
        // shown only after its data arrives.
        ServerSession.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1 && rulesTitle.isShown());
        assertEquals("本月共读《活着》", title(topics, 0));
        assertEquals("开放版总置顶", rulesTitle.getText().toString());
        ForumData.click(section.findViewById(R.id.open_top));
        OpenTopActivity rules = Robolectric.buildActivity(OpenTopActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
        // The rules text is compared including its trailing carriage return and newline.
        assertEquals("开放版由圈友自建，请遵守版规。\r\n",
                ((TextView) rules.findViewById(R.id.activity_forbiddencashing_textview2)).getText().toString());
    }

    @Test
    public void essenceAreaListsTheMergedEssenceTopics() {
        Topic essence = ForumData.topic(servers, author, 13, TopicType.CHARACTER, "读书会精华：书单", "推荐十本好书。");
        // Only one of the two topics in section 13 is marked essence, so the merged area should
        // list a single row.
        essence.setEssence(true);
        ForumData.topic(servers, author, 13, TopicType.CHARACTER, "普通帖", "不是精华。");
        ServerSession.logIn(servers, "13900001002", "secret2");
        OpenPlateActivity screen = Robolectric.buildActivity(OpenPlateActivity.class).setup().get();
        // On this list screen the publish button opens the essence area, which is then built from
        // the started intent.
        ForumData.click(screen.findViewById(R.id.operation_publish));

        PlatePostActivity area = Robolectric.buildActivity(PlatePostActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView topics = area.findViewById(R.id.posting_listview);
        ServerSession.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        assertEquals("读书会精华：书单", title(topics, 0));
        // The toolbar title tells the essence area apart from an ordinary section screen.
        assertEquals("合版精华区", ((TextView) area.findViewById(R.id.common_toolbar_title)).getText().toString());
    }
}
