// Replaces the library backend's personal-centre calls that GroupAPI does not declare (RemoteDataSource).
package localserver.backend;

import com.elvator.enumrate.Mission;
import com.elvator.enumrate.UserAction;
import com.elvator.enumrate.VerifyCodeType;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserMission;
import com.elvator.group.entity.UserSign;
import com.mm.persistence.IResponseCode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import localserver.Http;
import localserver.Store;

class PersonalApi extends Api {
    PersonalApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/auth/changepwd.do", this::changePwd)
                .on("api/auth/bind.do", this::bind)
                .on("api/auth/logout.do", this::logout)
                .on("api/user/sign.do", this::sign)
                .on("api/user/querysign.do", r -> data(signState(s.me(r))))
                .on("api/user/querymissionlist.do", this::missions)
                .on("api/user/submitmission.do", this::submitMission)
                .on("api/user/querypointloglist.do", r -> logs(r, false))
                .on("api/user/queryloginloglist.do", r -> logs(r, true))
                .on("api/user/queryaliaslist.do", r -> localserver.Query.cut(new UserApi(s).todayAlias(s.me(r)), -1))
                .on("api/user/querymail.do", this::mail)
                .on("api/user/deletemail.do", this::deleteMail);
    }

    private Object changePwd(Http.Req r) {
        User me = s.me(r);
        if (me.getPassword() != null && !me.getPassword().equalsIgnoreCase(r.need("oldpassword"))) {
            throw err(IResponseCode.RC_AUTH_PASSWORD, "您提供的密码错误");
        }
        me.setPassword(r.need("password").toLowerCase());
        s.award(me, UserAction.PASSWORD, null);
        return ok("密码修改成功");
    }

    /** Binds (or changes) the account's phone with a BIND code; the phone becomes the login name. */
    private Object bind(Http.Req r) {
        User me = s.me(r);
        String tel = r.need("tel");
        if (!AuthApi.phone(tel)) {
            throw err(15, "手机号码格式错误");
        }
        User other = s.userByLogin(tel);
        if (other != null && other != me) {
            throw err(IResponseCode.RC_REGISTER_EXISTED, "您输入的手机号码已经被注册");
        }
        if (!s.checkCode(tel, VerifyCodeType.BIND.name(), r.str("vc"))) {
            throw err(9105, "验证码错误");
        }
        s.useCode(tel, VerifyCodeType.BIND.name());
        me.setLogin(tel);
        if (r.str("password") != null) {
            me.setPassword(r.str("password").toLowerCase());
        }
        if (AuthApi.claim(s, me, Mission.BIND)) {
            s.award(me, UserAction.BIND, null);
        }
        return ok("绑定成功");
    }

    private Object logout(Http.Req r) {
        s.me(r);
        s.tokens.remove(r.str("token"));
        return ok("已退出登录");
    }

    static UserSign signState(Store s, User me) {
        TreeSet<LocalDate> days = s.signs.getOrDefault(me.getId(), new TreeSet<>());
        LocalDate d = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int run = 0;
        while (days.contains(d)) {
            run++;
            d = d.minusDays(1);
        }
        UserSign sign = new UserSign();
        sign.setDays(run);
        sign.setTotalDays(days.size());
        return sign;
    }

    private UserSign signState(User me) {
        return signState(s, me);
    }

    /** Daily sign-in: DAYSIGN, MONTHSIGN on every 30th day in a row; the first one claims the REGISTER mission. */
    private Object sign(Http.Req r) {
        User me = s.me(r);
        TreeSet<LocalDate> days = s.signs.computeIfAbsent(me.getId(), k -> new TreeSet<>());
        if (days.contains(LocalDate.now())) {
            throw err(1004, "今天已经签过到了");
        }
        days.add(LocalDate.now());
        UserLog log = s.award(me, UserAction.DAYSIGN, null);
        if (signState(me).getDays() % 30 == 0) {
            UserLog m = s.award(me, UserAction.MONTHSIGN, null);
            log.setExp(log.getExp() + m.getExp());
            log.setPoints(log.getPoints() + m.getPoints());
        }
        AuthApi.claim(s, me, Mission.REGISTER);
        return data(log);
    }

    private Object missions(Http.Req r) {
        User me = s.me(r);
        List<UserMission> rows = new ArrayList<>();
        for (UserMission m : s.missions) {
            if (m.getUid() == me.getId()) {
                rows.add(m);
            }
        }
        return localserver.Query.cut(rows, -1);
    }

    /** Claims a mission once; INVITATION pays the INVITE action. */
    private Object submitMission(Http.Req r) {
        User me = s.me(r);
        Mission m = Mission.valueOf(r.need("mission"));
        if (!AuthApi.claim(s, me, m)) {
            throw err(201, "该任务奖励已经领取过了");
        }
        UserAction a = m == Mission.INVITATION ? UserAction.INVITE : m == Mission.INFO ? UserAction.INFO
                : m == Mission.BIND ? UserAction.BIND : m == Mission.TOPIC ? UserAction.POSTTOPIC : UserAction.DAYSIGN;
        return data(s.award(me, a, null));
    }

    /** login=false: every record that moved exp or points; login=true: the login records. */
    private Object logs(Http.Req r, boolean login) {
        User me = s.me(r);
        List<UserLog> rows = new ArrayList<>();
        for (UserLog l : s.logs) {
            if (l.getUid() == me.getId() && (login ? l.getAction() == UserAction.LOGIN : (l.getExp() != 0 || l.getPoints() != 0))) {
                rows.add(l);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private UserMail ownMail(Http.Req r, User me) {
        UserMail m = Store.need(Store.find(s.mails, r.needInt("id")));
        if (m.getUid() != me.getId()) {
            throw denied();
        }
        return m;
    }

    /** Reading a mail marks it read. */
    private Object mail(Http.Req r) {
        User me = s.me(r);
        UserMail m = ownMail(r, me);
        m.setReaded(true);
        me.setUnreadMailCount(s.unreadMails(me.getId()));
        return data(m);
    }

    private Object deleteMail(Http.Req r) {
        User me = s.me(r);
        s.mails.remove(ownMail(r, me));
        me.setUnreadMailCount(s.unreadMails(me.getId()));
        return ok("删除成功");
    }
}
