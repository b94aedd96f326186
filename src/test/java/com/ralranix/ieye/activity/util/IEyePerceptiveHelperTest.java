/*
 * Exercises IEyePerceptiveHelper through MainTabActivity, with a shadow USB device attached as the
 * glasses and local servers started once for the class. Each test signs in through IEyeSession. It
 * may write inputs into the files folder, such as a serial, a view image or a stored calibration,
 * and may seed a known-device preference. It then opens the tab screen, which connects the glasses
 * by itself. Progress is observed by polling with ServerSession.await on the status text, toolbar
 * selections, toasts, spoken lines and output files such as calib_rom and options.json. Because
 * the helper is a singleton that outlives every activity built here, leaveTheApp calls
 * clearContext after each test.
 */
package com.ralranix.ieye.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;
import com.serenegiant.usb.USBMonitor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The glasses (USB stereo camera) attached to the phone, used from the recognise tab: connecting a new pair
 * (serial, calibration, terms, registration), a damaged serial, perceptive mode, sleep and wake, a capture, and
 * unplugging.
 * The glasses' view and serial are the files the camera stand-in reads from the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class IEyePerceptiveHelperTest {

    /**
     * Shared by all tests; started and stopped once for the class.
     */
    private static LocalServers servers;
    /**
     * Set by openTheRecogniseTab; text, mediaNext and the toolbar checks read it, so they only
     * work after a tab screen has been opened.
     */
    private MainTabActivity main;
    /**
     * Also where the app writes calib_rom and options.json, which the tests read back.
     */
    private File files;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void attachTheGlasses() {
        // Each test starts signed in on the local servers before any screen is built, so the
        // connection flow can reach the account's device list.
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        files = IEyeApplication.getContext().getFilesDir();
        // A new device object is built for each test and attached in place of the last one.
        UsbDevice glasses = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x888, 0x6, 0xEF, 2, 1, "iEye", "iEye glasses",
                "1.0", new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
        UsbManager usb = (UsbManager) IEyeApplication.getContext().getSystemService(Context.USB_SERVICE);
        // The true argument grants USB permission for the device in the shadow manager, so opening
        // it needs no permission prompt.
        shadowOf(usb).addOrUpdateUsbDevice(glasses, true);
    }

    @After
    public void leaveTheApp() {
        // as the home screen does when it is left
        IEyePerceptiveHelper.getInstance().clearContext();
    }

    @Test
    public void aNewPairIsReadCalibratedAndRegisteredOnceTheTermsAreAccepted() throws Exception {
        // The expected serial is the ten characters written to the file followed by the checksum
        // USBMonitor.nativeCheckSum computes over those 10 characters.
        String serial = "IE00000001" + USBMonitor.nativeCheckSum("IE00000001", 10);
        // No known-device preference is seeded, so this pair counts as new and the terms dialog is
        // expected.
        write("glasses_serial.txt", "IE00000001\n");
        openTheRecogniseTab();

        Dialog terms = terms();
        // Accepting the terms is what lets the connection continue to calibration and
        // registration.
        IEyeSession.click(((MaterialDialog) terms).getActionButton(DialogAction.POSITIVE));
        awaitTheGlassesAtWork();
        // options.json can appear after the status turns to working, so the test waits for the
        // file before reading it.
        ServerSession.await(() -> new File(files, "options.json").isFile());

        assertEquals(serial, IEyePerceptiveHelper.getInstance().getSerialNum());
        assertFalse(terms.isShowing());
        // The calibration is fetched by the full serial; the saved calib_rom must hold exactly the
        // bytes the same endpoint returns.
        try (InputStream rom = new URL(servers.ieyeHost + "/rest/v1/calib_rom?deviceId=" + serial).openStream()) {
            assertArrayEquals(rom.readAllBytes(), Files.readAllBytes(new File(files, "calib_rom").toPath()));
        }
        // Consistent with the rule checked in MyFragmentTest, where eye height is body height less
        // 200 mm: a body height of 1700 mm gives 1500.
        assertEquals(1500, JSONObject.parseObject(read("options.json")).getJSONObject("eyeArg").getIntValue("eyeHeight"));
        JSONArray registered;
        // The server's record for the signed-in account is read under the store's lock.
        synchronized (Store.LOCK) {
            registered = servers.store.ieye.get(IEyeSession.account(servers).getId()).getJSONArray("deviceList");
        }
        // The new pair is the first entry in the account's deviceList on the server.
        assertEquals(serial, registered.getJSONObject(0).getString("deviceId"));
        // The device list is also kept in the local preference.
        assertTrue(PreferenceUtil.getString("PreferenceDeviceList", "").contains(serial));
    }

    @Test
    public void withoutADownloadTheCalibrationIsReadFromTheGlasses() throws Exception {
        // usedBefore makes this pair known, so no terms dialog holds up the connection.
        usedBefore("IE00000007");
        byte[] kept = "calibration kept in the glasses".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(files, "glasses_calib_rom").toPath(), kept);
        // a host that has no calibration to give
        PreferenceUtil.commitString("PreferenceHostUrl", servers.upload.substring(0, servers.upload.indexOf('/', 8)));
        openTheRecogniseTab();

        File rom = new File(files, "calib_rom");
        // Waits until calib_rom has exactly the stored calibration's length, and then compares the
        // bytes.
        ServerSession.await(() -> rom.length() == kept.length);
        assertArrayEquals(kept, Files.readAllBytes(rom.toPath()));
        // the glasses go on working: frames (on the same thread as the reply) are still taken in
        float fps = IEyePerceptiveHelper.getInstance().getFps();
        ServerSession.await(() -> IEyePerceptiveHelper.getInstance().getFps() != fps);
        assertEquals(IEyePerceptiveHelper.Status.StatusWorking, IEyePerceptiveHelper.getInstance().getStatus());
        // The failed download shows only as a network-error toast, while the status stays at
        // working.
        assertEquals(main.getString(R.string.network_error), IEyeSession.toast());
    }

    @Test
    public void aSerialWithABadChecksumIsRefused() throws Exception {
        // The part after the space is a checksum the test expects not to match, so the helper
        // should refuse the serial.
        write("glasses_serial.txt", "IE00000002 ZZ\n");
        openTheRecogniseTab();

        String refused = main.getString(R.string.error_serial_number);
        // The sleep status, a toast and its exact text are awaited together, because they need not
        // become true at the same moment.
        ServerSession.await(() -> IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusSLEEP
                && ShadowToast.getLatestToast() != null && refused.equals(IEyeSession.toast()));
        assertNull(IEyePerceptiveHelper.getInstance().getSerialNum());
        // A refused serial stops the flow before calibration, so no calib_rom is written.
        assertFalse(new File(files, "calib_rom").exists());
    }

    @Test
    public void perceptiveModeRunsOnTheGlassesFramesAndKeepsQuietWithNothingAhead() throws Exception {
        usedBefore("IE00000003");
        openTheRecogniseTab();
        awaitTheGlassesAtWork();

        // No mode was chosen, so the helper is in perceptive mode once it is at work, and the
        // toolbar's perceptive label is selected.
        assertEquals(IEyePerceptiveHelper.Mode.PerceptiveMode, IEyePerceptiveHelper.getInstance().getMode());
        assertTrue(main.getToolbar().findViewById(R.id.perceptive_mode_txt).isSelected());
        // An fps above zero shows that frames from the glasses are being processed.
        ServerSession.await(() -> IEyePerceptiveHelper.getInstance().getFps() > 0);
        // the warning loop runs (every 40 ms) and, the stereo stand-in seeing nothing ahead, says nothing
        int said = IEyeSession.spoken().size();
        // idleFor moves the main looper's clock ahead by 3 s without real waiting; at 40 ms a
        // cycle that is about 75 runs of the warning loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(said, IEyeSession.spoken().size());
    }

    @Test
    public void theMediaKeyPutsTheGlassesToSleepAndWakesThem() throws Exception {
        usedBefore("IE00000004");
        openTheRecogniseTab();
        awaitTheGlassesAtWork();

        // Sends one full press of media-next; a second press below wakes the glasses again.
        mediaNext();
        // the glasses acknowledge: the phone's camera takes over
        ServerSession.await(() -> !main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected());
        assertEquals(IEyePerceptiveHelper.Status.StatusSLEEP, IEyePerceptiveHelper.getInstance().getStatus());
        assertTrue(main.getToolbar().findViewById(R.id.btn_toggle_in_camera).isSelected());

        mediaNext();
        // Waking is confirmed both by the toolbar icon and by the helper's status.
        ServerSession.await(() -> main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected()
                && IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking);
    }

    @Test
    public void aCaptureFromTheGlassesIsRecognisedLikeAPhonePicture() throws Exception {
        usedBefore("IE00000005");
        // the left eye sees red, the right eye blue
        Bitmap view = Bitmap.createBitmap(1600, 600, Bitmap.Config.ARGB_8888);
        view.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(view).drawRect(0, 0, 800, 600, red);
        try (FileOutputStream out = new FileOutputStream(new File(files, "glasses_view.jpg"))) {
            // PNG is lossless, so the red and blue halves keep their exact colours for the pixel
            // check below.
            view.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openTheRecogniseTab();
        awaitTheGlassesAtWork();
        // Recognise mode is turned on before the capture button is pressed.
        IEyeSession.click(main.getToolbar().findViewById(R.id.recognize_mode_txt));

        // the capture button on the glasses: button 4, a short press
        IEyePerceptiveHelper.getInstance().mIExtRespCallback.onExtResp(new byte[]{0, 5, 0, 0, 0, 0, 0, 0, 4, 0});

        String failure = main.getString(R.string.recognition_fail);
        // The result text must read as a failure and a result must be stored before the checks
        // run.
        ServerSession.await(() -> failure.equals(text(R.id.camera_caputure_result_tv)) && !IEyeSession.results().isEmpty());
        assertTrue(IEyeSession.spoken().contains(main.getString(R.string.identify)));
        assertTrue(IEyeSession.spoken().contains(failure));
        DeepResultModel stored = IEyeSession.results().get(0);
        Bitmap picture = BitmapFactory.decodeFile(stored.getImageFilePath());
        // The stored picture is 800 wide, half of the 1600-wide frame, so only one eye's view was
        // kept.
        assertEquals(800, picture.getWidth());
        assertEquals(600, picture.getHeight());
        int seen = picture.getPixel(400, 300);
        // The centre pixel at (400, 300) must be red, above 200 red and below 60 blue, which shows
        // the left half was kept; the thresholds leave room for re-encoding, and the hex colour is
        // printed on failure.
        assertTrue(Integer.toHexString(seen), Color.red(seen) > 200 && Color.blue(seen) < 60);
    }

    @Test
    public void unpluggedGlassesGiveWayToThePhoneCameraAndReconnectWhenPluggedInAgain() throws Exception {
        usedBefore("IE00000006");
        openTheRecogniseTab();
        awaitTheGlassesAtWork();

        UsbManager usb = (UsbManager) IEyeApplication.getContext().getSystemService(Context.USB_SERVICE);
        // The only attached device is taken, which is the glasses added in attachTheGlasses.
        UsbDevice glasses = usb.getDeviceList().values().iterator().next();
        shadowOf(usb).removeUsbDevice(glasses);
        // Removing the device from the shadow manager sends no broadcast, so the detach intent is
        // sent explicitly.
        IEyeApplication.getContext().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, glasses));
        ServerSession.await(() -> main.getToolbar().findViewById(R.id.btn_toggle_in_camera).isSelected());
        assertEquals(IEyePerceptiveHelper.Status.StatusUnConnected, IEyePerceptiveHelper.getInstance().getStatus());
        // Unplugging also clears the serial that was read.
        assertNull(IEyePerceptiveHelper.getInstance().getSerialNum());

        shadowOf(usb).addOrUpdateUsbDevice(glasses, true);
        // The attach broadcast alone brings the glasses back to work; nothing on screen is tapped.
        IEyeApplication.getContext().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, glasses));
        ServerSession.await(() -> IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking
                && main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected());
    }

    /**
     * The home screen (the recognise tab) with the glasses plugged in: they are connected by themselves, and the
     * toolbar's glasses icon lights up. (A tap on the icon while they connect would connect them twice.)
     */
    private void openTheRecogniseTab() {
        // Each call builds a new MainTabActivity and replaces main.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Frames taken in (status shown) and the glasses' icon lit on the toolbar. */
    private void awaitTheGlassesAtWork() {
        // The status label is compared with the enum constant's name, "StatusWorking".
        ServerSession.await(() -> "StatusWorking".equals(text(R.id.glass_status_txt))
                && main.getToolbar().findViewById(R.id.btn_toggle_in).isSelected());
    }

    /** A pair registered by this phone before (its serial with its checksum), so no terms are asked. */
    private void usedBefore(String serial) throws Exception {
        // The file holds the bare serial, while the deviceId below adds the checksum computed over
        // the full length of the serial.
        write("glasses_serial.txt", serial);
        JSONObject device = new JSONObject();
        device.put("deviceId", serial + USBMonitor.nativeCheckSum(serial, serial.length()));
        // The creation time is the current time; only deviceId matters to the tests that use this
        // helper.
        device.put("createDtm", System.currentTimeMillis());
        JSONArray list = new JSONArray();
        list.add(device);
        PreferenceUtil.commitString("PreferenceDeviceList", list.toJSONString());
    }

    /** The first-use terms, once shown. */
    private Dialog terms() {
        // A one-slot array lets the lambda store the dialog it finds, since a lambda can only
        // capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        ServerSession.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Among all dialogs shown so far, the last one still showing with a content_tv
                // view is taken as the terms.
                if (d.isShowing() && d.findViewById(R.id.content_tv) != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private void mediaNext() {
        // Both a down and an up event are dispatched, making one full key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(files, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(files, name).toPath()), StandardCharsets.UTF_8);
    }
}
