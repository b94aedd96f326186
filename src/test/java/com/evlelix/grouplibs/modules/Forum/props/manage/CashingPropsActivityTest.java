/*
 * Checks two prop exchanges through the UI against a local server shared by the class. The topCard
 * helper walks from a topic screen through the operation menu and the props list to
 * CashingPropsActivity, waits for the exchange terms to load, and returns that screen. The first
 * test opens it twice for the same author: once with too little experience, where the button
 * refuses, and once after exp is raised, where the exchange takes points and sets a future top
 * date. The second test puts a gag into the store by hand, follows the section screen's banner to
 * the unban exchange, and checks that the gag is removed from the store.
 */
package com.evlelix.grouplibs.modules.Forum.props.manage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.main.ForumOperationActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Props: the top card from the author's topic menu (refused below its level), and the unban card from a gag banner. */
@RunWith(RobolectricTestRunner.class)
public class CashingPropsActivityTest {

    /**
     * Each test creates its own user, so the shared server never holds conflicting accounts.
     */
    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The exchange screen for the top card, reached as the author: topic menu, props, "置顶卡". */
    private static CashingPropsActivity topCard(Topic t) {
        // topCard needs a logged-in user, which each test provides just before calling it.
        ThemeContentActivity topic = Robolectric.buildActivity(ThemeContentActivity.class,
                new Intent().putExtra("postID", t.getId())).setup().get();
        ListView rows = topic.findViewById(R.id.posting_listview);
        // Any row at all is enough here; the wait only makes sure the topic has loaded before the
        // toolbar is used.
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The toolbar icon starts the operation menu, and that intent is built into a real
        // activity in the next step.
        ForumData.click(topic.findViewById(R.id.themepost_toolbar_icon2));
        ForumOperationActivity menu = Robolectric.buildActivity(ForumOperationActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ForumData.click(menu.findViewById(R.id.icon_my_usertools_layout));
        PropsActivity props = Robolectric.buildActivity(PropsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView cards = props.findViewById(R.id.listview_activity_main);
        // The props list has four cards, and the card at position 1 is confirmed to be the top
        // card by its Tool extra of "TOP".
        assertEquals(4, cards.getAdapter().getCount());
        // performItemClick passes the row view, position 1 and id 1, so the list's item-click
        // listener runs as it would for a tap.
        cards.performItemClick(ForumData.row(cards, 1), 1, 1);
        Intent exchange = shadowOf(props).getNextStartedActivity();
        assertEquals("TOP", exchange.getStringExtra("Tool"));
        CashingPropsActivity screen = Robolectric.buildActivity(CashingPropsActivity.class, exchange).setup().get();
        TextView terms = screen.findViewById(R.id.activity_forbiddencashing_textview2);
        // The terms text starting with its fixed prefix is the sign that the exchange data has
        // loaded, so the button text is only read after this wait.
        ServerSession.await(() -> terms.getText().toString().startsWith("兑换条件"));
        return screen;
    }

    @Test
    public void topCardTopsOwnTopicOnceTheLevelIsReached() {
        User author = ServerSession.newUser(servers, "13900001501", "secret1");
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "求推荐语音计算器", "要能读出每个按键。");
        synchronized (Store.LOCK) {
            // 800 points covers one 500-point top, so the first refusal can only come from the
            // level check.
            author.setPoints(800);
        }
        ServerSession.logIn(servers, "13900001501", "secret1");
        CashingPropsActivity low = topCard(t);
        assertEquals("等级不足，无法兑换", ((TextView) low.findViewById(R.id.activity_forbiddencashing_button2)).getText().toString());

        synchronized (Store.LOCK) {
            author.setExp(5100); // level 6: the top card needs 5
        }
        // The author logs in again after exp is raised on the server, before the second walk
        // through the menu.
        ServerSession.logIn(servers, "13900001501", "secret1");
        // The balance is read from the server object, so with 800 points the expected balance
        // after one exchange is 300.
        int before = author.getPoints();
        CashingPropsActivity screen = topCard(t);
        assertTrue(((TextView) screen.findViewById(R.id.activity_forbiddencashing_textview2)).getText().toString()
                .startsWith("兑换条件：每人每月限兑3次，您已兑换0次，每500积分可申请1次置顶。"));
        ForumData.click(screen.findViewById(R.id.activity_forbiddencashing_button));
        // The screen finishing marks the end of the exchange, and only after that is the store
        // checked.
        ServerSession.await(screen::isFinishing);
        synchronized (Store.LOCK) {
            // A top date later than now means the topic is now topped.
            assertTrue(t.getTopDate().after(new Date()));
            assertEquals(before - 500, author.getPoints());
        }
    }

    @Test
    public void unbanCardFromTheGagBannerLiftsTheGag() {
        User gagged = ServerSession.newUser(servers, "13900001502", "secret2");
        // The gag is built directly and added to the store under Store.LOCK, without any client
        // request.
        SectionForbidden gag = new SectionForbidden();
        synchronized (Store.LOCK) {
            gagged.setExp(12100); // level 8: the unban card needs 7
            gagged.setPoints(900);
            // The gag gets its id from the store's own id() counter.
            gag.setId(servers.store.id());
            gag.setUser(gagged);
            // Fid 31 matches the smallPlateId given to the section screen, and that match is why
            // the banner appears there.
            gag.setFid(31);
            gag.setCdate(new Date());
            // The gag expires three days from now (3 × 86,400,000 ms), so it is still in force
            // when the section opens.
            gag.setVdate(new Date(System.currentTimeMillis() + 3 * 86400000L));
            servers.store.forbiddens.add(gag);
        }
        ServerSession.logIn(servers, "13900001502", "secret2");
        PlatePostActivity section = Robolectric.buildActivity(PlatePostActivity.class, new Intent()
                .putExtra("smallPlateTitle", "互助问答").putExtra("smallPlateId", 31).putExtra("no_new_post", false)).setup().get();
        TextView banner = section.findViewById(R.id.show_forbidden_post_textviewT);
        // The banner only becomes visible once the section has loaded the gag.
        ServerSession.await(() -> banner.isShown());
        assertTrue(banner.getText().toString().startsWith("您已被禁言 解禁时间为："));
        // The second view on the banner starts the exchange, and its Tool extra is checked to be
        // "UNFORBIDDEN".
        ForumData.click(section.findViewById(R.id.show_forbidden_post_textviewF));
        Intent exchange = shadowOf(section).getNextStartedActivity();
        assertEquals("UNFORBIDDEN", exchange.getStringExtra("Tool"));

        CashingPropsActivity screen = Robolectric.buildActivity(CashingPropsActivity.class, exchange).setup().get();
        TextView terms = screen.findViewById(R.id.activity_forbiddencashing_textview2);
        ServerSession.await(() -> terms.getText().toString().startsWith("兑换条件"));
        ForumData.click(screen.findViewById(R.id.activity_forbiddencashing_button));
        ServerSession.await(screen::isFinishing);
        synchronized (Store.LOCK) {
            // The gag object is looked up in the store's forbiddens list; its absence shows that
            // the exchange removed it.
            assertTrue(!servers.store.forbiddens.contains(gag));
        }
    }
}
