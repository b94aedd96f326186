/*
 * Checks a job seeker's view of another user's recruitment: the servers start once with an owner,
 * a seeker, the owner's approved shop, an approved MASSAGE recruitment and the seeker's approved
 * PODIATRIST intention. Before each test the seeker logs in again, and openFromList reaches the
 * recruitment by tapping 按摩师 on RecruitsRecommendActivity, then waits for the loading view to
 * hide. Tests press rows and answer dialogs through JobScreens and read the server's Store under
 * Store.LOCK, as the servers and records are shared across the class.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.job.JobScreens.confirm;
import static com.evlelix.grouplibs.modules.job.JobScreens.decline;
import static com.evlelix.grouplibs.modules.job.JobScreens.des;
import static com.evlelix.grouplibs.modules.job.JobScreens.list;
import static com.evlelix.grouplibs.modules.job.JobScreens.next;
import static com.evlelix.grouplibs.modules.job.JobScreens.open;
import static com.evlelix.grouplibs.modules.job.JobScreens.press;
import static com.evlelix.grouplibs.modules.job.JobScreens.tick;
import static com.evlelix.grouplibs.modules.job.JobScreens.toast;
import static com.evlelix.grouplibs.modules.job.JobScreens.type;
import static com.evlelix.grouplibs.modules.job.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A job seeker opens someone else's recruitment from the list: the server's copy, chat, apply (with the seeker's own intentions), report. */
@RunWith(RobolectricTestRunner.class)
public class RecruitManagerActivityTest {

    private static LocalServers servers;
    private static User owner;
    private static Recruitment recruitment;
    private static Intention wish;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        owner = ServerSession.newUser(servers, "13900000041", "secret1");
        User seeker = ServerSession.newUser(servers, "13900000042", "secret1");
        Shop shop = JobScreens.shop(servers, owner, "明目按摩店");
        recruitment = JobScreens.recruit(servers, shop, RecruitTitle.MASSAGE);
        wish = JobScreens.intent(servers, seeker, RecruitTitle.PODIATRIST, true);
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        ServerSession.logIn(servers, "13900000042", "secret1");
    }

    /** From the recruitment list, as the seeker taps a row. */
    private static RecruitManagerActivity openFromList() {
        RecruitsRecommendActivity recommend = Robolectric.buildActivity(RecruitsRecommendActivity.class).setup().get();
        until(() -> list(recommend).getAdapter() != null);
        press(list(recommend), "按摩师");
        RecruitManagerActivity screen = open(recommend, RecruitManagerActivity.class);
        // The screen loads the recruitment from the server; rows read before the loading view
        // hides would show stale or empty text.
        until(() -> !screen.findViewById(R.id.dialog_loading).isShown());
        return screen;
    }

    @Test
    public void showsTheServersCopyTheChatWithTheOwnerAndTheCompanyProfile() {
        // The traffic count is read before the screen opens, because opening it counts one more
        // view: a count of 4 shows as 5次.
        int views;
        synchronized (Store.LOCK) {
            views = recruitment.getTraffic();
        }
        RecruitManagerActivity screen = openFromList();
        RecyclerView rows = list(screen);
        assertEquals("明目按摩店", des(rows, "招聘公司"));
        // 2到3人 is how RecruitScale.MINI, set by JobScreens.recruit, is shown.
        assertEquals("2到3人", des(rows, "招聘人数"));
        assertEquals((views + 1) + "次", des(rows, "浏览次数"));

        press(rows, "和TA聊聊");
        // peekNextStartedActivity leaves the intent in place, so next can still take and check it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = next(screen, ChattingMainActivity.class);
        // The chat is opened with the recruitment's owner passed as the serializable extra user.
        assertEquals(owner.getId(), ((User) chat.getSerializableExtra("user")).getId());

        press(rows, "公司简介");
        // The profile replaces the rows, so list is fetched again; 22-99人 and 民营 show the
        // ShopScale.SMALL and ShopNature.MINYING that JobScreens.shop seeds.
        assertEquals("22-99人", des(list(screen), "公司规模"));
        assertEquals("民营", des(list(screen), "公司性质"));
    }

    @Test
    public void applyingWithAValidIntentionReachesTheRecruiter() {
        RecruitManagerActivity screen = openFromList();
        press(list(screen), "申请职位");
        // The seeker holds one approved intention, so the confirmation applies with it and the
        // applicant must point at wish.
        confirm();
        until(() -> applicant() != null);
        assertEquals(RecruitmentApplicantStatus.PENDING, applicant().getRecruitmentApplicantStatus());
        assertEquals(wish.getId(), applicant().getTargetIntention().getId());
        assertTrue(toast().startsWith("申请应聘成功"));
    }

    @Test
    public void theNextSeekerIsOfferedTheirOwnIntention() {
        press(list(openFromList()), "申请职位");
        // tick fails unless the choice list offers the logged-in user's own intention; declining
        // then leaves without applying.
        tick(RecruitTitle.PODIATRIST.getDescription());
        decline();
        User next = ServerSession.newUser(servers, "13900000043", "secret1");
        JobScreens.intent(servers, next, RecruitTitle.MASSAGE, true);
        // The new user's login replaces the seeker's for the rest of this test only; the @Before
        // login restores the seeker for the next one.
        ServerSession.logIn(servers, "13900000043", "secret1");
        press(list(openFromList()), "申请职位");
        tick(RecruitTitle.MASSAGE.getDescription());
    }

    @Test
    public void reportIsFiledAgainstTheRecruitment() {
        RecruitManagerActivity screen = openFromList();
        press(list(screen), "举报该招聘");
        type("电话打不通");
        until(() -> !servers.store.recruitReports.isEmpty());
        synchronized (Store.LOCK) {
            // This is the only test here that files a report, so the first entry is the one just
            // made.
            Store.Act report = servers.store.recruitReports.get(0);
            assertEquals(recruitment.getId(), report.tid);
            assertEquals("电话打不通", report.remark);
        }
        assertTrue(toast().startsWith("举报成功"));
    }

    /**
     * Returns the first applicant whose target recruitment has this recruitment's id, or null when
     * none has been stored yet.
     */
    private static RecruitmentApplicant applicant() {
        synchronized (Store.LOCK) {
            for (RecruitmentApplicant a : servers.store.recruitApplicants) {
                if (a.getTargetRecruitment().getId() == recruitment.getId()) {
                    return a;
                }
            }
        }
        return null;
    }
}
