package com.evlelix.grouplibs.modules.Forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import localserver.LocalServers;
import localserver.Store;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the moderator, admin and "mine" jobs: topics on the local server, started screens, toasts. */
public final class ForumFixture {

    private ForumFixture() {
    }

    /** A topic in section fid by author, as the server's newtopic.do stores it. */
    public static Topic topic(LocalServers ls, User author, int fid, String title) {
        synchronized (Store.LOCK) {
            Topic t = new Topic();
            t.setId(ls.store.id());
            t.packNew();
            t.setSection(ls.store.section(fid));
            t.setGambit(t.getSection().isGambit());
            t.setPostUser(author);
            t.setTopicType(TopicType.CHARACTER);
            t.setTitle(title);
            t.setContent(title + "，正文");
            t.setAbstr(title);
            t.setCdate(new Date());
            t.setRdate(t.getCdate());
            ls.store.topics.add(t);
            t.getSection().setCount(t.getSection().getCount() + 1);
            return t;
        }
    }

    /** A reply (floor) to a topic, as replytopic.do stores it. */
    public static Topic reply(LocalServers ls, User author, Topic main, String content) {
        synchronized (Store.LOCK) {
            Topic x = new Topic();
            x.setId(ls.store.id());
            x.packNew();
            x.setTid(main.getId());
            x.setSection(main.getSection());
            x.setPostUser(author);
            x.setTargetUser(main.getPostUser());
            x.setTitle("");
            x.setContent(content);
            x.setTopicType(TopicType.CHARACTER);
            x.setCdate(new Date());
            x.setFloor(main.getReplies() + 2);
            main.setReplies(main.getReplies() + 1);
            ls.store.topics.add(x);
            return x;
        }
    }

    /** Runs a call of HttpMethods (as another user's client would) and waits for its answer. */
    public static <T> T call(BiConsumer<HttpMethods, Subscriber<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(HttpMethods.getInstance(), new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                answer.set(t);
            }
        });
        ServerSession.await(() -> answer.get() != null);
        return answer.get();
    }

    /** Starts a screen with the intent its caller built, waiting for its first answers. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // a delete in an earlier test of the same run leaves ToolUtil's static refresh flags set
        ToolUtil.isDeleteRefresh = false;
        ToolUtil.isDeleteReplyRefresh = false;
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ServerSession.await(() -> true);
        return activity;
    }

    /** The screen started from `from` (which must be `expected`), and its intent. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts what `from` started, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, next(from, expected));
    }

    /** The text of the last toast ToastUtils showed, or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    /** Presses a button of the dialog shown last (DMAlertDialog: R.id.dialog_button_left / _right). */
    public static void pressDialog(int buttonId) {
        click(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Presses the item showing this text in the latest popup list (PlatePostActivity's toolbar menu). */
    public static void pressPopupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.popupwindow_recycle);
        RecyclerView.Adapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(items, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder b = new StringBuilder();
            texts(holder.itemView, b);
            if (b.toString().contains(text)) {
                click(holder.itemView);
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /** Clicks a view of the screen and runs the main looper (ButterKnife ignores a click until the last one is done). */
    public static void click(Activity screen, int viewId) {
        click(screen.findViewById(viewId));
    }

    public static void click(View view) {
        ServerSession.await(() -> true);
        // ToastUtils shows every text on one Toast: forget the earlier ones, so awaitToast sees only what follows
        ShadowToast.reset();
        view.performClick();
        ServerSession.await(() -> true);
    }

    /** Runs the main looper until the list shows at least n rows. */
    public static ListAdapter awaitRows(Activity screen, int listId, int n) {
        ListView list = screen.findViewById(listId);
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list.getAdapter();
    }

    /** Runs the main looper until a row of the list shows the text; its position. */
    public static int awaitRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        int[] found = {-1};
        ServerSession.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (rowText(screen, listId, i).contains(text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts a row of the list shows, joined by "|". */
    public static String rowText(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        StringBuilder b = new StringBuilder();
        texts(list.getAdapter().getView(position, null, list), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Runs the main looper (clock included, for delayed toasts) until a toast shows this text. */
    public static void awaitToast(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(toast())) {
            assertTrue("no toast \"" + text + "\", last: " + toast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
