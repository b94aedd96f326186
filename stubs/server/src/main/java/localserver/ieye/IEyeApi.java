// Replaces the iEye app's own API host (IEyeHelper.hostUrl, /rest/v1/…): accounts, profile, devices, calibration, update.
package localserver.ieye;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.Gender;
import com.elvator.enumrate.UserAction;
import com.elvator.group.entity.UpdateInfo;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import localserver.Http;
import localserver.Store;

/**
 * Accounts are the library backend's users (one store): an iEye phone "+86…" is the library login without "+86",
 * the password is kept as the MD5 of what the app sends (plain text), and a login answers with a dmqToken that the
 * library backend accepts. Errors are bare HTTP statuses, as the app reads them (401, 404, 409).
 */
public final class IEyeApi {
    private final Store s;

    private IEyeApi(Store s) {
        this.s = s;
    }

    public static Http.Server start(Store s) throws IOException {
        IEyeApi api = new IEyeApi(s);
        Http.Server server = new Http.Server("ieye", false);
        server.on("/rest/v1/login", api::login)
                .on("/rest/v1/getCode", api::getCode)
                .on("/rest/v1/register", api::register)
                .on("/rest/v1/resetPwd", api::resetPwd)
                .on("/rest/v1/profile", api::profile)
                .on("/rest/v1/device", api::device)
                .on("/rest/v1/devicelist", r -> devices(api.extras(api.byToken(r))))
                .on("/rest/v1/downloadInfo", api::downloadInfo)
                .on("/rest/v1/calib_rom", api::calibRom)
                .on("/rest/v1/update", api::update);
        server.start();
        return server;
    }

    static String login(String phone) {
        return phone != null && phone.startsWith("+86") ? phone.substring(3) : phone;
    }

    private static JSONObject body(Http.Req r) {
        JSONObject o = JSON.parseObject(r.text());
        if (o == null) {
            throw Http.ApiError.http(400, "Bad Request");
        }
        return o;
    }

    private JSONObject extras(User u) {
        return s.ieye.computeIfAbsent(u.getId(), k -> {
            JSONObject x = new JSONObject();
            x.put("userPhone", u.getLogin());
            x.put("userHeight", 1700f);
            x.put("deviceList", new JSONArray());
            return x;
        });
    }

    private User byToken(Http.Req r) {
        String t = r.str("accessToken");
        if (t == null && "POST".equals(r.method)) {
            t = body(r).getString("accessToken");
        }
        Integer id = t == null ? null : s.accessTokens.get(t);
        User u = id == null ? null : s.user(id);
        if (u == null) {
            throw Http.ApiError.http(401, "Unauthorized");
        }
        return u;
    }

    /** The app's User model: uid, accessToken, userPhone, nickName, emergencyPhone, gender, birthday, userHeight, dmqToken, deviceList. */
    private JSONObject answer(User u, String accessToken) {
        JSONObject x = extras(u);
        String dmq = x.getString("dmqToken");
        if (dmq == null || !s.tokens.containsKey(dmq)) {
            dmq = s.newToken(u);
            x.put("dmqToken", dmq);
        }
        JSONObject o = new JSONObject();
        o.put("uid", String.valueOf(u.getId()));
        o.put("accessToken", accessToken);
        o.put("userPhone", x.getString("userPhone"));
        o.put("nickName", u.getNickname());
        o.put("emergencyPhone", x.getString("emergencyPhone"));
        o.put("gender", u.getGender() == Gender.MALE ? 1 : u.getGender() == Gender.FEMALE ? 2 : 0);
        o.put("birthday", u.getBirthday() == null ? "" : new SimpleDateFormat("yyyy/MM/dd").format(u.getBirthday()));
        o.put("userHeight", x.getFloatValue("userHeight"));
        o.put("dmqToken", dmq);
        o.put("deviceList", x.getJSONArray("deviceList"));
        return o;
    }

    private String newAccessToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        s.accessTokens.put(t, u.getId());
        return t;
    }

    private Object login(Http.Req r) {
        JSONObject in = body(r);
        User u = s.userByLogin(login(in.getString("userPhone")));
        if (u == null) {
            throw Http.ApiError.http(404, "Not Found");
        }
        if (u.getPassword() == null || in.getString("userPwd") == null || !u.getPassword().equalsIgnoreCase(Store.md5(in.getString("userPwd")))) {
            throw Http.ApiError.http(401, "Unauthorized");
        }
        if (!u.isVs()) {
            throw Http.ApiError.http(403, "Forbidden");
        }
        u.setLastTime(new Date());
        UserLog log = s.award(u, UserAction.LOGIN, null);
        log.setData(in.getString("brand") + " " + in.getString("phoneModel"));
        extras(u).put("userPhone", in.getString("userPhone"));
        s.ieye.get(u.getId()).remove("dmqToken");
        return answer(u, newAccessToken(u));
    }

    /** type 1: a code to register (409 when the phone has an account), 2: to reset (404 when it has none). */
    private Object getCode(Http.Req r) {
        String phone = r.need("userPhone");
        int type = r.integer("type", 1);
        User u = s.userByLogin(login(phone));
        if (type == 1 && u != null) {
            throw Http.ApiError.http(409, "Conflict");
        }
        if (type == 2 && u == null) {
            throw Http.ApiError.http(404, "Not Found");
        }
        s.sendCode(phone, "IEYE" + type, null);
        return new JSONObject();
    }

    private void profileFields(User u, JSONObject in) {
        JSONObject x = extras(u);
        if (in.containsKey("userHeight")) {
            x.put("userHeight", in.getFloatValue("userHeight"));
        }
        if (in.containsKey("emergencyPhone")) {
            x.put("emergencyPhone", in.getString("emergencyPhone"));
        }
        if (in.getString("nickName") != null && !in.getString("nickName").isEmpty()) {
            u.setNickname(in.getString("nickName"));
        }
        if (in.containsKey("gender")) {
            int g = in.getIntValue("gender");
            u.setGender(g == 1 ? Gender.MALE : g == 2 ? Gender.FEMALE : Gender.SECRET);
        }
        String b = in.getString("birthday");
        if (b != null && !b.isEmpty()) {
            try {
                u.setBirthday(new SimpleDateFormat("yyyy/MM/dd").parse(b));
            } catch (ParseException e) {
                throw Http.ApiError.http(400, "Bad birthday");
            }
        }
    }

    private Object register(Http.Req r) {
        JSONObject in = body(r);
        String phone = in.getString("userPhone");
        if (phone == null || in.getString("userPwd") == null) {
            throw Http.ApiError.http(400, "Bad Request");
        }
        if (s.userByLogin(login(phone)) != null) {
            throw Http.ApiError.http(409, "Conflict");
        }
        if (!s.checkCode(phone, "IEYE1", in.getString("code"))) {
            throw Http.ApiError.http(404, "Not Found");
        }
        s.useCode(phone, "IEYE1");
        User u = s.newUser(login(phone), Store.md5(in.getString("userPwd")));
        extras(u).put("userPhone", phone);
        profileFields(u, in);
        s.award(u, UserAction.REGISTER, null);
        return answer(u, newAccessToken(u));
    }

    private Object resetPwd(Http.Req r) {
        JSONObject in = body(r);
        String phone = in.getString("userPhone");
        User u = s.userByLogin(login(phone));
        if (u == null) {
            throw Http.ApiError.http(404, "Not Found");
        }
        if (!s.checkCode(phone, "IEYE2", in.getString("code"))) {
            throw Http.ApiError.http(401, "Unauthorized");
        }
        s.useCode(phone, "IEYE2");
        u.setPassword(Store.md5(in.getString("userPwd")));
        s.accessTokens.values().removeIf(id -> id == u.getId());
        return answer(u, newAccessToken(u));
    }

    private Object profile(Http.Req r) {
        User u = byToken(r);
        String token = r.str("accessToken");
        if ("POST".equals(r.method)) {
            JSONObject in = body(r);
            token = in.getString("accessToken");
            profileFields(u, in);
        }
        return answer(u, token);
    }

    private Object device(Http.Req r) {
        User u = byToken(r);
        String id = body(r).getString("deviceId");
        JSONArray list = extras(u).getJSONArray("deviceList");
        boolean known = false;
        for (Object o : list) {
            known |= ((JSONObject) o).getString("deviceId").equalsIgnoreCase(id);
        }
        if (id != null && !known) {
            JSONObject d = new JSONObject();
            d.put("deviceId", id);
            d.put("createDtm", System.currentTimeMillis());
            list.add(d);
        }
        return devices(extras(u));
    }

    private static Object devices(JSONObject extras) {
        return extras.getJSONArray("deviceList");
    }

    /** The calibration file of a device: the seed's calibration record for that serial. */
    private byte[] calibration(String deviceId) {
        return (s.calibRom + ";device=" + (deviceId == null ? "" : deviceId) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private Object downloadInfo(Http.Req r) {
        byToken(r);
        String deviceId = r.str("deviceId");
        JSONObject o = new JSONObject();
        String host = r.ex.getRequestHeaders().getFirst("Host");
        o.put("calib_rom", "http://" + host + "/rest/v1/calib_rom?deviceId=" + (deviceId == null ? "" : java.net.URLEncoder.encode(deviceId, StandardCharsets.UTF_8)));
        o.put("calib_rom_md5", Store.md5Bytes(calibration(deviceId)));
        return o;
    }

    private Object calibRom(Http.Req r) {
        return new Http.Raw(200, "application/octet-stream", calibration(r.str("deviceId")));
    }

    /** The newest version record decides needUpdate against appVersionCode. */
    private Object update(Http.Req r) {
        int have = r.integer("appVersionCode", 0);
        UpdateInfo best = null;
        for (UpdateInfo u : s.updates) {
            if (u.isVs() && (best == null || u.getVc() > best.getVc())) {
                best = u;
            }
        }
        JSONObject o = new JSONObject();
        boolean need = best != null && best.getVc() > have;
        o.put("needUpdate", need ? 1 : 0);
        o.put("optional", need && best.isForced() ? 1 : 0);
        o.put("des", best == null ? "" : best.getNote());
        o.put("url", best == null ? "" : best.getUrl());
        o.put("appVersionCode", best == null ? have : best.getVc());
        o.put("appVersionName", best == null ? "" : best.getVersion());
        return o;
    }
}
