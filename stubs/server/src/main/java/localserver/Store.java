// In-memory state shared by the local replacement servers (library backend and iEye API), seeded from seed.json.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvator.config.GroupConfig;
import com.elvator.enumrate.Gender;
import com.elvator.enumrate.Level;
import com.elvator.enumrate.MailCategory;
import com.elvator.enumrate.Tool;
import com.elvator.enumrate.UserAction;
import com.elvator.enumrate.UserType;
import com.elvator.forum.entity.Category;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionApplicant;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionForbiddenLog;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicReport;
import com.elvator.forum.entity.TopicZan;
import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Misc;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.elvator.group.entity.School;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.SystemAction;
import com.elvator.group.entity.UpdateInfo;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserMission;
import com.elvator.group.entity.UserRelation;
import com.mm.persistence.IResponseCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public final class Store {
    /** Every handler of every local server runs while holding this lock. */
    public static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private int nextId = 1000;
    public final File dataDir;

    // users, sessions, options, verification codes
    public final List<User> users = new ArrayList<>();
    /**
     * Sessions, like all other state here, live only in memory. They are gone when the process
     * stops, and the next start begins again from seed.json.
     */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<Integer, Map<String, String>> options = new HashMap<>();
    /** key "tel|TYPE" → code (VerifyCodeType names; the iEye API uses "IEYE1"/"IEYE2"). */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> codeCount = new HashMap<>();

    // forum
    public final List<Category> categories = new ArrayList<>();
    public final List<Section> sections = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Act> acts = new ArrayList<>();
    public final List<TopicZan> zans = new ArrayList<>();
    public final List<TopicReport> reports = new ArrayList<>();
    public final List<SectionForbidden> forbiddens = new ArrayList<>();
    public final List<SectionForbiddenLog> forbiddenLogs = new ArrayList<>();
    public final List<SectionApplicant> sectionApplicants = new ArrayList<>();
    public final List<Act> subscriptions = new ArrayList<>();

    // people, points, mall
    public final List<UserRelation> relations = new ArrayList<>();
    public final List<UserFriendApplicant> friendApplicants = new ArrayList<>();
    public final List<UserMail> mails = new ArrayList<>();
    public final List<UserLog> logs = new ArrayList<>();
    public final List<UserMission> missions = new ArrayList<>();
    public final Map<Integer, TreeSet<LocalDate>> signs = new HashMap<>();
    public final List<Act> toolUses = new ArrayList<>();
    public final List<UserAddress> addresses = new ArrayList<>();
    public final List<CommodityIntegral> commodities = new ArrayList<>();
    public final List<ExchangeLog> exchanges = new ArrayList<>();
    public final List<Misc> miscs = new ArrayList<>();
    public final List<SystemAction> systemActions = new ArrayList<>();
    public final List<School> schools = new ArrayList<>();
    public final List<UpdateInfo> updates = new ArrayList<>();
    public final JSONArray provinces;

    // jobs
    public final List<Shop> shops = new ArrayList<>();
    public final List<Recruitment> recruits = new ArrayList<>();
    public final List<Intention> intents = new ArrayList<>();
    public final List<RecruitmentApplicant> recruitApplicants = new ArrayList<>();
    public final List<IntentionApplicant> intentApplicants = new ArrayList<>();
    public final List<Act> recruitReports = new ArrayList<>();

    // iEye: profile extras per user id, access tokens
    public final Map<Integer, JSONObject> ieye = new HashMap<>();
    public final Map<String, Integer> accessTokens = new HashMap<>();
    public final String calibRom;

    /**
     * A user's mark on something: a topic action (uid, tid, action, value, remark, read), a subscription
     * (uid, fid), a tool use (uid, tool) or a job report. Only the fields in use are set.
     */
    public static class Act {
        public int uid;
        public int tid;
        public int fid;
        public String action;
        public int value;
        public String remark;
        public Date cdate = new Date();

        public int getUid() {
            return uid;
        }

        public int getTid() {
            return tid;
        }

        public int getFid() {
            return fid;
        }

        public String getAction() {
            return action;
        }

        public Date getCdate() {
            return cdate;
        }
    }

    public Store() throws IOException {
        // A fresh temporary directory is made on each start, so files written under dataDir in an
        // earlier run are not found again.
        dataDir = Files.createTempDirectory("localserver").toFile();
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/localserver/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject admin = seed.getJSONObject("admin");
        User a = newUser(admin.getString("login"), md5(admin.getString("password")));
        a.setNickname(admin.getString("nickname"));
        a.setUt(UserType.SADMIN);
        a.setExp(admin.getIntValue("exp"));
        a.setPoints(admin.getIntValue("points"));
        a.setLevel(Level.getLevelFromExp(a.getExp()));
        for (Object o : seed.getJSONArray("categories")) {
            Category c = ((JSONObject) o).toJavaObject(Category.class);
            c.setVs(true);
            categories.add(c);
        }
        for (Object o : seed.getJSONArray("sections")) {
            JSONObject j = (JSONObject) o;
            Section s = j.toJavaObject(Section.class);
            s.setCategory(category(j.getIntValue("cid")));
            s.setVs(true);
            if (j.containsKey("moderatorLogin")) {
                s.setModerator(userByLogin(j.getString("moderatorLogin")));
            }
            sections.add(s);
        }
        for (Object o : seed.getJSONArray("misc")) {
            miscs.add(((JSONObject) o).toJavaObject(Misc.class));
        }
        for (Object o : seed.getJSONArray("systemActions")) {
            systemActions.add(((JSONObject) o).toJavaObject(SystemAction.class));
        }
        for (Object o : seed.getJSONArray("commodities")) {
            CommodityIntegral c = ((JSONObject) o).toJavaObject(CommodityIntegral.class);
            c.setVs(true);
            c.setCdate(new Date());
            commodities.add(c);
        }
        for (Object o : seed.getJSONArray("schools")) {
            School s = ((JSONObject) o).toJavaObject(School.class);
            s.setVs(true);
            schools.add(s);
        }
        for (Object o : seed.getJSONArray("updates")) {
            UpdateInfo u = ((JSONObject) o).toJavaObject(UpdateInfo.class);
            u.setVs(true);
            u.setCdate(new Date());
            updates.add(u);
        }
        provinces = seed.getJSONArray("provinces");
        calibRom = seed.getString("calibration");
    }

    public int id() {
        return nextId++;
    }

    // ---------------------------------------------------------------- users and tokens

    public User newUser(String login, String pwdMd5) {
        User u = new User();
        u.setId(id());
        u.setLogin(login);
        u.setPassword(pwdMd5);
        u.setNickname("圈友" + (login.length() > 4 ? login.substring(login.length() - 4) : login));
        u.setGender(Gender.SECRET);
        u.setUt(UserType.USER);
        u.setCdate(new Date());
        u.setLastTime(new Date());
        u.setVs(true);
        u.setPosition(true);
        u.setGroupid(100000L + u.getId());
        u.setImId("dm" + u.getGroupid());
        u.setLevel(Level.getLevelFromExp(0));
        users.add(u);
        return u;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.getId() == id) {
                return u;
            }
        }
        return null;
    }

    public User userByLogin(String login) {
        for (User u : users) {
            if (login != null && login.equals(u.getLogin())) {
                return u;
            }
        }
        return null;
    }

    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.getId());
        u.setLastToken(t);
        return t;
    }

    /** The caller named by the form field "token"; 9000 when missing or unknown. */
    public User me(Http.Req r) {
        User u = meOrNull(r);
        if (u == null) {
            throw new Http.ApiError(IResponseCode.RC_TOKEN_EXPIRED, "您还没有登录或者登录已经过期");
        }
        return u;
    }

    public User meOrNull(Http.Req r) {
        String t = r.str("token");
        Integer id = t == null ? null : tokens.get(t);
        User u = id == null ? null : user(id);
        if (t != null && u == null) {
            throw new Http.ApiError(IResponseCode.RC_TOKEN_EXPIRED, "您还没有登录或者登录已经过期");
        }
        return u;
    }

    public static boolean isAdmin(User u) {
        return u != null && u.isAdmin();
    }

    public static String md5(String s) {
        return md5Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Bytes(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- verification codes

    /** Makes a random 6-digit code for tel and type, counts it against the daily limits, logs it. */
    public String sendCode(String tel, String type, String sn) {
        String day = LocalDate.now().toString();
        int perTel = codeCount.merge(day + "|tel|" + tel, 1, Integer::sum);
        int perDevice = sn == null ? 0 : codeCount.merge(day + "|sn|" + sn, 1, Integer::sum);
        if (perTel > GroupConfig.MAX_SMS_PER_MOBILE_PER_DAY || perDevice > GroupConfig.MAX_SMS_PER_DEVICE_PER_DAY) {
            throw new Http.ApiError(1001, "验证码发送过于频繁，请明天再试");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(tel + "|" + type, code);
        // No SMS is sent; this console line is the only place the code can be read.
        System.out.println("[localserver] SMS code for " + tel + ": " + code + " (" + type + ")");
        return code;
    }

    public boolean checkCode(String tel, String type, String code) {
        return code != null && code.equals(codes.get(tel + "|" + type));
    }

    public void useCode(String tel, String type) {
        codes.remove(tel + "|" + type);
    }

    // ---------------------------------------------------------------- points, exp, levels

    public SystemAction systemAction(UserAction a) {
        for (SystemAction s : systemActions) {
            if (s.getAction() == a) {
                return s;
            }
        }
        SystemAction s = new SystemAction();
        s.setAction(a);
        s.setExp(a.getExp());
        s.setPoints(a.getPoints());
        s.setDayLimit(a.getDayLimit());
        s.setAllLimit(a.getAllLimit());
        return s;
    }

    static boolean today(Date d) {
        return d != null && d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    /**
     * Applies a user action by its SystemAction row: day and lifetime limits (0 = none), first-time amounts,
     * the daily points ceiling for gains; writes and returns the UserLog (exp and points actually moved).
     */
    public UserLog award(User u, UserAction a, Tool tool) {
        SystemAction s = systemAction(a);
        int day = 0;
        int all = 0;
        int gainedToday = 0;
        for (UserLog l : logs) {
            if (l.getUid() != u.getId()) {
                continue;
            }
            if (l.getAction() == a) {
                all++;
                if (today(l.getCdate())) {
                    day++;
                }
            }
            if (today(l.getCdate()) && l.getPoints() > 0) {
                gainedToday += l.getPoints();
            }
        }
        UserLog log = new UserLog();
        log.setId(id());
        log.setUid(u.getId());
        log.setAction(a);
        log.setTool(tool);
        log.setCdate(new Date());
        log.setFirst(all == 0);
        boolean limited = (s.getDayLimit() > 0 && day >= s.getDayLimit()) || (s.getAllLimit() > 0 && all >= s.getAllLimit());
        int exp = limited ? 0 : s.getExp() + (all == 0 ? s.getFirstExp() : 0);
        int points = limited ? 0 : s.getPoints() + (all == 0 ? s.getFirstPoints() : 0);
        if (points > 0 && !s.isIgnoreDayPointsLimit()) {
            points = Math.max(0, Math.min(points, GroupConfig.MAX_DAY_POINTS_COUNT - gainedToday));
        }
        log.setExp(exp);
        log.setPoints(points);
        move(u, exp, points);
        logs.add(log);
        return log;
    }

    /** Moves points and exp directly (rewards between users, tool prices, exchanges) with a log line. */
    public UserLog movePoints(User u, UserAction a, Tool tool, int points) {
        UserLog log = new UserLog();
        log.setId(id());
        log.setUid(u.getId());
        log.setAction(a);
        log.setTool(tool);
        log.setPoints(points);
        log.setCdate(new Date());
        move(u, 0, points);
        logs.add(log);
        return log;
    }

    private static void move(User u, int exp, int points) {
        u.setExp(Math.max(0, u.getExp() + exp));
        u.setPoints(u.getPoints() + points);
        u.setLevel(Level.getLevelFromExp(u.getExp()));
    }

    /** Refuses a deduction the user cannot pay. */
    public static void needPoints(User u, int cost, int code) {
        if (u.getPoints() < cost) {
            throw new Http.ApiError(code, "您的积分不足，需要" + cost + "积分");
        }
    }

    // ---------------------------------------------------------------- mails

    public UserMail mail(int uid, MailCategory c, String title, String content, String clazz, int aid) {
        UserMail m = new UserMail();
        m.setId(id());
        m.setUid(uid);
        m.setCategory(c);
        m.setTitle(title);
        m.setContent(content);
        m.setClazz(clazz);
        m.setAid(aid);
        m.setCdate(new Date());
        mails.add(m);
        User u = user(uid);
        if (u != null) {
            u.setUnreadMailCount(unreadMails(uid));
        }
        return m;
    }

    public int unreadMails(int uid) {
        int n = 0;
        for (UserMail m : mails) {
            if (m.getUid() == uid && !m.isReaded()) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- lookups

    public Category category(int id) {
        for (Category c : categories) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }

    public Section section(int id) {
        for (Section s : sections) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    public Topic topic(int id) {
        for (Topic t : topics) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }

    public static <T> T find(List<T> list, int id) {
        for (T t : list) {
            Object v = Query.value(t, "id");
            if (v instanceof Number && ((Number) v).intValue() == id) {
                return t;
            }
        }
        return null;
    }

    public static <T> T need(T t) {
        if (t == null) {
            throw new Http.ApiError(IResponseCode.RC_OBJECT_NOT_EXISTED, "操作对象不存在或者已经被删除");
        }
        return t;
    }

    public Act act(int uid, int tid, String action) {
        for (Act a : acts) {
            if (a.uid == uid && a.tid == tid && a.action.equals(action)) {
                return a;
            }
        }
        return null;
    }

    public Act addAct(int uid, int tid, String action, int value, String remark) {
        Act a = new Act();
        a.uid = uid;
        a.tid = tid;
        a.action = action;
        a.value = value;
        a.remark = remark;
        acts.add(a);
        return a;
    }

    public UserRelation relation(int uid, int tid, String relation) {
        for (UserRelation r : relations) {
            if (r.getUid() == uid && r.getTargetUser() != null && r.getTargetUser().getId() == tid
                    && r.getRelation().name().equals(relation) && r.isVs()) {
                return r;
            }
        }
        return null;
    }
}
