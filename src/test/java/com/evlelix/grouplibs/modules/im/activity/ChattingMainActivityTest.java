/*
 * Exercises friend chat, voice notes, friend-request badges and voice calls against local servers
 * that include an IM relay. The app under Robolectric is the signed-in phone, and the other phone
 * is played by calling the relay directly through Friends.relay. friends sets up a mutual FRIEND
 * relation, logs the other user into the relay and then signs in. signIn points the app's backend
 * setting at the local servers before logging in, and waits until the relay reports the session
 * online. send posts a wrapped message as the other phone, and poll gathers what that phone
 * receives, so each test checks the app's screens and local database on one side and the relay
 * traffic on the other.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.utils.FileAccessor;
import com.evlelix.grouplibs.modules.im.Service.VoipCallService;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import localserver.LocalServers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's chat and calls through the local IM relay. One account is signed in here; the friend's phone is
 * played through the relay's own calls (Friends.relay).
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingMainActivityTest {

    /**
     * Shared by all tests; every test uses its own phone numbers so relations and conversations
     * from one test do not leak into another's checks.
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
    public void textsBothWaysAndABlankOneRefused() {
        User[] us = friends("13900001301", "13900001302");
        User me = us[0];
        User her = us[1];
        ChattingMainActivity chat = open(her);
        EditText input = chat.findViewById(R.id.posting_input_comment_reply_edittext);
        // Whitespace-only input must be refused with a toast and not sent; the later counts of one
        // stored and one delivered message confirm the blank one went nowhere.
        input.setText("   ");
        Screens.click(chat, R.id.posting_sendcomment_reply_button);
        assertEquals("内容不能为空", Screens.toast());

        input.setText("周末一起去图书馆吗？");
        Screens.click(chat, R.id.posting_sendcomment_reply_button);
        Screens.awaitToast("发送成功");
        assertEquals("", input.getText().toString());
        ListView messages = chat.findViewById(R.id.dmq_chat_main_list);
        assertEquals(1, messages.getAdapter().getCount());
        // Looks up the local conversation id for her IM id, so the message is also checked in the
        // local database and not only in the list adapter.
        int thread = ConversationSqlManager.querySessionIdForBySessionId(her.getImId());
        assertEquals(1, IMessageSqlManager.queryIMessageCursorCount(thread));
        // Her phone should receive exactly one item, whose text field is the JSON of a
        // WrappedTextMessage; parsing it recovers the typed content.
        JSONArray got = poll(her, 1);
        assertEquals(me.getImId(), got.getJSONObject(0).getString("from"));
        assertEquals("周末一起去图书馆吗？", JSON.parseObject(got.getJSONObject(0).getString("text"), WrappedTextMessage.class).getContent());

        // her answer comes into the open chat and is stored
        send(her, me, WrappedTextMessage.WrappedMessageType.TEXT, "好啊");
        // Her reply comes in through the relay asynchronously, so the test waits for the adapter
        // to reach two rows before checking the database.
        ServerSession.await(() -> messages.getAdapter().getCount() == 2);
        assertEquals(2, IMessageSqlManager.queryIMessageCursorCount(thread));
    }

    @Test
    public void voiceNotesBothWaysAndTheUnreadCount() throws Exception {
        User[] us = friends("13900001303", "13900001304");
        User me = us[0];
        User her = us[1];
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the conversation-list tab, whose rows show the last message and the unread
        // count.
        Screens.click(main, R.id.main_phone_talk);
        ListView talks = main.findViewById(R.id.listview_activity_main);

        // she sends a voice note (its wrapper, then the recording) and a text while the list is open
        byte[] heard = amr(3);
        send(her, me, WrappedTextMessage.WrappedMessageType.VOICE, "[语音]");
        Friends.relay(servers, her, "send", heard, "to", me.getImId(), "type", "VOICE");
        // Waits until the voice note is stored before sending the text, so the text is the newest
        // message and becomes the row's last message.
        ServerSession.await(() -> IMessageSqlManager.queryIMessageCursorCount(ConversationSqlManager.querySessionIdForBySessionId(her.getImId())) == 1);
        send(her, me, WrappedTextMessage.WrappedMessageType.TEXT, "听到了吗？");
        ServerSession.await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1
                && "听到了吗？".equals(text(talks, R.id.last_message_textview)));
        // Two unread messages: the voice note and the text.
        assertEquals("2", text(talks, R.id.record_line_message_count));

        // I answer with a voice note from the chat the row opens
        talks.getAdapter().getView(0, null, talks).performClick();
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class,
                Screens.next(main, ChattingMainActivity.class)).setup().get();
        // Recording needs mounted external storage with free space, and the media player reports a
        // 500 ms duration with no preparation delay. Without these shadows the recorder path is
        // not taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Screens.click(chat, R.id.forum_posting_speaking_reply_comment);
        View speak = chat.findViewById(R.id.press_speak_for_voice);
        touch(speak, MotionEvent.ACTION_DOWN);
        // no microphone here: the recording is the bytes the test puts in the recorder's file
        File recording = new File(FileAccessor.getVoicePathName(), (String) field(chat, "mAmrPathName"));
        // amr(2) is 6 + 3200 = 3206 bytes, which the app measures as two seconds.
        byte[] said = amr(2);
        Files.write(recording.toPath(), said);
        touch(speak, MotionEvent.ACTION_UP);
        Screens.awaitToast("发送成功");
        // her two, then mine
        ListView messages = chat.findViewById(R.id.dmq_chat_main_list);
        // Three rows: her voice note and text, then my voice note.
        assertEquals(3, messages.getAdapter().getCount());
        // My voice note reaches her as two items: the wrapper text first, then the recording with
        // a download url.
        JSONArray got = poll(her, 2);
        assertEquals(WrappedTextMessage.WrappedMessageType.VOICE,
                JSON.parseObject(got.getJSONObject(0).getString("text"), WrappedTextMessage.class).getType());
        // Downloads the recording from the url the relay gave her and compares it byte for byte
        // with what was written into the recorder's file.
        try (InputStream in = new URL(got.getJSONObject(1).getString("url")).openStream()) {
            assertArrayEquals(said, in.readAllBytes());
        }
    }

    @Test
    public void aVoiceNoteAfterACancelledOne() throws Exception {
        User her = friends("13900001314", "13900001315")[1];
        ChattingMainActivity chat = open(her);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Screens.click(chat, R.id.forum_posting_speaking_reply_comment);
        View speak = chat.findViewById(R.id.press_speak_for_voice);
        // slid off the button and let go: that note is dropped
        touch(speak, MotionEvent.ACTION_DOWN);
        long now = SystemClock.uptimeMillis();
        // ACTION_UP at y = -50 is above the button's top edge, which the button treats as sliding
        // off and cancelling.
        MotionEvent off = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, -50, 0);
        speak.dispatchTouchEvent(off);
        off.recycle();
        // Real-time pause so the cancelled press is fully handled before the next press starts a
        // new recording.
        Thread.sleep(400);

        touch(speak, MotionEvent.ACTION_DOWN);
        File recording = new File(FileAccessor.getVoicePathName(), (String) field(chat, "mAmrPathName"));
        byte[] said = amr(2);
        Files.write(recording.toPath(), said);
        touch(speak, MotionEvent.ACTION_UP);
        Screens.awaitToast("发送成功");
        // The two items are this second note's wrapper and recording, and the downloaded bytes
        // must be the second recording's.
        JSONArray got = poll(her, 2);
        try (InputStream in = new URL(got.getJSONObject(1).getString("url")).openStream()) {
            assertArrayEquals(said, in.readAllBytes());
        }
    }

    @Test
    public void aFriendRequestLightsTheBadgeAndABlacklistedSenderIsDropped() {
        User me = Friends.person(servers, "13900001305", "小明");
        User him = Friends.person(servers, "13900001306", "小强");
        User stranger = Friends.person(servers, "13900001307", "小芳");
        Friends.relate(servers, me, him, Relationship.BLACKLIST);
        // the request was sent while I was away: it comes with the offline batch
        send(stranger, me, WrappedTextMessage.WrappedMessageType.FRIEND_APPLICANT, JSON.toJSONString(stranger));
        signIn("13900001305");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.main_my_friend);

        // A text from the blacklisted sender, sent after the app is already running.
        send(him, me, WrappedTextMessage.WrappedMessageType.TEXT, "在吗？");
        // Waits for both the badge and his entry in the relation map, so the text is handled only
        // after the blacklist has loaded.
        ServerSession.await(() -> main.findViewById(R.id.friendCount_unknown).getVisibility() == View.VISIBLE
                && DMGroupApp.getRelationShipMap().containsKey(him.getImId()));
        // The badge counts only the stranger's request.
        assertEquals("1", ((TextView) main.findViewById(R.id.friendCount_unknown)).getText().toString());
        // -1 means no conversation was created for him, so his message was dropped.
        assertEquals(-1, ConversationSqlManager.querySessionIdForBySessionId(him.getImId()));
    }

    @Test
    public void aCallAnsweredAndHungUp() {
        User[] us = friends("13900001308", "13900001309");
        User me = us[0];
        User her = us[1];
        ChattingMainActivity chat = open(her);
        // The call button starts the call screen; awaitNext waits until that start happens.
        Screens.click(chat, R.id.forum_posting_call_reply);
        VoIPCallActivity call = Robolectric.buildActivity(VoIPCallActivity.class,
                Screens.awaitNext(chat, VoIPCallActivity.class)).setup().get();
        // The call service is built by hand because Robolectric does not create services that the
        // app starts; the call screen then works with this instance.
        ServiceController<VoipCallService> service = Robolectric.buildService(VoipCallService.class).create();
        TextView state = call.findViewById(R.id.is_call_telephone_textview);

        // her phone rings, and she answers
        JSONObject ring = poll(her, 1).getJSONObject(0);
        assertEquals("INCOMING", ring.getString("event"));
        assertEquals(me.getImId(), ring.getString("from"));
        String callId = ring.getString("callId");
        // Her alerting reply should change my state text to ringing, and her answer should change
        // it to in-call.
        Friends.relay(servers, her, "call", null, "action", "alerting", "callId", callId);
        ServerSession.await(() -> "对方正在震铃...".equals(state.getText().toString()));
        Friends.relay(servers, her, "call", null, "action", "answer", "callId", callId);
        ServerSession.await(() -> "通话中... ...".equals(state.getText().toString()));

        // I hang up: she hears it, and the call's length is kept in the conversation
        Screens.click(call, R.id.imageButton_telephone_off);
        // Hanging up makes the service stop itself; her side should then see RELEASED.
        ServerSession.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("RELEASED", poll(her, 1).getJSONObject(0).getString("event"));
        service.destroy();
        assertTrue(call.isFinishing());
        // Queries every conversation with an empty criteria string; the first one's last content
        // must record the call length.
        assertTrue(ConversationSqlManager.queryIMConversationCursorByCriteria("").get(0).getLastContent().contains("通话时长"));
    }

    @Test
    public void anIncomingCallOpensTheCallScreen() {
        User[] us = friends("13900001310", "13900001311");
        User me = us[0];
        User her = us[1];
        // The remote userdata carries her gender and nickname, and the call screen shows that
        // nickname.
        Friends.relay(servers, her, "call", null, "action", "make", "callId", "call-1", "to", me.getImId(),
                "remote", "[\"userdata1=FEMALE\",\"userdata2=小红\"]");
        // The incoming call starts the call screen from the application context, so the test waits
        // for it there rather than on an activity.
        ServerSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), ringing.getComponent().getClassName());
        VoIPCallActivity call = Robolectric.buildActivity(VoIPCallActivity.class, ringing).setup().get();
        ServiceController<VoipCallService> service = Robolectric.buildService(VoipCallService.class).create();
        assertEquals("小红", ((TextView) call.findViewById(R.id.telephone_textview_nickname)).getText().toString());
        // Opening the call screen reports ALERTING back to the caller.
        assertEquals("ALERTING", poll(her, 1).getJSONObject(0).getString("event"));

        // This button answers the call, which she sees as ANSWERED.
        Screens.click(call, R.id.imageButton_free_off);
        TextView state = call.findViewById(R.id.is_call_telephone_textview);
        ServerSession.await(() -> "通话中... ...".equals(state.getText().toString()));
        assertEquals("ANSWERED", poll(her, 1).getJSONObject(0).getString("event"));
        // Her release ends the call, and the service then stops itself.
        Friends.relay(servers, her, "call", null, "action", "release", "callId", "call-1");
        ServerSession.await(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aCallNeedsTheFriendOnline() {
        User me = Friends.person(servers, "13900001312", "小刚");
        User him = Friends.person(servers, "13900001313", "小强");
        Friends.relate(servers, me, him, Relationship.FRIEND);
        Friends.relate(servers, him, me, Relationship.FRIEND);
        // He never logged into the relay, so the relay reports him offline.
        signIn("13900001312");

        // he has not been seen by the relay
        ChattingMainActivity chat = open(him);
        // Waits for his relation to load so the call button's online check runs with friend data
        // in place.
        ServerSession.await(() -> DMGroupApp.getRelationShipMap().containsKey(him.getImId()));
        Screens.click(chat, R.id.forum_posting_call_reply);
        Screens.awaitToast("对方不在线,电话聊天不可用");
    }

    /** Two friends: the first signed in here, the second online on the other phone. */
    private static User[] friends(String myLogin, String herLogin) {
        User me = Friends.person(servers, myLogin, "小明");
        User her = Friends.person(servers, herLogin, "小红");
        Friends.relate(servers, me, her, Relationship.FRIEND);
        Friends.relate(servers, her, me, Relationship.FRIEND);
        // Her relay login makes her online, so calls can reach her and her polls get my messages.
        Friends.relay(servers, her, "login", null, "imId", her.getImId());
        signIn(myLogin);
        return new User[]{me, her};
    }

    /** Signs in with the app's backend setting naming the local servers; waits until the relay sees the IM session. */
    private static void signIn(String login) {
        // commit writes synchronously, so the backend setting is in place before logIn reaches the
        // server.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserToken", 0).edit()
                .putString("SHAREPREFRECE_LOGIN_URL", servers.backend).commit();
        ServerSession.logIn(servers, login, "secret1");
        User me = servers.store.userByLogin(login);
        // Retries the relay's state query until it lists this IM id as online.
        ServerSession.await(() -> Friends.relay(servers, me, "state", null, "imIds", me.getImId())
                .getJSONArray("states").getJSONObject(0).getBooleanValue("online"));
    }

    /** The chat as the friends list opens it (its permission request set aside). */
    private static ChattingMainActivity open(User friend) {
        // Extras as the friends list sets them; friend_status_option 1 opens the chat as with a
        // friend.
        Intent intent = new Intent().putExtra("user", friend).putExtra("userRemarkName", "").putExtra("friend_status_option", 1);
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, intent).setup().get();
        // Consumes the permission-request screen the chat starts, so later started-activity checks
        // see the screen the test is waiting for.
        shadowOf(chat).getNextStartedActivity();
        return chat;
    }

    /** The other phone sends a wrapped text, as its app would. */
    private static void send(User from, User to, WrappedTextMessage.WrappedMessageType type, String content) {
        WrappedTextMessage m = new WrappedTextMessage();
        m.setType(type);
        m.setContent(content);
        m.setNickname(from.getNickname());
        m.setGender(from.getGender());
        m.setLogin(from.getLogin());
        m.setGroupId(from.getGroupid());
        // The relay message type is TXT, and the wrapped JSON in the text field carries the real
        // type; code 200 means the relay accepted it.
        assertEquals(200, Friends.relay(servers, from, "send", null, "to", to.getImId(), "type", "TXT",
                "text", JSON.toJSONString(m)).getIntValue("code"));
    }

    /** What the other phone's polls bring, until there are this many items. */
    private static JSONArray poll(User who, int count) {
        JSONArray items = new JSONArray();
        ServerSession.await(() -> {
            // Items are added up across repeated polls until at least count have arrived.
            items.addAll(Friends.relay(servers, who, "poll", null).getJSONArray("items"));
            return items.size() >= count;
        });
        // Asserts the exact count, so extra items in the same batch fail the test.
        assertEquals(count, items.size());
        return items;
    }

    /** An AMR file of this many seconds, as the app measures them (6-byte header, 1600 bytes a second). */
    private static byte[] amr(int seconds) {
        // For example, 2 seconds gives 6 + 3200 = 3206 bytes.
        byte[] data = new byte[6 + 1600 * seconds];
        // The six header bytes "#!AMR\n" mark the data as AMR.
        System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
        for (int i = 6; i < data.length; i++) {
            // Bytes that vary with position, wrapping past 127, so a truncated or shifted upload
            // would fail the byte comparison.
            data[i] = (byte) i;
        }
        return data;
    }

    /** A view's text in the list's first row. */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        ServerSession.await(() -> true);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not on its
        // superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
