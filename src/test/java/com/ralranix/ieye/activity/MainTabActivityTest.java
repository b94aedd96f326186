package com.ralranix.ieye.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's toolbar ("where am I", glasses as input while none are attached) and voice commands given with the headset's stop key. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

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
    public void openHome() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @Test
    public void whereAmISaysTheLocationIsNotKnownWithoutAnAddress() {
        // the map cloud's reverse geocoding gives no address here
        IEyeSession.click(main.getToolbar().findViewById(R.id.btn_location));
        assertEquals(main.getString(R.string.tts_loc_is_lost), last());
    }

    @Test
    public void choosingTheGlassesWithoutThemSaysNoneWereFound() {
        IEyeSession.click(main.getToolbar().findViewById(R.id.btn_toggle_in));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(main.getString(R.string.retry_start), IEyeSession.toast());
        assertFalse(main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected());
        assertTrue(main.getToolbar().findViewById(R.id.btn_toggle_in_camera).isSelected());
    }

    @Test
    public void heardCommandsAreCarriedOutAndAnUnheardOneIsAskedAgain() throws Exception {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        hear(main.getString(R.string.asr_vol_up));
        ServerSession.await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == volume + 1);

        hear(main.getString(R.string.asr_whereami));
        ServerSession.await(() -> main.getString(R.string.tts_loc_is_lost).equals(last()));

        hear("");
        ServerSession.await(() -> main.getString(R.string.asr_error).equals(last()));
    }

    /** What the microphone hears when the headset's stop key is pressed. */
    private void hear(String words) throws Exception {
        Files.write(new File(IEyeApplication.getContext().getFilesDir(), "asr_input.txt").toPath(), words.getBytes(StandardCharsets.UTF_8));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    }

    private static String last() {
        return IEyeSession.spoken().isEmpty() ? null : IEyeSession.spoken().get(IEyeSession.spoken().size() - 1);
    }
}
