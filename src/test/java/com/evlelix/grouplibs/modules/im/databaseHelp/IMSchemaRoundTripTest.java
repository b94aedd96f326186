/*
 * Checks that text messages passed to IMInitialized's friend handler, as if they came from the IM
 * SDK, are stored and then read back by the app's screens. One LocalServers instance serves both
 * tests, so each test registers its own pair of phone numbers. Each test logs in as the recipient
 * and feeds two texts through receive(), then drives the screens with Robolectric. The first test
 * opens the chat screen directly. The second goes through the main screen's conversation list: it
 * checks the unread count and badge, opens the chat from the row, returns, and expects both to be
 * hidden.
 */
package com.evlelix.grouplibs.modules.im.databaseHelp;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ChatMessage;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainDmqPhoneTalkFragment;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages stored the way IMInitialized stores a received one, read back by the chat screen and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class IMSchemaRoundTripTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once before any test in the class; every ServerSession call below depends on it.
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void receivedMessagesComeBackInTheChatScreen() {
        User peer = ServerSession.newUser(servers, "13900000012", "secret2");
        ServerSession.newUser(servers, "13900000011", "secret1");
        // The login must come before receive(), because receive() takes the message's recipient id
        // from DMGroupApp.getClientUser().
        ServerSession.logIn(servers, "13900000011", "secret1");
        receive(peer, "m1", 1_700_000_000_000L, "你好");
        receive(peer, "m2", 1_700_000_060_000L, "在吗？");

        Intent intent = new Intent().putExtra("user", peer);
        // The peer travels in the "user" extra, and setup() takes the activity through create,
        // start and resume.
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.dmq_chat_main_list);
        // The rows can arrive after setup returns, so the row checks below run only once the
        // adapter holds both messages.
        ServerSession.await(() -> list.getAdapter().getCount() == 2);
        // Rows come back in receive order: position i holds the message with id "m" + (i + 1), so
        // m1 is at 0 and m2 at 1.
        for (int i = 0; i < 2; i++) {
            ChatMessage row = (ChatMessage) list.getAdapter().getItem(i);
            assertEquals(ChatMessage.Type.OUTPUT, row.getType());
            assertEquals(ChatMessage.MessageType.TEXT, row.getMessageType());
            assertEquals("m" + (i + 1), row.getMessageSqlId());
        }
        // The row shows the wrapped message's content, not the JSON string that the message body
        // carries.
        assertEquals("你好", rowText(list, 0, R.id.chat_from_content));
        assertEquals("在吗？", rowText(list, 1, R.id.chat_from_content));
    }

    @Test
    public void readingTheChatClearsTheUnreadCount() {
        User peer = ServerSession.newUser(servers, "13900000022", "secret2");
        ServerSession.newUser(servers, "13900000021", "secret1");
        ServerSession.logIn(servers, "13900000021", "secret1");
        receive(peer, "m1", 1_700_000_000_000L, "你好");
        receive(peer, "m2", 1_700_000_060_000L, "在吗？");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking main_phone_talk brings up the conversation fragment that conversationList()
        // searches for.
        main.get().findViewById(R.id.main_phone_talk).performClick();
        ListView conversations = conversationList(main.get());
        // The adapter stays null until the conversations have loaded.
        ServerSession.await(() -> conversations.getAdapter() != null);
        // Both messages share the peer's session id, so they form a single conversation row.
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals(peer.getNickname(), rowText(conversations, 0, R.id.mychatting_username_nickname));
        assertEquals("在吗？", rowText(conversations, 0, R.id.last_message_textview));
        // "2" is the number of unread messages, one for each call to receive().
        assertEquals("2", rowText(conversations, 0, R.id.record_line_message_count));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.message_unread).getVisibility());

        // A freshly inflated row is clicked. The activity it starts is recorded by the shadow
        // rather than launched, and is read back on the next line.
        conversations.getAdapter().getView(0, null, conversations).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, open).setup().get();
        ListView messages = chat.findViewById(R.id.dmq_chat_main_list);
        ServerSession.await(() -> messages.getAdapter().getCount() == 2);
        // leaving the chat: Android's back ends in the screen's finish(); Robolectric's back shadow skips it
        chat.finish();
        main.restart().start().resume();

        ServerSession.await(() -> conversations.getAdapter().getCount() == 1);
        // A new row view is inflated so that its visibility reflects the adapter's current data,
        // not the view inflated before the chat.
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals(View.GONE, row.findViewById(R.id.record_line_message_count).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.message_unread).getVisibility());
    }

    /** A text from the peer, as the IM SDK hands it to IMInitialized (a friend, so it is stored). */
    private static void receive(User peer, String msgId, long time, String text) {
        // The IM body is this object serialized to JSON. It carries the peer's profile fields next
        // to the text.
        WrappedTextMessage wrapped = new WrappedTextMessage();
        wrapped.setType(WrappedTextMessage.WrappedMessageType.TEXT);
        wrapped.setContent(text);
        wrapped.setNickname(peer.getNickname());
        wrapped.setGender(peer.getGender());
        wrapped.setLogin(peer.getLogin());
        wrapped.setGroupId(peer.getGroupid());
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setMsgId(msgId);
        // The sender and the session id are both the peer's IM id, which groups the messages into
        // the peer's conversation.
        msg.setForm(peer.getImId());
        msg.setTo(DMGroupApp.getClientUser().getImId());
        msg.setSessionId(peer.getImId());
        msg.setMsgTime(time);
        // fastjson's toJSONString nests the text inside a JSON object, so the handler has to parse
        // the body to get the content back.
        msg.setBody(new ECTextMessageBody(JSON.toJSONString(wrapped)));
        // The relation is marked as a friend; going by the method's own comment, that is what
        // makes the handler store the message.
        FriendRelationShip friend = new FriendRelationShip();
        friend.setFriend(true);
        IMInitialized.getInstance().handleFriendShip(friend, msg, false);
    }

    /**
     * Finds the conversation fragment among those attached to the main activity. If it is missing,
     * the AssertionError fails the test.
     */
    private static ListView conversationList(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MainDmqPhoneTalkFragment) {
                return f.getView().findViewById(R.id.listview_activity_main);
            }
        }
        throw new AssertionError("no conversation list");
    }

    private static String rowText(ListView list, int position, int id) {
        // getView with a null convertView inflates a new row on every call; the cast assumes that
        // the view with the given id is a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
