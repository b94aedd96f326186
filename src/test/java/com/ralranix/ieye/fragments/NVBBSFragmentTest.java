/*
 * Tests the forum tab (tab_rb_a) of MainTabActivity against the forum library's local server,
 * started once for the class. The tab's first fragment holds NVBBSFragment children, one for each
 * board. The tests wait for a board's ListView adapter to fill, ask the shadow to build its rows,
 * click a row's view, and read the intent the main activity started. The third test signs in
 * through the form with a new account. It then builds each following activity from the intent
 * before it and goes from a section, through publishing a vote topic, to the props card reached
 * from that topic's menu. shown picks the board in view among the child fragments by skipping
 * hidden ones.
 */
package com.ralranix.ieye.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.main.ForumOperationActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;
import com.evlelix.grouplibs.modules.Forum.plate.HotPostThemeActivity;
import com.evlelix.grouplibs.modules.Forum.plate.NewSelectPostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.Forum.props.manage.CashingPropsActivity;
import com.evlelix.grouplibs.modules.Forum.props.manage.PropsActivity;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum tab: the first board's sections from the library's server, the other boards on the toolbar, a section opened in the library, the iEye login's own forum account. */
@RunWith(RobolectricTestRunner.class)
public class NVBBSFragmentTest {

    /**
     * Shared by all tests; started and stopped once for the class.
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

    @Test
    public void forumTabListsTheFirstBoardsSectionsAndOpensOne() {
        // There is no @Before: the first two tests sign in here, and the third makes its own
        // account.
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IEyeSession.click(main.findViewById(R.id.tab_rb_a));
        // The first child of tab fragment 0 is the first board's NVBBSFragment.
        ListView sections = ((NVBBSFragment) main.fragments.get(0).getChildFragmentManager().getFragments().get(0))
                .getView().findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
        // populateItems makes the ListView build row views for its adapter, which it would not do
        // off screen.
        shadowOf(sections).populateItems();
        // the feedback section (14) drops out of the list as it is drawn; the next layout leaves it out
        sections.requestLayout();
        shadowOf(sections).populateItems();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.main_forum_theme_tv)).getText().toString());
        }
        // Six titles in server order, with the feedback section already left out.
        assertEquals(Arrays.asList("今日新帖", "热门", "开放版", "精华版", "示例市场", "明将三国"), titles);

        // Row 1, the second title above, starts HotPostThemeActivity.
        IEyeSession.click(sections.getChildAt(1).findViewById(R.id.super_discuss_show_rl));
        assertEquals(HotPostThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolbarSwitchesBoardsAndASectionOpensInTheLibrary() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IEyeSession.click(main.findViewById(R.id.tab_rb_a));

        // After the board switch, shown looks the list up again among the visible fragments.
        IEyeSession.click(main.findViewById(R.id.bbs2_txt));
        ListView second = shown(main);
        // The second board has four sections.
        ServerSession.await(() -> second.getAdapter() != null && second.getAdapter().getCount() == 4);
        shadowOf(second).populateItems();
        assertEquals("技术交流", ((TextView) second.getChildAt(1).findViewById(R.id.main_forum_theme_tv)).getText().toString());
        IEyeSession.click(second.getChildAt(1).findViewById(R.id.super_discuss_show_rl));
        Intent plate = shadowOf(main).getNextStartedActivity();
        assertEquals(PlatePostActivity.class.getName(), plate.getComponent().getClassName());
        // The started intent carries the section id 11 and its title.
        assertEquals(11, plate.getIntExtra("smallPlateId", 0));
        assertEquals("技术交流", plate.getStringExtra("smallPlateTitle"));

        IEyeSession.click(main.findViewById(R.id.bbs4_txt));
        ListView fourth = shown(main);
        // The fourth board has two sections.
        ServerSession.await(() -> fourth.getAdapter() != null && fourth.getAdapter().getCount() == 2);
        shadowOf(fourth).populateItems();
        assertEquals("心情驿站", ((TextView) fourth.getChildAt(0).findViewById(R.id.main_forum_theme_tv)).getText().toString());
    }

    @Test
    public void iEyeLoginPostsAVoteAndOpensThePropsOfItsOwnTopic() {
        IEyeSession.pointAt(servers);
        // Creates an account on the forum server with this phone and password.
        User account = ServerSession.newUser(servers, "13900002001", "secret1");
        synchronized (Store.LOCK) {
            // The account's points are set while holding the store's lock, like any other write to
            // the store.
            account.setPoints(1500);
        }
        // The tab screen is built from the intent returned by signInThroughTheForm, so it starts
        // where a login through the form would lead.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IEyeSession.signInThroughTheForm("13900002001", "secret1")).setup().get();
        // the login hands the forum only its token; the forum account follows from the server
        ServerSession.await(() -> DMGroupApp.getClientUser().getUserId() == account.getId());

        IEyeSession.click(main.findViewById(R.id.tab_rb_a));
        IEyeSession.click(main.findViewById(R.id.bbs2_txt));
        ListView sections = shown(main);
        ServerSession.await(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 4);
        shadowOf(sections).populateItems();
        // Opens section 11 of the second board, as in the previous test.
        IEyeSession.click(sections.getChildAt(1).findViewById(R.id.super_discuss_show_rl));
        PlatePostActivity plate = Robolectric.buildActivity(PlatePostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The publish button opens a list dialog; entry 3 is pressed, and the steps that follow
        // are those for a vote topic.
        ForumData.click(plate.findViewById(R.id.posting_pushlish_newpost));
        ForumData.pressInListDialog(3);
        // The confirmation dialog is built after the list press, so the test waits for its left
        // button before clicking it.
        ServerSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left) != null);
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // The intent is kept so that the vote screen's result can be passed back to the section
        // later.
        Intent voteIntent = shadowOf(plate).getNextStartedActivity();
        NewSelectPostActivity vote = Robolectric.buildActivity(NewSelectPostActivity.class, voteIntent).setup().get();
        ((EditText) vote.findViewById(R.id.publishnewpost_theme_edittext)).setText("你用哪种读屏软件");
        ((EditText) vote.findViewById(R.id.publishnewpost_content_edittext)).setText("选一个你每天都用的。");
        // ForumData.row gives the row view at an index, and the first two option rows get their
        // texts.
        ListView options = vote.findViewById(R.id.new_selectpost_listview);
        ((EditText) ForumData.row(options, 0).findViewById(R.id.edittext_content)).setText("系统自带");
        ((EditText) ForumData.row(options, 1).findViewById(R.id.edittext_content)).setText("第三方");
        // The expiry-days control opens another list dialog, where entry 3 is pressed.
        ForumData.click(vote.findViewById(R.id.new_selectpost_expiry_days));
        ForumData.pressInListDialog(3);
        ForumData.click(vote.findViewById(R.id.operation_confirm_publishpost));
        // The vote screen finishes once publishing succeeds, so its finishing state marks the
        // topic as created.
        ServerSession.await(vote::isFinishing);

        // the new topic in the section, opened by its author: the author's menu and its props
        shadowOf(plate).receiveResult(voteIntent, shadowOf(vote).getResultCode(), null);
        ListView topics = plate.findViewById(R.id.posting_listview);
        ServerSession.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        // Clicking row 0 opens that topic in ThemeContentActivity.
        topics.performItemClick(ForumData.row(topics, 0), 0, 0);
        ThemeContentActivity topic = Robolectric.buildActivity(ThemeContentActivity.class, shadowOf(plate).getNextStartedActivity()).setup().get();
        ListView rows = topic.findViewById(R.id.posting_listview);
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The topic must have rows loaded before its toolbar icon opens ForumOperationActivity.
        ForumData.click(topic.findViewById(R.id.themepost_toolbar_icon2));
        Intent menuIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(ForumOperationActivity.class.getName(), menuIntent.getComponent().getClassName());
        ForumOperationActivity menu = Robolectric.buildActivity(ForumOperationActivity.class, menuIntent).setup().get();
        ForumData.click(menu.findViewById(R.id.icon_my_usertools_layout));
        PropsActivity props = Robolectric.buildActivity(PropsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView cards = props.findViewById(R.id.listview_activity_main);
        // The second card in the props list opens CashingPropsActivity.
        cards.performItemClick(ForumData.row(cards, 1), 1, 1);
        CashingPropsActivity card = Robolectric.buildActivity(CashingPropsActivity.class, shadowOf(props).getNextStartedActivity()).setup().get();
        TextView terms = card.findViewById(R.id.activity_forbiddencashing_textview2);
        // The card's terms text is loaded from the server, so the test waits for it to begin with
        // the expected heading.
        ServerSession.await(() -> terms.getText().toString().startsWith("兑换条件"));
    }

    /** The section list of the board on show. */
    private static ListView shown(MainTabActivity main) {
        // Returns the list of the first NVBBSFragment that is not hidden, and fails the test if
        // every board is hidden.
        for (Fragment f : main.fragments.get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof NVBBSFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.listview_activity_main);
            }
        }
        throw new AssertionError("no board shown");
    }
}
