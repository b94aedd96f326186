/*
 * Publishes a text topic through the real form. It checks that the topic lands in section 11 under
 * the signed-in author, with the typed title and content. The screen runs as the subclass
 * Observed, which records the result code at the moment finish() is called. That lets the test
 * assert 256 once the screen is finishing.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.widget.EditText;

import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The text-topic job: the part map carries "file" → null and the token; HttpMethods drops the null part. */
@RunWith(RobolectricTestRunner.class)
public class NewThemePostActivityTest {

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
    public void publishedTopicLandsInTheSectionUnderTheAuthor() {
        User author = ServerSession.newUser(servers, "13900000001", "secret1");
        ServerSession.logIn(servers, "13900000001", "secret1");

        Intent intent = new Intent().putExtra("smallPlateId", 11);
        // Built as Observed so the result code is captured when finish() runs.
        Observed screen = Robolectric.buildActivity(Observed.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText("读屏软件怎么选");
        ((EditText) screen.findViewById(R.id.publishnewpost_content_edittext)).setText("大家都在用哪一款读屏软件？");
        screen.findViewById(R.id.operation_confirm_publishpost).performClick();

        ServerSession.await(screen::isFinishing);
        // 256 must already be set when finish() is called, not only afterwards.
        assertEquals(256, screen.resultAtFinish);
        Topic topic = null;
        synchronized (Store.LOCK) {
            // Looks the topic up by its title; if the title appeared twice, the last match would
            // be kept.
            for (Topic t : servers.store.topics) {
                if ("读屏软件怎么选".equals(t.getTitle())) {
                    topic = t;
                }
            }
        }
        assertNotNull(topic);
        assertEquals(11, topic.getSection().getId());
        assertEquals(author.getId(), topic.getPostUser().getId());
        assertEquals("大家都在用哪一款读屏软件？", topic.getContent());
    }

    /**
     * Android hands the caller the result set when finish() runs (the later setResult in onCompleted no longer
     * counts); Robolectric reads it only afterwards, so it is noted at finish().
     */
    public static class Observed extends NewThemePostActivity {
        /**
         * The result code as it stood when finish() ran; 0 until then.
         */
        int resultAtFinish;

        @Override
        public void finish() {
            // Read before super.finish(), so a setResult made after this point does not change the
            // value the test sees.
            resultAtFinish = shadowOf(this).getResultCode();
            super.finish();
        }
    }
}
