/*
 * Drives ForumAdminActivity, the topic menu the administrator gets from ThemeContentActivity's
 * toolbar, against a local server started once for the class. One test deletes a topic through the
 * reason screen; the other gags the author through ForbiddenSettingActivity with content deletion
 * ticked. Each test makes its own topic in section 21 by the shared author, acts through the
 * screens, checks the Store's topic and gag list, and then hands the child screen's result back to
 * the menu by hand to check that the menu finishes with RESULT_OK.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenSettingActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The administrator's topic menu (ForumAdminActivity) in a section the administrator does not moderate. */
@RunWith(RobolectricTestRunner.class)
public class ForumAdminActivityTest {

    private static LocalServers servers;
    /**
     * The author of every topic here, created once after the server has started.
     */
    private static User author;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900001101", "secret1");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * Logs in again each time, because logIn sets the client the screens use. The wait for the
     * posting list's adapter makes sure the topic has loaded before the toolbar icon is clicked;
     * that click only records an intent, which next checks and start then opens.
     */
    private static ForumAdminActivity menuOf(Topic topic) {
        ServerSession.logIn(servers, "13800000000", "admin123");
        ThemeContentActivity content = start(ThemeContentActivity.class, new Intent().putExtra("postID", topic.getId()));
        ServerSession.await(() -> ((ListView) content.findViewById(R.id.posting_listview)).getAdapter() != null);
        click(content, R.id.themepost_toolbar_icon2);
        return start(ForumAdminActivity.class, next(content, ForumAdminActivity.class));
    }

    @Test
    public void deleteWithAReason() {
        Topic topic = topic(servers, author, 21, "虚假信息");
        ForumAdminActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_deletethispost);
        Intent intent = next(menu, TopManageReasonActivity.class);
        TopManageReasonActivity reason = start(TopManageReasonActivity.class, intent);
        ((EditText) reason.findViewById(R.id.publishnewpost_theme_edittext)).setText("谣言");
        click(reason, R.id.operation_confirm_publishpost);
        // Confirming opens a dialog; its left button sends the delete, and awaitToast waits for
        // the answer.
        pressDialog(R.id.dialog_button_left);
        awaitToast("删除成功");
        // topic is the Store's own object from ForumFixture.topic, so the delete type the server
        // set can be read from it directly.
        assertEquals(TopicDeleteType.ADMIN_DELETE, topic.getDeleteType());
        // The reason screen's own result code is passed back; the menu has to finish and return
        // RESULT_OK to its caller.
        shadowOf(menu).receiveResult(intent, shadowOf(reason).getResultCode(), null);
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
    }

    @Test
    public void gagTheAuthorAndDeleteTheTopic() {
        Topic topic = topic(servers, author, 21, "辱骂他人");
        ForumAdminActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_gagthepost_admin);
        Intent intent = next(menu, ForbiddenSettingActivity.class);
        ForbiddenSettingActivity setting = start(ForbiddenSettingActivity.class, intent);
        // Ticking content deletion makes the gag delete the topic too, which is why this test
        // expects the delete toast and ADMIN_DELETE.
        click(setting, R.id.forbidden_setting_delete_content);
        click(setting, R.id.forbidden_setting_confirm);
        pressDialog(R.id.dialog_button_left);
        awaitToast("删除成功");
        assertTrue(setting.isFinishing());
        assertEquals(TopicDeleteType.ADMIN_DELETE, topic.getDeleteType());
        synchronized (Store.LOCK) {
            // Only this test adds a gag to this class's server, so the first entry is the
            // author's.
            assertEquals(author.getId(), servers.store.forbiddens.get(0).getUser().getId());
        }
        // The settings screen's result intent is passed along with RESULT_OK; the menu must finish
        // and return OK in turn.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
    }
}
