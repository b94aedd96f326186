/*
 * Drives the "my forum" hub and the screens it opens under Robolectric, against one set of local
 * servers started for the whole class. Each test seeds the server store, either directly or
 * through handler calls wrapped by call. It then logs in the user whose view is checked, opens
 * ForumMymineActivity and taps an entry. Finally it reads rows, dialogs, toasts, launched intents
 * or the store itself. follow hands back the next screen as a running activity, while next yields
 * only its intent, so the extras can be checked or the test can start the screen itself. The store
 * is shared across tests, so each test registers its users under numbers no other test uses.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.enumrate.ReportReason;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.modules.Forum.main.ForbiddenReasonActivity;
import com.evlelix.grouplibs.modules.Forum.main.ReportReasonDetailsActivity;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.props.manage.CashingPropsActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRows;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.rowText;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My forum" (ForumMymineActivity, from the library's forum toolbar): my topics, visits, subscriptions and records. */
@RunWith(RobolectricTestRunner.class)
public class ForumMymineActivityTest {

    /**
     * Shared by every test in the class: it is started once before the first test and stopped
     * after the last, so data one test adds stays in the store for the tests that run after it.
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

    /**
     * Reaches the hub the way a user does, from a MainActivity taken through setup and then its
     * mine icon; the other tests start ForumMymineActivity directly with an empty intent.
     */
    private static ForumMymineActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tap_icon_mine);
        return follow(main, ForumMymineActivity.class);
    }

    @Test
    public void myTopicsListsOnlyMine() {
        User me = ServerSession.newUser(servers, "13900000201", "secret1");
        User other = ServerSession.newUser(servers, "13900000202", "secret1");
        // Both topics go to section 11, so only authorship separates them in the list checked
        // below.
        topic(servers, me, 11, "我的第一个帖子");
        topic(servers, other, 11, "别人的帖子");
        // Logging in after seeding makes the first user the one whose records the screens below
        // load.
        ServerSession.logIn(servers, "13900000201", "secret1");

        ForumMymineActivity mine = mine();
        assertEquals(View.GONE, mine.findViewById(R.id.layout_my_forum_useplaying).getVisibility());
        click(mine, R.id.layout_my_forum_posting);
        ForumMyPostingActivity posts = follow(mine, ForumMyPostingActivity.class);
        // The count must be exactly 1: the other user's topic in the same section has to be left
        // out.
        assertEquals(1, awaitRows(posts, R.id.posting_listview, 1).getCount());
        assertTrue(rowText(posts, R.id.posting_listview, 0).contains("我的第一个帖子"));
    }

    @Test
    public void visitHistoryListsAndClears() {
        User me = ServerSession.newUser(servers, "13900000203", "secret1");
        Topic seen = topic(servers, me, 11, "看过的帖子");
        // The visit is written straight into the store rather than by opening the topic, under
        // Store.LOCK like every direct store access in these tests.
        synchronized (Store.LOCK) {
            servers.store.addAct(me.getId(), seen.getId(), "VISIT", 0, null);
        }
        ServerSession.logIn(servers, "13900000203", "secret1");

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_browse);
        // The hub passes the record kind as the action extra; the test checks it and then starts
        // the visit list from that same intent.
        Intent intent = next(mine, MyVisitPostActivity.class);
        assertEquals("VISIT", intent.getStringExtra("action"));
        MyVisitPostActivity visits = start(MyVisitPostActivity.class, intent);
        awaitRows(visits, R.id.posting_listview, 1);
        assertTrue(rowText(visits, R.id.posting_listview, 0).contains("看过的帖子"));

        // The second toolbar icon asks for confirmation, and the left dialog button is the one
        // that goes on to clear, as the toast and the store check below show.
        click(visits, R.id.common_toolbar_icon2);
        pressDialog(R.id.dialog_button_left);
        awaitToast("浏览过的帖子记录已成功清理！");
        // After clearing, the store holds no VISIT act for this user and topic, so act returns
        // null.
        synchronized (Store.LOCK) {
            assertEquals(null, servers.store.act(me.getId(), seen.getId(), "VISIT"));
        }
    }

    @Test
    public void gagRecordLeadsToItsDetailsAndTheUnbanCard() {
        User me = ServerSession.newUser(servers, "13900000204", "secret1");
        // The admin account is only logged in here, not registered; its token authorises the gag
        // sent through the handler.
        ClientUser admin = ServerSession.logIn(servers, "13800000000", "admin123");
        // Gags the new user in section 11 with the first ForbiddenReason and a duration of 3; that
        // 3 reappears in the record row and in the details text.
        call((h, s) -> h.forbiddenManage(s, me.getId(), 11, ForbiddenReason.values()[0], 3, admin.getToken()));
        // Switching the login to the gagged user makes the records screen list that user's gags.
        ServerSession.logIn(servers, "13900000204", "secret1");

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_gagrecords);
        QueryforbiddenActivity records = follow(mine, QueryforbiddenActivity.class);
        // awaitRow's result is the row index, reused below to build that row's view from the
        // adapter.
        int row = awaitRow(records, R.id.listview_activity_main, "禁言版块：技术交流  禁言3天");
        ListView list = records.findViewById(R.id.listview_activity_main);
        // The row view comes straight from the adapter, so the click does not depend on the list
        // having laid out its children.
        click(list.getAdapter().getView(row, null, list));
        ForbiddenReasonActivity details = follow(records, ForbiddenReasonActivity.class);
        String text = ((TextView) details.findViewById(R.id.activity_forbidden_textview1)).getText().toString();
        assertTrue(text, text.contains("禁言时长: 3") && text.contains("禁言版块: 技术交流"));
        click(details, R.id.activity_forbidden_button);
        // The unban button leads to the props screen with the card type, the section and the user
        // it applies to; next returns that intent without starting the screen.
        Intent card = next(details, CashingPropsActivity.class);
        assertEquals("UNFORBIDDEN", card.getStringExtra("Tool"));
        assertEquals(11, card.getIntExtra("fid", 0));
        assertEquals(me.getId(), card.getIntExtra("uid", 0));
    }

    @Test
    public void reportRecordLeadsToItsDetails() {
        User author = ServerSession.newUser(servers, "13900000205", "secret1");
        ServerSession.newUser(servers, "13900000206", "secret1");
        Topic topic = topic(servers, author, 11, "广告帖");
        ClientUser me = ServerSession.logIn(servers, "13900000206", "secret1");
        // The reporter logs in before the call so that its token files the report. The reason goes
        // over as the enum's name, and the details screen later shows its description.
        call((h, s) -> h.reportPost(s, ReportReason.values()[0].name(), me.getToken(), topic.getId()));

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_reportrecords);
        ReportRecordActivity records = follow(mine, ReportRecordActivity.class);
        int row = awaitRow(records, R.id.listview_activity_main, "举报帖子《广告帖》");
        ListView list = records.findViewById(R.id.listview_activity_main);
        click(list.getAdapter().getView(row, null, list));
        ReportReasonDetailsActivity details = follow(records, ReportReasonDetailsActivity.class);
        String text = ((TextView) details.findViewById(R.id.activity_report_textview1)).getText().toString();
        assertTrue(text, text.contains("举报对象: " + author.getNickname())
                && text.contains("举报原因: " + ReportReason.values()[0].getDescription()));
    }

    @Test
    public void rewardsReceivedAndGiven() {
        User author = ServerSession.newUser(servers, "13900000207", "secret1");
        Topic topic = topic(servers, author, 11, "值得打赏的帖子");
        ClientUser admin = ServerSession.logIn(servers, "13800000000", "admin123");
        // The admin rewards the author 5 points while still logged in, so the hub opened next
        // belongs to the admin and shows the reward on the giving side.
        call((h, s) -> h.rewardPost(s, 5, admin.getToken(), topic.getId()));

        ForumMymineActivity given = start(ForumMymineActivity.class, new Intent());
        click(given, R.id.layout_my_forum_playingrecords);
        RewardRecordsActivity mineGiven = follow(given, RewardRecordsActivity.class);
        // The list opens on rewards received; this tab switches it to rewards given, where the
        // admin's row names the author and the 5 points.
        click(mineGiven, R.id.forum_my_collection_post);
        awaitRow(mineGiven, R.id.friend_listview, "打赏: " + author.getNickname() + "  5积分");

        // Logging in as the author turns the same screen to the receiving side, whose row names
        // the giver and the same 5 points.
        ServerSession.logIn(servers, "13900000207", "secret1");
        ForumMymineActivity received = start(ForumMymineActivity.class, new Intent());
        click(received, R.id.layout_my_forum_playingrecords);
        RewardRecordsActivity mineReceived = follow(received, RewardRecordsActivity.class);
        awaitRow(mineReceived, R.id.friend_listview, "收到: 管理员 的打赏 5积分");
    }

    @Test
    public void maskedUserIsListedAndUnmasked() {
        User pest = ServerSession.newUser(servers, "13900000208", "secret1");
        User me = ServerSession.newUser(servers, "13900000209", "secret1");
        ClientUser client = ServerSession.logIn(servers, "13900000209", "secret1");
        // Masks the pest for the logged-in user through a FORBIDDEN relation with value 1. This is
        // the same call MyFollowActivityTest makes with FRIEND.
        call((h, s) -> h.replacerelation(s, "FORBIDDEN", 1, client.getToken(), pest.getId()));

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_maskingrecords);
        ForbiddenFriendRecordActivity masked = follow(mine, ForbiddenFriendRecordActivity.class);
        int row = awaitRow(masked, R.id.listview_activity3_main, pest.getNickname());
        ListView list = masked.findViewById(R.id.listview_activity3_main);
        // The unmask button sits inside the row, so the click goes to that button rather than to
        // the row itself.
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.report_manage_button));
        awaitToast("已成功解除了对 " + pest.getNickname() + " 的屏蔽");
        synchronized (Store.LOCK) {
            assertEquals(null, servers.store.relation(me.getId(), pest.getId(), "FORBIDDEN"));
        }
        // The adapter count is read after the toast: the screen drops the unmasked user from its
        // own list, which is left empty because this user masked no one else.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void subscribedSectionOpensItsTopics() {
        ServerSession.newUser(servers, "13900000210", "secret1");
        ServerSession.logIn(servers, "13900000210", "secret1");
        // The subscription call takes only the session argument and the section id, and runs after
        // the login above.
        call((h, s) -> h.addsubscriber(s, 21));

        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_subscriber);
        SubscriberPlateManagerActivity sections = follow(mine, SubscriberPlateManagerActivity.class);
        int row = awaitRow(sections, R.id.listview_activity3_main, "生活百科");
        // The count of 1 holds because no other test in this class subscribes to section 21.
        assertTrue(rowText(sections, R.id.listview_activity3_main, row).contains("订阅数：1"));
        ListView list = sections.findViewById(R.id.listview_activity3_main);
        click(list.getAdapter().getView(row, null, list));
        // Opening a subscribed section hands PlatePostActivity the section's id and title as
        // extras.
        Intent plate = next(sections, PlatePostActivity.class);
        assertEquals(21, plate.getIntExtra("smallPlateId", 0));
        assertEquals("生活百科", plate.getStringExtra("smallPlateTitle"));
    }
}

