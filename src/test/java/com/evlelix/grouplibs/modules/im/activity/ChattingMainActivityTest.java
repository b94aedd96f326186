package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;

/** A friend's chat with no IM server here: a text that fails stays to retry; a voice call finds the friend offline. */
@RunWith(RobolectricTestRunner.class)
public class ChattingMainActivityTest {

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
    public void aTextThatCannotBeSentStaysToRetry() {
        User me = Friends.person(servers, "13900001301", "小明");
        User her = Friends.person(servers, "13900001302", "小红");
        Friends.relate(servers, me, her, Relationship.FRIEND);
        Friends.relate(servers, her, me, Relationship.FRIEND);
        ServerSession.logIn(servers, "13900001301", "secret1");

        // as the friends list opens a chat
        Intent intent = new Intent().putExtra("user", her).putExtra("userRemarkName", "").putExtra("friend_status_option", 1);
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, intent).setup().get();
        EditText input = chat.findViewById(R.id.posting_input_comment_reply_edittext);
        input.setText("周末一起去图书馆吗？");
        Screens.click(chat, R.id.posting_sendcomment_reply_button);
        Screens.awaitToast("发送失败，请重试！");
        assertEquals("周末一起去图书馆吗？", input.getText().toString());
        ListView messages = chat.findViewById(R.id.dmq_chat_main_list);
        assertEquals(0, messages.getAdapter().getCount());
        int thread = ConversationSqlManager.querySessionIdForBySessionId(her.getImId());
        assertEquals(0, IMessageSqlManager.queryIMessageCursorCount(thread));
    }

    @Test
    public void aCallNeedsTheFriendOnline() {
        User me = Friends.person(servers, "13900001303", "小刚");
        User him = Friends.person(servers, "13900001304", "小强");
        Friends.relate(servers, me, him, Relationship.FRIEND);
        Friends.relate(servers, him, me, Relationship.FRIEND);
        ServerSession.logIn(servers, "13900001303", "secret1");

        Intent intent = new Intent().putExtra("user", him).putExtra("userRemarkName", "").putExtra("friend_status_option", 1);
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, intent).setup().get();
        // the friendship is looked up first
        ServerSession.await(() -> DMGroupApp.getRelationShipMap().containsKey(him.getImId()));
        Screens.click(chat, R.id.forum_posting_call_reply);
        Screens.awaitToast("对方不在线,电话聊天不可用");
    }
}
