// Replaces the library backend's api/forum/*: categories, sections, topics and replies, and what users do with them.
package localserver.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.Mission;
import com.elvator.enumrate.ReportReason;
import com.elvator.enumrate.TopicAction;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.enumrate.UserAction;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionCare;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionForbiddenLog;
import com.elvator.forum.entity.SectionSubscriber;
import com.elvator.forum.entity.SectionTraffic;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicLog;
import com.elvator.forum.entity.TopicReport;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.TopicZan;
import com.elvator.forum.entity.UserTopicState;
import com.elvator.forum.entity.VoteOption;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.support.Fusion;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.Http;
import localserver.Multipart;
import localserver.Query;
import localserver.Store;

class ForumApi extends Api {
    ForumApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/forum/index_3_1_0.do", this::index)
                .on("api/forum/querycategorylist.do", r -> page(valid(s.categories), r, asc("zorder")))
                .on("api/forum/querysectionlist.do", this::sections)
                .on("api/forum/querysection.do", this::section)
                .on("api/forum/querytopiclist.do", this::topics)
                .on("api/forum/topic.do", this::topic)
                .on("api/forum/floor.do", this::floor)
                .on("api/forum/queryhottopiclist.do", this::hot)
                .on("api/forum/querytopicgambitlist.do", this::gambits)
                .on("api/forum/queryfriendlist.do", this::friendTopics)
                .on("api/forum/queryactionedtopiclist.do", this::actioned)
                .on("api/forum/querytopiczanlist.do", this::zansOnMine)
                .on("api/forum/queryreplylist.do", r -> replies(r, true))
                .on("api/forum/queryreplymelist.do", r -> replies(r, false))
                .on("api/forum/readall.do", this::readAll)
                .on("api/forum/queryread.do", this::queryRead)
                .on("api/forum/queryrewardlist.do", r -> topicLogs(r, "REWARD", true))
                .on("api/forum/queryrewardedlist.do", r -> topicLogs(r, "REWARD", false))
                .on("api/forum/queryreportlist.do", r -> topicLogs(r, "REPORT", true))
                .on("api/forum/queryforbiddenloglist.do", this::forbiddenLogs)
                .on("api/forum/querysectionsubscriberlist.do", this::subscriptions)
                .on("api/forum/rankinglist.do", this::ranking)
                .on("api/forum/querytopicchoicenesslist.do", r -> views(mainTopics(Topic::isChoiceness), r, desc("cdate")))
                .on("api/forum/querysectioncarelist.do", r -> Query.cut(cares(s.meOrNull(r)), -1))
                .on("api/forum/queryoftensectionlist.do", r -> Query.cut(often(s.me(r)), r.integer("page", 1)))
                .on("api/forum/newtopic.do", this::newTopic)
                .on("api/forum/newtopicvote.do", this::newTopic)
                .on("api/forum/newtopicvoice.do", this::newTopic)
                .on("api/forum/replytopic.do", this::reply)
                .on("api/forum/zan.do", r -> zan(r, true))
                .on("api/forum/unzan.do", r -> zan(r, false))
                .on("api/forum/favour.do", r -> favour(r, true))
                .on("api/forum/unfavour.do", r -> favour(r, false))
                .on("api/forum/reward.do", this::reward)
                .on("api/forum/report.do", this::report)
                .on("api/forum/delete.do", this::delete)
                .on("api/forum/attentiontopic.do", this::attention)
                .on("api/forum/applytopicactivity.do", this::apply)
                .on("api/forum/vote.do", this::vote)
                .on("api/forum/addsubscriber.do", r -> subscribe(r, true))
                .on("api/forum/deletesubscriber.do", r -> subscribe(r, false))
                .on("api/forum/clearvisit.do", this::clearVisit);
    }

    // ---------------------------------------------------------------- shared rules

    static <T extends com.mm.persistence.IVSBased> List<T> valid(List<T> rows) {
        List<T> out = new ArrayList<>();
        for (T t : rows) {
            if (t.isVs()) {
                out.add(t);
            }
        }
        return out;
    }

    /** Administrators, and the section's moderator or vice moderator. */
    static boolean canModerate(User me, Section sec) {
        return me != null && (me.isAdmin() || (sec != null && ((sec.getModerator() != null && sec.getModerator().getId() == me.getId())
                || (sec.getMateModerator() != null && sec.getMateModerator().getId() == me.getId()))));
    }

    /** The user's gag in a section (null when none is running); a site-wide ban counts for every section. */
    static SectionForbidden gag(Store s, User u, int fid) {
        for (SectionForbidden f : s.forbiddens) {
            if (f.getUser().getId() == u.getId() && f.getFid() == fid && f.getVdate() != null && f.getVdate().after(new Date())) {
                return f;
            }
        }
        return null;
    }

    static boolean gagged(Store s, User u, int fid) {
        return u.isForbidden() || gag(s, u, fid) != null;
    }

    Topic needTopic(Http.Req r, String field) {
        return Store.need(s.topic(r.needInt(field)));
    }

    static Topic mainTopic(Store s, Topic t) {
        return t.getTid() == 0 ? t : s.topic(t.getTid());
    }

    /** Fills the per-viewer state of a topic (the stored object carries the last viewer's state). */
    Topic view(Topic t, User me) {
        UserTopicState st = new UserTopicState();
        if (me != null) {
            st.setFavoured(s.act(me.getId(), t.getId(), "FAVOUR") != null);
            st.setZaned(s.act(me.getId(), t.getId(), "ZAN") != null);
            st.setAttention(s.act(me.getId(), t.getId(), "ATTENTION") != null);
            st.setVote(s.act(me.getId(), t.getId(), "VOTE") != null);
            st.setApply(s.act(me.getId(), t.getId(), "APPLY") != null);
            User author = t.getPostUser();
            boolean own = author != null && author.getId() == me.getId();
            st.setPlay(own || !t.isPlay() || s.act(me.getId(), t.getId(), "REWARD") != null
                    || canModerate(me, s.section(t.getFid())));
            if (author != null) {
                st.setFriend(s.relation(me.getId(), author.getId(), "FRIEND") != null);
                st.setBlacklist(s.relation(me.getId(), author.getId(), "BLACKLIST") != null);
                st.setForbidden(s.relation(me.getId(), author.getId(), "FORBIDDEN") != null);
                st.setPostUserForbidden(gagged(s, author, t.getFid()));
            }
        }
        t.setState(st);
        return t;
    }

    Object views(List<Topic> rows, Http.Req r, String defaultOrder) {
        User me = s.meOrNull(r);
        com.mm.response.QueryResponse<Topic> q = page(rows, r, defaultOrder);
        for (Topic t : q.getItems()) {
            view(t, me);
        }
        return q;
    }

    List<Topic> mainTopics(java.util.function.Predicate<Topic> p) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : s.topics) {
            if (t.getTid() == 0 && t.getDeleteType() == TopicDeleteType.NORMAL && p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static Topic copy(Topic t) {
        return JSON.parseObject(Http.json(t), Topic.class);
    }

    // ---------------------------------------------------------------- reads

    private Object index(Http.Req r) {
        User me = s.meOrNull(r);
        Map<String, Object> map = new LinkedHashMap<>();
        Topic notice = null;
        Date now = new Date();
        for (Topic t : mainTopics(t -> t.isSnackBar() || (t.getTopDate() != null && t.getTopDate().after(now)))) {
            boolean better = notice == null || (t.isSnackBar() && !notice.isSnackBar())
                    || (t.isSnackBar() == notice.isSnackBar() && t.getCdate().after(notice.getCdate()));
            if (better) {
                notice = t;
            }
        }
        if (notice != null) {
            map.put("topics", view(notice, me));
        }
        List<Topic> picked = mainTopics(Topic::isChoiceness);
        picked.sort(Comparator.comparing(Topic::getCdate).reversed());
        for (Topic t : picked) {
            view(t, me);
        }
        map.put("choicenesses", picked.size() > 10 ? picked.subList(0, 10) : picked);
        if (me != null) {
            map.put("sectionTraffics", often(me));
            map.put("userOptions", s.options.getOrDefault(me.getId(), new HashMap<>()));
        }
        map.put("sectionCares", cares(me));
        return data(JSON.parseObject(Http.json(map)));
    }

    private Object sections(Http.Req r) {
        User me = s.meOrNull(r);
        Integer cid = r.intOrNull("cid");
        List<Section> rows = new ArrayList<>();
        for (Section sec : valid(s.sections)) {
            if (cid == null || (sec.getCategory() != null && sec.getCategory().getId() == cid)) {
                sec.setSubscriberCount(subscriberCount(sec.getId()));
                sec.setForbidden(me == null ? null : gag(s, me, sec.getId()));
                rows.add(sec);
            }
        }
        return page(rows, r, asc("zorder"));
    }

    int subscriberCount(int fid) {
        int n = 0;
        for (Store.Act a : s.subscriptions) {
            if (a.getFid() == fid) {
                n++;
            }
        }
        return n;
    }

    private Object section(Http.Req r) {
        User me = s.meOrNull(r);
        Section sec = Store.need(s.section(r.needInt("fid")));
        sec.setSubscriberCount(subscriberCount(sec.getId()));
        sec.setForbidden(me == null ? null : gag(s, me, sec.getId()));
        return data(sec);
    }

    /** A section's topics (or all sections'); topped ones first, then by last reply, unless an order is sent. */
    private Object topics(Http.Req r) {
        User me = s.meOrNull(r);
        Integer fid = r.intOrNull("fid");
        List<Topic> rows = new ArrayList<>();
        for (Topic t : s.topics) {
            if (t.getTid() == 0 && (fid == null || t.getFid() == fid)) {
                rows.add(t);
            }
        }
        if (fid != null && me != null && r.integer("page", 1) == 1) {
            Store.Act a = null;
            for (Store.Act x : s.acts) {
                if (x.getUid() == me.getId() && x.getFid() == fid && "SECTION".equals(x.getAction())) {
                    a = x;
                }
            }
            if (a == null) {
                a = s.addAct(me.getId(), 0, "SECTION", 0, null);
                a.fid = fid;
            }
            a.value++;
            Section sec = s.section(fid);
            if (sec != null) {
                sec.setCountVisit(sec.getCountVisit() + 1);
            }
        }
        List<Topic> list = Query.filter(rows, r.str("criteria"));
        if (r.str("order") != null) {
            Query.sort(list, r.str("order"));
        } else {
            Date now = new Date();
            list.sort(Comparator.<Topic, Boolean>comparing(t -> t.getTopDate() != null && t.getTopDate().after(now))
                    .thenComparing(t -> t.getRdate() == null ? t.getCdate() : t.getRdate()).reversed());
        }
        com.mm.response.QueryResponse<Topic> q = Query.cut(list, r.integer("page", 1));
        for (Topic t : q.getItems()) {
            view(t, me);
        }
        return q;
    }

    /** The topic (row 0) and its floors, 20 rows a page; a visit is counted on page 1. */
    private Object topic(Http.Req r) {
        User me = s.meOrNull(r);
        Topic t = mainTopic(s, needTopic(r, "tid"));
        Store.need(t);
        boolean privileged = me != null && (canModerate(me, s.section(t.getFid())) || t.getPostUser().getId() == me.getId());
        if (t.getDeleteType() != TopicDeleteType.NORMAL && !privileged) {
            throw err(IResponseCode.RC_OBJECT_NOT_EXISTED, "该帖子已被删除");
        }
        int page = r.integer("page", 1);
        if (page <= 1) {
            t.setTraffic(t.getTraffic() + 1);
            if (me != null) {
                Store.Act v = s.act(me.getId(), t.getId(), "VISIT");
                if (v == null) {
                    v = s.addAct(me.getId(), t.getId(), "VISIT", 0, null);
                }
                v.cdate = new Date();
                // the replies to the caller in this topic are read now
                for (Topic x : s.topics) {
                    if (x.getTid() == t.getId() && x.getTargetUser() != null && x.getTargetUser().getId() == me.getId()) {
                        x.setRead(true);
                    }
                }
            }
        }
        List<Topic> floors = new ArrayList<>();
        for (Topic x : s.topics) {
            if (x.getTid() == t.getId() && x.getRid() == 0) {
                floors.add(x);
            }
        }
        floors = Query.filter(floors, r.str("criteria"));
        floors.sort(Comparator.comparingInt(Topic::getFloor));
        List<Topic> rows = new ArrayList<>();
        rows.add(t);
        rows.addAll(floors);
        com.mm.response.QueryResponse<Topic> q = Query.cut(rows, page);
        for (Topic x : q.getItems()) {
            view(x, me);
        }
        return q;
    }

    /** The floor itself (row 0), then its replies oldest first; 20 rows a page when a page is sent, else all. */
    private Object floor(Http.Req r) {
        User me = s.meOrNull(r);
        Topic f = needTopic(r, "tid");
        List<Topic> rows = new ArrayList<>();
        for (Topic x : s.topics) {
            if (x.getRid() == f.getId()) {
                rows.add(x);
            }
        }
        rows = Query.filter(rows, r.str("criteria"));
        rows.sort(Comparator.comparing(Topic::getCdate));
        Integer page = r.intOrNull("page");
        rows.add(0, f);
        com.mm.response.QueryResponse<Topic> q = Query.cut(rows, page == null ? -1 : page);
        for (Topic x : q.getItems()) {
            view(x, me);
        }
        return q;
    }

    private Object hot(Http.Req r) {
        List<Topic> rows = mainTopics(t -> true);
        for (Topic t : rows) {
            t.setHot(t.getTraffic() + 5f * t.getReplies() + 3f * t.getZan());
        }
        return views(rows, r, desc("hot"));
    }

    /** Super topics; for a signed-in caller, those the caller took part in (replied to). */
    private Object gambits(Http.Req r) {
        User me = s.meOrNull(r);
        return views(mainTopics(t -> t.isGambit() && (me == null || s.act(me.getId(), t.getId(), "TAKEPART") != null)), r, desc("rdate"));
    }

    private Object friendTopics(Http.Req r) {
        User me = s.me(r);
        return views(mainTopics(t -> s.relation(me.getId(), t.getPostUser().getId(), "FRIEND") != null), r, desc("cdate"));
    }

    /** Topics the caller marked with an action (VISIT, FAVOUR, ZAN, ATTENTION, VOTE, REWARD, REPORT, APPLY, NEW, REPLY). */
    private Object actioned(Http.Req r) {
        User me = s.me(r);
        String action = r.need("action");
        Date since = me.getVisitStartDate();
        Map<Integer, Topic> rows = new LinkedHashMap<>();
        List<Store.Act> mine = new ArrayList<>();
        for (Store.Act a : s.acts) {
            if (a.getUid() == me.getId() && action.equals(a.getAction()) && !("VISIT".equals(action) && since != null && a.getCdate().before(since))) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparing(Store.Act::getCdate).reversed());
        for (Store.Act a : mine) {
            Topic x = s.topic(a.getTid());
            if (x == null) {
                continue;
            }
            Topic m = mainTopic(s, x);
            if (x == m) {
                rows.putIfAbsent(m.getId(), m);
            } else {
                Topic c = rows.containsKey(m.getId()) && rows.get(m.getId()) != m ? rows.get(m.getId()) : copy(m);
                if (c.getFollowedReplies() == null) {
                    c.setFollowedReplies(new ArrayList<>());
                }
                c.getFollowedReplies().add(x);
                rows.put(m.getId(), c);
            }
        }
        List<Topic> list = Query.filter(new ArrayList<>(rows.values()), r.str("criteria"));
        if (r.str("order") != null) {
            Query.sort(list, r.str("order"));
        }
        com.mm.response.QueryResponse<Topic> q = Query.cut(list, r.integer("page", 1));
        for (Topic t : q.getItems()) {
            view(t, me);
        }
        return q;
    }

    private Object zansOnMine(Http.Req r) {
        User me = s.me(r);
        List<TopicZan> rows = new ArrayList<>();
        for (TopicZan z : s.zans) {
            if (z.getTuid() == me.getId()) {
                rows.add(z);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    /** mine=true: the caller's replies, by topic; false: replies to the caller, by topic, with read flags. */
    private Object replies(Http.Req r, boolean mine) {
        User me = s.me(r);
        Map<Integer, Topic> rows = new LinkedHashMap<>();
        List<Topic> all = new ArrayList<>(s.topics);
        all.sort(Comparator.comparing(Topic::getCdate).reversed());
        for (Topic x : all) {
            if (x.getTid() == 0) {
                continue;
            }
            boolean match = mine ? x.getPostUser().getId() == me.getId()
                    : x.getTargetUser() != null && x.getTargetUser().getId() == me.getId() && x.getPostUser().getId() != me.getId();
            Topic m = s.topic(x.getTid());
            if (match && m != null) {
                Topic c = rows.computeIfAbsent(m.getId(), k -> copy(m));
                if (c.getFollowedReplies() == null) {
                    c.setFollowedReplies(new ArrayList<>());
                }
                c.getFollowedReplies().add(x);
            }
        }
        return Query.cut(new ArrayList<>(rows.values()), r.integer("page", 1));
    }

    private Object readAll(Http.Req r) {
        User me = s.me(r);
        String action = r.need("action");
        if ("ZAN".equals(action)) {
            for (TopicZan z : s.zans) {
                if (z.getTuid() == me.getId()) {
                    z.setRead(true);
                }
            }
        } else {
            for (Topic x : s.topics) {
                if (x.getTargetUser() != null && x.getTargetUser().getId() == me.getId()) {
                    x.setRead(true);
                }
            }
        }
        return ok();
    }

    /** A flat {"<action>": hasUnread} map. */
    private Object queryRead(Http.Req r) {
        User me = s.me(r);
        String action = r.need("action");
        boolean unread = false;
        if ("ZAN".equals(action)) {
            for (TopicZan z : s.zans) {
                unread |= z.getTuid() == me.getId() && !z.isRead();
            }
        } else {
            for (Topic x : s.topics) {
                unread |= x.getTargetUser() != null && x.getTargetUser().getId() == me.getId() && !x.isRead()
                        && x.getPostUser().getId() != me.getId();
            }
        }
        JSONObject o = new JSONObject();
        o.put(action, unread);
        return o;
    }

    /** Rewards given (byMe) or received, or reports made, as TopicLog rows. */
    private Object topicLogs(Http.Req r, String action, boolean byMe) {
        User me = s.me(r);
        List<TopicLog> rows = new ArrayList<>();
        for (Store.Act a : s.acts) {
            Topic t = s.topic(a.getTid());
            if (!action.equals(a.getAction()) || t == null) {
                continue;
            }
            boolean match = byMe ? a.getUid() == me.getId() : t.getPostUser().getId() == me.getId();
            if (match) {
                TopicLog l = new TopicLog();
                l.setId(s.id());
                l.setTopic(t);
                User other = byMe ? t.getPostUser() : s.user(a.getUid());
                l.setNickname(other == null ? "" : other.getNickname());
                l.setValue(a.value);
                l.setRemark(a.remark);
                l.setCdate(a.getCdate());
                rows.add(l);
            }
        }
        return Query.page(rows, null, desc("cdate"), r.intOrNull("page"));
    }

    private Object forbiddenLogs(Http.Req r) {
        User me = s.me(r);
        List<SectionForbiddenLog> rows = new ArrayList<>();
        for (SectionForbiddenLog l : s.forbiddenLogs) {
            if (l.getUid() == me.getId()) {
                rows.add(l);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private Object subscriptions(Http.Req r) {
        User me = s.me(r);
        List<SectionSubscriber> rows = new ArrayList<>();
        for (Store.Act a : s.subscriptions) {
            Section sec = s.section(a.getFid());
            if (a.getUid() == me.getId() && sec != null && sec.isVs()) {
                SectionSubscriber x = new SectionSubscriber();
                x.setId(a.tid);
                x.setSection(sec);
                x.setCount(subscriberCount(sec.getId()));
                rows.add(x);
            }
        }
        return page(rows, r, asc("id"));
    }

    /** type 1: most topics posted, 2: most visited topics, 3: most reward points received. */
    private Object ranking(Http.Req r) {
        int type = r.integer("type", 1);
        Map<Integer, Integer> score = new HashMap<>();
        for (User u : s.users) {
            int posts = 0;
            int visits = 0;
            int income = 0;
            for (Topic t : s.topics) {
                if (t.getTid() == 0 && t.getPostUser().getId() == u.getId() && t.getDeleteType() == TopicDeleteType.NORMAL) {
                    posts++;
                    visits += t.getTraffic();
                }
            }
            for (Store.Act a : s.acts) {
                Topic t = s.topic(a.getTid());
                if ("REWARD".equals(a.getAction()) && t != null && t.getPostUser().getId() == u.getId()) {
                    income += a.value;
                }
            }
            u.setPostTopicCount(posts);
            u.setVisitCount(visits);
            u.setRewardCount(income);
            score.put(u.getId(), type == 2 ? visits : type == 3 ? income : posts);
        }
        List<User> rows = new ArrayList<>();
        for (User u : s.users) {
            if (u.isVs() && score.get(u.getId()) > 0) {
                rows.add(u);
            }
        }
        rows.sort(Comparator.comparing((User u) -> score.get(u.getId())).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setLv(i + 1);
        }
        return Query.cut(rows.size() > 20 ? rows.subList(0, 20) : rows, -1);
    }

    List<SectionTraffic> often(User me) {
        List<Store.Act> visits = new ArrayList<>();
        for (Store.Act a : s.acts) {
            if (a.getUid() == me.getId() && "SECTION".equals(a.getAction()) && s.section(a.getFid()) != null) {
                visits.add(a);
            }
        }
        visits.sort(Comparator.comparingInt((Store.Act a) -> a.value).reversed());
        List<SectionTraffic> out = new ArrayList<>();
        for (Store.Act a : visits.subList(0, Math.min(5, visits.size()))) {
            SectionTraffic t = new SectionTraffic();
            t.setSection(s.section(a.getFid()));
            t.setCount(a.value);
            out.add(t);
        }
        return out;
    }

    /** Sections the user neither subscribed nor visited, busiest first. */
    List<SectionCare> cares(User me) {
        List<Section> rows = new ArrayList<>();
        for (Section sec : valid(s.sections)) {
            boolean known = false;
            for (Store.Act a : me == null ? new ArrayList<Store.Act>() : s.subscriptions) {
                known |= a.getUid() == me.getId() && a.getFid() == sec.getId();
            }
            for (SectionTraffic t : me == null ? new ArrayList<SectionTraffic>() : often(me)) {
                known |= t.getSection().getId() == sec.getId();
            }
            if (!known && sec.getType() == null && !sec.isFeedback()) {
                rows.add(sec);
            }
        }
        rows.sort(Comparator.comparingLong(Section::getCount).reversed());
        List<SectionCare> out = new ArrayList<>();
        for (Section sec : rows.subList(0, Math.min(5, rows.size()))) {
            SectionCare c = new SectionCare();
            c.setSection(sec);
            out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- writes

    /** newtopic (multipart, with an optional voice file), newtopicvote and newtopicvoice. */
    private Object newTopic(Http.Req r) throws Exception {
        User me = s.me(r);
        notBanned(me);
        Section sec = Store.need(s.section(r.needInt("fid")));
        if (!sec.isVs()) {
            throw err(IResponseCode.RC_OBJECT_NOT_EXISTED, "版块不存在或已关闭");
        }
        if (sec.isPostForbidden() && !canModerate(me, sec)) {
            throw err(IResponseCode.RC_NO_PERMISSION, "版块禁止发帖");
        }
        if (gagged(s, me, sec.getId())) {
            throw err(IResponseCode.RC_NO_PERMISSION, "您在本版已被禁言");
        }
        Topic in = JSON.parseObject(r.need("topic"), Topic.class);
        TopicType type = r.str("type") != null ? TopicType.valueOf(r.str("type"))
                : r.path.endsWith("newtopicvote.do") ? TopicType.VOTE : r.path.endsWith("newtopicvoice.do") ? TopicType.VOICE
                : in.getTopicType() != null ? in.getTopicType() : TopicType.CHARACTER;
        if (in.getTitle() == null || in.getTitle().trim().isEmpty()) {
            throw err(201, "标题不能为空");
        }
        UserAction deduct = type == TopicType.VOICE ? UserAction.TOPICVOICEDEDUCT : type == TopicType.VOTE ? UserAction.TOPICVOTEDEDUCT : null;
        if (deduct != null && !me.isAdmin()) {
            Store.needPoints(me, Math.abs(s.systemAction(deduct).getPoints()), 9405);
        }
        Topic t = new Topic();
        t.setId(s.id());
        t.packNew();
        t.setSection(sec);
        t.setCid(sec.getCategory() == null ? 0 : sec.getCategory().getId());
        t.setPostUser(me);
        t.setTopicType(type);
        t.setTitle(in.getTitle());
        t.setContent(in.getContent() == null ? "" : in.getContent());
        t.setAbstr(Fusion.getAbstract(t.getContent(), 64));
        t.setMemberOnly(in.isMemberOnly());
        t.setPlay(in.isPlay());
        t.setGambit(sec.isGambit());
        t.setCdate(new Date());
        t.setRdate(t.getCdate());
        t.setVedate(in.getVedate());
        t.setBdate(in.getBdate());
        t.setEdate(in.getEdate());
        t.setSpeech(in.getSpeech());
        t.setStockpilePeriod(in.getStockpilePeriod());
        t.setShopData(in.getShopData());
        if (in.getVoteOption() != null) {
            List<VoteOption> opts = JSON.parseArray(in.getVoteOption(), VoteOption.class);
            for (VoteOption o : opts) {
                o.setId(s.id());
                o.setTid(t.getId());
                o.setCount(0);
            }
            t.setVoteOptions(opts);
            t.setVoteOption(JSON.toJSONString(opts));
        }
        Multipart.Part file = r.files.get("file");
        if (file != null) {
            File f = new File(s.dataDir, "voice-" + t.getId() + "-" + new File(file.filename).getName());
            Files.write(f.toPath(), file.data);
            t.setStockpileLocation(r.ex.getRequestHeaders().getFirst("Host") == null ? f.getName()
                    : "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/files/" + f.getName());
        } else if (type == TopicType.VOICE) {
            throw err(201, "语音帖需要上传语音文件");
        }
        s.topics.add(t);
        sec.setCount(sec.getCount() + 1);
        sec.setCountToday(sec.getCountToday() + 1);
        sec.setLastTopicDate(t.getCdate());
        me.setPostTopicCount(me.getPostTopicCount() + 1);
        s.addAct(me.getId(), t.getId(), "NEW", 0, null);
        UserLog total = new UserLog();
        total.setAction(UserAction.POSTTOPIC);
        total.setCdate(new Date());
        List<UserAction> acts = new ArrayList<>();
        if (deduct != null && !me.isAdmin()) {
            acts.add(deduct);
        }
        acts.add(type == TopicType.VOICE ? UserAction.TOPICVOICE : type == TopicType.VOTE ? UserAction.TOPICVOTE : UserAction.POSTTOPIC);
        if (sec.isGambit()) {
            acts.add(UserAction.POSTTOPICENTION);
        }
        for (UserAction a : acts) {
            UserLog l = s.award(me, a, null);
            total.setExp(total.getExp() + l.getExp());
            total.setPoints(total.getPoints() + l.getPoints());
        }
        if (AuthApi.claim(s, me, Mission.TOPIC)) {
            total.setFirst(true);
        }
        DataResponse<UserLog> d = data(total);
        d.setResult("发表帖子成功！");
        return d;
    }

    private Object reply(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        Topic m = mainTopic(s, needTopic(r, "tid"));
        if (m == null || m.getDeleteType() != TopicDeleteType.NORMAL) {
            throw err(IResponseCode.RC_OBJECT_NOT_EXISTED, "该帖子已被删除");
        }
        if (gagged(s, me, m.getFid())) {
            throw err(9214, "您无权评论该帖");
        }
        User author = m.getPostUser();
        if (author.getId() != me.getId() && "true".equals(s.options.getOrDefault(author.getId(), new HashMap<>()).get("NotAllowComment"))) {
            throw err(9247, "该帖子不允许评论");
        }
        Topic in = JSON.parseObject(r.need("topic"), Topic.class);
        String content = in.getContent() == null ? "" : in.getContent().trim();
        if (content.length() < 6 || content.length() > 30000) {
            throw err(9200, "评论失败！评论内容应该是6-30000个字符!");
        }
        Integer rid = r.intOrNull("rid");
        Topic parent = rid == null || rid == 0 ? null : Store.need(s.topic(rid));
        Topic x = new Topic();
        x.setId(s.id());
        x.packNew();
        x.setTid(m.getId());
        x.setSection(m.getSection());
        x.setCid(m.getCid());
        x.setPostUser(me);
        x.setTitle("");
        x.setContent(content);
        x.setAbstr(Fusion.getAbstract(content, 64));
        x.setTopicType(TopicType.CHARACTER);
        x.setCdate(new Date());
        x.setRdate(x.getCdate());
        if (parent != null) {
            Topic floor = parent.getRid() == 0 ? parent : s.topic(parent.getRid());
            x.setRid(floor.getId());
            x.setFloor(floor.getFloor());
            x.setTargetUser(parent.getPostUser());
            floor.setReplies(floor.getReplies() + 1);
            floor.setRdate(x.getCdate());
        } else {
            int floors = 1;
            for (Topic y : s.topics) {
                if (y.getTid() == m.getId() && y.getRid() == 0) {
                    floors = Math.max(floors, y.getFloor());
                }
            }
            x.setFloor(floors + 1);
            x.setTargetUser(author);
        }
        s.topics.add(x);
        m.setReplies(m.getReplies() + 1);
        m.setRdate(x.getCdate());
        s.addAct(me.getId(), x.getId(), "REPLY", 0, null);
        UserLog log = s.award(me, UserAction.REPLYTOPIC, null);
        if (m.isGambit() && s.act(me.getId(), m.getId(), "TAKEPART") == null) {
            s.addAct(me.getId(), m.getId(), "TAKEPART", 0, null);
            UserLog l = s.award(me, UserAction.TAKETOPICATTENTION, null);
            log.setExp(log.getExp() + l.getExp());
            log.setPoints(log.getPoints() + l.getPoints());
        }
        DataResponse<UserLog> d = data(log);
        d.setResult("评论成功！" + log.getPoints() + "积分");
        return d;
    }

    private Object zan(Http.Req r, boolean on) {
        User me = s.me(r);
        Topic t = needTopic(r, "id");
        Store.Act a = s.act(me.getId(), t.getId(), "ZAN");
        if (on && a == null) {
            s.addAct(me.getId(), t.getId(), "ZAN", 0, null);
            t.setZan(t.getZan() + 1);
            TopicZan z = new TopicZan();
            z.setId(s.id());
            z.setTid(t.getId());
            // tid is what was liked; topic is its main topic, carrying a liked reply as followedReplies[0]
            Topic m = mainTopic(s, t);
            if (m != t && m != null) {
                m = copy(m);
                m.setFollowedReplies(new ArrayList<>(List.of(t)));
            }
            z.setTopic(m == null ? t : m);
            z.setTuid(t.getPostUser().getId());
            z.setZanUser(me);
            z.setCdate(new Date());
            z.setRead(t.getPostUser().getId() == me.getId());
            s.zans.add(z);
        } else if (!on && a != null) {
            s.acts.remove(a);
            t.setZan(Math.max(0, t.getZan() - 1));
            s.zans.removeIf(z -> z.getTid() == t.getId() && z.getZanUser().getId() == me.getId());
        }
        return data(view(t, me));
    }

    private Object favour(Http.Req r, boolean on) {
        User me = s.me(r);
        Topic t = needTopic(r, "id");
        Store.Act a = s.act(me.getId(), t.getId(), "FAVOUR");
        if (on && a == null) {
            s.addAct(me.getId(), t.getId(), "FAVOUR", 0, null);
            t.setCollectCount(t.getCollectCount() + 1);
        } else if (!on && a != null) {
            s.acts.remove(a);
            t.setCollectCount(Math.max(0, t.getCollectCount() - 1));
        }
        return data(view(t, me));
    }

    /** Moves points from the giver to the author; one reward per user and topic. */
    private Object reward(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        Topic t = needTopic(r, "id");
        int points = r.needInt("points");
        if (points <= 0) {
            throw err(201, "打赏积分错误");
        }
        if (t.getPostUser().getId() == me.getId()) {
            throw err(201, "不能打赏自己的帖子");
        }
        if (s.act(me.getId(), t.getId(), "REWARD") != null) {
            throw err(9204, "您已经打赏过了");
        }
        Store.needPoints(me, points, 9405);
        s.movePoints(me, UserAction.REWARD, null, -points);
        s.movePoints(t.getPostUser(), UserAction.GETREWARD, null, points);
        s.addAct(me.getId(), t.getId(), "REWARD", points, null);
        t.getPostUser().setRewardCount(t.getPostUser().getRewardCount() + points);
        return data(view(t, me));
    }

    private Object report(Http.Req r) {
        User me = s.me(r);
        Topic t = needTopic(r, "id");
        ReportReason reason = ReportReason.valueOf(r.need("reason"));
        if (s.act(me.getId(), t.getId(), "REPORT") != null) {
            throw err(9203, "您已经举报过了");
        }
        s.addAct(me.getId(), t.getId(), "REPORT", 0, reason.getDescription());
        TopicReport rep = null;
        for (TopicReport x : s.reports) {
            if (x.getTopic().getId() == t.getId() && !x.isHandled()) {
                rep = x;
            }
        }
        if (rep == null) {
            rep = new TopicReport();
            rep.setId(s.id());
            rep.setTopic(t);
            rep.setFid(t.getFid());
            rep.setCdate(new Date());
            s.reports.add(rep);
        }
        rep.setReason(reason);
        rep.setReportCount(rep.getReportCount() + 1);
        s.award(me, UserAction.REPORT, null);
        return data(view(t, me));
    }

    /** The author deletes a topic or reply (not an essence one). */
    private Object delete(Http.Req r) {
        User me = s.me(r);
        Topic t = needTopic(r, "id");
        if (t.getPostUser().getId() != me.getId()) {
            throw denied();
        }
        if (t.isEssence()) {
            throw err(9217, "精华帖不能删除");
        }
        markDeleted(s, t, TopicDeleteType.SELF_DELETE, r.str("remark"));
        return data(view(t, me));
    }

    static void markDeleted(Store s, Topic t, TopicDeleteType type, String reason) {
        boolean wasNormal = t.getDeleteType() == TopicDeleteType.NORMAL;
        t.setDeleteType(type);
        t.setDeleteDate(type == TopicDeleteType.NORMAL ? null : new Date());
        t.setDeleteReason(type == TopicDeleteType.NORMAL ? null : reason);
        Section sec = s.section(t.getFid());
        if (t.getTid() == 0 && sec != null && wasNormal != (type == TopicDeleteType.NORMAL)) {
            sec.setCount(Math.max(0, sec.getCount() + (wasNormal ? -1 : 1)));
        }
    }

    private Object attention(Http.Req r) {
        User me = s.me(r);
        Topic t = needTopic(r, "tid");
        boolean on = r.integer("vs", 1) != 0;
        Store.Act a = s.act(me.getId(), t.getId(), "ATTENTION");
        if (on && a == null) {
            s.addAct(me.getId(), t.getId(), "ATTENTION", 0, null);
            t.setGambitCount(t.getGambitCount() + 1);
            s.award(me, UserAction.TOPICATTENTION, null);
        } else if (!on && a != null) {
            s.acts.remove(a);
            t.setGambitCount(Math.max(0, t.getGambitCount() - 1));
            s.award(me, UserAction.CANCELTOPICATTENTION, null);
        }
        return data(view(t, me));
    }

    private Object apply(Http.Req r) {
        User me = s.me(r);
        Topic t = needTopic(r, "id");
        Date now = new Date();
        if (t.getBdate() != null && t.getBdate().after(now)) {
            throw err(9239, "报名还没开始");
        }
        if (t.getEdate() != null && t.getEdate().before(now)) {
            throw err(201, "报名已经结束");
        }
        if (s.act(me.getId(), t.getId(), "APPLY") != null) {
            throw err(201, "您已经报过名了");
        }
        s.addAct(me.getId(), t.getId(), "APPLY", 0, null);
        t.setApplySize(t.getApplySize() + 1);
        return ok("报名成功");
    }

    private Object vote(Http.Req r) {
        User me = s.me(r);
        Topic t = needTopic(r, "tid");
        if (t.getVedate() != null && t.getVedate().before(new Date())) {
            throw err(201, "投票已经结束");
        }
        if (s.act(me.getId(), t.getId(), "VOTE") != null) {
            throw err(201, "您已经投过票了");
        }
        int id = r.needInt("id");
        VoteOption opt = null;
        for (VoteOption o : t.getVoteOptions() == null ? new ArrayList<VoteOption>() : t.getVoteOptions()) {
            if (o.getId() == id || (o.getIndex() == id && opt == null)) {
                opt = o;
            }
        }
        Store.need(opt).setCount(opt.getCount() + 1);
        t.setVoteOption(JSON.toJSONString(t.getVoteOptions()));
        t.setVoteOptionCount(t.getVoteOptionCount() + 1);
        s.addAct(me.getId(), t.getId(), "VOTE", id, null);
        s.award(me, UserAction.TAKETOPICVOTE, null);
        return ok("投票成功");
    }

    private Object subscribe(Http.Req r, boolean on) {
        User me = s.me(r);
        Section sec = Store.need(s.section(r.needInt("fid")));
        Store.Act found = null;
        for (Store.Act a : s.subscriptions) {
            if (a.getUid() == me.getId() && a.getFid() == sec.getId()) {
                found = a;
            }
        }
        if (on && found == null) {
            Store.Act a = new Store.Act();
            a.fid = sec.getId();
            a.uid = me.getId();
            a.tid = s.id();
            s.subscriptions.add(a);
        } else if (!on && found != null) {
            s.subscriptions.remove(found);
        }
        sec.setSubscriberCount(subscriberCount(sec.getId()));
        return ok(on ? "订阅成功" : "取消订阅成功");
    }

    private Object clearVisit(Http.Req r) {
        User me = s.me(r);
        s.acts.removeIf(a -> a.getUid() == me.getId() && "VISIT".equals(a.getAction()));
        me.setVisitStartDate(new Date());
        return ok();
    }
}
