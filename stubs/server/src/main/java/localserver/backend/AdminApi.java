// Replaces the back office of the library's backend: the administrator's review of shops, recruitments, intentions, sections.
package localserver.backend;

import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.MailCategory;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.SectionDeleteType;
import com.elvator.enumrate.ShopStatus;
import com.elvator.forum.entity.SectionApplicant;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;

import java.util.ArrayList;
import java.util.List;

import localserver.Http;
import localserver.Store;

/**
 * POST api/admin/review.do (token of an administrator, kind = shop|recruit|intent|section, id, vs = 1 approve / 0
 * reject, remark) decides a pending item and mails its owner; POST api/admin/reviewlist.do (token) lists what waits.
 */
public class AdminApi extends Api {
    public AdminApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/admin/review.do", this::review)
                .on("api/admin/reviewlist.do", this::pending);
    }

    private User admin(Http.Req r) {
        User me = s.me(r);
        if (!me.isAdmin()) {
            throw denied();
        }
        return me;
    }

    private Object review(Http.Req r) {
        admin(r);
        return review(r.need("kind"), r.needInt("id"), r.integer("vs", 1) != 0, r.str("remark"));
    }

    /** Decides one pending item; the same as the HTTP call, for tests. */
    public Object review(String kind, int id, boolean approve, String remark) {
        String why = remark == null ? "" : "：" + remark;
        switch (kind) {
            case "shop": {
                Shop x = Store.need(Store.find(s.shops, id));
                need(x.getFlag() == ShopStatus.REVIEWING);
                x.setFlag(approve ? ShopStatus.VALID : ShopStatus.REJECT);
                s.mail(x.getUserid(), MailCategory.JOB, "公司" + x.getName() + (approve ? "已通过审核" : "未通过审核"), why, "Shop", x.getId());
                return data(x);
            }
            case "recruit": {
                Recruitment x = Store.need(Store.find(s.recruits, id));
                need(x.getStatus() == RecruitStatus.REVIEWING);
                x.setStatus(approve ? RecruitStatus.VALID : RecruitStatus.REJECT);
                s.mail(x.getUserid(), MailCategory.JOB, "招聘信息" + (approve ? "已通过审核" : "未通过审核"), why, "Recruitment", x.getId());
                return data(x);
            }
            case "intent": {
                Intention x = Store.need(Store.find(s.intents, id));
                need(x.getStatus() == IntentStatus.REVIEWING);
                x.setStatus(approve ? IntentStatus.VALID : IntentStatus.REJECT);
                s.mail(x.getUserid(), MailCategory.JOB, "求职信息" + (approve ? "已通过审核" : "未通过审核"), why, "Intention", x.getId());
                return data(x);
            }
            case "section": {
                SectionApplicant a = Store.need(Store.find(s.sectionApplicants, id));
                need(a.isVs());
                a.setVs(false);
                if (approve) {
                    a.getSection().setVs(a.getDeleteType() == SectionDeleteType.RESUME);
                    if (a.getDeleteType() == SectionDeleteType.DELETE) {
                        s.sections.remove(a.getSection());
                    }
                }
                s.mail(a.getUser().getId(), MailCategory.FORUM, "版块" + a.getSection().getTitle() + a.getDeleteType().getDescription()
                        + (approve ? "已通过" : "未通过"), why, "Section", a.getSection().getId());
                return data(a);
            }
            default:
                throw err(201, "kind 应为 shop、recruit、intent 或 section");
        }
    }

    private static void need(boolean pending) {
        if (!pending) {
            throw err(201, "该信息不在审核中");
        }
    }

    private Object pending(Http.Req r) {
        admin(r);
        JSONObject o = new JSONObject();
        List<Object> shops = new ArrayList<>();
        for (Shop x : s.shops) {
            if (x.isVs() && x.getFlag() == ShopStatus.REVIEWING) {
                shops.add(x);
            }
        }
        List<Object> recruits = new ArrayList<>();
        for (Recruitment x : s.recruits) {
            if (x.isVs() && x.getStatus() == RecruitStatus.REVIEWING) {
                recruits.add(x);
            }
        }
        List<Object> intents = new ArrayList<>();
        for (Intention x : s.intents) {
            if (x.isVs() && x.getStatus() == IntentStatus.REVIEWING) {
                intents.add(x);
            }
        }
        List<Object> sections = new ArrayList<>();
        for (SectionApplicant a : s.sectionApplicants) {
            if (a.isVs()) {
                sections.add(a);
            }
        }
        o.put("shop", shops);
        o.put("recruit", recruits);
        o.put("intent", intents);
        o.put("section", sections);
        return data(o);
    }
}
