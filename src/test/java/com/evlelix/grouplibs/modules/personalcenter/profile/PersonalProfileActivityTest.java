/*
 * Drives the profile screen under Robolectric against local servers started once per class, and
 * checks both what it shows and that edits reach the server's store. Each test opens the screen
 * with open(), which waits until the group number has loaded. The edit tests then click a row,
 * take the intent the profile started for a result, build that editor or picker from the intent,
 * and hand its result back with receiveResult. logIn creates and signs in a fresh user before
 * every test, so no test sees another's edits. Reads go through servers.store, and the birthday
 * test writes to it under Store.LOCK.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.personalcenter.SingleEditActivity;
import com.evlelix.grouplibs.modules.personalcenter.birth.SelectBirthActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.gender.SelectGenderActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen from the mine tab: what it shows, a nickname and a gender edit, the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileActivityTest {

    /**
     * Shared by all tests: started once before the class and stopped once after it.
     */
    private static LocalServers servers;
    /**
     * The account logIn creates for the current test; its id is used to read the server's copy.
     */
    private User me;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        // Clears the DataManager memory cache so the profile cannot show data kept for the
        // previous test's user.
        DataManager.getInstance().clearMemoryCache();
        // Builds the login from the store's user count, e.g. 4 users gives "13900000304", so each
        // new user gets a new login; from 100 users on, "%02d" prints three digits and the login
        // grows a digit.
        String login = "139000003" + String.format("%02d", servers.store.users.size());
        me = ServerSession.newUser(servers, login, "secret1");
        ServerSession.logIn(servers, login, "secret1");
    }

    @Test
    public void profileFromTheMineTabShowsTheAccount() {
        PersonalProfileActivity profile = open();
        // The group-number label is the group id prefixed with "圈号：".
        assertEquals("圈号：" + me.getGroupid(), text(profile, R.id.person_group_no_tv));
        assertEquals(me.getLogin(), text(profile, R.id.person_bind_phone_tv));
    }

    @Test
    public void nicknameEdit() {
        PersonalProfileActivity profile = open();
        Screens.click(profile, R.id.person_alias_rl);
        // The alias row must start SingleEditActivity for a result; the recorded request is kept
        // so the result can be routed back to the profile.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SingleEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Robolectric only records started activities, so the editor is built from the same intent
        // the profile sent.
        SingleEditActivity editor = Robolectric.buildActivity(SingleEditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.se_edit)).setText("新昵称");
        Screens.click(editor, R.id.se_save_btn);
        // Saving goes through the server and the editor finishes afterwards, so the store is read
        // only once isFinishing is true.
        ServerSession.await(editor::isFinishing);
        assertEquals("新昵称", servers.store.user(me.getId()).getNickname());

        // Delivers the editor's result code and intent to the profile against the original
        // request, as returning from the editor would.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新昵称", text(profile, R.id.person_alias_hint));
    }

    @Test
    public void nicknameWithSpacesShowsWhatWasSaved() {
        PersonalProfileActivity profile = open();
        Screens.click(profile, R.id.person_alias_rl);
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        SingleEditActivity editor = Robolectric.buildActivity(SingleEditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.se_edit)).setText(" 新昵称 ");
        Screens.click(editor, R.id.se_save_btn);
        ServerSession.await(editor::isFinishing);
        // The spaces typed around the nickname are trimmed before the server stores it, and the
        // profile label shows the trimmed value too.
        assertEquals("新昵称", servers.store.user(me.getId()).getNickname());

        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新昵称", text(profile, R.id.person_alias_hint));
    }

    @Test
    public void genderEdit() {
        PersonalProfileActivity profile = open();
        Screens.click(profile, R.id.person_gender_rl);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        SelectGenderActivity picker = Robolectric.buildActivity(SelectGenderActivity.class, pick.intent).setup().get();
        ListView genders = picker.findViewById(R.id.gender_list_view);
        // The position passed is Gender.FEMALE.ordinal(), so the test relies on the list rows
        // following the enum's order.
        genders.performItemClick(null, Gender.FEMALE.ordinal(), 0);
        // Unlike the nickname editor, the picker sets RESULT_OK as soon as a row is clicked,
        // without waiting for any server reply.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The profile sends the gender to the server only after receiving the result, so the test
        // waits first for the store and then for the label.
        ServerSession.await(() -> servers.store.user(me.getId()).getGender() == Gender.FEMALE);
        ServerSession.await(() -> text(profile, R.id.person_gender_tv).contains("女"));
    }

    @Test
    public void birthDayEditKeepsTheChosenMonth() {
        synchronized (Store.LOCK) {
            // Month 0 is January in GregorianCalendar, so the start date is 1990-01-31; the lock
            // is held because server threads share the store.
            me.setBirthday(new GregorianCalendar(1990, 0, 31).getTime());
        }
        PersonalProfileActivity profile = open();
        Screens.click(profile, R.id.person_birth_rl);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        SelectBirthActivity picker = Robolectric.buildActivity(SelectBirthActivity.class, pick.intent).setup().get();
        // Save is tapped before the month and day are picked; the result handed back below is read
        // only after both picks.
        Screens.click(picker, R.id.sel_birth_save_btn);
        ((ListView) picker.findViewById(R.id.month_list_view)).performItemClick(null, 1, 1);
        // Runs the main looper so the day list is rebuilt for the picked month before a day row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) picker.findViewById(R.id.day_list_view)).performItemClick(null, 9, 9);

        shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Waits until the stored birthday has left 1990-01-31; month row 1 and day row 9 then give
        // February 10, i.e. 1990-02-10.
        ServerSession.await(() -> !"1990-01-31".equals(day.format(servers.store.user(me.getId()).getBirthday())));
        assertEquals("1990-02-10", day.format(servers.store.user(me.getId()).getBirthday()));
    }

    @Test
    public void dailySignIn() {
        PersonalProfileActivity profile = open();
        // Points before signing in, to compare against after the server answers.
        int points = servers.store.user(me.getId()).getPoints();
        Screens.click(profile, R.id.common_toolbar_icon2);
        // Only the "签到成功！" prefix is checked; the wait also covers the moment before any toast
        // exists.
        ServerSession.await(() -> Screens.toast() != null && Screens.toast().startsWith("签到成功！"));
        assertEquals(true, servers.store.user(me.getId()).getPoints() > points);

        // A second tap on the same day must be refused with its own toast.
        Screens.click(profile, R.id.common_toolbar_icon2);
        Screens.awaitToast("今天已经签过到了！");
    }

    private static PersonalProfileActivity open() {
        Intent intent = Screens.fromMineTab("个人资料");
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class, intent).setup().get();
        // The label starts with "圈号" only once the account has loaded, so callers get a filled
        // screen.
        ServerSession.await(() -> text(profile, R.id.person_group_no_tv).startsWith("圈号"));
        return profile;
    }

    private static String text(Activity activity, int id) {
        // Assumes the view with this id is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
