/*
 * Walks registration and password reset through successive RegisterActivity screens against local
 * servers. Robolectric records started activities without launching them, so each step is built
 * from the intent the previous one started. phoneStep and codeStep cover the first two steps
 * shared by both flows and return the next screen. The SMS code is read from the servers by phone
 * and code type ("REGISTER" or "REST"). Before each test, HttpMethods is pointed at the local
 * backend and the DMGroupApp client is cleared, so nothing carries over from an earlier test.
 */
package com.evlelix.grouplibs.modules.register;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.login.fragment.LoginFragment;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (phone → code → password → done) and reset password, each step a RegisterActivity as the steps start it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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
    public void pointAtServer() {
        // Sends the app's HTTP calls to the local backend rather than its configured host.
        HttpMethods.getInstance().setBaseUrl(servers.backend);
        // Clears any client an earlier test left, so each flow starts signed out.
        DMGroupApp.setClient(null);
    }

    @Test
    public void registerByPhoneCodeAndPassword() {
        // Built without an intent, as when it is started as the launcher.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.login_button_register);
        RegisterActivity phone = start(Screens.next(login, RegisterActivity.class));
        RegisterActivity code = phoneStep(phone, "13900000201", "REGISTER");
        // The code is read from the servers in place of a real SMS.
        RegisterActivity pass = codeStep(code, servers.smsCode("13900000201", "REGISTER"));
        ((EditText) pass.findViewById(R.id.register_edittext_password)).setText("newpass1");
        ((EditText) pass.findViewById(R.id.register_edittext_reuserpass)).setText("newpass1");
        Screens.click(pass, R.id.register_button_submit);
        // Submitting waits for the server, so the next step is awaited instead of read at once.
        RegisterActivity done = start(Screens.awaitNext(pass, RegisterActivity.class));

        User user = servers.store.userByLogin("13900000201");
        // The store keeps the MD5 of the password, so the expected value is hashed the same way.
        assertEquals(Store.md5("newpass1"), user.getPassword());
        // Registration leaves the app holding a token that the server maps to the new user's id.
        assertEquals(user.getId(), (int) servers.store.tokens.get(ToolUtil.getToken()));
        Screens.click(done, R.id.register_button_registersuccess);
        // The success button must lead to MainActivity.
        Screens.next(done, MainActivity.class);
    }

    @Test
    public void resetPasswordWithAResentCode() {
        // The account must exist before its password can be reset.
        ServerSession.newUser(servers, "13900000202", "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.login_button_dmqlogin);
        // The dmq login button opens a dialog, and its left button leads to the login form.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Fragment form = null;
        // Keeps the last LoginFragment found; if there is none, form stays null and the next
        // lookup fails.
        for (Fragment f : login.getFragmentManager().getFragments()) {
            form = f instanceof LoginFragment ? f : form;
        }
        Screens.click(form.getView().findViewById(R.id.login_text_forgetpass));
        Intent forget = Screens.next(login, RegisterActivity.class);
        // The forgot-password path is marked by the "forgetpass" extra on the same activity.
        assertTrue(forget.getBooleanExtra("forgetpass", false));

        // Reset codes are filed under the type "REST".
        RegisterActivity code = phoneStep(start(forget), "13900000202", "REST");
        String first = servers.smsCode("13900000202", "REST");
        // after the countdown the text offers to send the code again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        Screens.click(code, R.id.register_info_verificationmessagetime);
        Screens.awaitToast("短信验证码发送成功");
        // The resend issues a new code, so the code step below uses the latest one.
        assertNotEquals(first, servers.smsCode("13900000202", "REST"));

        RegisterActivity pass = codeStep(code, servers.smsCode("13900000202", "REST"));
        ((EditText) pass.findViewById(R.id.register_edittext_password)).setText("newpass2");
        ((EditText) pass.findViewById(R.id.register_edittext_reuserpass)).setText("newpass2");
        Screens.click(pass, R.id.register_button_submit);
        // A reset returns to LoginActivity instead of a success step.
        Screens.awaitNext(pass, LoginActivity.class);
        assertEquals(Store.md5("newpass2"), servers.store.userByLogin("13900000202").getPassword());
    }

    /** Step 1: the phone number, then "get code"; returns step 2. */
    private static RegisterActivity phoneStep(RegisterActivity step, String tel, String type) {
        ((EditText) step.findViewById(R.id.register_info_phone)).setText(tel);
        Screens.click(step, R.id.register_button_getverificationcode);
        Intent next = Screens.awaitNext(step, RegisterActivity.class);
        // The next step is the same activity told its view type through the VIEWTYPE extra; 0 is
        // read if the extra is missing.
        assertEquals(RegisterActivity.REGISTERVIEWTYPE_VERIFYCODE, next.getIntExtra(RegisterActivity.VIEWTYPE, 0));
        // The server must have issued a code for this phone and type by now.
        assertTrue(servers.smsCode(tel, type) != null);
        return start(next);
    }

    /** Step 2: the code from the SMS, then "next"; returns step 3. */
    private static RegisterActivity codeStep(RegisterActivity step, String code) {
        ((EditText) step.findViewById(R.id.register_info_verification)).setText(code);
        Screens.click(step, R.id.register_button_next);
        return start(Screens.awaitNext(step, RegisterActivity.class));
    }

    private static RegisterActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }
}
