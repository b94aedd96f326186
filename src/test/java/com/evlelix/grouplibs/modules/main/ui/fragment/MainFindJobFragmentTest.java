/*
 * Walks the job tab of the main screen against a local server with one logged-in account. The
 * tab's two image buttons open a job seeker menu and a recruiter menu. In each menu, two entries
 * are pressed by their text, and the activity each one starts is checked. JobScreens.settle is
 * called after each click on the main screen, before open reads the activity that the click
 * started.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.job.CompanyActivity;
import com.evlelix.grouplibs.modules.job.IntentsRecommendActivity;
import com.evlelix.grouplibs.modules.job.JobHuntingActivity;
import com.evlelix.grouplibs.modules.job.JobScreens;
import com.evlelix.grouplibs.modules.job.JobWantedActivity;
import com.evlelix.grouplibs.modules.job.RecruitActivity;
import com.evlelix.grouplibs.modules.job.RecruitsRecommendActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static com.evlelix.grouplibs.modules.job.JobScreens.list;
import static com.evlelix.grouplibs.modules.job.JobScreens.next;
import static com.evlelix.grouplibs.modules.job.JobScreens.open;
import static com.evlelix.grouplibs.modules.job.JobScreens.press;

/** The job tab's two doors and the menus behind them. */
@RunWith(RobolectricTestRunner.class)
public class MainFindJobFragmentTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        ServerSession.newUser(servers, "13900000091", "secret1");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void jobTabLeadsToTheSeekersAndTheRecruitersMenus() {
        ServerSession.logIn(servers, "13900000091", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_job).performClick();
        JobScreens.settle();

        main.findViewById(R.id.findjob_imageView).performClick();
        JobScreens.settle();
        // In the seeker menu, 招聘信息 must start RecruitsRecommendActivity and 我要求职 must start
        // JobWantedActivity.
        JobHuntingActivity seeker = open(main, JobHuntingActivity.class);
        press(list(seeker), "招聘信息");
        next(seeker, RecruitsRecommendActivity.class);
        press(list(seeker), "我要求职");
        next(seeker, JobWantedActivity.class);

        main.findViewById(R.id.recruit_imageView).performClick();
        JobScreens.settle();
        // In the recruiter menu, 人才市场 must start IntentsRecommendActivity and 我的公司 must start
        // CompanyActivity.
        RecruitActivity recruiter = open(main, RecruitActivity.class);
        press(list(recruiter), "人才市场");
        next(recruiter, IntentsRecommendActivity.class);
        press(list(recruiter), "我的公司");
        next(recruiter, CompanyActivity.class);
    }
}
