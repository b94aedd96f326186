/*
 * Tests the record screens for applications and interview invitations, reached from the seeker's
 * job-wanted menu and from the recruiter's company menu. A single class-level setup on the local
 * servers creates a recruiter with one shop and three recruitments, and a seeker with several
 * intentions. It then writes two pending applications and one pending invitation straight into the
 * store. Each test logs in as one of the two users, opens a record list through records(), and
 * acts on rows picked by the job title they show. Two tests change statuses in this shared data:
 * the seeker's accept and the recruiter's invite.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvator.enumrate.IntentionApplicantStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.job.JobScreens.has;
import static com.evlelix.grouplibs.modules.job.JobScreens.list;
import static com.evlelix.grouplibs.modules.job.JobScreens.open;
import static com.evlelix.grouplibs.modules.job.JobScreens.press;
import static com.evlelix.grouplibs.modules.job.JobScreens.row;
import static com.evlelix.grouplibs.modules.job.JobScreens.texts;
import static com.evlelix.grouplibs.modules.job.JobScreens.toast;
import static com.evlelix.grouplibs.modules.job.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The records of applications and interview invitations, from the seeker's and the recruiter's menus. */
@RunWith(RobolectricTestRunner.class)
public class ApplicantsActivityTest {

    private static LocalServers servers;
    /**
     * Kept so that recruiterInvitesTheApplicant can find the invitation it creates, by matching
     * these exact objects.
     */
    private static Recruitment agent;
    private static Intention apprentice;
    private static RecruitmentApplicant application;
    /**
     * The 学徒 application. Its status is polled after the recruiter invites.
     */
    private static RecruitmentApplicant secondApplication;
    /**
     * The one invitation. Its status is polled after the seeker accepts it.
     */
    private static IntentionApplicant invitation;

    /**
     * The seeker applied with the 足疗师 wish to 按摩师 and with the 学徒 wish to 产品代理; the recruiter invited the
     * seeker's 保洁员 wish to 店长/经理.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        User recruiter = ServerSession.newUser(servers, "13900000081", "secret1");
        User seeker = ServerSession.newUser(servers, "13900000082", "secret1");
        Shop shop = JobScreens.shop(servers, recruiter, "明目按摩店");
        Recruitment massage = JobScreens.recruit(servers, shop, RecruitTitle.MASSAGE);
        Recruitment manager = JobScreens.recruit(servers, shop, RecruitTitle.MANAGER);
        agent = JobScreens.recruit(servers, shop, RecruitTitle.AGENT);
        // Created before the locked block because it is needed both for an application and for the
        // later invitation check.
        apprentice = JobScreens.intent(servers, seeker, RecruitTitle.APPENTICE, true);
        // Every direct change to the store's lists here happens under Store.LOCK, the same lock
        // the tests take when they scan those lists.
        synchronized (Store.LOCK) {
            // The first application pairs a new 足疗师 intention with the 按摩师 recruitment, which is
            // the row the seeker tests press.
            application = application(JobScreens.intent(servers, seeker, RecruitTitle.PODIATRIST, true), massage);
            secondApplication = application(apprentice, agent);
            invitation = new IntentionApplicant();
            invitation.setId(servers.store.id());
            invitation.setCdate(new Date());
            invitation.setRecruitUserId(recruiter.getId());
            invitation.setIntentUserId(seeker.getId());
            invitation.setTargetRecruitment(manager);
            invitation.setTargetIntention(JobScreens.intent(servers, seeker, RecruitTitle.CLEANER, true));
            // PENDING is the state that the seeker's accept test moves to ASSEPTED.
            invitation.setIntentionApplicantStatus(IntentionApplicantStatus.PENDING);
            servers.store.intentApplicants.add(invitation);
        }
    }

    /** An application as api/recruit/apply.do stores it. */
    private static RecruitmentApplicant application(Intention wish, Recruitment opening) {
        // The intent user comes from the wish's owner and the recruit user from the opening's
        // owner. Callers hold Store.LOCK, because this adds to recruitApplicants.
        RecruitmentApplicant a = new RecruitmentApplicant();
        a.setId(servers.store.id());
        a.setCdate(new Date());
        a.setIntentUserId(wish.getUserid());
        a.setRecruitUserId(opening.getUserid());
        a.setTargetIntention(wish);
        a.setTargetRecruitment(opening);
        a.setRecruitmentApplicantStatus(RecruitmentApplicantStatus.PENDING);
        servers.store.recruitApplicants.add(a);
        return a;
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void seekerSeesTheApplicationAndOpensTheRecruitment() {
        ServerSession.logIn(servers, "13900000082", "secret1");
        ApplicantsActivity records = records(JobWantedActivity.class, "我的应聘记录");
        // A PENDING application is expected to read 待处理 in its row.
        assertTrue(texts(row(list(records), "按摩师")).contains("待处理"));

        press(list(records), "按摩师");
        // Opens the recruitment screen that the row press started.
        RecruitManagerActivity screen = open(records, RecruitManagerActivity.class);
        RecyclerView rows = list(screen);
        // The recruitment opened from the seeker's own application offers chat but no apply
        // button.
        assertTrue(has(rows, "和TA聊聊"));
        assertFalse(has(rows, "申请职位"));
    }

    @Test
    public void seekerSearchesTheApplicationsByTheRecruitmentsPlace() {
        ServerSession.logIn(servers, "13900000082", "secret1");
        ApplicantsActivity records = records(JobWantedActivity.class, "我的应聘记录");
        // Both applications' recruitments belong to the same shop, so searching its place 深圳 gives
        // a count of 2.
        assertEquals("2", search(records, "深圳"));
        assertTrue(has(list(records), "按摩师"));
        assertEquals("0", search(records, "北京")); // the seeker's wish is in 北京, the recruitment is not
    }

    @Test
    public void seekerAcceptsTheInvitation() {
        ServerSession.logIn(servers, "13900000082", "secret1");
        ApplicantsActivity records = records(JobWantedActivity.class, "面试邀请记录");
        press(list(records), "店长/经理"); // its "接受面试" button
        // Both the store's status and the row text must change, so the toast check only runs after
        // the server's reply has been handled.
        until(() -> invitation.getIntentionApplicantStatus() == IntentionApplicantStatus.ASSEPTED
                && texts(row(list(records), "店长/经理")).contains("已接受")); // the server's answer reached the list
        assertTrue(toast().startsWith("您已同意接受面试"));
    }

    @Test
    public void recruiterInvitesTheApplicant() {
        ServerSession.logIn(servers, "13900000081", "secret1");
        ApplicantsActivity records = records(CompanyActivity.class, "应聘记录");
        press(list(records), "学徒"); // its "邀请面试" button
        until(() -> secondApplication.getRecruitmentApplicantStatus() == RecruitmentApplicantStatus.INVITED
                && texts(row(list(records), "学徒")).contains("邀面试")); // the server's answer reached the list
        // Sets invited if any invitation in the store links the agent recruitment and the
        // apprentice intention.
        boolean invited = false;
        synchronized (Store.LOCK) {
            for (IntentionApplicant a : servers.store.intentApplicants) {
                // == compares references, so this matches only if the server's new invitation
                // holds the same Recruitment and Intention objects made in setup.
                invited |= a.getTargetRecruitment() == agent && a.getTargetIntention() == apprentice;
            }
        }
        assertTrue(invited);
    }

    @Test
    public void recruiterSeesTheInvitationSentAndOpensTheIntention() {
        ServerSession.logIn(servers, "13900000081", "secret1");
        ApplicantsActivity records = records(CompanyActivity.class, "我的邀请记录");
        // Opens the intention behind the invitation the recruiter sent earlier, the 保洁员 one.
        press(list(records), "保洁员");
        IntentionManagerActivity screen = open(records, IntentionManagerActivity.class);
        RecyclerView rows = list(screen);
        // For an intention that has already been invited, the resume and chat entries are shown
        // and the invite entry is not.
        assertTrue(has(rows, "个人简历"));
        assertTrue(has(rows, "和TA聊聊"));
        assertFalse(has(rows, "面试邀请"));
    }

    /** Types a keyword and searches; the count shown. */
    private static String search(ApplicantsActivity records, String keyword) {
        ((EditText) records.findViewById(R.id.edittext_keyword)).setText(keyword);
        records.findViewById(R.id.imageView_search).performClick();
        // The search icon is disabled while a search runs, so the count is read only once the icon
        // is enabled again.
        until(() -> records.findViewById(R.id.imageView_search).isEnabled());
        // Returns the count as the screen shows it, for example "0" when nothing matches.
        return ((TextView) records.findViewById(R.id.count_info_center)).getText().toString();
    }

    /** A record list from its menu. */
    private static ApplicantsActivity records(Class<? extends ListCommandActivity> menuScreen, String entry) {
        // The menu activity of the given class is built and taken through setup() before its entry
        // is pressed.
        ListCommandActivity menu = Robolectric.buildActivity(menuScreen).setup().get();
        press(list(menu), entry);
        ApplicantsActivity records = open(menu, ApplicantsActivity.class);
        // The adapter stays null until the records arrive from the server.
        until(() -> list(records).getAdapter() != null);
        return records;
    }
}
