// Replaces the library backend's api/user/*: profiles, user search, schools, options, relations, friend requests, mails.
package localserver.backend;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.Gender;
import com.elvator.enumrate.MailCategory;
import com.elvator.enumrate.Mission;
import com.elvator.enumrate.Relationship;
import com.elvator.enumrate.UserAction;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserFriendApplicantSource;
import com.elvator.group.entity.UserFriendApplicantStatus;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserOption;
import com.elvator.group.entity.UserRelation;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import localserver.Http;
import localserver.Query;
import localserver.Store;

class UserApi extends Api {
    UserApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/user/query.do", this::query)
                .on("api/user/update.do", this::update)
                .on("api/user/querylist.do", this::queryList)
                .on("api/user/querynearbylist.do", this::nearby)
                .on("api/user/queryschoollist.do", r -> page(s.schools, r, asc("id")))
                .on("api/user/options.do", this::setOptions)
                .on("api/user/queryoptionlist.do", this::options)
                .on("api/user/relation.do", this::relation)
                .on("api/user/updaterelation.do", this::updateRelation)
                .on("api/user/queryrelationlist.do", this::relations)
                .on("api/user/applicantfriend.do", this::applicantFriend)
                .on("api/user/handlefriend.do", this::handleFriend)
                .on("api/user/queryapplicantlist.do", this::applicants)
                .on("api/user/queryuserfriendapplicant.do", this::applicant)
                .on("api/user/querymaillist.do", this::mails);
    }

    private Object query(Http.Req r) {
        User me = s.meOrNull(r);
        Integer id = r.intOrNull("id");
        User u = Store.need(s.user(id == null || id <= 0 ? (me == null ? 0 : me.getId()) : id));
        u.setUnreadMailCount(s.unreadMails(u.getId()));
        return data(u);
    }

    /**
     * Profile update from a whole User JSON. Only the profile fields move (never password, login, exp or type).
     * A second nickname change on the same day costs the NICKNAME points; a complete profile pays INFO once.
     */
    private Object update(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        User u = Store.need(s.user(r.integer("id", me.getId())));
        if (u != me && !Store.isAdmin(me)) {
            throw denied();
        }
        User in = JSON.parseObject(r.need("user"), User.class);
        in.setPassword(null);
        in.setLogin(null);
        in.setExp(0);
        String nick = in.getNickname();
        if (nick != null && !nick.equals(u.getNickname())) {
            if (nick.trim().length() < 2 || nick.length() > 16) {
                throw err(1017, "昵称长度应为2到16个字符");
            }
            if (!todayAlias(u).isEmpty()) {
                Store.needPoints(u, Math.abs(s.systemAction(UserAction.NICKNAME).getPoints()), 9302);
                s.award(u, UserAction.NICKNAME, null);
            } else {
                s.movePoints(u, UserAction.NICKNAME, null, 0);
            }
        }
        if (in.getSignature() == null) {
            in.setSignature(u.getSignature());
        }
        if (in.getTag() == null) {
            in.setTag(u.getTag());
        }
        if (in.getSchoolyear() == 0) {
            in.setSchoolyear(u.getSchoolyear());
        }
        u.updateFrom(in);
        if (u.getBirthday() != null && u.getCity() != null && u.getGender() != null && u.getGender() != Gender.SECRET
                && AuthApi.claim(s, u, Mission.INFO)) {
            s.award(u, UserAction.INFO, null);
        }
        return data(u);
    }

    List<UserLog> todayAlias(User u) {
        List<UserLog> out = new ArrayList<>();
        for (UserLog l : s.logs) {
            if (l.getUid() == u.getId() && l.getAction() == UserAction.NICKNAME && sameDay(l.getCdate())) {
                out.add(l);
            }
        }
        return out;
    }

    static boolean sameDay(Date d) {
        return d != null && new java.text.SimpleDateFormat("yyyyMMdd").format(d)
                .equals(new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** Everybody sees valid accounts; an administrator sees banned ones too. */
    private List<User> visible(User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users) {
            if (u.isVs() || Store.isAdmin(me)) {
                out.add(u);
            }
        }
        return out;
    }

    private Object queryList(Http.Req r) {
        User me = s.meOrNull(r);
        return page(visible(me), r, desc("lastTime"));
    }

    /** Users who share their position, nearest first, with the distance in metres. */
    private Object nearby(Http.Req r) {
        User me = s.me(r);
        double lng = r.dbl("longitude") == null ? me.getLongitude() : r.dbl("longitude");
        double lat = r.dbl("latitude") == null ? me.getLatitude() : r.dbl("latitude");
        List<User> near = new ArrayList<>();
        for (User u : visible(me)) {
            if (u != me && u.isPosition() && (u.getLongitude() != 0 || u.getLatitude() != 0)) {
                u.setDistance(metres(lat, lng, u.getLatitude(), u.getLongitude()));
                near.add(u);
            }
        }
        List<User> list = Query.filter(near, r.str("criteria"));
        list.sort((a, b) -> Double.compare(a.getDistance(), b.getDistance()));
        return Query.cut(list, r.integer("page", 1));
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private Object setOptions(Http.Req r) {
        User me = s.me(r);
        Map<String, String> opts = s.options.computeIfAbsent(me.getId(), k -> new TreeMap<>());
        for (UserOption o : JSON.parseArray(r.need("options"), UserOption.class)) {
            opts.put(o.getOptionKey(), o.getContent());
            if ("PersonalInvisibility".equals(o.getOptionKey())) {
                me.setHidden("true".equals(o.getContent()));
            } else if ("ShareLocalPosition".equals(o.getOptionKey())) {
                me.setPosition("true".equals(o.getContent()));
            }
        }
        return ok();
    }

    private Object options(Http.Req r) {
        User me = s.me(r);
        List<UserOption> list = new ArrayList<>();
        for (Map.Entry<String, String> e : s.options.getOrDefault(me.getId(), new TreeMap<>()).entrySet()) {
            UserOption o = new UserOption();
            o.setOptionKey(e.getKey());
            o.setContent(e.getValue());
            list.add(o);
        }
        return Query.cut(list, -1);
    }

    UserRelation link(User from, User to, Relationship rel) {
        UserRelation x = s.relation(from.getId(), to.getId(), rel.name());
        if (x == null) {
            x = new UserRelation();
            x.setId(s.id());
            x.setUid(from.getId());
            x.setTargetUser(to);
            x.setRelation(rel);
            x.setVs(true);
            s.relations.add(x);
        }
        return x;
    }

    void unlink(User from, User to, Relationship rel) {
        s.relations.removeIf(x -> x.getUid() == from.getId() && x.getTargetUser().getId() == to.getId() && x.getRelation() == rel);
    }

    /** relation FRIEND|FORBIDDEN|BLACKLIST, vs 1 adds and 0 removes; friendship always goes both ways. */
    private Object relation(Http.Req r) {
        User me = s.me(r);
        User to = Store.need(s.user(r.needInt("id")));
        if (to == me) {
            throw err(201, "不能对自己进行此操作");
        }
        Relationship rel = Relationship.valueOf(r.need("relation"));
        boolean add = r.integer("vs", 1) != 0;
        if (add) {
            link(me, to, rel);
            if (rel == Relationship.FRIEND) {
                link(to, me, rel);
            } else if (rel == Relationship.BLACKLIST) {
                unlink(me, to, Relationship.FRIEND);
                unlink(to, me, Relationship.FRIEND);
            }
        } else {
            unlink(me, to, rel);
            if (rel == Relationship.FRIEND) {
                unlink(to, me, rel);
            }
        }
        return ok();
    }

    private Object updateRelation(Http.Req r) {
        User me = s.me(r);
        UserRelation x = Store.need(s.relation(me.getId(), r.needInt("tid"), Relationship.FRIEND.name()));
        if (r.params.containsKey("remarkName")) {
            x.setRemarkName(r.str("remarkName"));
        }
        if (r.intOrNull("nodisturbing") != null) {
            x.setNodisturbing(r.intOrNull("nodisturbing") != 0);
        }
        if (r.intOrNull("top") != null) {
            x.setTop(r.intOrNull("top") != 0);
        }
        return data(x);
    }

    private Object relations(Http.Req r) {
        User me = s.me(r);
        String rel = r.str("relation");
        String imId = r.str("imId");
        List<UserRelation> mine = new ArrayList<>();
        for (UserRelation x : s.relations) {
            if (x.getUid() == me.getId() && x.isVs() && (rel == null || x.getRelation().name().equals(rel))
                    && (imId == null || imId.equals(x.getTargetUser().getImId()))) {
                mine.add(x);
            }
        }
        return page(mine, r, asc("id"));
    }

    private Object applicantFriend(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        User to = Store.need(s.user(r.needInt("id")));
        if (to == me) {
            throw err(201, "不能添加自己为好友");
        }
        if (s.relation(me.getId(), to.getId(), "FRIEND") != null) {
            throw err(1015, "你们已经是好友了");
        }
        if (s.relation(to.getId(), me.getId(), "BLACKLIST") != null
                || "true".equals(s.options.getOrDefault(to.getId(), new TreeMap<>()).get("NoDisturbing"))) {
            throw err(1019, "对方设置了免打扰");
        }
        for (UserFriendApplicant a : s.friendApplicants) {
            if (a.getApplicntUser().getId() == me.getId() && a.getTargetUser().getId() == to.getId()
                    && a.getStatus() == UserFriendApplicantStatus.UNTREATED) {
                throw err(1001, "您已经申请过了，请等待对方处理");
            }
        }
        UserFriendApplicant a = new UserFriendApplicant();
        a.setId(s.id());
        a.setApplicntUser(me);
        a.setTargetUser(to);
        a.setRemark(r.str("remark"));
        a.setSource(r.str("source") != null ? UserFriendApplicantSource.valueOf(r.str("source")) : null);
        a.setStatus(UserFriendApplicantStatus.UNTREATED);
        a.setCdate(new Date());
        s.friendApplicants.add(a);
        s.mail(to.getId(), MailCategory.SOCIAL, me.getNickname() + "请求加你为好友",
                a.getRemark() == null ? "" : a.getRemark(), "UserFriendApplicant", a.getId());
        return ok("好友申请已发送");
    }

    /** vs 1 agrees (friends both ways), 0 refuses, 2 refuses and ignores further requests. */
    private Object handleFriend(Http.Req r) {
        User me = s.me(r);
        UserFriendApplicant a = Store.need(Store.find(s.friendApplicants, r.needInt("aid")));
        if (a.getTargetUser().getId() != me.getId()) {
            throw denied();
        }
        if (a.getStatus() != UserFriendApplicantStatus.UNTREATED) {
            throw err(201, "该申请已经处理过了");
        }
        int vs = r.integer("vs", 0);
        if (vs == 1) {
            a.setStatus(UserFriendApplicantStatus.AGREE);
            link(me, a.getApplicntUser(), Relationship.FRIEND);
            link(a.getApplicntUser(), me, Relationship.FRIEND);
            s.mail(a.getApplicntUser().getId(), MailCategory.SOCIAL, me.getNickname() + "同意了你的好友申请", "", null, 0);
        } else {
            a.setStatus(UserFriendApplicantStatus.REFUSE);
            a.setIgn(vs == 2);
            s.mail(a.getApplicntUser().getId(), MailCategory.SOCIAL, me.getNickname() + "拒绝了你的好友申请", "", null, 0);
        }
        return ok();
    }

    private Object applicants(Http.Req r) {
        User me = s.me(r);
        List<UserFriendApplicant> mine = new ArrayList<>();
        for (UserFriendApplicant a : s.friendApplicants) {
            if (a.getTargetUser().getId() == me.getId() && !a.isIgn()) {
                mine.add(a);
            }
        }
        return page(mine, r, desc("cdate"));
    }

    private Object applicant(Http.Req r) {
        User me = s.me(r);
        UserFriendApplicant a = Store.need(Store.find(s.friendApplicants, r.needInt("aid")));
        if (a.getTargetUser().getId() != me.getId() && a.getApplicntUser().getId() != me.getId()) {
            throw denied();
        }
        return data(a);
    }

    QueryResponse<UserMail> mails(Http.Req r) {
        User me = s.me(r);
        List<UserMail> mine = new ArrayList<>();
        for (UserMail m : s.mails) {
            if (m.getUid() == me.getId()) {
                mine.add(m);
            }
        }
        return page(mine, r, desc("cdate"));
    }
}
