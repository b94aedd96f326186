/*
 * Tests the third tab (tab_rb_c) of MainTabActivity against local servers started once for the
 * class. Setup signs in, opens the screen, clicks the tab and waits until the stored user info
 * contains a "uid" field. Each test then works a settings row. It checks the result on screen and
 * in the preferences. For height it also checks the server's store, read under Store.LOCK, the
 * options.json in the files folder, and the last line spoken.
 */
package com.ralranix.ieye.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.activity.MyDeviceListActivity;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab: body height (wheel and ± buttons), alert style, the phone's speech settings, my devices. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static LocalServers servers;
    /**
     * A new tab screen is built before each test.
     */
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
    public void openTheMineTab() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        IEyeSession.click(main.findViewById(R.id.tab_rb_c));
        // the tab refreshes the profile from the server first
        ServerSession.await(() -> PreferenceUtil.getString("PreferenceUserInfo", "").contains("\"uid\""));
    }

    @Test
    public void heightStepsUpAndIsPickedOnTheWheel() throws Exception {
        IEyeSession.click(main.findViewById(R.id.setting_height_add_btn));
        // One press of the plus button moves the height to 171 cm, which the server stores in
        // millimetres as 1710.
        ServerSession.await(() -> "171 cm".equals(text(R.id.setting_height_tv)));
        // The zero delta demands an exact float match.
        assertEquals(1710f, serverHeight(), 0f);
        assertEquals(main.getString(R.string.cur_height) + " 171 cm", last());
        // the obstacle geometry follows: eye height is the body height less 200 mm
        JSONObject options = JSON.parseObject(new String(Files.readAllBytes(
                new File(IEyeApplication.getContext().getFilesDir(), "options.json").toPath()), StandardCharsets.UTF_8));
        // 1710 mm less 200 mm gives 1510.
        assertEquals(1510, options.getJSONObject("eyeArg").getIntValue("eyeHeight"));

        IEyeSession.click(main.findViewById(R.id.setting_height_layout));
        // The latest dialog is the height wheel that the row click just opened.
        MaterialDialog wheel = (MaterialDialog) ShadowDialog.getLatestDialog();
        // withText finds the wheel entry showing "182"; clicking it alone saves the height, with
        // no confirm button pressed.
        IEyeSession.click(IEyeSession.withText(wheel.getCustomView(), "182"));
        ServerSession.await(() -> "182 cm".equals(text(R.id.setting_height_tv)));
        assertEquals(1820f, serverHeight(), 0f);
        // The local preference also keeps the height in millimetres.
        assertEquals(1820, PreferenceUtil.getInt("PreferenceHeight", 0));
    }

    @Test
    public void alertStyleAndMidOnlyAreSaved() {
        IEyeSession.click(main.findViewById(R.id.setting_type_layout));
        MaterialDialog styles = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 is chosen, and both the preference and the label must follow index 2 of
        // audio_types.
        styles.setSelectedIndex(2);
        IEyeSession.click(styles.getActionButton(DialogAction.POSITIVE));
        assertEquals(2, PreferenceUtil.getInt("PreferenceAudioType", 0));
        assertEquals(main.getResources().getStringArray(R.array.audio_types)[2], text(R.id.setting_type_tv));

        IEyeSession.click(main.findViewById(R.id.mid_switch));
        // The default passed is true, so reading false proves the click stored false.
        assertFalse(PreferenceUtil.getBoolean("PreferenceMid", true));
    }

    @Test
    public void speechSettingsRowOpensThePhonesTextToSpeechSettings() {
        IEyeSession.click(main.findViewById(R.id.voice_speed_layout));
        // The row starts an activity with the system's TTS_SETTINGS action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void myDevicesAreListedWithTheDayTheyWereAdded() throws Exception {
        // SimpleDateFormat parses in the default time zone, and the list formats the day back in
        // that zone, so the expected day does not shift.
        long added = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2024/03/05 10:30").getTime();
        // Replaces the account's device list in the server store with this single device, under
        // the store's lock.
        synchronized (Store.LOCK) {
            JSONObject device = new JSONObject();
            device.put("deviceId", "EYE-0042");
            device.put("createDtm", added);
            JSONArray devices = new JSONArray();
            devices.add(device);
            servers.store.ieye.get(IEyeSession.account(servers).getId()).put("deviceList", devices);
        }
        IEyeSession.click(main.findViewById(R.id.setting_device_layout));
        Intent open = shadowOf(main).getNextStartedActivity();
        MyDeviceListActivity list = Robolectric.buildActivity(MyDeviceListActivity.class, open).setup().get();
        RecyclerView devices = list.findViewById(R.id.device_rv);
        // The device list is loaded from the server, so the test waits for the one row.
        ServerSession.await(() -> devices.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(0) would be null.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        assertEquals("EYE-0042", ((TextView) devices.getChildAt(0).findViewById(R.id.device_item_tv)).getText().toString());
        // Only the day part of the creation time is shown.
        assertEquals("2024/03/05", ((TextView) devices.getChildAt(0).findViewById(R.id.device_item_create_tv)).getText().toString());
        // The fetched list is also stored in the local device-list preference.
        assertEquals("EYE-0042", JSON.parseArray(PreferenceUtil.getString("PreferenceDeviceList", ""), JSONObject.class).get(0).getString("deviceId"));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads userHeight (in millimetres) from the account's record in the server store, holding the
     * lock.
     */
    private float serverHeight() {
        synchronized (Store.LOCK) {
            return servers.store.ieye.get(IEyeSession.account(servers).getId()).getFloatValue("userHeight");
        }
    }

    /**
     * The most recent spoken line; the list must not be empty.
     */
    private static String last() {
        return IEyeSession.spoken().get(IEyeSession.spoken().size() - 1);
    }
}
