/*
 * Tests job intentions: a recruiter finding one in the talent market and sending an invitation, a
 * seeker posting one with every field filled in, and a seeker closing, restoring, updating and
 * deleting their own. Setup creates a seeker, a recruiter, one shop and one 足疗师 recruitment. Each
 * test then adds its intentions straight into the store under a different job title, so the row it
 * presses by title is unique even though the seeker's list grows across tests on the shared
 * servers. Server-side results are checked by reading the store's lists.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.v7.widget.RecyclerView;

import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.IntentionApplicantStatus;
import com.elvator.enumrate.RecruitDormitory;
import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.job.JobScreens.area;
import static com.evlelix.grouplibs.modules.job.JobScreens.choose;
import static com.evlelix.grouplibs.modules.job.JobScreens.confirm;
import static com.evlelix.grouplibs.modules.job.JobScreens.decline;
import static com.evlelix.grouplibs.modules.job.JobScreens.des;
import static com.evlelix.grouplibs.modules.job.JobScreens.has;
import static com.evlelix.grouplibs.modules.job.JobScreens.list;
import static com.evlelix.grouplibs.modules.job.JobScreens.open;
import static com.evlelix.grouplibs.modules.job.JobScreens.press;
import static com.evlelix.grouplibs.modules.job.JobScreens.returnTo;
import static com.evlelix.grouplibs.modules.job.JobScreens.row;
import static com.evlelix.grouplibs.modules.job.JobScreens.saveProfile;
import static com.evlelix.grouplibs.modules.job.JobScreens.texts;
import static com.evlelix.grouplibs.modules.job.JobScreens.toast;
import static com.evlelix.grouplibs.modules.job.JobScreens.type;
import static com.evlelix.grouplibs.modules.job.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job intentions: the talent market and the invite, posting one, and managing one's own. */
@RunWith(RobolectricTestRunner.class)
public class IntentionManagerActivityTest {

    private static LocalServers servers;
    private static User seeker;
    /**
     * The recruiter's only recruitment, so the invitation is expected to target it.
     */
    private static Recruitment opening;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        seeker = ServerSession.newUser(servers, "13900000051", "secret1");
        User recruiter = ServerSession.newUser(servers, "13900000052", "secret1");
        Shop shop = JobScreens.shop(servers, recruiter, "明目按摩店");
        opening = JobScreens.recruit(servers, shop, RecruitTitle.PODIATRIST);
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void marketListsValidIntentionsAndTheRecruiterInvitesFromTheValidRecruitment() {
        Intention wish = JobScreens.intent(servers, seeker, RecruitTitle.PODIATRIST, true);
        JobScreens.intent(servers, seeker, RecruitTitle.CLEANER, false);
        ServerSession.logIn(servers, "13900000052", "secret1");

        RecruitActivity menu = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        press(list(menu), "人才市场");
        IntentsRecommendActivity market = open(menu, IntentsRecommendActivity.class);
        until(() -> list(market).getAdapter() != null);
        RecyclerView rows = list(market);
        assertFalse(has(rows, "保洁员"));

        press(rows, "足疗师");
        IntentionManagerActivity screen = open(market, IntentionManagerActivity.class);
        // The intention screen is ready once its 1次 entry is shown; the invite is pressed only
        // after that.
        until(() -> has(list(screen), "1次"));
        press(list(screen), "面试邀请");
        confirm();
        // The invitation is created on the server asynchronously, so the test waits for it to
        // appear in the store.
        until(() -> invitation(wish) != null);
        assertEquals(opening.getId(), invitation(wish).getTargetRecruitment().getId());
        assertEquals(IntentionApplicantStatus.PENDING, invitation(wish).getIntentionApplicantStatus());
        assertTrue(toast().startsWith("面试邀请成功"));
        // Once the invitation is sent, the invite entry disappears from the screen.
        assertFalse(has(list(screen), "面试邀请"));

        press(list(screen), "个人简历");
        // The 工作经历 value shown is the one the intention was created with in the store.
        assertEquals("1-3年", des(list(screen), "工作经历"));
    }

    @Test
    public void postedIntentionGoesToReviewWithEveryField() {
        ServerSession.logIn(servers, "13900000051", "secret1");
        JobWantedActivity menu = Robolectric.buildActivity(JobWantedActivity.class).setup().get();
        press(list(menu), "创建求职意向");
        IntentionManagerActivity screen = open(menu, IntentionManagerActivity.class);

        // Each field row is pressed first, and the following helper call answers the input that
        // the press opens.
        press(list(screen), "意向职位");
        choose(screen, "学徒");
        press(list(screen), "期望薪资");
        choose(screen, "1千到2千");
        press(list(screen), "期望地点");
        area(screen, "广东省", "佛山市");
        press(list(screen), "是否需要住宿");
        choose(screen, "收费宿舍");
        press(list(screen), "联系方式");
        type("13900000051");
        press(list(screen), "我的简历");
        press(list(screen), "工作经历");
        choose(screen, "4-6年");
        saveProfile(screen, "做过五年足疗");
        assertEquals("学徒", des(list(screen), "意向职位"));
        press(list(screen), "提交");

        // posted() finds the new intention by its 学徒 title, which no other intention in this class
        // uses.
        until(() -> posted() != null);
        Intention posted = posted();
        assertEquals(IntentStatus.REVIEWING, posted.getStatus());
        assertEquals(seeker.getId(), posted.getUserid());
        assertEquals(RecruitSalary.S2000, posted.getSalary());
        assertEquals("佛山市", posted.getCity());
        assertEquals(RecruitDormitory.PAY, posted.getDormitroy());
        assertEquals("4-6年", posted.getJobExp());
        assertEquals("做过五年足疗", posted.getIntroduction());
        assertEquals("13900000051", posted.getTel());
        assertTrue(toast().startsWith("申请已提交"));
        // A successful submission closes the form.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownIntentionIsClosedAndRestoredAndTheListRedrawsFromTheCache() {
        Intention wish = JobScreens.intent(servers, seeker, RecruitTitle.MANAGER, true);
        ServerSession.logIn(servers, "13900000051", "secret1");
        MyIntentionsActivity mine = manage();
        press(list(mine), "店长/经理");
        IntentionManagerActivity screen = open(mine, IntentionManagerActivity.class);

        press(list(screen), "关闭该求职意向");
        confirm();
        decline(); // "我只是想关闭"
        // Closing is confirmed and the follow-up is declined; only then does the server store
        // CLOSED.
        until(() -> wish.getStatus() == IntentStatus.CLOSED);
        until(() -> has(list(screen), "恢复该求职意向"));

        // Returning makes the list redraw; the row is then expected to read 已关闭.
        returnTo(mine, screen);
        assertTrue(texts(row(list(mine), "店长/经理")).contains("已关闭"));

        press(list(mine), "店长/经理");
        IntentionManagerActivity again = open(mine, IntentionManagerActivity.class);
        press(list(again), "恢复该求职意向");
        confirm();
        until(() -> wish.getStatus() == IntentStatus.VALID);
    }

    @Test
    public void rejectedIntentionIsUpdatedBackToReview() {
        // Created with false; the test treats it as rejected and checks that updating it returns
        // it to review.
        Intention wish = JobScreens.intent(servers, seeker, RecruitTitle.AGENT, false);
        ServerSession.logIn(servers, "13900000051", "secret1");
        MyIntentionsActivity mine = manage();
        press(list(mine), "产品代理");
        IntentionManagerActivity check = open(mine, IntentionManagerActivity.class);
        press(list(check), "修改该求职意向");
        IntentionManagerActivity update = open(check, IntentionManagerActivity.class);
        press(list(update), "期望薪资");
        choose(update, "6千以上");
        press(list(update), "提交");

        until(() -> wish.getStatus() == IntentStatus.REVIEWING);
        // "6千以上" is stored as ULIMTE.
        assertEquals(RecruitSalary.ULIMTE, wish.getSalary());
        until(update::isFinishing);
        returnTo(check, update);
        assertEquals("6千以上", des(list(check), "期望薪资"));
    }

    @Test
    public void closedIntentionIsDeletedAndLeavesTheList() {
        Intention wish = JobScreens.intent(servers, seeker, RecruitTitle.OTHER, true);
        // The status is set to CLOSED directly under the store's lock before any screen reads it,
        // so the manager screen starts with a closed intention.
        synchronized (Store.LOCK) {
            wish.setStatus(IntentStatus.CLOSED);
        }
        ServerSession.logIn(servers, "13900000051", "secret1");
        MyIntentionsActivity mine = manage();
        press(list(mine), "其他");
        IntentionManagerActivity screen = open(mine, IntentionManagerActivity.class);
        press(list(screen), "删除该求职意向");
        confirm();

        // isVs turning false marks the intention as deleted in the store.
        until(() -> !wish.isVs());
        until(screen::isFinishing);
        returnTo(mine, screen);
        assertFalse(has(list(mine), "其他"));
    }

    /** The seeker's "管理求职意向" from the job-wanted menu. */
    private static MyIntentionsActivity manage() {
        JobWantedActivity menu = Robolectric.buildActivity(JobWantedActivity.class).setup().get();
        press(list(menu), "管理求职意向");
        MyIntentionsActivity mine = open(menu, MyIntentionsActivity.class);
        // The adapter stays null until the seeker's intentions have loaded.
        until(() -> list(mine).getAdapter() != null);
        return mine;
    }

    private static IntentionApplicant invitation(Intention wish) {
        // Returns the first invitation whose target intention has the wish's id, or null while
        // none has been stored.
        for (IntentionApplicant a : servers.store.intentApplicants) {
            if (a.getTargetIntention().getId() == wish.getId()) {
                return a;
            }
        }
        return null;
    }

    private static Intention posted() {
        // Returns the first intention titled 学徒, or null until the posted one reaches the store.
        for (Intention x : servers.store.intents) {
            if (x.getTitle() == RecruitTitle.APPENTICE) {
                return x;
            }
        }
        return null;
    }
}
