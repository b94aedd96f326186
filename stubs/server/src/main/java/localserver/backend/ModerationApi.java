// Replaces the library backend's api/moderator/* and api/forumadmin/*: what moderators, vice moderators and admins do.
package localserver.backend;

import com.elvator.config.ForumConfig;
import com.elvator.enumrate.ForbiddenReason;
import com.elvator.enumrate.MailCategory;
import com.elvator.enumrate.SectionDeleteType;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.enumrate.UserAction;
import com.elvator.enumrate.UserType;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionApplicant;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionForbiddenLog;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicReport;
import com.elvator.group.entity.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import localserver.Http;
import localserver.Store;

class ModerationApi extends Api {
    ModerationApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/moderator/top.do", this::top)
                .on("api/moderator/essence.do", this::essence)
                .on("api/moderator/vstopic.do", r -> vsTopic(r, false))
                .on("api/forumadmin/vstopic.do", r -> vsTopic(r, true))
                .on("api/moderator/transfer.do", this::transfer)
                .on("api/moderator/forbidden.do", this::forbid)
                .on("api/moderator/unforbidden.do", this::unforbid)
                .on("api/moderator/queryforbiddenlist.do", this::forbiddenList)
                .on("api/moderator/queryreportlist.do", this::reportList)
                .on("api/moderator/handlereport.do", this::handleReport)
                .on("api/moderator/vice.do", this::vice)
                .on("api/moderator/createsection.do", this::createSection)
                .on("api/moderator/closesection.do", r -> sectionApplicant(r, r.integer("vs", 0) == 0 ? SectionDeleteType.CLOSE : SectionDeleteType.RESUME))
                .on("api/moderator/deletesection.do", r -> sectionApplicant(r, SectionDeleteType.DELETE))
                .on("api/forumadmin/choicenesstopic.do", this::choiceness)
                .on("api/forumadmin/vsuser.do", this::vsUser)
                .on("api/forumadmin/queryuserlist.do", this::bannedUsers);
    }

    /** The topic named by field, and the caller, who must moderate its section (or be an admin). */
    private Topic moderated(Http.Req r, String field, User me) {
        Topic t = Store.need(s.topic(r.needInt(field)));
        if (!ForumApi.canModerate(me, s.section(t.getFid()))) {
            throw denied();
        }
        return t;
    }

    private void notify(Topic t, String what, String remark) {
        s.mail(t.getPostUser().getId(), MailCategory.FORUM, "您的帖子" + what,
                "《" + (t.getTitle() == null || t.getTitle().isEmpty() ? t.getAbstr() : t.getTitle()) + "》" + what
                        + (remark == null ? "" : "：" + remark), "Topic", t.getId());
    }

    /** days 0 cancels; at most MAX_TOP_PER_SECTION topped topics per section. */
    private Object top(Http.Req r) {
        User me = s.me(r);
        Topic t = moderated(r, "id", me);
        int days = r.integer("days", 0);
        Date now = new Date();
        if (days <= 0) {
            t.setTopDate(null);
            s.award(t.getPostUser(), UserAction.CANCELTOP, null);
            notify(t, "被取消置顶", r.str("remark"));
            return ok("取消置顶成功");
        }
        int topped = 0;
        for (Topic x : s.topics) {
            if (x != t && x.getFid() == t.getFid() && x.getTopDate() != null && x.getTopDate().after(now)) {
                topped++;
            }
        }
        if (topped >= ForumConfig.MAX_TOP_PER_SECTION) {
            throw err(9402, "本版置顶帖已达上限" + ForumConfig.MAX_TOP_PER_SECTION + "个");
        }
        t.setTopDate(plusDays(now, days));
        t.setInitialTopDate(now);
        s.award(t.getPostUser(), UserAction.TOPTOPIC, null);
        notify(t, "被置顶", r.str("remark"));
        return ok("置顶成功");
    }

    static Date plusDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /** vs 1 makes it essence (and approves an essence application), 0 cancels or rejects. */
    private Object essence(Http.Req r) {
        User me = s.me(r);
        Topic t = moderated(r, "id", me);
        boolean on = r.integer("vs", 0) != 0;
        boolean wasApplied = t.isPreEssence();
        t.setPreEssence(false);
        if (on) {
            t.setEssence(true);
            t.setEssenceDate(new Date());
            s.award(t.getPostUser(), UserAction.ESSENCETOPIC, null);
            notify(t, "被设为精华", r.str("remark"));
            return ok(wasApplied ? "审核通过" : "加精成功");
        }
        t.setEssence(false);
        s.award(t.getPostUser(), UserAction.CANCELESSENCE, null);
        notify(t, wasApplied ? "的加精申请未通过" : "被取消精华", r.str("remark"));
        return ok("取消加精成功");
    }

    /** vs 0 deletes (moderator or admin delete), vs 1 restores. */
    private Object vsTopic(Http.Req r, boolean admin) {
        User me = s.me(r);
        Topic t = moderated(r, "tid", me);
        if (admin && !me.isAdmin()) {
            throw denied();
        }
        boolean restore = r.integer("vs", 0) != 0;
        String reason = r.str("remark");
        if (reason == null && r.str("reason") != null) {
            reason = com.elvator.enumrate.ReportReason.valueOf(r.str("reason")).getDescription();
        }
        ForumApi.markDeleted(s, t, restore ? TopicDeleteType.NORMAL : admin ? TopicDeleteType.ADMIN_DELETE : TopicDeleteType.MODER_DELETE, reason);
        if (!restore) {
            s.award(t.getPostUser(), UserAction.DELETETOPIC, null);
        }
        notify(t, restore ? "已被恢复" : "已被删除", reason);
        return ok(restore ? "恢复成功" : "删除成功");
    }

    private Object transfer(Http.Req r) {
        User me = s.me(r);
        Topic t = moderated(r, "id", me);
        Section to = Store.need(s.section(r.needInt("fid")));
        Section from = s.section(t.getFid());
        for (Topic x : s.topics) {
            if (x == t || x.getTid() == t.getId()) {
                x.setSection(to);
                x.setCid(to.getCategory() == null ? 0 : to.getCategory().getId());
            }
        }
        if (from != null) {
            from.setCount(Math.max(0, from.getCount() - 1));
        }
        to.setCount(to.getCount() + 1);
        notify(t, "被转移到" + to.getTitle(), null);
        return ok("转移帖子成功！");
    }

    private Section moderatedSection(Http.Req r, User me) {
        Section sec = Store.need(s.section(r.needInt("fid")));
        if (!ForumApi.canModerate(me, sec)) {
            throw denied();
        }
        return sec;
    }

    private void forbiddenLog(User u, Section sec, ForbiddenReason reason, int days, User by) {
        SectionForbiddenLog l = new SectionForbiddenLog();
        l.setId(s.id());
        l.setUid(u.getId());
        l.setFid(sec.getId());
        l.setTitle(sec.getTitle());
        l.setReason(reason);
        l.setDays(days);
        l.setUt(by.getUt());
        l.setCdate(new Date());
        s.forbiddenLogs.add(l);
    }

    private Object forbid(Http.Req r) {
        User me = s.me(r);
        Section sec = moderatedSection(r, me);
        User u = Store.need(s.user(r.needInt("uid")));
        if (u.isAdmin() || ForumApi.canModerate(u, sec)) {
            throw denied();
        }
        ForbiddenReason reason = ForbiddenReason.valueOf(r.need("reason"));
        int days = r.integer("days", 1);
        SectionForbidden f = ForumApi.gag(s, u, sec.getId());
        if (f == null) {
            f = new SectionForbidden();
            f.setId(s.id());
            f.setUser(u);
            f.setFid(sec.getId());
            f.setCdate(new Date());
            f.setVdate(new Date());
            s.forbiddens.add(f);
        }
        f.setReason(reason);
        f.setVdate(plusDays(f.getVdate(), days));
        forbiddenLog(u, sec, reason, days, me);
        s.mail(u.getId(), MailCategory.FORUM, "您在" + sec.getTitle() + "被禁言" + days + "天", reason.getDescription(), "SectionForbidden", f.getId());
        return data(f);
    }

    private Object unforbid(Http.Req r) {
        User me = s.me(r);
        Section sec = moderatedSection(r, me);
        User u = Store.need(s.user(r.needInt("uid")));
        SectionForbidden f = Store.need(ForumApi.gag(s, u, sec.getId()));
        s.forbiddens.remove(f);
        forbiddenLog(u, sec, f.getReason(), 0, me);
        s.mail(u.getId(), MailCategory.FORUM, "您在" + sec.getTitle() + "的禁言已解除", "", null, 0);
        return data(f);
    }

    private boolean inScope(User me, int fid, Integer wanted) {
        return (wanted == null || wanted == 0 || wanted == fid) && ForumApi.canModerate(me, s.section(fid));
    }

    private Object forbiddenList(Http.Req r) {
        User me = s.me(r);
        Integer fid = r.intOrNull("fid");
        List<SectionForbidden> rows = new ArrayList<>();
        for (SectionForbidden f : s.forbiddens) {
            if (inScope(me, f.getFid(), fid) && f.getVdate().after(new Date())) {
                rows.add(f);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private Object reportList(Http.Req r) {
        User me = s.me(r);
        Integer fid = r.intOrNull("fid");
        List<TopicReport> rows = new ArrayList<>();
        for (TopicReport t : s.reports) {
            if (!t.isHandled() && inScope(me, t.getFid(), fid)) {
                rows.add(t);
            }
        }
        return page(rows, r, desc("reportCount"));
    }

    private Object handleReport(Http.Req r) {
        User me = s.me(r);
        TopicReport t = Store.need(Store.find(s.reports, r.needInt("id")));
        if (!ForumApi.canModerate(me, s.section(t.getFid()))) {
            throw denied();
        }
        t.setHandled(true);
        t.setRemark(r.str("remark"));
        return data(t);
    }

    /** The moderator names (uid) or removes (no uid) the vice moderator; the vice can also quit with no uid. */
    private Object vice(Http.Req r) {
        User me = s.me(r);
        Section sec = Store.need(s.section(r.needInt("fid")));
        boolean owner = me.isAdmin() || (sec.getModerator() != null && sec.getModerator().getId() == me.getId());
        boolean vice = sec.getMateModerator() != null && sec.getMateModerator().getId() == me.getId();
        Integer uid = r.intOrNull("uid");
        if (!owner && !(vice && uid == null)) {
            throw denied();
        }
        User old = sec.getMateModerator();
        User next = uid == null ? null : Store.need(s.user(uid));
        sec.setMateModerator(next);
        if (next != null && next.getUt() == UserType.USER) {
            next.setUt(UserType.VICEMODERATOR);
            s.mail(next.getId(), MailCategory.FORUM, "您已成为" + sec.getTitle() + "的副版主", "", "Section", sec.getId());
        }
        if (old != null && old != next && old.getUt() == UserType.VICEMODERATOR && !moderatesAny(old)) {
            old.setUt(UserType.USER);
        }
        return data(sec);
    }

    private boolean moderatesAny(User u) {
        for (Section x : s.sections) {
            if ((x.getModerator() != null && x.getModerator().getId() == u.getId())
                    || (x.getMateModerator() != null && x.getMateModerator().getId() == u.getId())) {
                return true;
            }
        }
        return false;
    }

    /** A custom (open) section; needs level LEVEL_SELF_SECTION and at most MAX_SELF_SECTION of them. */
    private Object createSection(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        if (me.getLevel() < ForumConfig.LEVEL_SELF_SECTION && !me.isAdmin()) {
            throw err(9401, "等级达到" + ForumConfig.LEVEL_SELF_SECTION + "级才能创建版块");
        }
        int own = 0;
        for (Section x : s.sections) {
            if (x.isCustom() && x.getModerator() != null && x.getModerator().getId() == me.getId()) {
                own++;
            }
        }
        if (own >= ForumConfig.MAX_SELF_SECTION) {
            throw err(9402, "每人最多创建" + ForumConfig.MAX_SELF_SECTION + "个版块");
        }
        String name = r.need("name");
        for (Section x : s.sections) {
            if (name.equals(x.getTitle())) {
                throw err(201, "版块名称已存在");
            }
        }
        Section sec = new Section();
        sec.setId(s.id());
        sec.setTitle(name);
        sec.setDescription(r.str("description"));
        sec.setCustom(true);
        sec.setModerator(me);
        sec.setVs(true);
        sec.setZorder(s.sections.size());
        s.sections.add(sec);
        if (me.getUt() == UserType.USER || me.getUt() == UserType.VICEMODERATOR) {
            me.setUt(UserType.MODERATOR);
        }
        com.mm.response.DataResponse<Section> d = data(sec);
        d.setResult("新建版块成功");
        return d;
    }

    /** Close, resume or delete requests for a section: an administrator decides them through api/admin/review.do. */
    private Object sectionApplicant(Http.Req r, SectionDeleteType type) {
        User me = s.me(r);
        Section sec = Store.need(s.section(r.needInt("id")));
        if (!ForumApi.canModerate(me, sec)) {
            throw denied();
        }
        for (SectionApplicant a : s.sectionApplicants) {
            if (a.getSection().getId() == sec.getId() && a.isVs()) {
                throw err(201, "该版块已有申请正在审核");
            }
        }
        SectionApplicant a = new SectionApplicant();
        a.setId(s.id());
        a.setSection(sec);
        a.setUser(me);
        a.setDeleteType(type);
        a.setVs(true);
        a.setCdate(new Date());
        s.sectionApplicants.add(a);
        return ok("申请已提交，请等待管理员审核");
    }

    private Object choiceness(Http.Req r) {
        User me = s.me(r);
        Topic t = moderated(r, "tid", me);
        boolean on = r.integer("vs", 0) != 0;
        t.setChoiceness(on);
        return ok(on ? "设置精选成功！" : "取消精选成功！");
    }

    /** vs 0 bans the account (its sessions end), anything else lifts the ban. */
    private Object vsUser(Http.Req r) {
        User me = s.me(r);
        if (!me.isAdmin()) {
            throw denied();
        }
        User u = Store.need(s.user(r.needInt("id")));
        boolean ban = r.integer("vs", 1) == 0;
        if (ban && u.isAdmin()) {
            throw denied();
        }
        u.setVs(!ban);
        u.setVsReason(ban ? r.str("remark") : null);
        if (ban) {
            s.tokens.values().removeIf(id -> id == u.getId());
        }
        return data(u);
    }

    private Object bannedUsers(Http.Req r) {
        User me = s.me(r);
        if (!me.isAdmin()) {
            throw denied();
        }
        List<User> rows = new ArrayList<>();
        for (User u : s.users) {
            if (!u.isVs()) {
                rows.add(u);
            }
        }
        return page(rows, r, desc("lastTime"));
    }
}
