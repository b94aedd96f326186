// Replaces the library backend's api/update/* (versions, texts, point rules), api/location/* (areas) and uploaded files.
package localserver.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.MiscType;
import com.elvator.enumrate.UserAction;
import com.elvator.group.entity.Misc;
import com.elvator.group.entity.UpdateInfo;
import com.mm.persistence.IResponseCode;

import java.io.File;
import java.nio.file.Files;

import localserver.Http;
import localserver.Store;

class UpdateApi extends Api {
    UpdateApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/update/checkupdate.do", this::checkUpdate)
                .on("api/update/querylist.do", r -> page(ForumApi.valid(s.updates), r, desc("vc")))
                .on("api/update/license.do", r -> misc(MiscType.valueOf(r.need("type"))))
                .on("api/update/querysystemaction.do", r -> data(s.systemAction(UserAction.valueOf(r.need("type")))))
                .on("api/location/queryprovincelist.do", r -> areas(s.provinces))
                .on("api/location/querycitylist.do", this::cities);
    }

    /** The newest version; the client compares its vc with its own version code. */
    private Object checkUpdate(Http.Req r) {
        UpdateInfo best = null;
        for (UpdateInfo u : ForumApi.valid(s.updates)) {
            if (best == null || u.getVc() > best.getVc()) {
                best = u;
            }
        }
        if (best == null) {
            throw err(IResponseCode.RC_OBJECT_NOT_EXISTED, "没有版本信息");
        }
        return data(best);
    }

    private Object misc(MiscType type) {
        for (Misc m : s.miscs) {
            if (m.getType() == type) {
                return data(m);
            }
        }
        throw err(IResponseCode.RC_OBJECT_NOT_EXISTED, "没有找到" + type.getDescription());
    }

    /** Bare arrays of {code, name, municipality, specialRegion}. */
    static JSONArray areas(JSONArray src) {
        JSONArray out = new JSONArray();
        for (Object o : src == null ? new JSONArray() : src) {
            JSONObject j = (JSONObject) o;
            JSONObject a = new JSONObject();
            a.put("code", j.getString("code"));
            a.put("name", j.getString("name"));
            a.put("municipality", j.getBooleanValue("municipality"));
            a.put("specialRegion", j.getBooleanValue("specialRegion"));
            out.add(a);
        }
        return out;
    }

    private JSONObject findArea(JSONArray list, String code) {
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (code.equals(j.getString("code"))) {
                return j;
            }
        }
        return null;
    }

    private Object cities(Http.Req r) {
        JSONObject p = findArea(s.provinces, r.need("code"));
        return areas(p == null ? null : p.getJSONArray("cities"));
    }

    /** Files uploaded with topics (voice posts), under /files/<name>. */
    static Object file(Store s, Http.Req r) throws Exception {
        File f = new File(s.dataDir, new File(r.path.substring("/files/".length())).getName());
        if (!f.isFile()) {
            throw Http.ApiError.http(404, "Not Found");
        }
        return new Http.Raw(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }
}
