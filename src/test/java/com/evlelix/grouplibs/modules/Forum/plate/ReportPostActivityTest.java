/*
 * Files a report through the report screen opened from a topic's head-row button, then tries again
 * with the same intent. The first pass checks that the newest stored report points at the topic
 * with the reason from row 1. The second pass taps publish without choosing a reason and expects a
 * refusal toast, with the screen left open.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.widget.ListView;

import com.elvator.enumrate.ReportReason;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicReport;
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

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reporting a topic from its head row: the chosen reason is filed once. */
@RunWith(RobolectricTestRunner.class)
public class ReportPostActivityTest {

    private static LocalServers servers;
    private static User author;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        author = ServerSession.newUser(servers, "13900000211", "secret1");
        ServerSession.newUser(servers, "13900000212", "secret2");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void reportFilesTheChosenReasonOnce() {
        Topic t = ForumData.topic(servers, author, 11, TopicType.CHARACTER, "广告", "加我微信买东西。");
        ServerSession.logIn(servers, "13900000212", "secret2");
        // The intent that tapping the report button on the topic's head row starts, reused for
        // both report screens.
        Intent intent = ForumData.startedFromHead(t, R.id.icon_postingcontent_reportbutton_button);
        ReportPostActivity screen = Robolectric.buildActivity(ReportPostActivity.class, intent).setup().get();
        ListView reasons = screen.findViewById(R.id.listview_activity3_main);
        // Reason row 1 maps to ILLEGAL_CONTENT, as the assertion below checks.
        reasons.performItemClick(ForumData.row(reasons, 1), 1, 1);
        ForumData.click(screen.findViewById(R.id.operation_publish));
        // Filing is asynchronous, and the screen finishes itself once the server has accepted the
        // report.
        ServerSession.await(screen::isFinishing);
        synchronized (Store.LOCK) {
            TopicReport report = servers.store.reports.get(servers.store.reports.size() - 1);
            assertEquals(t.getId(), report.getTopic().getId());
            assertEquals(ReportReason.ILLEGAL_CONTENT, report.getReason());
        }

        ReportPostActivity again = Robolectric.buildActivity(ReportPostActivity.class, intent).setup().get();
        // The same reader on the same topic, so the server refuses the report as a repeat and the
        // screen stays open.
        ForumData.click(again.findViewById(R.id.operation_publish));
        ForumData.awaitToast("您已举报过该内容，不可重复举报哦");
        assertFalse(again.isFinishing());
    }
}
