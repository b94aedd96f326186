/*
 * Drives ForumModeratorActivity against a local server started once for the class, with one author
 * created up front. Each test makes its own topic, logs in as a user who moderates that topic's
 * section, and opens the menu through menuOf. It then clicks one entry and waits for the toast,
 * and reads the outcome from the Store's topic object or gag list. Toggle entries are clicked
 * twice to check both states and the label flip on the menu. Later tests reuse the same server, so
 * their checks pick out their own rows and entries rather than assuming an empty Store.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.utils.ToolUtil;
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

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.call;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.pressDialog;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic menu of a section's moderator: essence, top and the home-page pick (the seeded admin, moderator of
 * section 10), and delete with a reason, transfer, gag and ungag (a plain user made moderator of section 11).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumModeratorActivityTest {

    private static LocalServers servers;
    /**
     * Author of the topics in the essence, top, pick, delete and transfer tests; the gag tests
     * make their own writer.
     */
    private static User author;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000101", "secret1");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The menu ThemeContentActivity opens for the signed-in moderator on someone else's topic. */
    private static ForumModeratorActivity menuOf(Topic topic) {
        // Does not log in itself; callers sign in first as the section's moderator. The topic id
        // is passed as postID, and the menu's intent is checked with next before it is started.
        ThemeContentActivity content = start(ThemeContentActivity.class, new Intent().putExtra("postID", topic.getId()));
        ServerSession.await(() -> ((ListView) content.findViewById(R.id.posting_listview)).getAdapter() != null);
        click(content, R.id.themepost_toolbar_icon2);
        return start(ForumModeratorActivity.class, next(content, ForumModeratorActivity.class));
    }

    @Test
    public void essenceOnAndOff() {
        // Section 10, where the seeded administrator is moderator.
        Topic topic = topic(servers, author, 10, "盲道被占怎么办");
        ServerSession.logIn(servers, "13800000000", "admin123");
        ForumModeratorActivity menu = menuOf(topic);
        TextView label = menu.findViewById(R.id.icon_my_addquote_textview);
        // The label shows the add action before the click and must switch to the cancel action
        // once the server answers.
        assertEquals("加精该帖", label.getText().toString());

        click(menu, R.id.layout_my_forum_addquote);
        awaitToast("加精成功");
        assertTrue(topic.isEssence());
        assertEquals("取消加精", label.getText().toString());

        click(menu, R.id.layout_my_forum_addquote);
        awaitToast("取消加精成功");
        // The second click on the same entry must turn essence back off.
        assertEquals(false, topic.isEssence());
    }

    @Test
    public void topOnAndOff() {
        Topic topic = topic(servers, author, 10, "公交报站");
        ServerSession.logIn(servers, "13800000000", "admin123");
        ForumModeratorActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_toptopost);
        awaitToast("置顶成功");
        assertNotNull(topic.getTopDate());
        // Topping sets a top date in the future; the second click must clear it to null.
        assertTrue(topic.getTopDate().getTime() > System.currentTimeMillis());
        assertEquals("取消置顶", ((TextView) menu.findViewById(R.id.icon_my_toptopost_textview)).getText().toString());

        click(menu, R.id.layout_my_forum_toptopost);
        awaitToast("取消置顶成功");
        assertEquals(null, topic.getTopDate());
    }

    @Test
    public void pickForTheHomePage() {
        Topic topic = topic(servers, author, 10, "过马路的小技巧");
        ServerSession.logIn(servers, "13800000000", "admin123");
        ForumModeratorActivity menu = menuOf(topic);
        // Only the setting direction is checked here; the topic's choiceness flag must be true
        // afterwards.
        click(menu, R.id.icon_my_boutique_layout);
        awaitToast("设置精选成功！");
        assertTrue(topic.isChoiceness());
    }

    /** A plain user who moderates section 11, signed in. */
    private static User moderator(String login) {
        // Each call makes the newest account the moderator of section 11 and then logs in as that
        // account, so each test acts as its own moderator.
        User m = ServerSession.newUser(servers, login, "secret1");
        synchronized (Store.LOCK) {
            servers.store.section(11).setModerator(m);
        }
        ServerSession.logIn(servers, login, "secret1");
        return m;
    }

    @Test
    public void deleteWithAReason() {
        Topic topic = topic(servers, author, 11, "违规内容");
        moderator("13900000111");
        ForumModeratorActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_deletethispost);
        Intent intent = next(menu, TopManageReasonActivity.class);
        // The same reason screen serves several operations; from this menu the action must be
        // DELETE.
        assertEquals("DELETE", intent.getStringExtra("action"));
        TopManageReasonActivity reason = start(TopManageReasonActivity.class, intent);
        ((EditText) reason.findViewById(R.id.publishnewpost_theme_edittext)).setText(" 发布广告 ");
        // The reason was typed with spaces around it, and the stored reason must come back
        // trimmed.
        click(reason, R.id.operation_confirm_publishpost);
        pressDialog(R.id.dialog_button_left);
        // Waits for the reason screen to finish before reading the Store; the toast is checked
        // only after that.
        ServerSession.await(reason::isFinishing);
        // A moderator's delete is recorded as MODER_DELETE, not as the administrator's
        // ADMIN_DELETE.
        assertEquals(TopicDeleteType.MODER_DELETE, topic.getDeleteType());
        assertEquals("发布广告", topic.getDeleteReason());
        awaitToast("删除成功");
    }

    @Test
    public void transferToAnotherSection() {
        Topic topic = topic(servers, author, 11, "发错版块的帖子");
        moderator("13900000112");
        ForumModeratorActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_transferthispost);
        TranspantPostActivity transfer = follow(menu, TranspantPostActivity.class);
        // The target section is found by the text of its row, then selected with an item click
        // before operation_publish sends the move.
        int row = awaitRow(transfer, R.id.listview_activity3_main, "生活百科");
        ListView list = transfer.findViewById(R.id.listview_activity3_main);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        click(transfer, R.id.operation_publish);
        awaitToast("转移帖子成功！");
        // The topic must now belong to section 21, the section whose row was picked.
        assertEquals(21, topic.getFid());
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void gagTheAuthor() {
        // A separate writer, so this gag belongs to an account no other test uses.
        User writer = ServerSession.newUser(servers, "13900000103", "secret1");
        Topic topic = topic(servers, writer, 11, "骂人的帖子");
        moderator("13900000113");
        ForumModeratorActivity menu = menuOf(topic);
        click(menu, R.id.layout_my_forum_gagthepost1);
        Intent intent = next(menu, ForbiddenSettingActivity.class);
        ForbiddenSettingActivity setting = start(ForbiddenSettingActivity.class, intent);
        RadioGroup days = setting.findViewById(R.id.forbidden_setting_days_group);
        // Picks the second choice of the duration group; the check below expects the gag to end
        // more than two days from now.
        click(days.getChildAt(1));
        click(setting, R.id.forbidden_setting_confirm);
        pressDialog(R.id.dialog_button_left);
        awaitToast("禁言成功");
        assertTrue(setting.isFinishing());
        synchronized (Store.LOCK) {
            // The last entry is read, since other tests may have added gags to the shared Store
            // before this one.
            SectionForbidden gag = servers.store.forbiddens.get(servers.store.forbiddens.size() - 1);
            assertEquals(writer.getId(), gag.getUser().getId());
            assertEquals(11, gag.getFid());
            assertTrue(gag.getVdate().getTime() > System.currentTimeMillis() + 2 * 86400000L);
        }
        // Once the settings screen's result comes back, the gag entry's label must switch to the
        // ungag text.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals("解禁", ((TextView) menu.findViewById(R.id.icon_my_copypost_textview)).getText().toString());
    }

    @Test
    public void ungagTheAuthor() {
        User writer = ServerSession.newUser(servers, "13900000104", "secret1");
        Topic topic = topic(servers, writer, 11, "被禁言者的帖子");
        moderator("13900000114");
        // Gags the writer directly through HttpMethods as the signed-in moderator; call waits for
        // the answer, so the gag is in place before the menu opens.
        call((h, s) -> h.forbiddenManage(s, writer.getId(), 11, ForbiddenReason.values()[0], 1, ToolUtil.getToken()));
        ForumModeratorActivity menu = menuOf(topic);
        // When the author is already gagged, the menu opens with the ungag label.
        assertEquals("解禁", ((TextView) menu.findViewById(R.id.icon_my_copypost_textview)).getText().toString());
        // For a gagged author this entry lifts the gag at once, with no settings screen in
        // between.
        click(menu, R.id.layout_my_forum_gagthepost1);
        awaitToast("您已成功解除对此用户的禁言");
        synchronized (Store.LOCK) {
            assertTrue(servers.store.forbiddens.isEmpty());
        }
    }
}

