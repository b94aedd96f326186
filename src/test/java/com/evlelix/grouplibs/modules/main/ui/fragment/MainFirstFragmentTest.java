/*
 * Checks the forum home page of the main screen against a local server. The first test seeds a
 * notice topic, a picked topic and a section visit for the reader. It waits until the notice is
 * shown, the picked list has one row and both section strips have adapters. It then follows each
 * entry to the activity it starts: section list, topic, notice topic and rankings. The second test
 * starts its own server with no picked topic and expects the toast for an empty result.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MadeTheListActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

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

/** The forum home, the first page of the library's main screen: top notice, picked topics, often visited and interesting sections. */
@RunWith(RobolectricTestRunner.class)
public class MainFirstFragmentTest {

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
    public void homeShowsNoticePicksAndSections() {
        User author = ServerSession.newUser(servers, "13900000601", "secret1");
        User reader = ServerSession.newUser(servers, "13900000602", "secret2");
        // The snack bar flag makes this topic the top notice; the choiceness flag on the next
        // topic puts it in the picked list.
        Topic notice = ForumData.topic(servers, author, 10, TopicType.CHARACTER, "社区公告：新版上线", "欢迎体验。");
        notice.setSnackBar(true);
        Topic picked = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "精选：出行经验汇总", "干货。");
        picked.setChoiceness(true);
        synchronized (Store.LOCK) {
            // Records a visit for the reader with section id 21 under the store lock; it is the
            // only entry the often visited strip should hold.
            servers.store.addAct(reader.getId(), 0, "SECTION", 3, null).fid = 21;
        }
        // The test logs in as the reader, not the author, because the visit record above belongs
        // to the reader.
        ServerSession.logIn(servers, "13900000602", "secret2");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView noticeText = main.findViewById(R.id.navigation_notive_textview);
        ListView picks = main.findViewById(R.id.boutique_listview);
        RecyclerView often = main.findViewById(R.id.often_recyclerview_horizontal);
        RecyclerView interest = main.findViewById(R.id.interest_recyclerview_horizontal);
        // One combined wait, so no assertion below runs before all four parts have content.
        ServerSession.await(() -> noticeText.isShown() && picks.getAdapter().getCount() == 1
                && often.getAdapter() != null && interest.getAdapter() != null);
        assertEquals("社区公告：新版上线", noticeText.getText().toString());
        assertEquals("精选：出行经验汇总",
                ((TextView) ForumData.row(picks, 0).findViewById(R.id.super_discuss_show_tv)).getText().toString());
        assertEquals(1, often.getAdapter().getItemCount());
        assertTrue(interest.getAdapter().getItemCount() > 0);

        // an often visited section opens the section list
        RecyclerView.Adapter strip = often.getAdapter();
        // Row 0 is created and bound by hand, with view type 0 passed directly.
        RecyclerView.ViewHolder holder = strip.createViewHolder(often, 0);
        strip.bindViewHolder(holder, 0);
        TextView section = holder.itemView.findViewById(R.id.interest_view_plate_tv);
        // Section 21 is shown as 生活百科, and its click carries 21 as smallPlateId.
        assertEquals("生活百科", section.getText().toString());
        ForumData.click(section);
        Intent plate = shadowOf(main).getNextStartedActivity();
        assertEquals(PlatePostActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals(21, plate.getIntExtra("smallPlateId", 0));

        // a picked topic opens the topic
        ForumData.click(ForumData.row(picks, 0).findViewById(R.id.super_discuss_show_rl));
        // Each getNextStartedActivity call takes the next started intent, so the checks must
        // follow the order of the clicks.
        assertEquals(picked.getId(), shadowOf(main).getNextStartedActivity().getIntExtra("postID", 0));

        // the notice opens its topic once: afterwards it stays hidden
        ForumData.click(main.findViewById(R.id.navigation_notive));
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeContentActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(notice.getId(), read.getIntExtra("postID", 0));
        // The flag is stored in the UserToken preferences under showTopNatigationClickable
        // followed by the topic id.
        assertTrue(main.getSharedPreferences("UserToken", Context.MODE_PRIVATE)
                .getBoolean("showTopNatigationClickable" + notice.getId(), false));

        // the rankings
        ForumData.click(main.findViewById(R.id.made_the_list_rl));
        assertEquals(MadeTheListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWithoutPickedTopicsSaysSo() throws Exception {
        // A separate server instead of the class one, because the first test adds a picked topic
        // to the shared store and the order of the tests is not fixed.
        LocalServers seed = LocalServers.start(); // the seed has no picked topic
        try {
            ServerSession.newUser(seed, "13900000603", "secret1");
            ServerSession.logIn(seed, "13900000603", "secret1");
            Robolectric.buildActivity(MainActivity.class).setup();
            Screens.awaitToast("没有找到精选帖");
        } finally {
            seed.stop();
        }
    }
}
