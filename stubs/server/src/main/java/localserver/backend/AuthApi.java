// Replaces the library backend's api/auth/*: login (password, SMS code, QQ/WeChat/Weibo/cloud), register, reset, codes.
package localserver.backend;

import com.elvator.enumrate.Mission;
import com.elvator.enumrate.UserAction;
import com.elvator.enumrate.VerifyCodeType;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMission;
import com.mm.persistence.IResponseCode;
import com.mm.response.LoginResponse;

import java.util.Date;

import localserver.Http;
import localserver.Store;

class AuthApi extends Api {
    AuthApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/auth/login.do", this::login)
                .on("api/auth/loginvc.do", this::loginVc)
                .on("api/auth/register.do", this::register)
                .on("api/auth/reset.do", this::reset)
                .on("api/auth/verifycode.do", this::verifyCode)
                .on("api/auth/verify.do", this::verify)
                .on("api/auth/qqlogin.do", r -> oauth(r, "qq", r.str("qq")))
                .on("api/auth/weixinlogin.do", r -> oauth(r, "weixin", r.str("weixin")))
                .on("api/auth/weibologin.do", r -> oauth(r, "weibo", r.str("uid") != null ? r.str("uid") : r.str("weibo")))
                .on("api/auth/logincloud.do", r -> oauth(r, "cloud", r.str("cloudtoken")));
    }

    /** Starts a session: the LOGIN action (points once a day), a login record with place, a new token. */
    LoginResponse session(User u, Http.Req r) {
        if (!u.isVs()) {
            throw err(601, "您的账户已经被管理员封禁：" + (u.getVsReason() == null ? "" : u.getVsReason()));
        }
        u.setLastTime(new Date());
        if (r.dbl("longitude") != null && r.dbl("latitude") != null) {
            u.setLongitude(r.dbl("longitude"));
            u.setLatitude(r.dbl("latitude"));
        }
        UserLog log = s.award(u, UserAction.LOGIN, null);
        log.setData(r.ex.getRemoteAddress().getAddress().getHostAddress());
        log.setProvince(r.str("province"));
        log.setCity(r.str("city"));
        u.setUnreadMailCount(s.unreadMails(u.getId()));
        LoginResponse lr = new LoginResponse(200, "登录成功");
        lr.setToken(s.newToken(u));
        lr.setUser(u);
        return lr;
    }

    private Object login(Http.Req r) {
        User u = s.userByLogin(r.need("loginname"));
        if (u == null) {
            throw err(104, "账号不存在");
        }
        if (!r.need("password").equalsIgnoreCase(u.getPassword())) {
            throw err(101, "账号或密码错误");
        }
        return session(u, r);
    }

    private Object loginVc(Http.Req r) {
        String tel = r.need("loginname");
        User u = s.userByLogin(tel);
        if (u == null) {
            throw err(104, "账号不存在");
        }
        if (!s.checkCode(tel, VerifyCodeType.LOGIN.name(), r.str("vc"))) {
            throw err(103, "账号或动态码错误");
        }
        s.useCode(tel, VerifyCodeType.LOGIN.name());
        return session(u, r);
    }

    private User inviter(String invitation) {
        if (invitation == null) {
            return null;
        }
        for (User u : s.users) {
            if (String.valueOf(u.getGroupid()).equals(invitation) || invitation.equals(u.getLogin())) {
                return u;
            }
        }
        throw err(105, "邀请码错误");
    }

    private Object register(Http.Req r) {
        String tel = r.need("loginname");
        if (s.userByLogin(tel) != null) {
            throw err(IResponseCode.RC_REGISTER_EXISTED, "您输入的手机号码已经被注册,您可以使用密码重置找回密码");
        }
        if (!s.checkCode(tel, VerifyCodeType.REGISTER.name(), r.str("vc"))) {
            throw err(9105, "验证码错误");
        }
        User inviter = inviter(r.str("invitation"));
        s.useCode(tel, VerifyCodeType.REGISTER.name());
        User u = s.newUser(tel, r.need("password").toLowerCase());
        u.setProvince(r.str("province"));
        u.setCity(r.str("city"));
        s.award(u, UserAction.REGISTER, null);
        if (inviter != null) {
            u.setInvitation(inviter.getGroupid());
            s.award(u, UserAction.INVITECODE, null);
            s.award(inviter, UserAction.INVITE, null);
        }
        return session(u, r);
    }

    private Object reset(Http.Req r) {
        String tel = r.need("tel");
        User u = s.userByLogin(tel);
        if (u == null) {
            throw err(104, "账号不存在");
        }
        if (!s.checkCode(tel, VerifyCodeType.REST.name(), r.str("vc"))) {
            throw err(9105, "验证码错误");
        }
        s.useCode(tel, VerifyCodeType.REST.name());
        u.setPassword(r.need("password").toLowerCase());
        s.tokens.values().removeIf(id -> id == u.getId());
        s.award(u, UserAction.RESET, null);
        return session(u, r);
    }

    static boolean phone(String tel) {
        return tel != null && tel.matches("\\+?\\d{5,20}");
    }

    private Object verifyCode(Http.Req r) {
        String tel = r.need("tel");
        VerifyCodeType type = VerifyCodeType.valueOf(r.need("type"));
        if (!phone(tel)) {
            throw err(15, "手机号码格式错误");
        }
        User u = s.userByLogin(tel);
        if ((type == VerifyCodeType.REGISTER || type == VerifyCodeType.BIND) && u != null) {
            throw err(IResponseCode.RC_REGISTER_EXISTED, "您输入的手机号码已经被注册,您可以使用密码重置找回密码");
        }
        if ((type == VerifyCodeType.LOGIN || type == VerifyCodeType.REST) && u == null) {
            throw err(104, "账号不存在");
        }
        if (type == VerifyCodeType.REGISTER) {
            inviter(r.str("invitation"));
        }
        s.sendCode(tel, type.name(), r.str("sn"));
        return ok("验证码已发送");
    }

    private Object verify(Http.Req r) {
        if (!s.checkCode(r.need("tel"), r.need("type"), r.str("vc"))) {
            throw err(9105, "验证码错误");
        }
        return ok("验证成功");
    }

    /** Third-party and cloud sign-in: the account bound to that outside id, made on first use. */
    private Object oauth(Http.Req r, String kind, String outsideId) {
        if (outsideId == null) {
            throw err(601, "授权失败");
        }
        User found = null;
        for (User u : s.users) {
            String v = "qq".equals(kind) ? u.getQq() : "weixin".equals(kind) ? u.getWeixin()
                    : "weibo".equals(kind) ? u.getWeibo() : (u.getUserinfoid() > 0 ? String.valueOf(u.getUserinfoid()) : null);
            if (outsideId.equals(v)) {
                found = u;
            }
        }
        if (found == null) {
            found = s.newUser(kind + "_" + Math.abs(outsideId.hashCode()), null);
            if ("qq".equals(kind)) {
                found.setQq(outsideId);
            } else if ("weixin".equals(kind)) {
                found.setWeixin(outsideId);
            } else if ("weibo".equals(kind)) {
                found.setWeibo(outsideId);
            } else {
                found.setUserinfoid(Math.abs(outsideId.hashCode()));
                s.award(found, UserAction.CLOUDBIND, null);
            }
            s.award(found, UserAction.REGISTER, null);
        }
        return session(found, r);
    }

    /** Records a claimed mission once (UserMission rows are what the level screen shows as claimed). */
    static boolean claim(Store s, User u, Mission m) {
        for (UserMission um : s.missions) {
            if (um.getUid() == u.getId() && um.getMission() == m) {
                return false;
            }
        }
        UserMission um = new UserMission();
        um.setId(s.id());
        um.setUid(u.getId());
        um.setMission(m);
        um.setCdate(new Date());
        s.missions.add(um);
        return true;
    }
}
