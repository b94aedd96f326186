/*
 * Runs the login screen's account flows against the class's local servers, with the app pointed at
 * them but nobody signed in. Activities started for a result are built from the recorded intent,
 * and their result is handed back with receiveResult. Tests that leave the SIM number unset must
 * pick a country, while registration sets a number through the shadow TelephonyManager. SMS codes
 * are read from the local server once sent, and server accounts are inspected under Store.LOCK.
 */
package com.ralranix.ieye.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.MainTabActivity;
import com.ralranix.ieye.activity.country.CountryActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the login screen: picking the country, registering in four steps, resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void pointAtTheLocalServers() {
        IEyeSession.pointAt(servers);
    }

    @Test
    public void pickedCountryGivesTheLoginItsDialCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_country_et).performClick();
        // The country field starts CountryActivity for a result, not as a plain start.
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryActivity.class.getName(), picker.intent.getComponent().getClassName());

        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, picker.intent).setup().get();
        ((EditText) country.findViewById(R.id.country_search_et)).setText("+44");
        ListView list = country.findViewById(R.id.country_lv);
        // The shadow ListView must lay out its rows before performItemClick can click one.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        assertTrue(country.isFinishing());
        Intent result = shadowOf(country).getResultIntent();
        assertEquals("+44", result.getStringExtra("countryNumber"));

        // Hands the picker's result code and intent back to the login, which fills the dial code
        // field and names the country.
        shadowOf(login).receiveResult(picker.intent, shadowOf(country).getResultCode(), result);
        assertEquals("+44", ((TextView) login.findViewById(R.id.login_country_phone_et)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.login_country_et)).getText().toString()
                .contains(result.getStringExtra("countryName")));
    }

    @Test
    public void withoutASimNumberTheTypedNumberSignsInOnceACountryIsChosen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("admin123");
        IEyeSession.click(login.findViewById(R.id.login_submit_btn));
        // With no SIM number and no country chosen, sign-in stops with the no_empty_country toast.
        assertEquals(login.getString(R.string.no_empty_country), IEyeSession.toast());

        IEyeSession.click(login.findViewById(R.id.login_country_et));
        Intent picker = IEyeSession.started(login);
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, picker).setup().get();
        ((EditText) country.findViewById(R.id.country_search_et)).setText("+86");
        shadowOf((ListView) country.findViewById(R.id.country_lv)).populateItems();
        shadowOf((ListView) country.findViewById(R.id.country_lv)).performItemClick(0);
        shadowOf(login).receiveResult(picker, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        IEyeSession.click(login.findViewById(R.id.login_submit_btn));
        assertEquals(MainTabActivity.class.getName(), IEyeSession.started(login).getComponent().getClassName());
        // The saved phone joins the dial code and the typed number: +86 and 13800000000 give
        // +8613800000000.
        assertEquals("+8613800000000", PreferenceUtil.getString("PreferenceUserPhone", ""));
    }

    @Test
    public void withoutASimNumberAskingForACodeWantsACountryFirst() {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.resetpwd_phone_et)).setText("13800000000");
        IEyeSession.click(reset.findViewById(R.id.resetpwd_code_btn));
        // Asking for a code runs the same country check as signing in.
        assertEquals(reset.getString(R.string.no_empty_country), IEyeSession.toast());
    }

    @Test
    public void fourStepsRegisterAnAccountWithTheSmsCode() throws Exception {
        // The SIM reports +8613912345678; the phone step below shows it without the +86.
        phoneNumber("+8613912345678");
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        // Next waits for a gender
        assertFalse(register.findViewById(R.id.next_btn).isEnabled());
        register.findViewById(R.id.gender_female_iv).performClick();
        next(register);
        ((EditText) register.findViewById(R.id.register_nickname_et)).setText("Lin");
        ((EditText) register.findViewById(R.id.register_contack_et)).setText("13700000000");
        next(register);
        IEyeSession.click(register.findViewById(R.id.setting_height_add_btn));
        IEyeSession.click(register.findViewById(R.id.setting_year_minus_btn));
        // After one step up in height and one step down in year, the checks below expect height
        // 1710 and birthday 1989/01/01.
        next(register);

        // the SIM's number is filled in; the code comes by SMS
        assertEquals("13912345678", ((EditText) register.findViewById(R.id.register_phone_et)).getText().toString());
        register.findViewById(R.id.register_code_btn).performClick();
        // smsCode returns null until a code has been sent to this number under IEYE1, so the await
        // waits for the asynchronous send.
        ServerSession.await(() -> servers.smsCode("+8613912345678", "IEYE1") != null);
        ((EditText) register.findViewById(R.id.register_code_et)).setText(servers.smsCode("+8613912345678", "IEYE1"));
        ((EditText) register.findViewById(R.id.register_pwd_et)).setText("secret1");
        register.findViewById(R.id.register_cb).performClick();
        register.findViewById(R.id.welcome_login).performClick();

        assertEquals(MainTabActivity.class.getName(), IEyeSession.started(register).getComponent().getClassName());
        assertEquals(1710, PreferenceUtil.getInt("PreferenceHeight", 0));
        assertFalse(PreferenceUtil.getString("PreferenceAccessToken", "").isEmpty());
        synchronized (Store.LOCK) {
            User account = servers.store.userByLogin("13912345678");
            // The server keeps the password as Store.md5 of the plain text, not as the text
            // itself.
            assertEquals(Store.md5("secret1"), account.getPassword());
            assertEquals("Lin", account.getNickname());
            assertEquals(Gender.FEMALE, account.getGender());
            assertEquals("1989/01/01", new SimpleDateFormat("yyyy/MM/dd").format(account.getBirthday()));
            // The contact number from the second step is stored as emergencyPhone in the server's
            // ieye record for the account id.
            assertEquals("13700000000", servers.store.ieye.get(account.getId()).getString("emergencyPhone"));
        }
        // Destroys the activity so it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void resetPasswordWithTheSmsCodeAndGoBackToLogin() {
        ServerSession.newUser(servers, "13912340000", "oldpass");
        // The code requested below goes to this stored number, although no phone is typed on
        // either screen.
        PreferenceUtil.commitString("PreferenceUserPhone", "+8613912340000");
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginController.get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("forgotten");
        login.findViewById(R.id.login_resetpwd_btn).performClick();
        ShadowActivity.IntentForResult forReset = shadowOf(login).getNextStartedActivityForResult();

        ActivityController<ResetPwdActivity> controller = Robolectric.buildActivity(ResetPwdActivity.class, forReset.intent).setup();
        ResetPwdActivity reset = controller.get();
        reset.findViewById(R.id.resetpwd_code_btn).performClick();
        ServerSession.await(() -> servers.smsCode("+8613912340000", "IEYE2") != null);
        ((EditText) reset.findViewById(R.id.resetpwd_code_et)).setText(servers.smsCode("+8613912340000", "IEYE2"));
        ((EditText) reset.findViewById(R.id.resetpwd_pwd_et)).setText("newpass");
        reset.findViewById(R.id.resetpwd_submit_btn).performClick();
        // The reset screen finishes once the server has taken the new password.
        ServerSession.await(reset::isFinishing);
        synchronized (Store.LOCK) {
            assertEquals(Store.md5("newpass"), servers.store.userByLogin("13912340000").getPassword());
        }

        // back on the login form: the phone is filled in, the password left to type
        shadowOf(login).receiveResult(forReset.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        // The phone comes back without its dial code, and the typed password is cleared.
        assertEquals("13912340000", ((EditText) login.findViewById(R.id.login_phone_et)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_et)).getText().toString());
        controller.destroy();
    }

    private static void next(Activity register) {
        // Asserting first that Next is enabled makes a step that leaves it disabled fail here,
        // instead of the test staying on the same page.
        assertTrue(register.findViewById(R.id.next_btn).isEnabled());
        IEyeSession.click(register.findViewById(R.id.next_btn));
    }

    private static void phoneNumber(String number) {
        TelephonyManager tm = (TelephonyManager) IEyeApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
    }
}
