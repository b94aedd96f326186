/*
 * Opens chat settings for a friend by IM id, then walks through pin, no-disturb, remark name and
 * history clearing. Pin and no-disturb are checked on the live UserRelation held by the local
 * server. Child screens are built from the intents settings started, and their results are handed
 * back with receiveResult, since Robolectric does not return them on its own. The test waits for
 * the nickname to load before any click, and it ends by reading the result code settings gives
 * when it closes.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings of a friend (the chat screen's toolbar): pin, no-disturb, remark name, clearing the history in its viewer. */
@RunWith(RobolectricTestRunner.class)
public class ChattingSettingActivityTest {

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
    public void pinNoDisturbRemarkAndClearedHistory() {
        User me = Friends.person(servers, "13900001201", "小明");
        User her = Friends.person(servers, "13900001202", "小红");
        // This relation object is the one held in the server store, so flags the server sets on it
        // can be asserted directly.
        UserRelation friend = Friends.relate(servers, me, her, Relationship.FRIEND);
        Friends.relate(servers, her, me, Relationship.FRIEND);
        ServerSession.logIn(servers, "13900001201", "secret1");

        Intent intent = new Intent().putExtra("userImId", her.getImId());
        ChattingSettingActivity settings = Robolectric.buildActivity(ChattingSettingActivity.class, intent).setup().get();
        // The nickname appears only after the friend's data has loaded, which the later clicks
        // depend on.
        ServerSession.await(() -> "小红".equals(((TextView) settings.findViewById(R.id.user_details_uid_nickname)).getText().toString()));

        Screens.click(settings, R.id.activity_chatting_top_layout);
        Screens.awaitToast("已置顶聊天");
        assertTrue(friend.isTop());
        Screens.click(settings, R.id.activity_chatting_message_no_notify_layout);
        Screens.awaitToast("已设置消息免打扰");
        assertTrue(friend.isNodisturbing());

        Screens.click(settings, R.id.activity_rename_nickname);
        // The remark screen is started for a result, and its intent is used to build it.
        ShadowActivity.IntentForResult rename = shadowOf(settings).getNextStartedActivityForResult();
        RemarkNameActivity remark = Robolectric.buildActivity(RemarkNameActivity.class, rename.intent).setup().get();
        ((EditText) remark.findViewById(R.id.publishnewpost_theme_edittext)).setText("红红");
        Screens.click(remark, R.id.operation_confirm_publishpost);
        // Hands the remark screen's result to settings, which then saves the new name on the
        // server.
        shadowOf(settings).receiveResult(rename.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        Screens.awaitToast("备注名修改成功！");
        assertEquals("红红", friend.getRemarkName());

        // the history viewer clears the records; the chat screen then hears "history cleared" (3)
        Screens.click(settings, R.id.activity_look_message_chatting);
        ShadowActivity.IntentForResult view = shadowOf(settings).getNextStartedActivityForResult();
        ChatMessageViewActivity history = Robolectric.buildActivity(ChatMessageViewActivity.class, view.intent).setup().get();
        Screens.click(history, R.id.common_toolbar_icon2);
        // The left button of the confirmation dialog confirms the clearing.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        assertTrue(history.isFinishing());
        shadowOf(settings).receiveResult(view.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        Screens.click(settings, R.id.common_toolbar_icon);
        // Leaving through the toolbar sets result code 3 because the history was cleared.
        assertEquals(3, shadowOf(settings).getResultCode());
    }
}
