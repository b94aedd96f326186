/*
 * Checks the friends tab of the main screen against a local server. The logged-in account has one
 * friend, recorded in both directions, and one blacklisted user. The list must hold exactly one
 * row showing the friend's name, and clicking that row must start the chat activity with the
 * friend as the user extra, matched by IM id. friendList finds the tab's fragment among the
 * activity's fragments to reach its list view.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.Friends;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The friends tab lists the account's friends, each once; a friend opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MainDmqMyFriendFragmentTest {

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
    public void friendsAreListedAndOpenTheChat() {
        User me = Friends.person(servers, "13900001401", "小明");
        User her = Friends.person(servers, "13900001402", "小红");
        User stranger = Friends.person(servers, "13900001403", "路人");
        // The friendship is stored once per direction, so a count of one shows the pair is not
        // listed twice.
        Friends.relate(servers, me, her, Relationship.FRIEND);
        Friends.relate(servers, her, me, Relationship.FRIEND);
        // A blacklisted user must not appear in the list.
        Friends.relate(servers, me, stranger, Relationship.BLACKLIST);
        ServerSession.logIn(servers, "13900001401", "secret1");
        // a remark name was changed in chat settings (reached from a conversation) before the tab was first opened
        MainDmqMyFriendFragment.isMyFriendListRefresh = true;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.main_my_friend);
        ListView list = friendList(main);
        // The wait is for a non-empty adapter; the exact count of one is asserted after it.
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("小红"));
        Screens.click(list.getAdapter().getView(0, null, list));
        Intent chat = Screens.next(main, ChattingMainActivity.class);
        // The chat must be opened for her, compared by IM id.
        assertEquals(her.getImId(), ((User) chat.getSerializableExtra("user")).getImId());
    }

    private static ListView friendList(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MainDmqMyFriendFragment) {
                // The fragment's view holds the friends list under posting_listview.
                return f.getView().findViewById(R.id.posting_listview);
            }
        }
        throw new AssertionError("no friends tab");
    }
}
