package com.evlelix.grouplibs;

import android.os.Looper;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.mm.response.LoginResponse;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import localserver.Store;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: a plain account on the local server, a real login through HttpMethods, waiting on the main looper. */
public final class ServerSession {

    private ServerSession() {
    }

    /** A new plain account on the server (the seed holds only the administrator). */
    public static User newUser(LocalServers ls, String login, String password) {
        synchronized (Store.LOCK) {
            return ls.store.newUser(login, Store.md5(password));
        }
    }

    /** Points the library at the server and logs in as NormalLoginFragment does. */
    public static ClientUser logIn(LocalServers ls, String login, String password) {
        HttpMethods.getInstance().setBaseUrl(ls.backend);
        final AtomicReference<LoginResponse> answer = new AtomicReference<>();
        HttpMethods.getInstance().login(new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                answer.set(loginResponse);
            }
        }, login, password, null, null, null, null);
        await(() -> answer.get() != null);
        assertEquals(answer.get().getResult(), 200, answer.get().getCode());
        ClientUser clientUser = new ClientUser(answer.get().getUser());
        clientUser.setToken(answer.get().getToken());
        clientUser.setPassword(password);
        DMGroupApp.setClient(clientUser);
        return clientUser;
    }

    /** Runs the main looper until the condition holds (RxJava answers come back on it), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
