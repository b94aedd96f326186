/*
 * Drives the add-friend screens under Robolectric against local servers that are started once for
 * the class and stopped after it, then checks what the server store recorded. Each test creates
 * its users with its own phone numbers and logs in through ServerSession. It builds each next
 * screen from the intent the previous one started, and waits with ServerSession.await wherever the
 * UI depends on a server reply. Every path ends in send, which completes the verification screen
 * and waits for the success toast, so each test leaves one new request in the shared store.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.group.entity.User;
import com.elvator.group.entity.UserFriendApplicant;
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

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finding someone and asking to be friends: by search from the friends tab, and from a profile opened in chat settings. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    /**
     * One server set for the whole class, so users and friend requests made by earlier tests stay
     * in the store for later ones.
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
    public void searchByPhoneAndSendARequest() {
        User me = Friends.person(servers, "13900001001", "小明");
        User her = Friends.person(servers, "13900001002", "小红");
        ServerSession.logIn(servers, "13900001001", "secret1");

        // the friends tab's add button opens the search screen with no extras
        AddFriendActivity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.posting_edittext_addfriend)).setText("13900001002");
        Screens.click(search, R.id.posting_edittext_imageview1);
        // Screens.next hands back the intent the search screen started, so the result screen gets
        // whatever extras the search put on it.
        FriendSearchResultActivity found = Robolectric.buildActivity(FriendSearchResultActivity.class,
                Screens.next(search, FriendSearchResultActivity.class)).setup().get();
        ListView rows = found.findViewById(R.id.listview_activity3_main);
        // Results arrive asynchronously from the backend; waiting for exactly one row checks that
        // the phone number matched a single user, and avoids reading an adapter that has not been
        // set yet.
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate a fresh row whose texts and click handler
        // can be inspected.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(true, Screens.texts(row).contains("小红"));
        Screens.click(row);

        FriendDetailsActivity details = Robolectric.buildActivity(FriendDetailsActivity.class,
                Screens.next(found, FriendDetailsActivity.class)).setup().get();
        // The details screen shows a loading view until its user fetch returns, so clicking add
        // before it is GONE could act on data that has not loaded.
        ServerSession.await(() -> details.findViewById(R.id.dialog_loading).getVisibility() == View.GONE);
        Screens.click(details, R.id.button_user_add_friend);
        // The add button starts the verification screen for a result; send checks that it was that
        // screen and completes it.
        send(shadowOf(details).getNextStartedActivityForResult().intent, "我是小明");
        // Reading index 0 relies on this being the only request in the store when this test runs.
        UserFriendApplicant request = servers.store.friendApplicants.get(0);
        assertEquals(me.getId(), request.getApplicntUser().getId());
        assertEquals(her.getId(), request.getTargetUser().getId());
        assertEquals("我是小明", request.getRemark());
    }

    @Test
    public void requestFromAProfileOpenedInChatSettings() {
        User me = Friends.person(servers, "13900001003", "小刚");
        User him = Friends.person(servers, "13900001004", "小强");
        ServerSession.logIn(servers, "13900001003", "secret1");

        // as ChattingSettingActivity opens the profile; the two are no longer friends
        Intent intent = new Intent().putExtra("user", him).putExtra("remarkname", "强哥");
        FriendDetails2Activity profile = Robolectric.buildActivity(FriendDetails2Activity.class, intent).setup().get();
        ServerSession.await(() -> profile.findViewById(R.id.dialog_loading).getVisibility() == View.GONE);
        // On this profile, with no friendship between the two, this button is what leads to the
        // verification screen; send fails if any other screen opens.
        Screens.click(profile, R.id.button_user_tele_message);
        send(shadowOf(profile).getNextStartedActivityForResult().intent, "");
        // Reads the newest entry, because requests from other tests may already be in the shared
        // store.
        UserFriendApplicant request = servers.store.friendApplicants.get(servers.store.friendApplicants.size() - 1);
        assertEquals(me.getId(), request.getApplicntUser().getId());
        assertEquals(him.getId(), request.getTargetUser().getId());
    }

    @Test
    public void aRequestFromNearbyShowsItsSourceToTheTarget() {
        Friends.person(servers, "13900001005", "小华");
        User her = Friends.person(servers, "13900001006", "小雪");
        ServerSession.logIn(servers, "13900001005", "secret1");

        // as the nearby list (附近圈友) opens a profile
        Intent intent = new Intent().putExtra("user", her).putExtra("source", 1);
        // source 1 is the value the nearby list passes, and it is what makes the target's list
        // label the request 来源：附近圈友.
        FriendDetailsActivity details = Robolectric.buildActivity(FriendDetailsActivity.class, intent).setup().get();
        ServerSession.await(() -> details.findViewById(R.id.dialog_loading).getVisibility() == View.GONE);
        Screens.click(details, R.id.button_user_add_friend);
        send(shadowOf(details).getNextStartedActivityForResult().intent, "");

        // Switching the session to the target makes the application list load her incoming
        // requests.
        ServerSession.logIn(servers, "13900001006", "secret1");
        FriendApplicationListActivity list = Robolectric.buildActivity(FriendApplicationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(true, Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("来源：附近圈友"));
    }

    /** The request screen: a note, then 发送请求. */
    private static void send(Intent intent, String note) {
        // Fails at once if the button opened some other screen.
        assertEquals(AddFriendVerificationActivity.class.getName(), intent.getComponent().getClassName());
        AddFriendVerificationActivity verify = Robolectric.buildActivity(AddFriendVerificationActivity.class, intent)
                .setup().get();
        ((EditText) verify.findViewById(R.id.publishnewpost_theme_edittext)).setText(note);
        Screens.click(verify, R.id.operation_confirm_publishpost);
        // The verification screen finishes itself once the request has been sent, so isFinishing
        // marks completion before the toast check.
        ServerSession.await(verify::isFinishing);
        Screens.awaitToast("加为好友请求发送成功！");
    }
}
