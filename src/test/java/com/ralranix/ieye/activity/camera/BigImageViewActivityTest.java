/*
 * Takes two pictures on the recognise tab, then opens the history from the latest result and uses
 * its pager, mark and delete buttons. Results are read from IEyeSession.results() and uploads from
 * the server's upload directory. Each asynchronous step is polled with ServerSession.await.
 */
package com.ralranix.ieye.activity.camera;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.PictureCamera;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.fragments.RecognizeFragment;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The history of recognition results, opened from the last result on the recognise tab: page, rate, delete. */
@RunWith(RobolectricTestRunner.class)
public class BigImageViewActivityTest {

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
    public void historyPagesThroughResultsRatesOneAndDeletesOne() throws Exception {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecognizeFragment recognize = (RecognizeFragment) main.fragments.get(1);
        IEyeSession.click(main.findViewById(R.id.bottom_1_btn));
        for (int shot = 1; shot <= 2; shot++) {
            // Before each shot, the test waits until the fragment's private canDark flag, read by
            // reflection, is true.
            ServerSession.await(() -> ReflectionHelpers.<Boolean>getField(recognize, "canDark"));
            // Each shot sees a different colour (red 40, then 80), so the two pictures differ.
            PictureCamera.pointAt(Color.rgb(40 * shot, 90, 160));
            IEyeSession.click(main.findViewById(R.id.transparent_view));
            // A final copy of the loop counter for the lambda, which waits until this shot's
            // result is stored.
            final int count = shot;
            ServerSession.await(() -> IEyeSession.results().size() == count);
        }

        IEyeSession.click(main.findViewById(R.id.camera_capture_result_iv));
        BigImageViewActivity history = Robolectric.buildActivity(BigImageViewActivity.class, IEyeSession.started(main)).setup().get();
        ViewPager pager = history.findViewById(R.id.image_view_pager);
        // Both results are pages; right_btn moves from page 0 to page 1, which holds
        // results().get(1).
        assertEquals(2, pager.getAdapter().getCount());
        IEyeSession.click(history.findViewById(R.id.right_btn));
        assertEquals(1, pager.getCurrentItem());

        // the older result is marked wrong and uploaded
        String older = IEyeSession.results().get(1).getImageFilePath();
        IEyeSession.click(history.findViewById(R.id.fail_btn));
        ServerSession.await(() -> IEyeSession.results().get(1).isUploaded());
        // The local record holds the wrong mark as flag -1, while the uploaded result.json is
        // expected to carry 0.
        assertEquals(-1, IEyeSession.results().get(1).getFlag());
        assertTrue(history.findViewById(R.id.fail_btn).isSelected());
        File[] uploads = servers.uploadDir.listFiles();
        // One mark gives one upload folder that holds result.json.
        assertEquals(1, uploads.length);
        assertEquals(0, JSON.parseObject(new String(Files.readAllBytes(new File(uploads[0], "result.json").toPath()),
                StandardCharsets.UTF_8)).getIntValue("flag"));

        // and deleted: its row and both pictures go
        DeepResultModel gone = IEyeSession.results().get(1);
        IEyeSession.click(history.getToolbar().findViewById(R.id.toolbar_trash_bin));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, IEyeSession.results().size());
        assertFalse(older.equals(IEyeSession.results().get(0).getImageFilePath()));
        assertFalse(new File(gone.getImageFilePath()).exists());
        assertFalse(new File(gone.getResultImageFilePath()).exists());
    }
}
