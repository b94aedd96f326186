package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import localserver.LocalServers;
import localserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the forum jobs: topics and replies put into the local server's store, toasts and list rows read. */
public final class ForumData {

    private ForumData() {
    }

    /** A main topic in section fid, as the server's newtopic leaves it. */
    public static Topic topic(LocalServers ls, User author, int fid, TopicType type, String title, String content) {
        synchronized (Store.LOCK) {
            Topic t = new Topic();
            t.setId(ls.store.id());
            t.packNew();
            t.setSection(ls.store.section(fid));
            t.setPostUser(author);
            t.setTopicType(type);
            t.setTitle(title);
            t.setContent(content);
            t.setCdate(new Date(System.currentTimeMillis() - 60000));
            t.setRdate(t.getCdate());
            t.setGambit(ls.store.section(fid).isGambit());
            ls.store.topics.add(t);
            return t;
        }
    }

    /** A floor under a topic, or a reply under a floor, as the server's replytopic leaves it. */
    public static Topic reply(LocalServers ls, User author, Topic parent, String content) {
        synchronized (Store.LOCK) {
            Topic x = new Topic();
            x.setId(ls.store.id());
            x.packNew();
            x.setSection(parent.getSection());
            x.setPostUser(author);
            x.setTitle("");
            x.setContent(content);
            x.setTopicType(TopicType.CHARACTER);
            x.setCdate(new Date());
            if (parent.getTid() == 0) {
                int floor = 1;
                for (Topic y : ls.store.topics) {
                    if (y.getTid() == parent.getId() && y.getRid() == 0) {
                        floor = Math.max(floor, y.getFloor());
                    }
                }
                x.setTid(parent.getId());
                x.setFloor(floor + 1);
            } else {
                x.setTid(parent.getTid());
                x.setRid(parent.getId());
                x.setFloor(parent.getFloor());
                parent.setReplies(parent.getReplies() + 1);
            }
            ls.store.topic(x.getTid()).setReplies(ls.store.topic(x.getTid()).getReplies() + 1);
            ls.store.topics.add(x);
            return x;
        }
    }

    /**
     * Presses a view and runs the main looper: ButterKnife's click listeners ignore every click until a message they
     * post runs, and that flag is shared by all screens (and tests).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast the library's ToastUtils showed (null when none). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((TextView) t.getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    /** Waits until the latest toast reads text. */
    public static void awaitToast(String text) {
        ServerSession.await(() -> text.equals(toast()));
    }

    /** Row position of a list as the adapter draws it (laid out by the list when shown). */
    public static View row(ListView list, int position) {
        int first = list.getFirstVisiblePosition();
        if (position >= first && position - first < list.getChildCount()) {
            return list.getChildAt(position - first);
        }
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the topic and presses a button of its head row; returns the intent of the screen it starts. */
    public static Intent startedFromHead(Topic t, int button) {
        ThemeContentActivity screen = Robolectric.buildActivity(ThemeContentActivity.class,
                new Intent().putExtra("postID", t.getId())).setup().get();
        ListView list = screen.findViewById(R.id.posting_listview);
        ServerSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        click(row(list, 0).findViewById(button));
        return shadowOf(screen).getNextStartedActivity();
    }
}
