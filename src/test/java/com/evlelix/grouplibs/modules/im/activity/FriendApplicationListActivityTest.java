/*
 * Seeds friend requests straight into the server store, logs in as their target, and drives the
 * application list and the answer screen. The first test agrees to one request and checks its
 * status and the friend relations created both ways. The second mixes an already-agreed request
 * with an untreated one, together with local application records for both senders. Once the
 * remaining request is answered and the list is closed, the local application count must be zero.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.widget.ListView;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserFriendApplicantStatus;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friend requests from the friends tab: the list, and agreeing to one. */
@RunWith(RobolectricTestRunner.class)
public class FriendApplicationListActivityTest {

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
    public void agreeToARequest() {
        User him = Friends.person(servers, "13900001101", "小明");
        User me = Friends.person(servers, "13900001102", "小红");
        UserFriendApplicant request = new UserFriendApplicant();
        // Store.LOCK guards the store, which the local server's threads read while handling
        // requests.
        synchronized (Store.LOCK) {
            request.setId(servers.store.id());
            request.setApplicntUser(him);
            request.setTargetUser(me);
            request.setRemark("我是小明");
            request.setStatus(UserFriendApplicantStatus.UNTREATED);
            request.setCdate(new Date());
            servers.store.friendApplicants.add(request);
        }
        ServerSession.logIn(servers, "13900001102", "secret1");

        FriendApplicationListActivity list = Robolectric.buildActivity(FriendApplicationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("小明"));
        Screens.click(rows.getAdapter().getView(0, null, rows));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        FriendApplicationActivity answer = Robolectric.buildActivity(FriendApplicationActivity.class, open.intent).setup().get();
        // This button is the agree action on the answer screen.
        Screens.click(answer, R.id.button_user_say_hollow);
        Screens.awaitToast("已同意好友申请");
        assertEquals(UserFriendApplicantStatus.AGREE, request.getStatus());
        // Agreeing must create a friend relation in both directions.
        assertNotNull(servers.store.relation(me.getId(), him.getId(), Relationship.FRIEND.name()));
        assertNotNull(servers.store.relation(him.getId(), me.getId(), Relationship.FRIEND.name()));
    }

    @Test
    public void theStoredRequestsAreClearedOnceAllAreAnswered() {
        User him = Friends.person(servers, "13900001103", "小刚");
        User her = Friends.person(servers, "13900001105", "小丽");
        User me = Friends.person(servers, "13900001104", "小芳");
        synchronized (Store.LOCK) {
            for (User from : new User[]{her, him}) {
                UserFriendApplicant request = new UserFriendApplicant();
                request.setId(servers.store.id());
                request.setApplicntUser(from);
                request.setTargetUser(me);
                // hers was agreed to on another phone
                request.setStatus(from == her ? UserFriendApplicantStatus.AGREE : UserFriendApplicantStatus.UNTREATED);
                request.setCdate(new Date());
                servers.store.friendApplicants.add(request);
            }
        }
        ServerSession.logIn(servers, "13900001104", "secret1");
        // Local application records for both senders; the list should clear them once no request
        // is left unanswered.
        ConversationSqlManager.insertOrUpdateConversationApplication(her.getImId(), 0);
        ConversationSqlManager.insertOrUpdateConversationApplication(him.getImId(), 0);

        FriendApplicationListActivity list = Robolectric.buildActivity(FriendApplicationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        String second = Screens.texts(rows.getAdapter().getView(1, null, rows));
        // Row order is not fixed, so the test finds which row is his.
        int his = Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("小刚") ? 0 : 1;
        // The other row must show hers as agreed, or, if his is second, his name.
        assertTrue(second.contains(his == 0 ? "已同意" : "小刚"));
        Screens.click(rows.getAdapter().getView(his, null, rows));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        FriendApplicationActivity answer = Robolectric.buildActivity(FriendApplicationActivity.class, open.intent).setup().get();
        Screens.click(answer, R.id.button_user_say_hollow);
        Screens.awaitToast("已同意好友申请");
        // Hands the answer screen's result back to the list so it can refresh its statuses before
        // closing.
        shadowOf(list).receiveResult(open.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // Closing the list is when it clears the local records, now that every request is
        // answered.
        list.onBackPressed();
        assertEquals(0, ConversationSqlManager.getFriendApplicationCount());
    }
}
