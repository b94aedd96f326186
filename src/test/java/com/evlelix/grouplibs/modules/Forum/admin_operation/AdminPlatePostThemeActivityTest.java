/*
 * Drives the forum admin menu against a local server that is started once for the class and shared
 * by every test, so users and topics made by one test stay visible to the others. Each test sets
 * up accounts or topics in the server's Store, logs in as the administrator, walks real screens
 * under Robolectric and then checks either the intent a screen started or the Store objects
 * themselves. adminMenu and pick are the two steps most tests share: reach the menu as a user
 * would, then click one of its rows. Store objects are changed under Store.LOCK, as ServerSession
 * and ForumFixture do.
 */
package com.evlelix.grouplibs.modules.Forum.admin_operation;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMymineActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.DeletePostManageActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenManageActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ReportManageActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.im.activity.AddFriendActivity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRows;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.rowText;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum admin menu (from "my forum", administrators only): its entries, banned users, ban and unban. */
@RunWith(RobolectricTestRunner.class)
public class AdminPlatePostThemeActivityTest {

    /**
     * Shared by all tests of the class, which is why rows in the lists below are found by their
     * text rather than by a fixed position.
     */
    private static LocalServers servers;

    /**
     * Runs once before any test; stopServers shuts the same instance down after the last one.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * Logs in as the administrator account first, because the admin entry on "my forum" has to be
     * shown before it can be clicked; the isShown check fails early if it is not.
     */
    private static AdminPlatePostThemeActivity adminMenu() {
        ServerSession.logIn(servers, "13800000000", "admin123");
        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        assertTrue(mine.findViewById(R.id.layout_my_forum_useplaying).isShown());
        // The click only records the intent; follow checks that it targets
        // AdminPlatePostThemeActivity and then starts it.
        click(mine, R.id.layout_my_forum_useplaying);
        return follow(mine, AdminPlatePostThemeActivity.class);
    }

    /**
     * Builds the row's view from the adapter and passes the row as both position and id. Nothing
     * runs on the looper here, so callers read the started intent with next.
     */
    private static void pick(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listview_activity_main);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void menuEntries() {
        AdminPlatePostThemeActivity menu = adminMenu();
        // awaitRows waits for at least five rows; the exact count then fails if a sixth appears.
        assertEquals(5, awaitRows(menu, R.id.listview_activity_main, 5).getCount());
        // Row i must start screens[i]; the order is the menu's order.
        Class<?>[] screens = {VsuserManageActivity.class, ReportManageActivity.class, ForbiddenManageActivity.class,
                DeletePostManageActivity.class, AddFriendActivity.class};
        for (int i = 0; i < screens.length; i++) {
            pick(menu, i);
            Intent intent = next(menu, screens[i]);
            // Only the fifth row (i == 4, AddFriendActivity) must carry adminSearch true; for
            // every other row the extra must be absent or false.
            assertEquals(i == 4, intent.getBooleanExtra("adminSearch", false));
        }
    }

    @Test
    public void bannedUsersAreListedAndFound() {
        // Both accounts get setVs(false), the state the ban flow leaves behind (see
        // banAndUnbanAnAccount), so both must appear in the banned list.
        User banned = ServerSession.newUser(servers, "13900001001", "secret1");
        User other = ServerSession.newUser(servers, "13900001002", "secret1");
        synchronized (Store.LOCK) {
            banned.setVs(false);
            banned.setVsReason("发布违法信息");
            other.setVs(false);
        }
        AdminPlatePostThemeActivity menu = adminMenu();
        pick(menu, 0);
        VsuserManageActivity list = follow(menu, VsuserManageActivity.class);
        // The nickname is matched inside its quotes, since other tests may add banned users at
        // other positions.
        int row = awaitRow(list, R.id.listview_activity_main, "封号 “" + banned.getNickname() + "”");
        awaitRow(list, R.id.listview_activity_main, "封号 “" + other.getNickname() + "”");

        ((EditText) list.findViewById(R.id.posting_edittext)).setText("1001");
        // The search text "1001" typed above appears in the first account's login (13900001001)
        // and not in the second's (13900001002), so the exact count of one shows that the search
        // filters the list.
        click(list, R.id.posting_edittext_imageview1);
        ServerSession.await(() -> ((ListView) list.findViewById(R.id.listview_activity_main)).getAdapter().getCount() == 1);
        row = awaitRow(list, R.id.listview_activity_main, banned.getNickname());
        ListView rows = list.findViewById(R.id.listview_activity_main);
        // Clicking the row must open FriendDetailsActivity for that user, which is checked by
        // comparing ids.
        click(rows.getAdapter().getView(row, null, rows));
        Intent details = next(list, FriendDetailsActivity.class);
        assertEquals(banned.getId(), ((User) details.getSerializableExtra("user")).getId());
    }

    @Test
    public void banAndUnbanAnAccount() {
        User user = ServerSession.newUser(servers, "13900001003", "secret1");
        // Here the details screen is started straight from a user extra, not reached through the
        // banned list.
        ServerSession.logIn(servers, "13800000000", "admin123");
        FriendDetailsActivity details = start(FriendDetailsActivity.class, new Intent().putExtra("user", user));
        // The ban control is not shown until the screen's answers arrive, so the test waits for it
        // before clicking.
        ServerSession.await(() -> details.findViewById(R.id.activity_user_vsuser).isShown());
        click(details, R.id.activity_user_vsuser);
        Intent intent = next(details, TopManageReasonActivity.class);
        // The topic menus open the same reason screen with action DELETE; here it has to be
        // VSUSER.
        assertEquals("VSUSER", intent.getStringExtra("action"));
        TopManageReasonActivity reason = start(TopManageReasonActivity.class, intent);
        ((EditText) reason.findViewById(R.id.publishnewpost_theme_edittext)).setText("恶意刷屏");
        click(reason, R.id.operation_confirm_publishpost);
        // Confirming opens a dialog whose left button goes ahead; awaitToast then waits for the
        // server's answer.
        pressDialog(R.id.dialog_button_left);
        awaitToast("封号成功");
        // user is the object newUser returned from the Store, so after the request its fields show
        // the ban and the typed reason directly.
        assertFalse(user.isVs());
        assertEquals("恶意刷屏", user.getVsReason());
        // The two screens were started separately, so the reason screen's OK result is handed to
        // the details screen by hand before the second click.
        shadowOf(details).receiveResult(intent, Activity.RESULT_OK, null);

        // This time the same control lifts the ban straight away, with no reason screen; isVs
        // comes back true.
        click(details, R.id.activity_user_vsuser);
        awaitToast("解除封号成功");
        assertTrue(user.isVs());
    }

    @Test
    public void deletedTopicsShowTheirOwnSection() {
        User author = ServerSession.newUser(servers, "13900001009", "secret1");
        // Topics in two different sections (11 and 21), marked deleted directly in the Store
        // rather than through the UI.
        Topic first = topic(servers, author, 11, "甲版块里删掉的帖");
        Topic second = topic(servers, author, 21, "乙版块里删掉的帖");
        synchronized (Store.LOCK) {
            first.setDeleteType(TopicDeleteType.ADMIN_DELETE);
            second.setDeleteType(TopicDeleteType.ADMIN_DELETE);
        }
        AdminPlatePostThemeActivity menu = adminMenu();
        pick(menu, 3);
        DeletePostManageActivity list = follow(menu, DeletePostManageActivity.class);
        int row1 = awaitRow(list, R.id.listview_activity_main, "帖子: 甲版块里删掉的帖");
        int row2 = awaitRow(list, R.id.listview_activity_main, "帖子: 乙版块里删掉的帖");
        // Each row has to name its own topic's section (getSname followed by a space), so both
        // rows showing one section's name fails.
        assertTrue(rowText(list, R.id.listview_activity_main, row1).contains("所属版块: " + first.getSname() + " "));
        assertTrue(rowText(list, R.id.listview_activity_main, row2).contains("所属版块: " + second.getSname() + " "));
    }
}
