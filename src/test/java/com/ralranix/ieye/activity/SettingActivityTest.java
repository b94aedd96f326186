/*
 * Exercises SettingActivity against the class's local servers, signing in before each test.
 * Choices are checked in PreferenceUtil, in spoken text and in the views; dialogs and popups are
 * taken from Robolectric's shadows as the latest one shown. The update test adds a release to the
 * server store and follows the offer dialog, the download and the install dialog through to the
 * installer intent. Screens opened by a button are built from the intent that IEyeSession.started
 * returns.
 */
package com.ralranix.ieye.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvator.group.entity.UpdateInfo;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.login.LoginActivity;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: voice and speed, language, update check, help, legal text, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void signIn() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
    }

    @Test
    public void voiceIsChosenOnTheWheelAndSpeedIsSpoken() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IEyeSession.click(setting.findViewById(R.id.setting_role_btn));
        MaterialDialog wheel = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The wheel item is found by its visible text in the dialog's custom view, so it follows
        // the current language's string.
        IEyeSession.click(IEyeSession.withText(wheel.getCustomView(), setting.getString(R.string.xiaoyu)));
        // The voice is stored under PreferenceTTSPeople by its key, not by its shown name.
        assertEquals("xiaoyu", PreferenceUtil.getString("PreferenceTTSPeople", ""));
        assertTrue(((TextView) setting.findViewById(R.id.setting_role_btn)).getText().toString().contains(setting.getString(R.string.xiaoyu)));

        IEyeSession.click(setting.findViewById(R.id.setting_v_minus_btn));
        IEyeSession.click(setting.findViewById(R.id.setting_v_add_btn));
        // One step down and then one up is expected to land on the fastest speed, announced with
        // its own message; the step down was announced just before, second from last.
        assertEquals(setting.getString(R.string.fastest_speed), last(IEyeSession.spoken()));
        assertEquals(setting.getString(R.string.btn_speeddown), IEyeSession.spoken().get(IEyeSession.spoken().size() - 2));
    }

    @Test
    public void englishIsSavedAndApplied() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // The screen starts in Chinese; the controller's activity is read again once the language
        // is chosen.
        assertEquals("设置", ((TextView) controller.get().findViewById(R.id.toolbar_title)).getText().toString());
        IEyeSession.click(controller.get().findViewById(R.id.setting_toggle_language_btn));
        // The language menu is a PopupWindow, taken as the latest one shown on the application
        // context.
        PopupWindow popup = shadowOf(IEyeApplication.getContext()).getLatestPopupWindow();
        IEyeSession.click(IEyeSession.withText(popup.getContentView(), "英文"));
        assertEquals("en", PreferenceUtil.getString("PreferenceLanguage", ""));
        // the screen is made again in English, and so is the next one
        assertEquals("Settings", ((TextView) controller.get().findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Log out", ((TextView) controller.get().findViewById(R.id.setting_logout_btn)).getText().toString());
        // A LoginActivity built afterwards also comes up in English, so the choice outlasts the
        // settings screen.
        assertEquals("Sign in", ((TextView) Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_submit_btn)).getText().toString());
    }

    @Test
    public void updateCheckSaysUpToDateThenOffersDownloadsAndInstallsANewVersion() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IEyeSession.click(setting.findViewById(R.id.setting_update_btn));
        // With no release in the store yet, the check ends in the no_update toast.
        ServerSession.await(() -> setting.getString(R.string.no_update).equals(toastOrNull()));

        // A four-byte file, starting with the ZIP signature, is served as the package; its length
        // is how the end of the test knows the installer got the downloaded bytes.
        Files.write(new File(servers.marketDir, "com.ralranix.nvDemo-1.2.0.apk").toPath(), new byte[]{'P', 'K', 3, 4});
        UpdateInfo next = new UpdateInfo();
        next.setVc(121);
        next.setVersion("1.2.0");
        next.setNote("faster colours");
        // The download URL is the market URL with its /site/getfullurl.do path swapped for the
        // file's path under /apk/.
        next.setUrl(servers.market.replace("/site/getfullurl.do", "/apk/com.ralranix.nvDemo-1.2.0.apk"));
        next.setVs(true);
        // The store is shared with the server threads, so it is changed only under Store.LOCK.
        synchronized (Store.LOCK) {
            servers.store.updates.add(next);
        }
        IEyeSession.click(setting.findViewById(R.id.setting_update_btn));
        // The offer is a framework AlertDialog, and the await also waits for it to be showing
        // before its button is pressed.
        ServerSession.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        IEyeSession.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));

        // The install prompt is a support-library AlertDialog, so waiting for that class tells it
        // apart from the offer.
        ServerSession.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) install.findViewById(android.R.id.message)).getText().toString().contains("faster colours"));
        IEyeSession.click(((android.support.v7.app.AlertDialog) install).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent installer = shadowOf(IEyeApplication.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(4, new File(installer.getData().getPath()).length());
    }

    @Test
    public void helpLegalTextAndAboutShowTheirTexts() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The about entry carries the app's version name.
        assertTrue(((TextView) setting.findViewById(R.id.setting_about_btn)).getText().toString().contains("1.1.0"));

        IEyeSession.click(setting.findViewById(R.id.setting_help_btn));
        HowToUseActivity help = Robolectric.buildActivity(HowToUseActivity.class, IEyeSession.started(setting)).setup().get();
        // The help page is HTML passed to loadDataWithBaseURL; the check only looks for markup in
        // the data.
        assertTrue(shadowOf((WebView) help.findViewById(R.id.how_to_use_wv)).getLastLoadDataWithBaseURL().data.contains("<"));

        IEyeSession.click(setting.findViewById(R.id.setting_doc_btn));
        LawActivity law = Robolectric.buildActivity(LawActivity.class, IEyeSession.started(setting)).setup().get();
        assertTrue(shadowOf((WebView) law.findViewById(R.id.law_wv)).getLastLoadDataWithBaseURL().data.contains("<"));
    }

    @Test
    public void logOutForgetsTheSessionAndOpensTheLoginAlone() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IEyeSession.click(setting.findViewById(R.id.setting_logout_btn));
        Intent login = IEyeSession.started(setting);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The CLEAR_TASK flag leaves the login alone in its task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setting.isFinishing());
        // The defaults x and -1 would come back for a missing key, so these pass only if logout
        // wrote an empty string and 0.
        assertEquals("", PreferenceUtil.getString("PreferenceAccessToken", "x"));
        assertEquals("", PreferenceUtil.getString("PreferenceUserInfo", "x"));
        assertEquals(0, PreferenceUtil.getInt("PreferenceHeight", -1));
        // the login screen shows its form again
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(form.findViewById(R.id.login_submit_btn).isShown());
    }

    private static String toastOrNull() {
        // Returns null while no toast has been shown, so IEyeSession.toast is called only once one
        // exists.
        return org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null : IEyeSession.toast();
    }

    private static String last(java.util.List<String> list) {
        return list.get(list.size() - 1);
    }
}
