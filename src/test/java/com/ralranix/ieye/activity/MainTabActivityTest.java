/*
 * Drives the home screen against local servers that are shared by the class, building a fresh
 * MainTabActivity after pointing the app at them and signing in. GPS fixes go in through the
 * shadow of the LocationManager that the map singleton holds. Geocoder answers go in through the
 * shadow of its Geocoder. Voice commands are staged by writing the words to a file and sending the
 * headset stop key. What the app says is read back from IEyeSession.spoken(), and results that
 * arrive later are polled with ServerSession.await.
 */
package com.ralranix.ieye.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.nvMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's toolbar ("where am I" on a fix, glasses as input while none are attached) and voice commands given with the headset's stop key. */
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
    public void whereAmISpeaksTheAddressOfTheFixOrThatTheLocationIsLost() throws Exception {
        nvMap map = nvMap.getInstance(main);
        // The manager is reached through the private fields locationClient and locationManager, so
        // simulated fixes reach the same manager the map listens on.
        ShadowLocationManager phone = shadowOf((LocationManager) ReflectionHelpers.getField(ReflectionHelpers.getField(map, "locationClient"), "locationManager"));
        // This is the Geocoder inside geocoderSearch; until its shadow is given a result, no
        // address is found for a fix.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "geocoderSearch"), "geocoder");

        // a fix where the geocoder knows no address (the app passes over the first fix it gets)
        fix(phone, 31.2350);
        fix(phone, 31.2350);
        IEyeSession.click(main.getToolbar().findViewById(R.id.btn_location));
        assertEquals(main.getString(R.string.tts_loc_is_lost), last());

        // 100 m on, where it knows one: the part below the district is spoken, from the button and by voice
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区南京东路100号");
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        // From here on the shadow returns this one address for any reverse lookup, whatever the
        // coordinates.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // 31.2359 is 0.0009 degrees north of 31.2350; at about 111 km per degree of latitude that
        // is roughly 100 m.
        fix(phone, 31.2359);
        IEyeSession.click(main.getToolbar().findViewById(R.id.btn_location));
        assertEquals("南京东路100号附近。", last());

        // The button has just spoken this same sentence, so checking last() alone would pass at
        // once; the count taken here lets the await wait for a new utterance.
        int spoken = IEyeSession.spoken().size();
        hear(main.getString(R.string.asr_whereami));
        ServerSession.await(() -> IEyeSession.spoken().size() > spoken && "南京东路100号附近。".equals(last()));
    }

    @Test
    public void choosingTheGlassesWithoutThemSaysNoneWereFound() {
        IEyeSession.click(main.getToolbar().findViewById(R.id.btn_toggle_in));
        // Advances the main looper 600 ms of virtual time, so work that the click posted with a
        // delay runs before the toast and selection are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(main.getString(R.string.retry_start), IEyeSession.toast());
        // Without glasses the input falls back, leaving the glasses button unselected and the
        // phone camera button selected.
        assertFalse(main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected());
        assertTrue(main.getToolbar().findViewById(R.id.btn_toggle_in_camera).isSelected());
    }

    @Test
    public void heardCommandsAreCarriedOutAndAnUnheardOneIsAskedAgain() throws Exception {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        hear(main.getString(R.string.asr_vol_up));
        ServerSession.await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == volume + 1);

        // Empty words stand for speech that was not recognised, which the app answers with its
        // asr_error prompt.
        hear("");
        ServerSession.await(() -> main.getString(R.string.asr_error).equals(last()));
    }

    /** The phone's next GPS fix on Nanjing Road, Shanghai, at this latitude, the app's 2 s after the last one. */
    private static void fix(ShadowLocationManager phone, double latitude) {
        // Idling 2 s first spaces this fix 2 s after the previous one on Robolectric's virtual
        // clock, which SystemClock follows for the timestamp below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(121.4800);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        phone.simulateLocation(fix);
        // Runs the callbacks that simulateLocation queued on the main looper, so the app has the
        // fix when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the microphone hears when the headset's stop key is pressed. */
    private void hear(String words) throws Exception {
        // The words overwrite asr_input.txt in the files directory before the key is sent, so they
        // are in place when the key is handled.
        Files.write(new File(IEyeApplication.getContext().getFilesDir(), "asr_input.txt").toPath(), words.getBytes(StandardCharsets.UTF_8));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    }

    private static String last() {
        // Returns null instead of throwing while nothing has been spoken, so the awaits can call
        // it early.
        return IEyeSession.spoken().isEmpty() ? null : IEyeSession.spoken().get(IEyeSession.spoken().size() - 1);
    }
}
