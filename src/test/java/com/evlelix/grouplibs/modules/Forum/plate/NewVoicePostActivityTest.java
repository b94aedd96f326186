/*
 * Drives the voice-topic flow end to end against local servers that are started once for the class
 * and shared by all its tests. The compose screen launches the recorder, and the test hands back a
 * recording result by hand. Publishing then uploads the file, and the test checks the stored
 * topic, the author's points and the uploaded bytes against the server's store. Two further tests
 * build the recorder screen from the intent the compose screen starts and inspect its media
 * recorder through reflection: one around the permission request and one around teardown. Reads
 * and writes of server objects are wrapped in Store.LOCK because the servers run beside the test
 * thread.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice topic: the recorder's result (here a file the test writes, since no microphone records under the test
 * host) is uploaded with the title; the topic then reads back with its length. The recorder screen itself starts its
 * recorder once the permissions are granted and releases it when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVoicePostActivityTest {

    /**
     * Started once in startServers and stopped in stopServers, so users and topics created by one
     * test stay visible to the others.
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
    public void recordedVoiceIsPostedAndReadsBack() throws Exception {
        User author = ServerSession.newUser(servers, "13900001301", "secret1");
        // The server's user object is changed under Store.LOCK; 600 points leave room for the
        // 500-point cost checked further down.
        synchronized (Store.LOCK) {
            author.setPoints(600);
        }
        ServerSession.logIn(servers, "13900001301", "secret1");
        // Read after logging in, so the later comparison covers only what publishing changes.
        int before = author.getPoints();
        NewVoicePostActivity screen = Robolectric.buildActivity(NewVoicePostActivity.class,
                new Intent().putExtra("smallPlateId", 11)).setup().get();

        ForumData.click(screen.findViewById(R.id.voice_newpost_icon_play));
        // The record button only starts the recorder screen, and Robolectric does not run it, so
        // the test plays the recorder's part below.
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoiceRecordActivity.class.getName(), record.getComponent().getClassName());
        // 2048 bytes of a repeating 0..255 pattern, because the cast wraps at 256; a truncated or
        // reordered upload then fails the byte comparison at the end.
        byte[] voice = new byte[2048];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) i;
        }
        File recorded = new File(screen.getCacheDir(), "1700000000000.m4a");
        Files.write(recorded.toPath(), voice);
        // Delivers the recorder's result as if recording had finished: duration, file and size
        // label go in under the keys the screen reads, spelled as they stand.
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent()
                .putExtra("voiceRecordTiem", "00:45").putExtra("voiceFile", recorded).putExtra("voiceLenth", "2.0K"));
        // The label is built from the two strings passed back, size first and then duration.
        assertEquals("大小 2.0K 时长00:45", ((TextView) screen.findViewById(R.id.voice_newpost_record_textview)).getText().toString());

        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText("早高峰地铁报站");
        ForumData.click(screen.findViewById(R.id.operation_confirm_publishpost));
        // Publishing goes through the server asynchronously, so the test polls until the screen
        // finishes itself.
        ServerSession.await(screen::isFinishing);
        assertEquals(256, shadowOf(screen).getResultCode());
        Topic posted;
        synchronized (Store.LOCK) {
            // The topic just posted is taken from the end of the store's topic list.
            posted = servers.store.topics.get(servers.store.topics.size() - 1);
            assertEquals(TopicType.VOICE, posted.getTopicType());
            assertEquals("早高峰地铁报站", posted.getTitle());
            // The "00:45" duration string is stored in milliseconds: 45 s × 1000 = 45000.
            assertEquals(45000, posted.getSpeech());
            assertEquals(before - 500 + 50, author.getPoints()); // the voice topic costs 500, posting it earns 50
        }
        // The uploaded file is looked up in the server's data directory by the last path segment
        // of the topic's stockpile location.
        String name = posted.getStockpileLocation().substring(posted.getStockpileLocation().lastIndexOf('/') + 1);
        assertArrayEquals(voice, Files.readAllBytes(new File(servers.store.dataDir, name).toPath()));

        // A fresh topic screen reads the topic back, checking that the duration reaches the client
        // again.
        ThemeContentActivity read = Robolectric.buildActivity(ThemeContentActivity.class,
                new Intent().putExtra("postID", posted.getId())).setup().get();
        ListView list = read.findViewById(R.id.posting_listview);
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // One row means only the head row, whose time label shows the duration after a slash.
        assertEquals("/00:45", ((TextView) ForumData.row(list, 0).findViewById(R.id.voice_post_content_time)).getText().toString());
    }

    /**
     * Both permissions are asked for together; the permission test answers with one grant per
     * entry.
     */
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** Opens the recorder from the voice topic screen's record button. */
    private static ActivityController<VoiceRecordActivity> openRecorder() {
        NewVoicePostActivity screen = Robolectric.buildActivity(NewVoicePostActivity.class,
                new Intent().putExtra("smallPlateId", 11)).setup().get();
        ForumData.click(screen.findViewById(R.id.voice_newpost_icon_play));
        return Robolectric.buildActivity(VoiceRecordActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    /**
     * Reaches through two private fields of the recorder screen by name; the result is null until
     * the screen has created its recorder.
     */
    private static MediaRecorder recorder(VoiceRecordActivity recording) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(recording, "mAudioRecoderUtils"), "mediaRecorder");
    }

    @Test
    public void recordingStartsOnlyWhenThePermissionsAreGranted() {
        // With both permissions denied, the recorder screen must not create a recorder and instead
        // starts the permission library's request screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_PERMISSIONS);
        VoiceRecordActivity recording = openRecorder().get();
        assertNull(recorder(recording));

        // The request screen is built from the intent the recorder screen started. Granting on the
        // application shadow before the callback keeps later permission checks in line with the
        // answer.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(recording).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once the callback reports the grants, the recorder exists and is in the recording state.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder(recording)).getState());
    }

    @Test
    public void recorderIsReleasedWhenTheScreenIsDestroyed() {
        // With the permissions granted up front, setup alone creates and starts the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_PERMISSIONS);
        ActivityController<VoiceRecordActivity> recording = openRecorder();
        // The reference is taken before teardown so that its state can still be read afterwards.
        MediaRecorder recorder = recorder(recording.get());
        // Running the lifecycle down to destroy must leave the recorder released.
        recording.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void voiceTopicIsStoredUntilAFutureDate() throws Exception {
        User author = ServerSession.newUser(servers, "13900001302", "secret1");
        synchronized (Store.LOCK) {
            author.setPoints(600);
        }
        ServerSession.logIn(servers, "13900001302", "secret1");
        NewVoicePostActivity screen = Robolectric.buildActivity(NewVoicePostActivity.class,
                new Intent().putExtra("smallPlateId", 11)).setup().get();
        ForumData.click(screen.findViewById(R.id.voice_newpost_icon_play));
        Intent record = shadowOf(screen).getNextStartedActivity();
        // A different file name from the one the other posting test writes.
        File recorded = new File(screen.getCacheDir(), "1700000000001.m4a");
        Files.write(recorded.toPath(), new byte[1024]);
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent()
                .putExtra("voiceRecordTiem", "00:10").putExtra("voiceFile", recorded).putExtra("voiceLenth", "1.0K"));
        ((EditText) screen.findViewById(R.id.publishnewpost_theme_edittext)).setText("晚间路况播报");
        ForumData.click(screen.findViewById(R.id.operation_confirm_publishpost));
        ServerSession.await(screen::isFinishing);
        synchronized (Store.LOCK) {
            Topic posted = servers.store.topics.get(servers.store.topics.size() - 1);
            assertEquals("晚间路况播报", posted.getTitle());
            // The topic's storage period must end after the moment of the check, so any date not
            // later than now fails.
            assertTrue(posted.getStockpilePeriod().after(new Date()));
        }
    }
}
