/*
 * Exercises the section topic list screen against local servers shared by the class: an author
 * seeds topics and a reader logs in. Every test opens the screen through open, which waits until
 * at least one row arrives. Each test therefore first seeds a topic in a section no other test in
 * the class uses (21, 20, 30, 31, 11 or 12), which keeps the row counts exact. Actions go through
 * the toolbar popup, list dialogs and confirm dialogs. Results are checked both on screen and in
 * the server's store under Store.LOCK.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A section's topic list as the forum tab opens it: order, filters, search, subscribing, posting, paid topics, super-topics. */
@RunWith(RobolectricTestRunner.class)
public class PlatePostActivityTest {

    private static LocalServers servers;
    private static User author;
    private static User reader;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000501", "secret1");
        reader = ServerSession.newUser(servers, "13900000502", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The section screen with the extras the forum tab puts for a section row. */
    private static PlatePostActivity open(int fid, String title) {
        Intent intent = new Intent().putExtra("smallPlateTitle", title).putExtra("smallPlateId", fid).putExtra("no_new_post", false);
        PlatePostActivity screen = Robolectric.buildActivity(PlatePostActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        // Waits for at least one row, so a caller must seed a topic in the section first.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.icon_posting_itemtop_textview)).getText().toString();
    }

    @Test
    public void topicsComeToppedFirstAndOpen() {
        ForumData.topic(servers, author, 21, TopicType.CHARACTER, "公交线路调整", "下月起调整。");
        Topic topped = ForumData.topic(servers, author, 21, TopicType.CHARACTER, "本版公告", "请文明发言。");
        // Created second but dated an hour earlier, so newest-first order alone would put it last;
        // topping it until tomorrow must lift it to row 0.
        topped.setCdate(new Date(System.currentTimeMillis() - 3600000L));
        topped.setTopDate(new Date(System.currentTimeMillis() + 86400000L));
        ServerSession.logIn(servers, "13900000502", "secret2");

        PlatePostActivity screen = open(21, "新闻资讯");
        ListView list = screen.findViewById(R.id.posting_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("本版公告", title(list, 0));
        assertEquals("公交线路调整", title(list, 1));
        // Tapping row 0 must open the topic screen for the topped topic, identified by the postID
        // extra.
        list.performItemClick(ForumData.row(list, 0), 0, 0);
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThemeContentActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(topped.getId(), read.getIntExtra("postID", 0));
    }

    @Test
    public void filterByTypeAndSearchByTextOrVoice() throws Exception {
        ForumData.topic(servers, author, 20, TopicType.CHARACTER, "盲道被占", "小区门口的盲道停满了车。");
        ForumData.topic(servers, author, 20, TopicType.VOICE, "路况播报", "");
        ServerSession.logIn(servers, "13900000502", "secret2");
        PlatePostActivity screen = open(20, "新闻资讯");
        ListView list = screen.findViewById(R.id.posting_listview);
        assertEquals(2, list.getAdapter().getCount());

        // The toolbar's second icon opens a popup. Under the type entry, item 2 of the list dialog
        // filters to voice topics, leaving only the voice topic.
        ForumData.click(screen.findViewById(R.id.common_toolbar_icon2));
        ForumData.pressInPopup("帖子类型");
        ForumData.pressInListDialog(2);
        // Filtering reloads from the server, so the count and title are polled together.
        ServerSession.await(() -> list.getAdapter().getCount() == 1 && "路况播报".equals(title(list, 0)));

        ((EditText) screen.findViewById(R.id.posting_edittext)).setText("盲道");
        // Text search runs from the first icon beside the field; the term appears in the text
        // topic's title.
        ForumData.click(screen.findViewById(R.id.posting_edittext_imageview1));
        ServerSession.await(() -> list.getAdapter().getCount() == 1 && "盲道被占".equals(title(list, 0)));

        // search by voice: the speech stand-in hears what its input file says
        Files.write(new File(screen.getFilesDir(), "asr_input.txt").toPath(), "路况".getBytes(StandardCharsets.UTF_8));
        // The second icon starts voice input. The recognised word is written into the search field
        // and used as the query, which matches the voice topic's title.
        ForumData.click(screen.findViewById(R.id.posting_edittext_imageview2));
        ServerSession.await(() -> list.getAdapter().getCount() == 1 && "路况播报".equals(title(list, 0)));
        assertEquals("路况", ((EditText) screen.findViewById(R.id.posting_edittext)).getText().toString());
    }

    @Test
    public void subscribeAndUnsubscribe() {
        ForumData.topic(servers, author, 30, TopicType.CHARACTER, "今天很开心", "考试通过了。");
        ServerSession.logIn(servers, "13900000502", "secret2");
        PlatePostActivity screen = open(30, "心情驿站");

        ForumData.click(screen.findViewById(R.id.common_toolbar_icon2));
        ForumData.pressInPopup("订阅板块");
        // The success toast shows the server has answered, so the store can be checked straight
        // after.
        ForumData.awaitToast("订阅成功");
        synchronized (Store.LOCK) {
            // Exactly one subscription, since no other test in the class subscribes.
            assertEquals(1, servers.store.subscriptions.size());
            assertEquals(30, servers.store.subscriptions.get(0).getFid());
        }
        ForumData.click(screen.findViewById(R.id.common_toolbar_icon2));
        // After subscribing, the same popup offers the opposite entry.
        ForumData.pressInPopup("取消订阅板块");
        ForumData.awaitToast("取消订阅成功");
        synchronized (Store.LOCK) {
            assertEquals(0, servers.store.subscriptions.size());
        }
    }

    @Test
    public void choosePostTypeChecksThePointsOfAVoiceTopic() {
        ForumData.topic(servers, author, 31, TopicType.CHARACTER, "怎么设置读屏", "新手求教。");
        ServerSession.logIn(servers, "13900000502", "secret2");
        PlatePostActivity screen = open(31, "互助问答");

        // The compose button opens a list dialog: item 1 starts a text topic screen for this
        // section, and item 2 takes the voice topic path, which first checks points.
        ForumData.click(screen.findViewById(R.id.posting_pushlish_newpost));
        ForumData.pressInListDialog(1);
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewThemePostActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(31, text.getIntExtra("smallPlateId", 0));

        ForumData.click(screen.findViewById(R.id.posting_pushlish_newpost));
        ForumData.pressInListDialog(2);
        // With the reader's balance below the cost, the voice choice ends with a toast and starts
        // nothing.
        ForumData.awaitToast("积分不足");
        assertNull(shadowOf(screen).getNextStartedActivity());

        synchronized (Store.LOCK) {
            // 600 points cover the 500-point cost named in the confirm dialog below.
            reader.setPoints(600);
        }
        ServerSession.logIn(servers, "13900000502", "secret2");
        ForumData.click(screen.findViewById(R.id.posting_pushlish_newpost));
        ForumData.pressInListDialog(2);
        // The confirm dialog appears only after the points check returns, so the test waits until
        // it is showing.
        ServerSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("使用“语音帖”功能将消耗 500积分，是否继续？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // The left button accepts the cost and starts the voice topic screen.
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Intent voice = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewVoicePostActivity.class.getName(), voice.getComponent().getClassName());
    }

    @Test
    public void payToOpenAVoteTopic() {
        Topic paid = ForumData.topic(servers, author, 11, TopicType.VOTE, "付费投票", "打赏后可见。");
        // Marks the topic as paid, so tapping it asks for a reward before the topic opens.
        paid.setPlay(true);
        synchronized (Store.LOCK) {
            reader.setPoints(100);
        }
        ServerSession.logIn(servers, "13900000502", "secret2");
        int before = reader.getPoints();
        PlatePostActivity screen = open(11, "技术交流");
        ListView list = screen.findViewById(R.id.posting_listview);

        list.performItemClick(ForumData.row(list, 0), 0, 0);
        // No topic screen starts at first; a dialog asks instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        ListView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Amount row 2 costs 10 points, as the balance check below shows: 100 becomes 90.
        ForumData.click(ForumData.row(amounts, 2));
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // The topic opens only after the reward call returns; peekNextStartedActivity waits for it
        // without consuming the intent.
        ServerSession.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(paid.getId(), shadowOf(screen).getNextStartedActivity().getIntExtra("postID", 0));
        synchronized (Store.LOCK) {
            assertEquals(before - 10, reader.getPoints());
            // The payment is recorded as a REWARD act by the reader on this topic.
            assertNotNull(servers.store.act(reader.getId(), paid.getId(), "REWARD"));
        }
    }

    @Test
    public void followASuperTopic() {
        Topic gambit = ForumData.topic(servers, author, 12, TopicType.CHARACTER, "#我的出行故事#", "说说你的出行经历。");
        ServerSession.logIn(servers, "13900000502", "secret2");
        PlatePostActivity screen = open(12, "话题广场");
        ListView list = screen.findViewById(R.id.posting_listview);

        // The row for this topic carries a follow button; its label and the topic's gambit count
        // toggle together.
        TextView follow = ForumData.row(list, 0).findViewById(R.id.my_follow_discuss_button);
        assertEquals("关注", follow.getText().toString());
        ForumData.click(follow);
        ForumData.awaitToast("关注成功");
        assertEquals(1, gambit.getGambitCount());
        // The row is fetched again after the click, because the list redraws and the earlier view
        // may no longer be the one on screen.
        follow = ForumData.row(list, 0).findViewById(R.id.my_follow_discuss_button);
        assertEquals("取消关注", follow.getText().toString());
        ForumData.click(follow);
        ForumData.awaitToast("取消关注成功！");
        assertEquals(0, gambit.getGambitCount());
    }
}
