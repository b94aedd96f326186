// Replaces the IM/VoIP cloud the com.yuntongxun stand-in talks to: a relay under the backend's own address (im/*),
// with the backend's users and tokens. Sessions poll for what is queued for them; calls are signalling only.
package localserver.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvator.group.entity.User;
import com.mm.persistence.IResponseCode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import localserver.Http;
import localserver.Store;

/**
 * POST im/login (token, imId): opens the session and hands over what was queued meanwhile (the offline batch).
 * POST im/poll (token): what was queued since; marks the user seen. Online = seen within the last 30 s.
 * POST im/state (token, imIds, comma separated): each user's online state.
 * POST im/send (token, to, msgId, type TXT with text, or VOICE with the recording as the request body): queues it
 * for the recipient; a voice file is kept and served under im/voice/.
 * POST im/call (token, action make|alerting|answer|reject|release, callId; make also to, remote): passes the call
 * event to the other side.
 * Errors come as the backend's envelope: 9000 bad token, 404 unknown recipient or call, 175404 callee offline.
 */
final class ImRelay extends Api {

    static final long ONLINE_MS = 30000;

    private final Http.Server server;
    private final File voiceDir;
    /** IM id -> time last seen (ms); a user who never logged in has none. */
    private final Map<String, Long> seen = new HashMap<>();
    /** IM id -> messages and call events waiting for the next poll. */
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** call id -> {caller, callee} IM ids, while the call lasts. */
    private final Map<String, String[]> calls = new HashMap<>();

    ImRelay(Store s, Http.Server server) {
        super(s);
        this.server = server;
        voiceDir = new File(s.dataDir, "im");
    }

    @Override
    void register(Http.Server server) {
        server.on("im/login", this::login);
        server.on("im/poll", this::poll);
        server.on("im/state", this::state);
        server.on("im/send", this::send);
        server.on("im/call", this::call);
        server.onPrefix("/im/voice/", this::voice);
    }

    private Object login(Http.Req r) {
        User u = s.me(r);
        if (!r.need("imId").equals(u.getImId())) {
            throw err(IResponseCode.RC_TOKEN_EXPIRED, "IM id does not belong to this token");
        }
        return take(u);
    }

    private Object poll(Http.Req r) {
        return take(s.me(r));
    }

    private JSONObject take(User u) {
        seen.put(u.getImId(), System.currentTimeMillis());
        List<JSONObject> q = queues.remove(u.getImId());
        JSONObject out = new JSONObject();
        out.put("code", 200);
        out.put("items", q == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(q)));
        return out;
    }

    private Object state(Http.Req r) {
        s.me(r);
        JSONArray states = new JSONArray();
        for (String imId : r.need("imIds").split(",")) {
            JSONObject st = new JSONObject();
            st.put("imId", imId);
            st.put("online", online(imId));
            states.add(st);
        }
        JSONObject out = new JSONObject();
        out.put("code", 200);
        out.put("states", states);
        return out;
    }

    private Object send(Http.Req r) throws Exception {
        User from = s.me(r);
        String to = r.need("to");
        user(to);
        JSONObject m = new JSONObject();
        m.put("kind", "message");
        m.put("msgId", r.str("msgId") == null ? UUID.randomUUID().toString() : r.str("msgId"));
        m.put("from", from.getImId());
        m.put("to", to);
        m.put("time", System.currentTimeMillis());
        m.put("type", r.need("type"));
        if ("VOICE".equals(r.str("type"))) {
            if (!voiceDir.isDirectory() && !voiceDir.mkdirs()) {
                throw new IllegalStateException("cannot create " + voiceDir);
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".amr";
            Files.write(new File(voiceDir, name).toPath(), r.body);
            m.put("url", server.base() + "/im/voice/" + name);
            m.put("length", r.body.length);
        } else {
            m.put("text", r.need("text"));
        }
        queue(to, m);
        JSONObject out = new JSONObject();
        out.put("code", 200);
        out.put("msgId", m.get("msgId"));
        out.put("time", m.get("time"));
        out.put("url", m.get("url"));
        return out;
    }

    private Object call(Http.Req r) {
        User me = s.me(r);
        String action = r.need("action");
        String callId = r.need("callId");
        if ("make".equals(action)) {
            String to = r.need("to");
            user(to);
            if (!online(to)) {
                throw err(175404, "对方不在线");
            }
            calls.put(callId, new String[]{me.getImId(), to});
            JSONObject e = event(callId, "INCOMING", me.getImId());
            e.put("remote", r.str("remote") == null ? new JSONArray() : JSONArray.parseArray(r.str("remote")));
            queue(to, e);
            return ok();
        }
        String[] call = calls.get(callId);
        if (call == null || !call[0].equals(me.getImId()) && !call[1].equals(me.getImId())) {
            throw err(404, "no such call");
        }
        String other = call[0].equals(me.getImId()) ? call[1] : call[0];
        switch (action) {
            case "alerting":
                queue(other, event(callId, "ALERTING", me.getImId()));
                break;
            case "answer":
                queue(other, event(callId, "ANSWERED", me.getImId()));
                break;
            case "reject":
                calls.remove(callId);
                JSONObject e = event(callId, "FAILED", me.getImId());
                e.put("reason", 175603);
                queue(other, e);
                break;
            case "release":
                calls.remove(callId);
                queue(other, event(callId, "RELEASED", me.getImId()));
                break;
            default:
                throw err(201, "您提供的参数错误: action");
        }
        return ok();
    }

    private Object voice(Http.Req r) throws Exception {
        File f = new File(voiceDir, new File(r.path.substring("/im/voice/".length())).getName());
        if (!f.isFile()) {
            throw Http.ApiError.http(404, "Not Found");
        }
        return new Http.Raw(200, "audio/amr", Files.readAllBytes(f.toPath()));
    }

    private static JSONObject event(String callId, String event, String from) {
        JSONObject e = new JSONObject();
        e.put("kind", "call");
        e.put("callId", callId);
        e.put("event", event);
        e.put("from", from);
        return e;
    }

    private boolean online(String imId) {
        Long t = seen.get(imId);
        return t != null && System.currentTimeMillis() - t < ONLINE_MS;
    }

    private User user(String imId) {
        for (User u : s.users) {
            if (imId.equals(u.getImId())) {
                return u;
            }
        }
        throw err(404, "unknown recipient " + imId);
    }

    private void queue(String imId, JSONObject item) {
        queues.computeIfAbsent(imId, k -> new ArrayList<>()).add(item);
    }
}
