/*
 * Drives a section's moderator menu end to end against local servers. Each test makes a fresh user
 * moderator of a section, signs that user in, opens the section's topic list, and reaches the menu
 * through the toolbar popup. It then follows one menu row to its screen. Server state is seeded
 * either straight into the store under Store.LOCK or through a service call, and results are
 * checked both on screen (rows, toasts, result codes) and in the store. The servers and the one
 * author live for the whole class, so every test shares one store; each test signs in its own
 * login.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.enumrate.ReportReason;
import com.elvator.enumrate.SectionDeleteType;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.SectionApplicant;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicReport;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressPopupItem;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A section's moderator menu (ModeratorOperationActivity, "管理" in the section's toolbar menu) and the screens it opens:
 * gags, reports, deleted, essence and topped topics, the vice moderator, close and delete requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeratorOperationActivityTest {

    /**
     * Started once in startServers and stopped in stopServers; every test reads and changes this
     * same store.
     */
    private static LocalServers servers;
    private static User author;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        // Created before any test runs, so each test can seed topics under this user; the report
        // test also signs in as this user to file its report.
        author = ServerSession.newUser(servers, "13900000700", "secret1");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** A plain user made moderator of the section, signed in. */
    private static User moderator(String login, int fid) {
        User m = ServerSession.newUser(servers, login, "secret1");
        // Every read or write of the store in these tests holds Store.LOCK. Here the section's
        // moderator is set to the new user, so a later call for the same section gives the role to
        // a different user.
        synchronized (Store.LOCK) {
            servers.store.section(fid).setModerator(m);
        }
        // Signing in comes last, so the screens the test then opens run under the new moderator's
        // session.
        ServerSession.logIn(servers, login, "secret1");
        return m;
    }

    /** The section's topic list, its toolbar menu, "管理". */
    private static ModeratorOperationActivity menu(int fid, String title) {
        // The topic list reads the section's title and id from these two extras.
        PlatePostActivity plate = start(PlatePostActivity.class,
                new Intent().putExtra("smallPlateTitle", title).putExtra("smallPlateId", fid));
        // Waits until the app reports the signed-in user as moderator or vice moderator of section
        // fid, or as admin, before the toolbar is pressed; the 管理 item is then expected in the
        // popup.
        ServerSession.await(() -> DMGroupApp.isModeratorOrMateModerator(fid) || ToolUtil.isAdmin());
        click(plate, R.id.common_toolbar_icon2);
        pressPopupItem("管理");
        // The screen started from the topic list, typed as the moderator menu.
        return follow(plate, ModeratorOperationActivity.class);
    }

    private static String text(Activity screen, int id) {
        // The cast throws if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Types the reason and presses confirm; TopManageReasonActivity and DeletePlateManageActivity
     * are both driven through these two ids in this class.
     */
    private static void reason(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText(text);
        click(screen, R.id.operation_confirm_publishpost);
    }

    /** Clicks a row of the list (buttonId 0) or a button in it. */
    private static void clickRow(Activity screen, int listId, int row, int buttonId) {
        ListView list = screen.findViewById(listId);
        // Builds a fresh row view from the adapter instead of taking a laid-out child, so it works
        // for any row; the click reaches whatever listener the adapter bound to that view.
        View view = list.getAdapter().getView(row, null, list);
        // With buttonId 0 the row view itself is clicked, as in the friend picker below.
        click(buttonId == 0 ? view : view.findViewById(buttonId));
    }

    @Test
    public void menuOfACustomSectionAndRefresh() {
        // Section 40 is the one whose menu is expected to offer 设立副版主 and to show the
        // close-request row.
        moderator("13900000701", 40);
        ModeratorOperationActivity menu = menu(40, "读书会");
        assertEquals("设立副版主", text(menu, R.id.matemoderator_manage_layout_textview));
        assertTrue(menu.findViewById(R.id.apply_close_plate_layout).isShown());
        // Refresh closes the menu at once and hands back result code 256; no toast or server
        // change is awaited.
        click(menu, R.id.refresh_plate_layout);
        assertTrue(menu.isFinishing());
        assertEquals(256, shadowOf(menu).getResultCode());
    }

    @Test
    public void gagListAndUngag() {
        // The user to be gagged; never signed in.
        User noisy = ServerSession.newUser(servers, "13900000702", "secret1");
        moderator("13900000703", 11);
        // Gags noisy in section 11 through the service, with the first reason, the value 7 and the
        // token of the moderator just signed in. This happens before the menu opens, so the gag
        // list has a row.
        call((h, s) -> h.forbiddenManage(s, noisy.getId(), 11, ForbiddenReason.values()[0], 7, ToolUtil.getToken()));
        ModeratorOperationActivity menu = menu(11, "技术交流");
        click(menu, R.id.forbidden_manage_layout);
        ForbiddenManageActivity gags = follow(menu, ForbiddenManageActivity.class);
        // The row text must match the screen exactly, including the curly opening quote and the
        // closing one.
        int row = awaitRow(gags, R.id.listview_activity3_main, "禁言 “" + noisy.getNickname() + "”");
        ListView list = gags.findViewById(R.id.listview_activity3_main);
        // Goes through the list's item-click listener, which opens the details screen; clickRow
        // would click the row view instead.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ForbiddenDetailsActivity details = follow(gags, ForbiddenDetailsActivity.class);
        assertTrue(text(details, R.id.activity_forbidden_textview1).contains("被禁言人: " + noisy.getNickname()));
        click(details, R.id.activity_forbidden_button);
        awaitToast("成功解除对 “" + noisy.getNickname() + "”的禁言");
        // Empty after the gag is lifted, because no other test in this class gags anyone.
        synchronized (Store.LOCK) {
            assertTrue(servers.store.forbiddens.isEmpty());
        }
    }

    @Test
    public void reportQueueAndHandling() {
        Topic topic = topic(servers, author, 11, "疑似广告");
        // The report is filed while the author is signed in. moderator() then switches the session
        // to the user who handles it.
        ClientUser reporter = ServerSession.logIn(servers, "13900000700", "secret1");
        call((h, s) -> h.reportPost(s, ReportReason.values()[0].name(), reporter.getToken(), topic.getId()));
        moderator("13900000704", 11);
        ModeratorOperationActivity menu = menu(11, "技术交流");
        click(menu, R.id.report_manage_layout);
        ReportManageActivity reports = follow(menu, ReportManageActivity.class);
        int row = awaitRow(reports, R.id.listview_activity_main, "帖子: 疑似广告");
        clickRow(reports, R.id.listview_activity_main, row, R.id.report_manage_button);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_input)).setText("已核实并删帖");
        pressDialog(R.id.button_save);
        awaitToast("处理成功");
        synchronized (Store.LOCK) {
            // Index 0 holds, because no other test in this class files a report.
            TopicReport report = servers.store.reports.get(0);
            assertTrue(report.isHandled());
            assertEquals("已核实并删帖", report.getRemark());
        }
    }

    @Test
    public void deletedTopicIsRestored() {
        Topic topic = topic(servers, author, 11, "误删的帖子");
        moderator("13900000705", 11);
        // Deletes the topic with the moderator's token, passing 0 and null as the second and third
        // arguments and 误判 as the reason, so it shows up in the deleted list.
        call((h, s) -> h.deletePlateManage(s, topic.getId(), 0, null, "误判", ToolUtil.getToken()));
        ModeratorOperationActivity menu = menu(11, "技术交流");
        click(menu, R.id.delete_post_manage_layout);
        DeletePostManageActivity deleted = follow(menu, DeletePostManageActivity.class);
        int row = awaitRow(deleted, R.id.listview_activity_main, "帖子: 误删的帖子");
        // The list must be shown, not just filled, once the row has arrived.
        assertTrue(deleted.findViewById(R.id.listview_activity_main).isShown());
        clickRow(deleted, R.id.listview_activity_main, row, R.id.report_manage_button);
        // The left button of the confirm dialog restores the topic.
        pressDialog(R.id.dialog_button_left);
        awaitToast("恢复成功");
        assertEquals(TopicDeleteType.NORMAL, topic.getDeleteType());
    }

    @Test
    public void essenceListAndApplications() {
        Topic essence = topic(servers, author, 11, "精华帖");
        Topic applied = topic(servers, author, 11, "申请加精的帖子");
        // One topic is already essence and the other is applied for; both flags are set before the
        // moderator opens the menu.
        synchronized (Store.LOCK) {
            essence.setEssence(true);
            applied.setPreEssence(true);
        }
        moderator("13900000706", 11);
        ModeratorOperationActivity menu = menu(11, "技术交流");
        click(menu, R.id.essence_manage_layout);
        EssenceManageActivity list = follow(menu, EssenceManageActivity.class);
        // The screen opens on the essence topics first.
        int row = awaitRow(list, R.id.friend_listview, "帖子: 精华帖");
        clickRow(list, R.id.friend_listview, row, R.id.report_manage_button);
        // Cancelling and approving both go through the same reason screen.
        TopManageReasonActivity cancel = follow(list, TopManageReasonActivity.class);
        reason(cancel, "内容过时");
        awaitToast("取消加精成功");
        assertFalse(essence.isEssence());

        // This tab switches the same list to the essence applications, so the row is looked up
        // again; the earlier index no longer applies.
        click(list, R.id.forum_my_collection_post);
        row = awaitRow(list, R.id.friend_listview, "帖子: 申请加精的帖子");
        clickRow(list, R.id.friend_listview, row, R.id.report_manage_button);
        TopManageReasonActivity approve = follow(list, TopManageReasonActivity.class);
        reason(approve, "内容详实");
        awaitToast("审核通过");
        assertTrue(applied.isEssence());
    }

    @Test
    public void toppedTopicIsUntopped() {
        Topic topped = topic(servers, author, 11, "置顶公告");
        synchronized (Store.LOCK) {
            // A top date 86400000 ms (one day) after now makes the topic appear in the topped
            // list.
            topped.setTopDate(new Date(System.currentTimeMillis() + 86400000L));
        }
        moderator("13900000707", 11);
        ModeratorOperationActivity menu = menu(11, "技术交流");
        click(menu, R.id.top_manage_layout);
        TopManageActivity list = follow(menu, TopManageActivity.class);
        int row = awaitRow(list, R.id.listview_activity_main, "帖子: 置顶公告");
        clickRow(list, R.id.listview_activity_main, row, R.id.report_manage_button);
        TopManageReasonActivity untop = follow(list, TopManageReasonActivity.class);
        reason(untop, "活动结束");
        awaitToast("取消置顶成功");
        // Untopping clears the top date rather than moving it.
        assertEquals(null, topped.getTopDate());
    }

    @Test
    public void applyToCloseAndToDeleteTheSection() {
        moderator("13900000708", 40);
        ModeratorOperationActivity menu = menu(40, "读书会");
        click(menu, R.id.apply_close_plate_layout);
        Intent intent = next(menu, DeletePlateManageActivity.class);
        DeletePlateManageActivity close = start(DeletePlateManageActivity.class, intent);
        reason(close, "人气太低");
        // The left dialog button confirms the request after the reason is typed.
        pressDialog(R.id.dialog_button_left);
        awaitToast("申请已提交，请等待管理员审核");
        assertTrue(close.isFinishing());
        // Delivering RESULT_OK for that intent makes the menu set RESULT_APPLY_CLOSE as its own
        // result.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(ModeratorOperationActivity.RESULT_APPLY_CLOSE, shadowOf(menu).getResultCode());
        synchronized (Store.LOCK) {
            SectionApplicant a = servers.store.sectionApplicants.get(0);
            assertEquals(40, a.getSection().getId());
            assertEquals(SectionDeleteType.CLOSE, a.getDeleteType());
            // Cleared so the delete request below is found at index 0.
            servers.store.sectionApplicants.clear();
        }

        // A new menu for the second request, with the same moderator still signed in.
        ModeratorOperationActivity again = menu(40, "读书会");
        click(again, R.id.apply_delete_plate_layout);
        // follow is enough here, as no result is fed back to the menu.
        DeletePlateManageActivity delete = follow(again, DeletePlateManageActivity.class);
        reason(delete, "不再维护");
        pressDialog(R.id.dialog_button_left);
        awaitToast("申请已提交，请等待管理员审核");
        synchronized (Store.LOCK) {
            assertEquals(SectionDeleteType.DELETE, servers.store.sectionApplicants.get(0).getDeleteType());
        }
    }

    @Test
    public void setAndQuitTheViceModerator() {
        User friend = ServerSession.newUser(servers, "13900000709", "secret1");
        moderator("13900000710", 40);
        // Adds the friend relation through the service, so the friend appears in the picker the
        // menu opens.
        call((h, s) -> h.replacerelation(s, "FRIEND", 1, ToolUtil.getToken(), friend.getId()));
        ModeratorOperationActivity menu = menu(40, "读书会");
        click(menu, R.id.matemoderator_manage_layout);
        // The picker is MainActivity, started with the section id under PLATE_ID; the test starts
        // it itself from that intent.
        Intent pick = next(menu, MainActivity.class);
        assertEquals(40, pick.getIntExtra(ModeratorOperationActivity.PLATE_ID, 0));
        MainActivity friends = start(MainActivity.class, pick);
        int row = awaitRow(friends, R.id.posting_listview, friend.getNickname());
        // buttonId 0 clicks the row itself.
        clickRow(friends, R.id.posting_listview, row, 0);
        pressDialog(R.id.dialog_button_left);
        awaitToast("设立副版主成功！");
        synchronized (Store.LOCK) {
            assertEquals(friend.getId(), servers.store.section(40).getMateModerator().getId());
        }
        // Feeding the picker's result back to the menu switches its label to 更换副版主.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        assertEquals("更换副版主", text(menu, R.id.matemoderator_manage_layout_textview));

        // Signed in as the new vice moderator, the same menu row reads 退出管理.
        ServerSession.logIn(servers, "13900000709", "secret1");
        ModeratorOperationActivity vice = menu(40, "读书会");
        assertEquals("退出管理", text(vice, R.id.matemoderator_manage_layout_textview));
        // Quitting needs no dialog press; the toast and the cleared vice moderator follow from the
        // click alone.
        click(vice, R.id.matemoderator_manage_layout);
        awaitToast("退出管理成功");
        synchronized (Store.LOCK) {
            assertEquals(null, servers.store.section(40).getMateModerator());
        }
    }
}

