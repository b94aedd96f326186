/*
 * Covers the my-level screen from the mine tab against shared local servers. Before each test, a
 * fresh user is created and logged in. The helper open waits until the points text is all digits,
 * then tests proceed. The tests sign in and claim the first mission, read the exp/points records,
 * check the level shown at a level threshold, and go from the growth strategy to a make-up
 * sign-in.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvator.group.entity.User;
import com.elvator.enumrate.Level;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeSet;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My level from the mine tab: sign-in through the first mission, exp/points records, growth strategy and a make-up sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLevelActivityTest {

    private static LocalServers servers;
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
        DataManager.getInstance().clearMemoryCache();
        // The prefix plus the two-digit user count gives each test its own login.
        String login = "139000004" + String.format("%02d", servers.store.users.size());
        me = ServerSession.newUser(servers, login, "secret1");
        ServerSession.logIn(servers, login, "secret1");
    }

    @Test
    public void signInClaimsTheFirstMission() {
        PersonalLevelActivity level = open();
        // Before signing in, the shown points equal the user's points.
        assertEquals(String.valueOf(me.getPoints()), text(level, R.id.person_points_tv));
        Screens.click(level, R.id.first_register_sign_btn);
        // The button text turns to 已领取 once the sign-in is claimed.
        ServerSession.await(() -> "已领取".equals(text(level, R.id.first_register_sign_btn)));
        assertTrue(Screens.toast().startsWith("签到成功！"));
        // the screen reloads the account after the sign-in
        ServerSession.await(() -> String.valueOf(me.getPoints()).equals(text(level, R.id.person_points_tv)));
    }

    @Test
    public void expAndPointRecords() {
        PersonalLevelActivity level = open();
        Screens.click(level, R.id.person_profile_title_rl);
        Intent intent = Screens.next(level, ExpPointDetailActivity.class);
        ExpPointDetailActivity details = Robolectric.buildActivity(ExpPointDetailActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.epd_details);
        // the login of @Before is the one record: its exp reward
        ServerSession.await(() -> !Screens.rows(list).isEmpty() && !Screens.rows(list).get(0).contains("加载中"));
        assertTrue(Screens.rows(list).get(0), Screens.rows(list).get(0).contains("登录"));
    }

    @Test
    public void expAtALevelLimitShowsThatLevel() {
        synchronized (Store.LOCK) {
            me.setExp(501); // Lv3 新秀 starts at 501
        }
        PersonalLevelActivity level = open();
        ServerSession.await(() -> "501".equals(text(level, R.id.person_exp_tv)));
        // The level is given to the level image as its content description.
        assertEquals("等级：3", level.findViewById(R.id.person_level_iv).getContentDescription().toString());
        assertEquals("新秀", text(level, R.id.person_title_tv));
    }

    @Test
    public void growthStrategyAndMakeUpSignIn() {
        synchronized (Store.LOCK) {
            me.setExp(3000);
            // The stored level is derived from the exp, so exp and level stay consistent.
            me.setLevel(Level.getLevelFromExp(3000));
            me.setPoints(1000);
            // Signed today and two days ago with yesterday missing: 2 days in total, 1 in a row,
            // and yesterday free to make up.
            TreeSet<LocalDate> days = servers.store.signs.computeIfAbsent(me.getId(), k -> new TreeSet<>());
            days.add(LocalDate.now());
            days.add(LocalDate.now().minusDays(2));
        }
        PersonalLevelActivity level = open();
        Screens.click(level, R.id.person_my_level_rl);
        Intent intent = Screens.next(level, GrowthStrategyActivity.class);
        GrowthStrategyActivity strategy = Robolectric.buildActivity(GrowthStrategyActivity.class, intent).setup().get();
        // The totals load asynchronously; the run count is checked once the sum shows 2.
        ServerSession.await(() -> "2".equals(text(strategy, R.id.gs_sum_days)));
        assertEquals("1", text(strategy, R.id.gs_continue_days));

        Screens.click(strategy, R.id.gs_resign_action);
        ResignActivity resign = Robolectric.buildActivity(ResignActivity.class,
                Screens.next(strategy, ResignActivity.class)).setup().get();
        // the card's rules are loaded first
        ServerSession.await(() -> resign.findViewById(R.id.dialog_loading).getVisibility() == View.GONE);
        Screens.click(resign, R.id.resign_submit);
        // The make-up sign-in fills exactly one day, the missing yesterday.
        Screens.awaitToast("兑换成功，即刻生效，已补签1天");
        assertTrue(servers.store.signs.get(me.getId()).contains(LocalDate.now().minusDays(1)));
    }

    private static PersonalLevelActivity open() {
        Intent intent = Screens.fromMineTab("我的等级");
        PersonalLevelActivity level = Robolectric.buildActivity(PersonalLevelActivity.class, intent).setup().get();
        // Digits only means the account has loaded and replaced any initial text.
        ServerSession.await(() -> text(level, R.id.person_points_tv).matches("\\d+"));
        return level;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
