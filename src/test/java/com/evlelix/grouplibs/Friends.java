package com.evlelix.grouplibs;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;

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
}
