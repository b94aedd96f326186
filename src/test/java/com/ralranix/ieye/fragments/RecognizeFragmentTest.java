/*
 * Drives the recognise tab of the main activity under Robolectric against the in-process local
 * servers, feeding PictureCamera a synthetic one-colour or striped picture and checking what is
 * spoken, what the result text view shows, and what is stored. The servers are started once for
 * the whole class. Before each test the session is pointed at them and signed in, a fresh
 * MainTabActivity is built, and the test waits until the recognise fragment's canDark field is
 * true. Every shot follows the same order: tap a recognition-type button, set the picture, then
 * tap the transparent view over the preview.
 */
package com.ralranix.ieye.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.PictureCamera;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recognition on a picture from the phone's camera (no glasses attached): the object detector here finds nothing,
 * colour and light are computed from the picture; a result is rated and uploaded for training.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeFragmentTest {

    /**
     * Static, so one set of servers serves every test in the class; nothing here resets their
     * in-memory state or folders between tests, only stopServers removes them.
     */
    private static LocalServers servers;
    private MainTabActivity main;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void openTheRecogniseTab() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Index 1 of the activity's fragment list is the recognise fragment; the cast fails if
        // that order changes.
        RecognizeFragment recognize = (RecognizeFragment) main.fragments.get(1);
        // the camera is ready for a shot
        ServerSession.await(() -> ReflectionHelpers.<Boolean>getField(recognize, "canDark"));
    }

    @Test
    public void objectsFoundInNoneAreReportedAsARecognitionFailure() {
        // A muted green-grey plain frame shot with the first (object) button. The wait needs both
        // the spoken failure and a stored result, because the result is stored even though no
        // label was found.
        takePicture(R.id.bottom_1_btn, Color.rgb(90, 120, 60));
        String failure = main.getString(R.string.recognition_fail);
        ServerSession.await(() -> IEyeSession.spoken().contains(failure) && stored() != null);
        assertEquals(failure, text(R.id.camera_caputure_result_tv));
        // Both the shot and the result image are written to disk even with zero labels.
        assertTrue(new File(stored().getImageFilePath()).isFile());
        assertTrue(new File(stored().getResultImageFilePath()).isFile());
        assertEquals(0, stored().getLabels().size());
    }

    @Test
    public void colourOfARedPictureIsSpokenAndShown() {
        takePicture(R.id.bottom_4_btn, Color.RED);
        ServerSession.await(() -> "纯红".equals(text(R.id.camera_caputure_result_tv)));
        assertTrue(IEyeSession.spoken().contains("纯红"));
    }

    @Test
    public void twoColoursOfAPictureAreSpokenAndShown() {
        // red stripes 24 px wide between blue ones 16 px wide: three parts red, two parts blue
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Stripes start at x = 24, 64, … 624, which is 16 stripes of 16 px, so 256 px of blue. The
        // remaining 384 px stay red, a ratio of 384:256 = 3:2. The last stripe ends exactly at the
        // right edge, 640.
        for (int x = 24; x < 640; x += 40) {
            // A new Canvas each pass, but all of them draw onto the same bitmap.
            new Canvas(picture).drawRect(x, 0, x + 16, 480, blue);
        }
        // Same three steps as takePicture, using the Bitmap overload of pointAt instead of a
        // single colour.
        IEyeSession.click(main.findViewById(R.id.bottom_4_btn));
        PictureCamera.pointAt(picture);
        IEyeSession.click(main.findViewById(R.id.transparent_view));
        // The expected text is red, then the app's "and" string, then blue, in that order; a
        // different order fails the equality.
        String both = "纯红" + main.getString(R.string.and) + "纯蓝";
        ServerSession.await(() -> both.equals(text(R.id.camera_caputure_result_tv)));
        assertTrue(IEyeSession.spoken().contains(both));
    }

    @Test
    public void lightOrDarkIsSpokenAndShown() {
        // Two shots in one test. Each wait polls for its own text, so the white shot's wait cannot
        // pass on the black shot's leftover text as long as the dark and light strings differ.
        takePicture(R.id.bottom_5_btn, Color.BLACK);
        String dark = main.getString(R.string.dark);
        ServerSession.await(() -> dark.equals(text(R.id.camera_caputure_result_tv)));
        assertTrue(IEyeSession.spoken().contains(dark));

        takePicture(R.id.bottom_5_btn, Color.WHITE);
        String light = main.getString(R.string.light);
        ServerSession.await(() -> light.equals(text(R.id.camera_caputure_result_tv)));
        assertTrue(IEyeSession.spoken().contains(light));
    }

    @Test
    public void ratedResultIsUploadedForTraining() throws Exception {
        takePicture(R.id.bottom_1_btn, Color.rgb(90, 120, 60));
        ServerSession.await(() -> stored() != null);
        IEyeSession.click(main.findViewById(R.id.success_btn));
        // Tapping success rates the stored result; the wait ends only once the stored model
        // reports it uploaded. Flag 1 then has to appear both locally and in the uploaded
        // result.json.
        ServerSession.await(() -> stored().isUploaded());
        assertTrue(main.findViewById(R.id.success_btn).isSelected());
        assertEquals(1, stored().getFlag());

        File[] uploads = servers.uploadDir.listFiles();
        // Exactly one entry in the upload folder, and it is read as a folder holding result.json
        // and the image.
        assertEquals(1, uploads.length);
        JSONObject result = JSON.parseObject(new String(Files.readAllBytes(new File(uploads[0], "result.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(1, result.getIntValue("flag"));
        assertEquals("", result.getString("folder"));
        // The uploaded user field carries a three-character prefix before the signed-in account's
        // login.
        assertEquals(IEyeSession.account(servers).getLogin(), result.getString("user").substring(3));
        assertTrue(new File(uploads[0], new File(stored().getImageFilePath()).getName()).isFile());
    }

    /**
     * type is the view id of a recognition-type button, not a type code.
     */
    private void takePicture(int type, int color) {
        IEyeSession.click(main.findViewById(type));
        PictureCamera.pointAt(color);
        IEyeSession.click(main.findViewById(R.id.transparent_view));
    }

    /**
     * The cast fails if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The newest stored recognition result, or null. */
    private static DeepResultModel stored() {
        List<DeepResultModel> all = IEyeSession.results();
        return all.isEmpty() ? null : all.get(0);
    }
}
