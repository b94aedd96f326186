/*
 * Checks station letters (mail) from the mine tab against local servers. Two letters, one SOCIAL
 * and one SYSTEM, are seeded under Store.LOCK before login, so the list loads them. The test opens
 * the mail list, switches to the system tab, and opens the letter's detail. It then checks that
 * the store's letter object became read, deletes the letter through the confirm dialog, and checks
 * it is gone from the store.
 */
package com.evlelix.grouplibs.modules.personalcenter.mails;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvator.enumrate.MailCategory;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserMail;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Station letters from the mine tab: the list by category, a letter's detail (read), and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MailsActivityTest {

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
    public void readAndDeleteALetter() {
        DataManager.getInstance().clearMemoryCache();
        User me = ServerSession.newUser(servers, "13900000601", "secret1");
        UserMail mail;
        // Seeding holds Store.LOCK because the server threads read the same store.
        synchronized (Store.LOCK) {
            servers.store.mail(me.getId(), MailCategory.SOCIAL, "好友消息", "有人加你", null, 0);
            mail = servers.store.mail(me.getId(), MailCategory.SYSTEM, "系统通知", "欢迎来到点明圈", null, 0);
        }
        ServerSession.logIn(servers, "13900000601", "secret1");

        MailsActivity mails = Robolectric.buildActivity(MailsActivity.class, Screens.fromMineTab("站内信")).setup().get();
        RecyclerView list = mails.findViewById(R.id.mails_recycler);
        // The default tab lists the social letter first.
        ServerSession.await(() -> Screens.rows(list).size() > 0 && Screens.rows(list).get(0).startsWith("好友消息"));
        Screens.click(mails, R.id.tab_system);
        ServerSession.await(() -> Screens.rows(list).size() > 0 && Screens.rows(list).get(0).startsWith("系统通知"));
        // Rows containing 加载中 are loading placeholders; without them exactly one system letter
        // remains.
        assertEquals(1, Screens.rows(list).stream().filter(r -> !r.contains("加载中")).count());

        // The detail screen is built from the intent the list started for the tapped row.
        Screens.clickRow(list, 0);
        Intent open = Screens.next(mails, MailDetailActivity.class);
        MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, open).setup().get();
        ServerSession.await(() -> "系统通知".equals(((TextView) detail.findViewById(R.id.mail_detail_title)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.mail_detail_content)).getText().toString().contains("欢迎来到点明圈"));
        // The store's own letter object is checked, so opening the detail must have marked it read
        // on the server.
        assertTrue(mail.isReaded());

        Screens.click(detail, R.id.mail_detail_delete);
        // The left dialog button confirms deletion.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Screens.awaitToast("已删除此条站内信");
        assertFalse(servers.store.mails.contains(mail));
    }
}
