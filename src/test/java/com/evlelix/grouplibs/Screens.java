package com.evlelix.grouplibs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

    /** Waits until ToastUtils shows this text. */
    public static void awaitToast(String text) {
        ServerSession.await(() -> text.equals(toast()));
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
