// Replaces the library backend's api/shop/*, api/recruit/* and api/intent/*: companies, job offers, job wishes, applications.
package localserver.backend;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.IntentionApplicantStatus;
import com.elvator.enumrate.MailCategory;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.elvator.enumrate.ShopStatus;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.Http;
import localserver.Multipart;
import localserver.Query;
import localserver.Store;

class JobApi extends Api {
    /** Recruitments closed together with their shop, reopened when the shop resumes. */
    private final Set<Integer> closedWithShop = new HashSet<>();

    JobApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/shop/querylist.do", r -> page(own(s.shops, s.me(r)), r, desc("cdate")))
                .on("api/shop/create.do", r -> saveShop(r, true))
                .on("api/shop/update.do", r -> saveShop(r, false))
                .on("api/shop/closestatus.do", this::shopStatus)
                .on("api/shop/delete.do", this::shopDelete)
                .on("api/recruit/querylist.do", this::recruits)
                .on("api/recruit/querymylist.do", r -> page(own(s.recruits, s.me(r)), r, desc("cdate")))
                .on("api/recruit/query.do", this::recruit)
                .on("api/recruit/create.do", r -> saveRecruit(r, true))
                .on("api/recruit/update.do", r -> saveRecruit(r, false))
                .on("api/recruit/closestatus.do", this::recruitStatus)
                .on("api/recruit/delete.do", this::recruitDelete)
                .on("api/recruit/apply.do", this::apply)
                .on("api/recruit/reportcreate.do", this::reportRecruit)
                .on("api/recruit/queryapplylist.do", r -> applicants(r, s.recruitApplicants))
                .on("api/recruit/queryralistcompany.do", r -> searchApplicants(r, s.recruitApplicants, false))
                .on("api/recruit/queryialistcompany.do", r -> searchApplicants(r, s.intentApplicants, false))
                .on("api/intent/querylist.do", this::intents)
                .on("api/intent/query.do", this::intent)
                .on("api/intent/create.do", r -> saveIntent(r, true))
                .on("api/intent/update.do", r -> saveIntent(r, false))
                .on("api/intent/closestatus.do", this::intentStatus)
                .on("api/intent/delete.do", this::intentDelete)
                .on("api/intent/invite.do", this::invite)
                .on("api/intent/accept.do", this::accept)
                .on("api/intent/queryinvitelist.do", r -> applicants(r, s.intentApplicants))
                .on("api/intent/queryialistpersonal.do", r -> searchApplicants(r, s.intentApplicants, true))
                .on("api/intent/queryralistpersonal.do", r -> searchApplicants(r, s.recruitApplicants, true));
    }

    private static <T> List<T> own(List<T> rows, User me) {
        List<T> out = new ArrayList<>();
        for (T t : rows) {
            if (((Number) Query.value(t, "userid")).intValue() == me.getId()) {
                out.add(t);
            }
        }
        return out;
    }

    private static <T> T mine(T t, User me) {
        Store.need(t);
        if (((Number) Query.value(t, "userid")).intValue() != me.getId()) {
            throw denied();
        }
        return t;
    }

    // ---------------------------------------------------------------- shops

    /** create: a new shop REVIEWING with its licence; update: a rejected shop goes back to REVIEWING. */
    private Object saveShop(Http.Req r, boolean create) throws Exception {
        User me = s.me(r);
        notBanned(me);
        Shop in = JSON.parseObject(r.need("shop"), Shop.class);
        Shop shop = create ? new Shop() : mine(Store.find(s.shops, r.needInt("id")), me);
        if (!create && shop.getFlag() != ShopStatus.REJECT && shop.getFlag() != ShopStatus.REVIEWING) {
            throw err(201, "只有未通过审核的公司可以修改");
        }
        if (in.getName() == null || in.getName().trim().length() < 3 || in.getName().length() > 30) {
            throw err(201, "公司名称应为3到30个字");
        }
        Multipart.Part file = r.files.get("file");
        if (create && file == null) {
            throw err(201, "请上传营业执照");
        }
        if (create) {
            shop.setId(s.id());
            shop.setUserid(me.getId());
            shop.setCdate(new Date());
            shop.setVs(true);
            s.shops.add(shop);
        }
        shop.setName(in.getName().trim());
        shop.setProvince(in.getProvince());
        shop.setCity(in.getCity());
        shop.setAddress(in.getAddress());
        shop.setPhone(in.getPhone());
        shop.setIntroduction(in.getIntroduction());
        shop.setScale(in.getScale());
        shop.setNature(in.getNature());
        shop.setFlag(ShopStatus.REVIEWING);
        if (file != null) {
            File f = new File(s.dataDir, "licence-" + shop.getId() + "-" + new File(file.filename).getName());
            Files.write(f.toPath(), file.data);
            shop.setLicense("/files/" + f.getName());
        }
        return data(shop);
    }

    /** vs 0 closes the shop and its valid recruitments; vs 1 reopens both. */
    private Object shopStatus(Http.Req r) {
        User me = s.me(r);
        Shop shop = mine(Store.find(s.shops, r.needInt("id")), me);
        boolean open = r.integer("vs", 0) != 0;
        if (open) {
            if (shop.getFlag() != ShopStatus.CLOSED) {
                throw err(201, "只有已关闭的公司可以恢复");
            }
            shop.setFlag(ShopStatus.VALID);
            for (Recruitment x : s.recruits) {
                if (closedWithShop.remove(x.getId()) && x.getStatus() == RecruitStatus.CLOSED) {
                    x.setStatus(RecruitStatus.VALID);
                }
            }
        } else {
            if (shop.getFlag() != ShopStatus.VALID) {
                throw err(201, "只有有效的公司可以关闭");
            }
            shop.setFlag(ShopStatus.CLOSED);
            for (Recruitment x : s.recruits) {
                if (x.getTargetShop() == shop && x.getStatus() == RecruitStatus.VALID) {
                    x.setStatus(RecruitStatus.CLOSED);
                    closedWithShop.add(x.getId());
                    expire(x);
                }
            }
        }
        return data(shop);
    }

    private Object shopDelete(Http.Req r) {
        User me = s.me(r);
        Shop shop = mine(Store.find(s.shops, r.needInt("id")), me);
        if (shop.getFlag() != ShopStatus.REJECT && shop.getFlag() != ShopStatus.CLOSED) {
            throw err(201, "只有已关闭或未通过审核的公司可以删除");
        }
        shop.setVs(false);
        for (Recruitment x : s.recruits) {
            if (x.getTargetShop() == shop) {
                x.setVs(false);
                expire(x);
            }
        }
        return ok("删除成功");
    }

    // ---------------------------------------------------------------- recruitments

    /** The public list shows valid offers (the owner also sees their own). */
    private Object recruits(Http.Req r) {
        User me = s.meOrNull(r);
        List<Recruitment> rows = new ArrayList<>();
        for (Recruitment x : s.recruits) {
            if (x.isVs() && (x.getStatus() == RecruitStatus.VALID || (me != null && x.getUserid() == me.getId()))) {
                rows.add(x);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private Object recruit(Http.Req r) {
        User me = s.meOrNull(r);
        Recruitment x = Store.need(Store.find(s.recruits, r.needInt("id")));
        if (me == null || x.getUserid() != me.getId()) {
            x.setTraffic(x.getTraffic() + 1);
        }
        return data(x);
    }

    private Object saveRecruit(Http.Req r, boolean create) {
        User me = s.me(r);
        notBanned(me);
        Recruitment in = JSON.parseObject(r.need("recruit"), Recruitment.class);
        Recruitment x;
        if (create) {
            Shop shop = mine(Store.find(s.shops, r.needInt("shopid")), me);
            if (shop.getFlag() != ShopStatus.VALID || !shop.isVs()) {
                throw err(201, "公司通过审核后才能发布招聘");
            }
            x = new Recruitment();
            x.setId(s.id());
            x.setUserid(me.getId());
            x.setTargetShop(shop);
            x.setCdate(new Date());
            x.setVs(true);
        } else {
            x = mine(Store.find(s.recruits, r.needInt("id")), me);
            if (x.getStatus() != RecruitStatus.REJECT && x.getStatus() != RecruitStatus.REVIEWING) {
                throw err(201, "只有未通过审核的招聘可以修改");
            }
        }
        if (in.getTitle() == null || (in.getProvince() == null && in.getCity() == null) || in.getScale() == null
                || in.getSalary() == null || in.getTel() == null) {
            throw err(201, "请填写职位、地区、人数、薪资和电话");
        }
        x.setTitle(in.getTitle());
        x.setProvince(in.getProvince());
        x.setCity(in.getCity());
        x.setScale(in.getScale());
        x.setSalary(in.getSalary());
        x.setDormitroy(in.getDormitroy());
        x.setRequirement(in.getRequirement());
        x.setTel(in.getTel());
        x.setRemark(in.getRemark());
        x.setStatus(RecruitStatus.REVIEWING);
        if (create) {
            s.recruits.add(x);
        }
        return data(x);
    }

    private Object recruitStatus(Http.Req r) {
        User me = s.me(r);
        Recruitment x = mine(Store.find(s.recruits, r.needInt("id")), me);
        if (r.integer("vs", 0) != 0) {
            if (x.getStatus() != RecruitStatus.CLOSED || x.getTargetShop().getFlag() != ShopStatus.VALID) {
                throw err(201, "只有已关闭的招聘（且公司有效）可以恢复");
            }
            x.setStatus(RecruitStatus.VALID);
            closedWithShop.remove(x.getId());
        } else {
            if (x.getStatus() != RecruitStatus.VALID) {
                throw err(201, "只有有效的招聘可以关闭");
            }
            x.setStatus(RecruitStatus.CLOSED);
            expire(x);
        }
        return data(x);
    }

    private Object recruitDelete(Http.Req r) {
        User me = s.me(r);
        Recruitment x = mine(Store.find(s.recruits, r.needInt("id")), me);
        if (x.getStatus() != RecruitStatus.REJECT && x.getStatus() != RecruitStatus.CLOSED) {
            throw err(201, "只有已关闭或未通过审核的招聘可以删除");
        }
        x.setVs(false);
        expire(x);
        return ok("删除成功");
    }

    private static boolean valid(Recruitment x) {
        return x != null && x.isVs() && x.getStatus() == RecruitStatus.VALID;
    }

    private static boolean valid(Intention x) {
        return x != null && x.isVs() && x.getStatus() == IntentStatus.VALID;
    }

    /** Pending applications and invitations about an offer or wish that is no longer valid become OLD. */
    private void expire(Object target) {
        for (RecruitmentApplicant a : s.recruitApplicants) {
            if ((a.getTargetRecruitment() == target || a.getTargetIntention() == target)
                    && a.getRecruitmentApplicantStatus() == RecruitmentApplicantStatus.PENDING) {
                a.setRecruitmentApplicantStatus(RecruitmentApplicantStatus.OLD);
            }
        }
        for (IntentionApplicant a : s.intentApplicants) {
            if ((a.getTargetRecruitment() == target || a.getTargetIntention() == target)
                    && a.getIntentionApplicantStatus() == IntentionApplicantStatus.PENDING) {
                a.setIntentionApplicantStatus(IntentionApplicantStatus.OLD);
            }
        }
    }

    /** A job seeker applies to an offer with one of their valid wishes. */
    private Object apply(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        Recruitment x = Store.find(s.recruits, r.needInt("id"));
        Intention it = mine(Store.find(s.intents, r.needInt("intentId")), me);
        if (!valid(x) || !valid(it)) {
            throw err(1012, "该信息已过期");
        }
        if (x.getUserid() == me.getId()) {
            throw err(201, "不能申请自己发布的招聘");
        }
        for (RecruitmentApplicant a : s.recruitApplicants) {
            if (a.getTargetRecruitment() == x && a.getTargetIntention() == it && a.getRecruitmentApplicantStatus() != RecruitmentApplicantStatus.OLD) {
                throw err(201, "您已经申请过该职位");
            }
        }
        RecruitmentApplicant a = new RecruitmentApplicant();
        a.setId(s.id());
        a.setCdate(new Date());
        a.setIntentUserId(me.getId());
        a.setRecruitUserId(x.getUserid());
        a.setTargetIntention(it);
        a.setTargetRecruitment(x);
        a.setRecruitmentApplicantStatus(RecruitmentApplicantStatus.PENDING);
        s.recruitApplicants.add(a);
        x.setCount(x.getCount() + 1);
        s.mail(x.getUserid(), MailCategory.JOB, "收到新的应聘申请", me.getNickname() + "申请了" + x.getTitle().getDescription(), "RecruitmentApplicant", a.getId());
        return ok("申请应聘成功");
    }

    private Object reportRecruit(Http.Req r) {
        User me = s.me(r);
        Recruitment x = Store.need(Store.find(s.recruits, r.needInt("rid")));
        Store.Act a = new Store.Act();
        a.uid = me.getId();
        a.tid = x.getId();
        a.action = "PENDING";
        a.remark = r.need("report");
        s.recruitReports.add(a);
        return ok("举报成功");
    }

    /** queryapplylist / queryinvitelist: one of intentUserId or recruitUserId is sent and must be the caller. */
    private <T> Object applicants(Http.Req r, List<T> all) {
        User me = s.me(r);
        Integer intentUser = r.intOrNull("intentUserId");
        Integer recruitUser = r.intOrNull("recruitUserId");
        if ((intentUser != null && intentUser != me.getId()) || (recruitUser != null && recruitUser != me.getId())) {
            throw denied();
        }
        String col = intentUser != null ? "intentUserId" : "recruitUserId";
        List<T> rows = new ArrayList<>();
        for (T a : all) {
            if (((Number) Query.value(a, col)).intValue() == me.getId()) {
                rows.add(a);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    /** The search forms: the caller's side (personal = intentUserId, company = recruitUserId) plus " and (re./it. …)". */
    private <T> Object searchApplicants(Http.Req r, List<T> all, boolean personal) {
        User me = s.me(r);
        String col = personal ? "intentUserId" : "recruitUserId";
        List<T> rows = new ArrayList<>();
        for (T a : all) {
            if (((Number) Query.value(a, col)).intValue() == me.getId()) {
                rows.add(a);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    // ---------------------------------------------------------------- intentions

    private Object intents(Http.Req r) {
        User me = s.meOrNull(r);
        List<Intention> rows = new ArrayList<>();
        for (Intention x : s.intents) {
            if (x.isVs() && (x.getStatus() == IntentStatus.VALID || (me != null && x.getUserid() == me.getId()))) {
                rows.add(x);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private Object intent(Http.Req r) {
        User me = s.meOrNull(r);
        Intention x = Store.need(Store.find(s.intents, r.needInt("id")));
        if (me == null || x.getUserid() != me.getId()) {
            x.setTraffic(x.getTraffic() + 1);
        }
        return data(x);
    }

    private Object saveIntent(Http.Req r, boolean create) {
        User me = s.me(r);
        notBanned(me);
        Intention in = JSON.parseObject(r.need("intent"), Intention.class);
        Intention x;
        if (create) {
            x = new Intention();
            x.setId(s.id());
            x.setUserid(me.getId());
            x.setCdate(new Date());
            x.setVs(true);
        } else {
            x = mine(Store.find(s.intents, r.needInt("id")), me);
            if (x.getStatus() != IntentStatus.REJECT && x.getStatus() != IntentStatus.REVIEWING) {
                throw err(201, "只有未通过审核的求职信息可以修改");
            }
        }
        if (in.getTitle() == null || in.getSalary() == null || (in.getProvince() == null && in.getCity() == null)
                || in.getDormitroy() == null || in.getJobExp() == null || in.getTel() == null) {
            throw err(201, "请填写职位、薪资、地区、住宿、工作经验和电话");
        }
        x.setTitle(in.getTitle());
        x.setSalary(in.getSalary());
        x.setProvince(in.getProvince());
        x.setCity(in.getCity());
        x.setDormitroy(in.getDormitroy());
        x.setRequirement(in.getRequirement());
        x.setIntroduction(in.getIntroduction());
        x.setTel(in.getTel());
        x.setJobExp(in.getJobExp());
        x.setTrainExp(in.isTrainExp());
        x.setCertificate(in.isCertificate());
        x.setStatus(IntentStatus.REVIEWING);
        if (create) {
            s.intents.add(x);
        }
        return data(x);
    }

    private Object intentStatus(Http.Req r) {
        User me = s.me(r);
        Intention x = mine(Store.find(s.intents, r.needInt("id")), me);
        if (r.integer("vs", 0) != 0) {
            if (x.getStatus() != IntentStatus.CLOSED) {
                throw err(201, "只有已关闭的求职信息可以恢复");
            }
            x.setStatus(IntentStatus.VALID);
        } else {
            if (x.getStatus() != IntentStatus.VALID) {
                throw err(201, "只有有效的求职信息可以关闭");
            }
            x.setStatus(IntentStatus.CLOSED);
            expire(x);
        }
        return data(x);
    }

    private Object intentDelete(Http.Req r) {
        User me = s.me(r);
        Intention x = mine(Store.find(s.intents, r.needInt("id")), me);
        if (x.getStatus() != IntentStatus.REJECT && x.getStatus() != IntentStatus.CLOSED) {
            throw err(201, "只有已关闭或未通过审核的求职信息可以删除");
        }
        x.setVs(false);
        expire(x);
        return ok("删除成功");
    }

    /** A recruiter invites a job seeker (a wish) to an interview for one of their valid offers. */
    private Object invite(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        Recruitment x = mine(Store.find(s.recruits, r.needInt("recruitId")), me);
        Intention it = Store.find(s.intents, r.needInt("id"));
        if (!valid(x) || !valid(it)) {
            throw err(1012, "该信息已过期");
        }
        for (IntentionApplicant a : s.intentApplicants) {
            if (a.getTargetRecruitment() == x && a.getTargetIntention() == it && a.getIntentionApplicantStatus() != IntentionApplicantStatus.OLD) {
                throw err(201, "您已经邀请过了");
            }
        }
        IntentionApplicant a = new IntentionApplicant();
        a.setId(s.id());
        a.setCdate(new Date());
        a.setRecruitUserId(me.getId());
        a.setIntentUserId(it.getUserid());
        a.setTargetRecruitment(x);
        a.setTargetIntention(it);
        a.setIntentionApplicantStatus(IntentionApplicantStatus.PENDING);
        s.intentApplicants.add(a);
        it.setCount(it.getCount() + 1);
        for (RecruitmentApplicant ra : s.recruitApplicants) {
            if (ra.getTargetRecruitment() == x && ra.getTargetIntention() == it && ra.getRecruitmentApplicantStatus() == RecruitmentApplicantStatus.PENDING) {
                ra.setRecruitmentApplicantStatus(RecruitmentApplicantStatus.INVITED);
            }
        }
        s.mail(it.getUserid(), MailCategory.JOB, "收到面试邀请", x.getTargetShop().getName() + "邀请您面试" + x.getTitle().getDescription(), "IntentionApplicant", a.getId());
        return ok("面试邀请成功");
    }

    private Object accept(Http.Req r) {
        User me = s.me(r);
        IntentionApplicant a = Store.need(Store.find(s.intentApplicants, r.needInt("id")));
        if (a.getIntentUserId() != me.getId()) {
            throw denied();
        }
        if (a.getIntentionApplicantStatus() == IntentionApplicantStatus.OLD || !valid(a.getTargetRecruitment())) {
            a.setIntentionApplicantStatus(IntentionApplicantStatus.OLD);
            throw err(1012, "该信息已过期");
        }
        a.setIntentionApplicantStatus(IntentionApplicantStatus.ASSEPTED);
        s.mail(a.getRecruitUserId(), MailCategory.JOB, "面试邀请已被接受", me.getNickname() + "接受了您的面试邀请", "IntentionApplicant", a.getId());
        return ok("已接受面试邀请");
    }
}
