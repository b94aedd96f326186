/*
 * Edits the profile on a ProfileActivity built after the app is pointed at the class's local
 * servers and signed in. Each change is checked on screen, in IEyeSession.spoken(), and on the
 * server account fetched with IEyeSession.account. Saves reach the server asynchronously, so
 * outcomes are polled with ServerSession.await.
 */
package com.ralranix.ieye.activity;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evlelix.grouplibs.ServerSession;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.nvDemo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Viewing and editing the profile: a nickname typed in a dialog, the birthday stepped and spoken. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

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
    public void nicknameIsEditedAndTheBirthdayStepsAndIsSpoken() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        IEyeSession.click(profile.findViewById(R.id.setting_nickname_layout));
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("Mei");
        IEyeSession.click(input.getActionButton(DialogAction.POSITIVE));
        // The label is polled rather than read at once, because the save runs asynchronously.
        ServerSession.await(() -> "Mei".equals(((TextView) profile.findViewById(R.id.setting_nickname_tv)).getText().toString()));
        assertEquals("Mei", IEyeSession.account(servers).getNickname());

        // no birthday yet: the screen shows 1990/01/01 and steps from it
        IEyeSession.click(profile.findViewById(R.id.setting_year_add_btn));
        // One year up from the shown 1990/01/01 gives 1991/01/01; the app speaks the birthday
        // label, a space, and the date as yyyy/MM/dd.
        String spoken = profile.getString(R.string.birthday) + " 1991/01/01";
        ServerSession.await(() -> IEyeSession.spoken().contains(spoken));
        // The year field shows only the year followed by the year suffix string, not the whole
        // date.
        assertEquals("1991" + profile.getString(R.string.year), ((TextView) profile.findViewById(R.id.setting_year)).getText().toString());
        // The server account holds the stepped date too, compared in the same yyyy/MM/dd form.
        assertEquals("1991/01/01", new SimpleDateFormat("yyyy/MM/dd").format(IEyeSession.account(servers).getBirthday()));
    }

    @Test
    public void theDayStepsDownNoFurtherThanTheFirst() {
        IEyeSession.pointAt(servers);
        IEyeSession.signIn(servers);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // no birthday yet: the screen shows 1990/01/01; a step down from the first stays there
        IEyeSession.click(profile.findViewById(R.id.setting_day_minus_btn));
        // Had the minus moved back to 1989/12/31, this plus would land on 1990/01/01; landing on
        // 1990/01/02 shows the day stayed on the 1st.
        IEyeSession.click(profile.findViewById(R.id.setting_day_add_btn));
        String spoken = profile.getString(R.string.birthday) + " 1990/01/02";
        ServerSession.await(() -> IEyeSession.spoken().contains(spoken));
        assertFalse(IEyeSession.spoken().contains(profile.getString(R.string.birthday) + " 1989/12/31"));
        assertEquals("1990/01/02", new SimpleDateFormat("yyyy/MM/dd").format(IEyeSession.account(servers).getBirthday()));
    }

    @Test
    public void anAccountWithoutBirthdayOpensTheBirthdayDialogEmpty() {
        IEyeSession.pointAt(servers);
        // registered through the library, which asks for no birthday; signed in through iEye's form
        ServerSession.newUser(servers, "13900000901", "secret1");
        IEyeSession.signInThroughTheForm("13900000901", "secret1");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        IEyeSession.click(profile.findViewById(R.id.setting_birthday_layout));
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Although the steppers show 1990/01/01 for a missing birthday, the dialog's input starts
        // empty.
        assertEquals("", input.getInputEditText().getText().toString());
    }
}
