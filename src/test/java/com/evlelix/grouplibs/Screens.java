package com.evlelix.grouplibs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the login, IM and personal-centre screens: what the user sees (toasts, started screens). */
public final class Screens {

    private Screens() {
    }

    /** Opens the library's MainActivity, its "mine" tab, and presses the row that starts with this label; the screen it starts. */
    public static Intent fromMineTab(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        ListView rows = main.findViewById(R.id.mine_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).toString().startsWith(label)) {
                rows.performItemClick(null, i, i);
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertNotNull("row " + label + " started nothing", intent);
                return intent;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The texts of every row of a RecyclerView, each row's TextViews joined by "|", as the adapter binds them. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** Presses a RecyclerView row as the adapter binds it. */
    @SuppressWarnings("unchecked")
    public static void clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        click(holder.itemView);
    }

    /** The texts of a view's TextViews joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) {
                    b.append(b.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return b.toString();
    }

    /** Presses a view, then runs the main looper (ButterKnife's click listeners ignore the next click until it runs). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the view of this id in the activity. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text of the latest ToastUtils toast (icon and text view), or null when none was shown. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    /** Waits until ToastUtils has shown this text; the main looper's clock moves on, for the toasts shown after a delay. */
    public static void awaitToast(String text) {
        ServerSession.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (text.equals(((TextView) shown.getView().findViewById(R.id.toast_msg_tv)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The next screen the activity started, checked against the expected class. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the activity starts the expected screen. */
    public static Intent awaitNext(Activity from, Class<?> expected) {
        ServerSession.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }
}
