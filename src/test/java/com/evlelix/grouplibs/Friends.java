package com.evlelix.grouplibs;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

/** Test support for the friends jobs: accounts with a complete profile, relations kept on the server. */
public final class Friends {

    private Friends() {
    }

    /** A plain account whose profile is complete (birth, city, gender, nickname), as adding friends needs. */
    public static User person(LocalServers ls, String login, String nickname) {
        User u = ServerSession.newUser(ls, login, "secret1");
        synchronized (Store.LOCK) {
            u.setNickname(nickname);
            u.setBirthday(new Date(0));
            u.setProvince("广东省");
            u.setCity("广州市");
            u.setGender(com.elvator.enumrate.Gender.FEMALE);
        }
        return u;
    }

    /** A relation from one account to another, as the server keeps it (a friendship is kept both ways). */
    public static UserRelation relate(LocalServers ls, User from, User to, Relationship relation) {
        synchronized (Store.LOCK) {
            UserRelation r = new UserRelation();
            r.setId(ls.store.id());
            r.setUid(from.getId());
            r.setTargetUser(to);
            r.setRelation(relation);
            r.setVs(true);
            ls.store.relations.add(r);
            return r;
        }
    }

    /**
     * The other phone: a call to the IM relay (ImRelay, under the backend's im/) as this user, e.g.
     * relay(ls, her, "send", null, "to", imId, "type", "TXT", "text", json); a voice note's bytes go as the body.
     */
    public static JSONObject relay(LocalServers ls, User as, String call, byte[] body, String... fields) {
        StringBuilder form = new StringBuilder("token=");
        synchronized (Store.LOCK) {
            form.append(as.getLastToken() != null ? as.getLastToken() : ls.store.newToken(as));
        }
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ls.backend + "im/" + call + (body != null ? "?" + form : ""))
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body != null ? "application/octet-stream" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body != null ? body : form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
