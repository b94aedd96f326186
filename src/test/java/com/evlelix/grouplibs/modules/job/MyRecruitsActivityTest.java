/*
 * Drives a recruiter's recruitment screens with Robolectric against local servers started once for
 * the class, with one approved shop seeded for the user that every test logs in as. Each test
 * reaches the list through recruitManager (company menu, then the company, then 招聘管理), acts
 * through the JobScreens helpers that tap rows and answer dialogs and pickers, and waits with
 * until for the server's store to change before checking the screen that returnTo hands the result
 * back to. The servers, store and shop are shared by all tests, so records one test makes stay for
 * the others; each test uses its own RecruitTitle, which keeps find and row lookups unambiguous.
 */
package com.evlelix.grouplibs.modules.job;

import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitScale;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.Before;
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
import static com.evlelix.grouplibs.modules.job.JobScreens.texts;
import static com.evlelix.grouplibs.modules.job.JobScreens.toast;
import static com.evlelix.grouplibs.modules.job.JobScreens.type;
import static com.evlelix.grouplibs.modules.job.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A company's recruitments, reached by "招聘管理": posting one, and closing, updating or deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class MyRecruitsActivityTest {

    private static LocalServers servers;
    private static Shop shop;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        // The three-argument shop call approves the shop in review, and its owner is the same
        // phone and password that logIn uses before each test.
        shop = JobScreens.shop(servers, ServerSession.newUser(servers, "13900000071", "secret1"), "明目推拿店");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        ServerSession.logIn(servers, "13900000071", "secret1");
    }

    @Test
    public void newRecruitmentGoesToReviewAndJoinsTheList() {
        MyRecruitsActivity mine = recruitManager();
        mine.findViewById(R.id.create_recruit).performClick();
        RecruitManagerActivity screen = open(mine, RecruitManagerActivity.class);
        assertEquals("明目推拿店", des(list(screen), "招聘公司"));
        press(list(screen), "招聘职位");
        choose(screen, "学徒");
        press(list(screen), "工作地点");
        area(screen, "广东省", "珠海市");
        press(list(screen), "招聘人数");
        choose(screen, "4到6人");
        press(list(screen), "薪资待遇");
        choose(screen, "2千到4千");
        press(list(screen), "联系方式");
        type("13900000071");
        press(list(screen), "提交");

        // find takes no lock itself; inside until it runs under Store.LOCK, and it stays null
        // until the submit reaches the server.
        until(() -> find(RecruitTitle.APPENTICE) != null);
        Recruitment posted = find(RecruitTitle.APPENTICE);
        assertEquals(RecruitStatus.REVIEWING, posted.getStatus());
        assertEquals(shop.getId(), posted.getTargetShop().getId());
        assertEquals("珠海市", posted.getCity());
        // The picked labels are checked as the enum values the server stored: 4到6人 as
        // RecruitScale.SMALL and 2千到4千 as RecruitSalary.S3000.
        assertEquals(RecruitScale.SMALL, posted.getScale());
        assertEquals(RecruitSalary.S3000, posted.getSalary());
        assertEquals("13900000071", posted.getTel());
        assertTrue(toast().startsWith("提交成功"));
        // The form closes itself after a successful submit, so returnTo does not press back here
        // and only passes the result to the list, which must then show the new row as 审核中.
        until(screen::isFinishing);
        returnTo(mine, screen);
        assertTrue(texts(row(list(mine), "学徒")).contains("审核中"));
    }

    @Test
    public void ownRecruitmentIsClosedAndRestored() {
        Recruitment opening = JobScreens.recruit(servers, shop, RecruitTitle.MASSAGE);
        RecruitManagerActivity screen = check("按摩师");
        press(list(screen), "关闭该招聘信息");
        confirm();
        // Closing raises a second dialog after the confirmation, and its right button is the
        // choice named in the note.
        decline(); // "我只是想关闭"
        // recruit returns the very object it added to the store, so the server's status change is
        // seen on opening directly.
        until(() -> opening.getStatus() == RecruitStatus.CLOSED);
        // The row's label turns from close to restore only once the screen reloads, so this waits
        // too.
        until(() -> has(list(screen), "恢复该招聘信息"));

        press(list(screen), "恢复该招聘信息");
        confirm();
        until(() -> opening.getStatus() == RecruitStatus.VALID);
    }

    @Test
    public void rejectedRecruitmentIsUpdatedBackToReview() {
        // Passing false makes the review reject the recruitment before the owner opens it.
        Recruitment opening = JobScreens.recruit(servers, shop, RecruitTitle.CLEANER, false);
        RecruitManagerActivity check = check("保洁员");
        press(list(check), "修改招聘信息");
        RecruitManagerActivity update = open(check, RecruitManagerActivity.class);
        press(list(update), "薪资待遇");
        choose(update, "6千以上");
        press(list(update), "提交");

        until(() -> opening.getStatus() == RecruitStatus.REVIEWING);
        // 6千以上 is stored as RecruitSalary.ULIMTE, and updating a rejected recruitment sends it
        // back to REVIEWING.
        assertEquals(RecruitSalary.ULIMTE, opening.getSalary());
        until(update::isFinishing);
        returnTo(check, update);
        assertEquals("6千以上", des(list(check), "薪资待遇"));
    }

    @Test
    public void closedRecruitmentIsDeletedAndLeavesTheList() {
        Recruitment opening = JobScreens.recruit(servers, shop, RecruitTitle.AGENT);
        // The status is set straight in the store, under its lock, so the screen opens the
        // recruitment as closed and offers the delete row.
        synchronized (Store.LOCK) {
            opening.setStatus(RecruitStatus.CLOSED);
        }
        MyRecruitsActivity mine = recruitManager();
        press(list(mine), "产品代理");
        RecruitManagerActivity screen = open(mine, RecruitManagerActivity.class);
        press(list(screen), "删除该招聘信息");
        confirm();

        // Deletion is checked as the stored object's vs flag turning false, not as its removal
        // from the store.
        until(() -> !opening.isVs());
        until(screen::isFinishing);
        returnTo(mine, screen);
        assertFalse(has(list(mine), "产品代理"));
    }

    /** 管理公司 → the company → 招聘管理, as the recruiter goes. */
    private static MyRecruitsActivity recruitManager() {
        CompanyActivity menu = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        press(list(menu), "管理公司");
        MyCompanysActivity companies = open(menu, MyCompanysActivity.class);
        // The company list fills from the server, so the tap waits until an adapter is set.
        until(() -> list(companies).getAdapter() != null);
        press(list(companies), "明目推拿店");
        CompanyManagerActivity company = open(companies, CompanyManagerActivity.class);
        press(list(company), "招聘管理");
        MyRecruitsActivity mine = open(company, MyRecruitsActivity.class);
        // The wait is for this adapter class rather than any adapter before the list is used.
        until(() -> list(mine).getAdapter() instanceof com.evlelix.grouplibs.modules.job.adapter.ListRecruitAdapter);
        return mine;
    }

    /** One of the shop's recruitments, opened from its list. */
    private static RecruitManagerActivity check(String title) {
        MyRecruitsActivity mine = recruitManager();
        press(list(mine), title);
        return open(mine, RecruitManagerActivity.class);
    }

    /**
     * Returns the first stored recruitment with the title, or null when there is none.
     */
    private static Recruitment find(RecruitTitle title) {
        for (Recruitment r : servers.store.recruits) {
            if (r.getTitle() == title) {
                return r;
            }
        }
        return null;
    }
}
