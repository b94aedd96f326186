/*
 * Exercises the mine tab's smaller screens against shared local servers, each test logging in its
 * own fresh user through logIn. Screens that load data are built from Screens.fromMineTab or from
 * the intent the previous screen started, and the test waits on their adapters or texts. The push
 * helper hands a UMessage straight to the message handler the app registered on PushAgent, which
 * is how the stored-message tests fill local push storage. Option tests check both the server's
 * per-user option map and DMGroupApp's local copy. The system-settings test seeds a local
 * conversation so that clearing messages can be observed.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeMap;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab's smaller screens: version history, function introduction, stored push messages, push and system settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTabScreensTest {

    /**
     * One server set serves all tests, so each test uses a different login to keep its user and
     * data apart.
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
    public void versionHistoryAndItsNotes() {
        logIn("13900000901");
        VersionListActivity versions = Robolectric.buildActivity(VersionListActivity.class, Screens.fromMineTab("版本历史"))
                .setup().get();
        ListView list = versions.findViewById(R.id.listview_versions);
        // The test expects exactly one version entry from the server before it taps it.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Screens.click(list.getAdapter().getView(0, null, list));
        DetailedVersionInfoActivity details = Robolectric.buildActivity(DetailedVersionInfoActivity.class,
                Screens.next(versions, DetailedVersionInfoActivity.class)).setup().get();
        assertEquals("更新版本：1.0.0", text(details.findViewById(R.id.version_textview)));
        assertEquals("首个版本", text(details.findViewById(R.id.details_textview)));
    }

    @Test
    public void functionIntroduction() {
        logIn("13900000902");
        FunctionIntroductionActivity intro = Robolectric.buildActivity(FunctionIntroductionActivity.class,
                Screens.fromMineTab("功能介绍")).setup().get();
        // The announcement text arrives asynchronously, so the test polls until it contains the
        // expected phrase.
        ServerSession.await(() -> text(intro.findViewById(R.id.announcement_textview)).contains("论坛、圈友、求职招聘和个人中心"));
    }

    @Test
    public void storedSystemPushesAreListedAndMarkedRead() throws Exception {
        logIn("13900000903");
        // Two pushes with different tags; the 系统消息 list shows only SYSTEM, so the single row below
        // shows TOPIC was filtered out.
        push("SYSTEM", "系统维护通知");
        push("TOPIC", "热帖推荐");
        PushMessageListActivity pushes = Robolectric.buildActivity(PushMessageListActivity.class,
                Screens.fromMineTab("系统消息")).setup().get();
        ListView list = pushes.findViewById(R.id.listview);
        ServerSession.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).startsWith("系统维护通知"));
        // Before the tap the stored SYSTEM message is unread; after it the count is 0, so tapping
        // a row marks it read in storage.
        assertEquals(1, PushMessageSqlManager.getInstance().getUnreadCountByTag("SYSTEM"));
        Screens.click(list.getAdapter().getView(0, null, list));
        assertEquals(0, PushMessageSqlManager.getInstance().getUnreadCountByTag("SYSTEM"));
    }

    @Test
    public void aTappedPushStaysReadWhenItsRowIsDrawnAgain() throws Exception {
        logIn("13900000907");
        push("SHOP", "公司推广通知");
        PushMessageListActivity pushes = Robolectric.buildActivity(PushMessageListActivity.class,
                Screens.fromMineTab("公司消息")).setup().get();
        ListView list = pushes.findViewById(R.id.listview);
        ServerSession.await(() -> list.getAdapter() != null);
        // The tap marks the message read; the row below is then inflated fresh rather than reused.
        Screens.click(list.getAdapter().getView(0, null, list));
        // scrolled off screen and back: the row is drawn anew
        View row = list.getAdapter().getView(0, null, list);
        // A freshly drawn row must take its read state from storage, so its unread hint stays
        // hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_unread_hint).getVisibility());
    }

    @Test
    public void pushSettingTurnsOff() {
        User me = logIn("13900000904");
        AllSettingActivity settings = Robolectric.buildActivity(AllSettingActivity.class, Screens.fromMineTab("设置")).setup().get();
        Screens.click(settings, R.id.layout_push_mine);
        PushMessageSettingsActivity push = Robolectric.buildActivity(PushMessageSettingsActivity.class,
                Screens.next(settings, PushMessageSettingsActivity.class)).setup().get();
        // The option starts out allowed for a new user, so the click below turns it off.
        assertTrue(DMGroupApp.getInstance().getUserBooleanOption("AllowSystemPush"));
        Screens.click(push, R.id.layout_allow_system_push);
        Screens.awaitToast("不允许系统推送");
        // The server keeps options as strings per user id, so the expected value is the text
        // "false".
        assertEquals("false", servers.store.options.get(me.getId()).get("AllowSystemPush"));
        assertFalse(DMGroupApp.getInstance().getUserBooleanOption("AllowSystemPush"));
    }

    @Test
    public void aPushOfACategoryTurnedOffIsNotStored() throws Exception {
        User me = logIn("13900000906");
        // Store.LOCK guards the store against the server threads that also read it.
        synchronized (Store.LOCK) {
            // turned off on another phone
            servers.store.options.computeIfAbsent(me.getId(), k -> new TreeMap<>()).put("AllowRecruitPush", "false");
        }
        // as the login screens load the options after logging in
        LoginActivity.syncUserOption(DMGroupApp.getClientUser().getToken());
        // Loading the options is asynchronous; the push below is sent only after the local option
        // reads false.
        ServerSession.await(() -> !DMGroupApp.getInstance().getUserBooleanOption("AllowRecruitPush"));
        push("RECRUIMENT", "招聘推荐");
        // Zero unread under RECRUIMENT shows the push was dropped instead of stored.
        assertEquals(0, PushMessageSqlManager.getInstance().getUnreadCountByTag("RECRUIMENT"));
    }

    @Test
    public void systemSettings() {
        User me = logIn("13900000905");
        // A single local conversation is seeded, so the count of 1 before clearing and 0 after
        // proves the clear worked.
        IMConversation talk = new IMConversation();
        talk.setSessionId("peer-im-id");
        talk.setNickName("圈友");
        talk.setLastContent("你好");
        talk.setGender(Gender.MALE);
        talk.setMsgType(ECMessage.Type.TXT);
        talk.setMsgTime(System.currentTimeMillis());
        ConversationSqlManager.insertOrUpdateConversationRecord(talk);
        assertEquals(1, ConversationSqlManager.queryIMConversationCursor().getCount());
        AllSettingActivity settings = Robolectric.buildActivity(AllSettingActivity.class, Screens.fromMineTab("设置")).setup().get();
        Screens.click(settings, R.id.layout_set_mine);
        SystemSettingsActivity system = Robolectric.buildActivity(SystemSettingsActivity.class,
                Screens.next(settings, SystemSettingsActivity.class)).setup().get();
        Screens.click(system, R.id.activity_not_allow_reply_la);
        Screens.awaitToast("不允许任何人评论我的帖子已开启");
        // Turning the switch on sends "true" for NotAllowComment to the server.
        assertEquals("true", servers.store.options.get(me.getId()).get("NotAllowComment"));

        Screens.click(system, R.id.layout_clean_messages);
        // The left dialog button confirms clearing the message list.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Screens.awaitToast("消息列表已清空！");
        assertEquals(0, ConversationSqlManager.queryIMConversationCursor().getCount());
    }

    private static User logIn(String login) {
        // Clears DataManager's in-memory cache so no data cached for an earlier test's user
        // carries over.
        DataManager.getInstance().clearMemoryCache();
        User me = ServerSession.newUser(servers, login, "secret1");
        ServerSession.logIn(servers, login, "secret1");
        return me;
    }

    /** A push as the push service hands it over: to the message handler the app registered. */
    private static void push(String tag, String title) throws Exception {
        // The title goes both into the JSON the UMessage is built from and into its field, and the
        // text is derived from it.
        UMessage msg = new UMessage(new JSONObject().put("title", title));
        msg.title = title;
        msg.text = title + "的内容";
        // The ticker carries the tag, and the tests later query unread counts by that same tag
        // string.
        msg.ticker = tag;
        Context app = RuntimeEnvironment.getApplication();
        // Calls the handler the app registered, exactly as the push service would hand a message
        // over.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
