/*
 * Tests the topic screen against local servers started once for the class, with an author who
 * writes topics and a reader who mostly logs in to read them. Most tests seed a topic through
 * ForumData, log in and open the topic with open, which waits for the first rows. They then act on
 * the head row at position 0 or on a floor row below it, checking both the screen and the server's
 * objects. Some tests go on through screens the topic screen starts, such as the operation menus,
 * the floor-jump screen and the parts reader. Results are passed between these screens by hand
 * because Robolectric does not run the started activities.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.VoteOption;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.modules.Forum.main.ForumAdminActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumEverymanOperationActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumModeratorActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumOperationActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumUserAndModeratorActivity;
import com.evlelix.grouplibs.modules.Forum.main.IntentFloorActivity;

import org.junit.AfterClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a topic: the head row, its floors, only the author's floors, replying to the topic and to a floor. */
@RunWith(RobolectricTestRunner.class)
public class ThemeContentActivityTest {

    private static LocalServers servers;
    private static User author;
    private static User reader;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000101", "secret1");
        reader = ServerSession.newUser(servers, "13900000102", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static ThemeContentActivity open(Topic t) {
        Intent intent = new Intent().putExtra("postID", t.getId());
        ThemeContentActivity screen = Robolectric.buildActivity(ThemeContentActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        // Waits for at least one row, so the head row is ready when open returns.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void topicShowsItsHeadAndFloors() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "盲杖怎么选", "折叠的还是直杆的？");
        ForumData.reply(servers, reader, t, "折叠的方便携带。");
        ForumData.reply(servers, author, t, "谢谢，我去看看。");
        ServerSession.logIn(servers, "13900000102", "secret2");

        ThemeContentActivity screen = open(t);
        ListView list = screen.findViewById(R.id.posting_listview);
        // Three rows: the head plus the two replies.
        assertEquals(3, list.getAdapter().getCount());
        View head = ForumData.row(list, 0);
        assertEquals("盲杖怎么选", text(head, R.id.forum_postingcontent_theme_textview1));
        assertEquals("折叠的还是直杆的？", text(head, R.id.icon_postingcontent_theme_content_textview));
        View floor = ForumData.row(list, 1);
        // The head counts as floor 1, so the first reply shows as floor 2.
        assertEquals("2 楼", text(floor, R.id.icon_forum_floor_textview));
        assertEquals("折叠的方便携带。", text(floor, R.id.icon_posting_itembottom_theme_nickname_content));
        synchronized (Store.LOCK) {
            // Opening the topic once as the reader raises its view count to 1.
            assertEquals(1, servers.store.topic(t.getId()).getTraffic());
        }

        // only the author's floors
        ForumData.click(screen.findViewById(R.id.only_look_landload));
        // With only the author's floors shown, the reader's reply drops out: the head plus one
        // reply gives 2 rows.
        ServerSession.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("谢谢，我去看看。", text(ForumData.row(list, 1), R.id.icon_posting_itembottom_theme_nickname_content));
    }

    @Test
    public void replyToTopicAndToAFloor() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "导航软件推荐", "出门用哪个导航好？");
        Topic floor = ForumData.reply(servers, author, t, "我先说：高德的步行导航不错。");
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        ListView list = screen.findViewById(R.id.posting_listview);

        EditText input = screen.findViewById(R.id.posting_input_comment_edittext);
        input.setText("我也用高德，语音提示很清楚。");
        ForumData.click(screen.findViewById(R.id.posting_sendcomment_button));
        // The toast confirms the reply and the 5 points it earned.
        ForumData.awaitToast("评论成功！5积分 已到账");
        // Marks the start of the pause required before the second send.
        long sent = System.currentTimeMillis();
        ServerSession.await(() -> System.currentTimeMillis() - sent > 1000); // the send button takes one tap a second

        // Tapping the discuss label on floor row 1 makes the next send a reply to that floor
        // instead of to the topic.
        ForumData.click(ForumData.row(list, 1).findViewById(R.id.icon_forum_discussbutton_textview));
        input.setText("步行导航在小路上也准吗？");
        ForumData.click(screen.findViewById(R.id.posting_sendcomment_button));
        // Polls the floor's reply count on the server object until the second send lands.
        ServerSession.await(() -> floor.getReplies() == 1);
        synchronized (Store.LOCK) {
            Topic mine = null;
            Topic underFloor = null;
            // Both new replies are found by their content, since the test does not know their ids.
            for (Topic x : servers.store.topics) {
                if ("我也用高德，语音提示很清楚。".equals(x.getContent())) {
                    mine = x;
                } else if ("步行导航在小路上也准吗？".equals(x.getContent())) {
                    underFloor = x;
                }
            }
            assertEquals(t.getId(), mine.getTid());
            // The head is floor 1 and the seeded reply floor 2, so the first reply sent here is
            // floor 3.
            assertEquals(3, mine.getFloor());
            // A reply to a floor is tied to it by rid and is written by the logged-in reader.
            assertEquals(floor.getId(), underFloor.getRid());
            assertEquals(reader.getId(), underFloor.getPostUser().getId());
        }
        // The floor row's discuss label now includes its reply count of 1.
        assertTrue(text(ForumData.row(list, 1), R.id.icon_forum_discussbutton_textview).contains("1"));
    }

    @Test
    public void likeAndFavourTheTopic() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "读屏手机推荐", "预算两千左右。");
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        ListView list = screen.findViewById(R.id.posting_listview);

        TextView like = ForumData.row(list, 0).findViewById(R.id.icon_postingcontent_clicklikebutton_button);
        // Like and favour both toggle; the label follows the state, and a toast confirms each
        // server call.
        ForumData.click(like);
        ForumData.awaitToast("已赞");
        assertEquals("已赞", like.getText().toString());
        // The like count lives on the server's topic object and is read once the toast has
        // appeared.
        assertEquals(1, t.getZan());
        ForumData.click(like);
        ForumData.awaitToast("取消赞");
        assertEquals(0, t.getZan());

        TextView favour = screen.findViewById(R.id.collection_button);
        ForumData.click(favour);
        ForumData.awaitToast("已收藏");
        assertEquals("已收藏", favour.getText().toString());
        synchronized (Store.LOCK) {
            // The favour is stored as a FAVOUR act by the reader on this topic.
            assertTrue(servers.store.act(reader.getId(), t.getId(), "FAVOUR") != null);
        }
    }

    @Test
    public void signUpForAnActivity() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.ACTIVITY, "周末读书会", "周六下午三点，图书馆。");
        // The end date is a day ahead, so signing up is still open.
        t.setEdate(new Date(System.currentTimeMillis() + 86400000L));
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);

        Button apply = ForumData.row(screen.findViewById(R.id.posting_listview), 0).findViewById(R.id.operation_confirm_applytopicactivity);
        assertEquals("我要报名", apply.getText().toString());
        ForumData.click(apply);
        ForumData.awaitToast("报名成功");
        assertEquals("已报名", apply.getText().toString());
        // One application is now recorded on the topic.
        assertEquals(1, t.getApplySize());
    }

    @Test
    public void voteOnAVoteTopic() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.VOTE, "你用哪种读屏", "选一个吧");
        VoteOption a = new VoteOption("保益", 0);
        VoteOption b = new VoteOption("点明", 1);
        synchronized (Store.LOCK) {
            // Options take ids from the store's counter, read under the lock, before they are
            // attached to the topic.
            a.setId(servers.store.id());
            b.setId(servers.store.id());
        }
        t.setVoteOptions(new ArrayList<>(Arrays.asList(a, b)));
        // Voting ends a day from now, so the options can still be chosen.
        t.setVedate(new Date(System.currentTimeMillis() + 86400000L));
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);

        ListView options = ForumData.row(screen.findViewById(R.id.posting_listview), 0).findViewById(R.id.vote_seleter_listview);
        // Tapping option row 1 asks for confirmation, and the left button casts the vote.
        ForumData.click(ForumData.row(options, 1));
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        ForumData.awaitToast("投票成功");
        assertEquals(1, b.getCount());
        assertEquals(1, t.getVoteOptionCount());
        // One vote out of one in total shows as 1票 100%.
        assertEquals("1票 100%", ((TextView) ForumData.row(options, 1).findViewById(R.id.vote_option_result)).getText().toString());
    }

    @Test
    public void countdownOfAVoteEndingInAMonth() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.VOTE, "下个月聚会去哪", "选一个吧");
        VoteOption a = new VoteOption("公园", 0);
        synchronized (Store.LOCK) {
            a.setId(servers.store.id());
        }
        t.setVoteOptions(new ArrayList<>(Arrays.asList(a)));
        // 30 days plus an hour: the extra hour keeps the remaining whole days at 30 despite the
        // time the test takes to run.
        t.setVedate(new Date(System.currentTimeMillis() + 30 * 86400000L + 3600000L));
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        assertTrue(text(ForumData.row(screen.findViewById(R.id.posting_listview), 0), R.id.vote_topic_is_end).startsWith("结束倒计时30天"));
    }

    @Test
    public void copyAndReadInParts() {
        // Builds 70 sentences. i from 0 to 9 gives 4 characters each (40), and i from 10 to 69
        // gives 5 each (300), so 340 characters in all.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            content.append("第").append(i).append("句。");
        }
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "长文", content.toString());
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        View body = ForumData.row(screen.findViewById(R.id.posting_listview), 0).findViewById(R.id.icon_postingcontent_theme_content_textview);

        // A long press on the body opens a popup menu; its copy entry puts the whole content on
        // the clipboard.
        body.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ForumData.click(menu.getContentView().findViewById(R.id.copy_content_button));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        body.performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The split entry asks for confirmation, then starts the parts reader with the content.
        ForumData.click(menu.getContentView().findViewById(R.id.subsection_button));
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Intent parts = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubsectionActivity.class.getName(), parts.getComponent().getClassName());
        SubsectionActivity reading = Robolectric.buildActivity(SubsectionActivity.class, parts).setup().get();
        // Parts are 300 characters long, so 340 characters make two parts: 300, then the remaining
        // 40.
        assertEquals(content.substring(0, 300), ((TextView) reading.findViewById(R.id.subsection_content)).getText().toString());
        assertEquals("第1段，共2段", ((TextView) reading.findViewById(R.id.subsection_page)).getText().toString());
        ForumData.click(reading.findViewById(R.id.subsection_next));
        assertEquals(content.substring(300), ((TextView) reading.findViewById(R.id.subsection_content)).getText().toString());
    }

    @Test
    public void theLinkChosenAmongSeveralOpens() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "两个网址", "看 http://a.example/1 和 http://b.example/2");
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        TextView body = ForumData.row(screen.findViewById(R.id.posting_listview), 0).findViewById(R.id.icon_postingcontent_theme_content_textview);
        Spanned text = (Spanned) body.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only the screen's own clickable spans are tapped, not the plain URLSpans. Of these,
            // only spans starting after 和 are tapped, which means the second address.
            if (!(link instanceof URLSpan) && text.getSpanStart(link) > text.toString().indexOf("和")) {
                link.onClick(body);
            }
        }
        // Tapping a link when the body holds several offers a list of all of them to choose from.
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView links = choice.findViewById(R.id.listview);
        ForumData.click(ForumData.row(links, 0));
        ForumData.click(choice.findViewById(R.id.dialog_button_left));
        // Choosing row 0 opens the first address, even though the tap was on the second.
        assertEquals("http://a.example/1", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowOfAPlainChoiceListCanBeTapped() {
        // The floor-jump screen serves only as the host activity for the dialog.
        DMAlertDialog choice = new DMAlertDialog(Robolectric.buildActivity(IntentFloorActivity.class,
                new Intent().putExtra("floorCount", 27)).setup().get()) {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        };
        // Choice mode shows the single-choice list that the row tap acts on.
        choice.setChoice(true);
        choice.setSingleChoiceItems(new String[]{"甲", "乙"}, 0);
        choice.show();
        ForumData.click(ForumData.row(choice.findViewById(R.id.listview), 1));
        // Tapping row 1 of the list makes it the checked item.
        assertEquals(1, choice.getCheckedItem());
    }

    @Test
    public void topicMenuFollowsTheRole() {
        // The administrator account is looked up among the servers' seeded users instead of being
        // created here.
        User admin = servers.store.userByLogin("13800000000");
        Topic others = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "助视器", "哪款放大倍数高？");
        Topic inModerated = ForumData.topic(servers, author, 10, TopicType.CHARACTER, "闲聊", "今天天气不错。");
        // Section 10 holds one topic by another user and one by the administrator, so the two
        // menus expected there differ only by who wrote the topic.
        Topic ownModerated = ForumData.topic(servers, admin, 10, TopicType.CHARACTER, "版规", "请友善发言。");

        ServerSession.logIn(servers, "13900000102", "secret2");
        // The menu screen depends on the logged-in user and on the topic: the reader gets the
        // everyman menu, the author the operation menu, and the administrator one of three, as
        // asserted.
        assertEquals(ForumEverymanOperationActivity.class.getName(), menuOf(others).getComponent().getClassName());
        ServerSession.logIn(servers, "13900000101", "secret1");
        assertEquals(ForumOperationActivity.class.getName(), menuOf(others).getComponent().getClassName());
        ServerSession.logIn(servers, "13800000000", "admin123");
        assertEquals(ForumAdminActivity.class.getName(), menuOf(others).getComponent().getClassName());
        assertEquals(ForumModeratorActivity.class.getName(), menuOf(inModerated).getComponent().getClassName());
        assertEquals(ForumUserAndModeratorActivity.class.getName(), menuOf(ownModerated).getComponent().getClassName());
    }

    /**
     * Opens the topic, taps the toolbar's second icon and returns the menu intent. Before
     * returning, it checks that the intent carries the topic itself as a serialized extra.
     */
    private static Intent menuOf(Topic t) {
        ThemeContentActivity screen = open(t);
        ForumData.click(screen.findViewById(R.id.themepost_toolbar_icon2));
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(t.getId(), ((Topic) menu.getSerializableExtra("topic")).getId());
        return menu;
    }

    @Test
    public void jumpToAFloorThenPullDownForEarlierOnes() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "接龙", "每人一句。");
        // Adds floors 2 to 26, alternating the reader (even floors) and the author (odd floors).
        for (int i = 2; i <= 26; i++) {
            ForumData.reply(servers, i % 2 == 0 ? reader : author, t, "第" + i + "楼的接龙内容");
        }
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        ListView list = screen.findViewById(R.id.posting_listview);

        ForumData.click(screen.findViewById(R.id.themepost_toolbar_icon2));
        Intent menuIntent = shadowOf(screen).getNextStartedActivity();
        // The menu is given 27 as the topic's floor value, which bounds the jump screen.
        assertEquals(27, menuIntent.getIntExtra("topicFloor", 0));
        ForumEverymanOperationActivity menu = Robolectric.buildActivity(ForumEverymanOperationActivity.class, menuIntent).setup().get();
        ForumData.click(menu.findViewById(R.id.icon_intentfloor_layour_other));
        Intent floorIntent = shadowOf(menu).getNextStartedActivity();
        IntentFloorActivity floors = Robolectric.buildActivity(IntentFloorActivity.class, floorIntent).setup().get();
        ((EditText) floors.findViewById(R.id.publishnewpost_theme_edittext)).setText("23");
        // Confirming floor 23 finishes the jump screen with a result.
        ForumData.click(floors.findViewById(R.id.operation_confirm_publishpost));
        assertTrue(floors.isFinishing());
        // Robolectric does not deliver results between built activities, so each result is passed
        // up by hand: from the jump screen to the menu, then from the menu to the topic screen.
        shadowOf(menu).receiveResult(floorIntent, shadowOf(floors).getResultCode(), shadowOf(floors).getResultIntent());
        assertTrue(menu.isFinishing());
        shadowOf(screen).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

        // Jumping to 23 loads from floor 21 on: floors 21 to 26 make 6 rows, with 21 first.
        ServerSession.await(() -> list.getAdapter().getCount() == 6);
        assertEquals("21 楼", text(ForumData.row(list, 0), R.id.icon_forum_floor_textview));
        // A pull-down refresh loads the earlier floors: 2 to 26 gives 25 rows, starting at floor
        // 2.
        screen.onRefresh();
        ServerSession.await(() -> list.getAdapter().getCount() == 25);
        assertEquals("2 楼", text(ForumData.row(list, 0), R.id.icon_forum_floor_textview));
    }

    @Test
    public void deleteOwnReplyAndOwnTopic() {
        Topic t = ForumData.topic(servers, author, 21, TopicType.CHARACTER, "发错了", "这帖发错版了。");
        Topic mine = ForumData.reply(servers, author, t, "我自己删掉这条回复。");
        ServerSession.logIn(servers, "13900000101", "secret1");
        // Section 21 is used by no other test in this class, so its list holds this one topic.
        ActivityController<PlatePostActivity> section = Robolectric.buildActivity(PlatePostActivity.class, new Intent()
                .putExtra("smallPlateTitle", "新闻资讯").putExtra("smallPlateId", 21).putExtra("no_new_post", false)).setup();
        ListView topics = section.get().findViewById(R.id.posting_listview);
        ServerSession.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        // The topic is opened from the section list, so the same list can be checked after the
        // topic is gone.
        topics.performItemClick(ForumData.row(topics, 0), 0, 0);
        ThemeContentActivity screen = Robolectric.buildActivity(ThemeContentActivity.class,
                shadowOf(section.get()).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ForumData.click(ForumData.row(list, 1).findViewById(R.id.icon_forum_deletecontent_textview));
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // The reply's delete type on the server object is polled until the author's own delete is
        // recorded.
        ServerSession.await(() -> mine.getDeleteType() == TopicDeleteType.SELF_DELETE);
        assertEquals("该评论已被删除", text(ForumData.row(list, 1), R.id.icon_posting_itembottom_theme_nickname_content));

        ForumData.click(screen.findViewById(R.id.themepost_toolbar_icon2));
        Intent menuIntent = shadowOf(screen).getNextStartedActivity();
        // The author gets the operation menu, whose delete entry removes the whole topic after
        // confirmation.
        ForumOperationActivity menu = Robolectric.buildActivity(ForumOperationActivity.class, menuIntent).setup().get();
        ForumData.click(menu.findViewById(R.id.icon_my_deletepost_layout));
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        ServerSession.await(menu::isFinishing);
        assertEquals(TopicDeleteType.SELF_DELETE, t.getDeleteType());
        // Only the menu's result code is passed back; the topic screen then finishes with the
        // result code 256 asserted below.
        shadowOf(screen).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
        assertTrue(screen.isFinishing());
        assertEquals(256, shadowOf(screen).getResultCode());

        // back on the section list the topic is gone
        section.pause().resume();
        // Pausing and resuming the section screen reloads its list, which no longer includes the
        // deleted topic.
        assertEquals(0, topics.getAdapter().getCount());
    }

    @Test
    public void shopPostOpensTheShopApp() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "砍价团开团了", "一起来砍价。");
        // Shop data is a JSON string whose aid and tag reach the started intent as extras.
        t.setShopData("{\"aid\":7,\"content\":\"砍价团\",\"tag\":\"RAFFLE\"}");
        ServerSession.logIn(servers, "13900000102", "secret2");
        // For a topic with shop data, the head row's apply button starts an intent for another
        // app, which is checked by action and package.
        Intent shop = ForumData.startedFromHead(t, R.id.operation_confirm_applytopicactivity);
        assertEquals("com.elvator.dmshop.pushmessage", shop.getAction());
        assertEquals("com.elvator.dmshop", shop.getPackage());
        assertEquals(7, shop.getIntExtra("aid", 0));
        assertEquals("RAFFLE", shop.getStringExtra("tag"));
    }

    @Test
    public void shareBySms() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "好用的扫码识物", "推荐给大家。");
        ServerSession.logIn(servers, "13900000102", "secret2");
        ThemeContentActivity screen = open(t);
        ForumData.click(ForumData.row(screen.findViewById(R.id.posting_listview), 0).findViewById(R.id.icon_postingcontent_sharebutton_button));
        // The share dialog's message entry starts an ACTION_VIEW intent with the text in sms_body:
        // title, newline, content, then a fixed suffix.
        ForumData.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_message));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("好用的扫码识物\n推荐给大家。【来自示例圈客户端】", sms.getStringExtra("sms_body"));
    }

    @Test
    public void floorNumberTypedWithAWordKeepsTheNumber() {
        IntentFloorActivity floors = Robolectric.buildActivity(IntentFloorActivity.class,
                new Intent().putExtra("floorCount", 27)).setup().get();
        EditText field = floors.findViewById(R.id.publishnewpost_theme_edittext);
        field.setText("2");
        // The caret sits after the 2; the non-digit appended there must be filtered out, leaving
        // the number alone.
        field.setSelection(1);
        field.getText().append("楼");
        assertEquals("2", field.getText().toString());
    }
}
