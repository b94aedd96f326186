/*
 * Checks the forum tab of the main screen against a local server. The toolbar's category buttons
 * take their titles from the server. The first category lists six sections, with 今日新帖 first and no
 * feedback section, and the 论坛 category lists four. A 今日新帖 row starts the best posts activity with
 * the category name, while an ordinary section row starts the section list with its id and title.
 * Each category keeps its own fragment, so visibleList is called again after switching to find the
 * one shown.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.plate.BestPostThemeActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ForumData;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The library's forum tab: category titles on the toolbar, a category's sections, and where a section row leads. */
@RunWith(RobolectricTestRunner.class)
public class MainForumDMFragmentTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * Returns the section title of the row at the given position.
     */
    private static String title(ListView list, int position) {
        return ((TextView) ForumData.row(list, position).findViewById(R.id.main_forum_theme_tv)).getText().toString();
    }

    @Test
    public void categoriesAndTheirSections() {
        ServerSession.newUser(servers, "13900000701", "secret1");
        ServerSession.logIn(servers, "13900000701", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForumData.click(main.findViewById(R.id.main_tab_forum));

        RadioButton fourth = main.findViewById(R.id.main_tianshiyan_tab);
        // Only the fourth title is awaited; the first two are asserted straight after it.
        ServerSession.await(() -> "天使言".equals(fourth.getText().toString()));
        assertEquals("点明", ((RadioButton) main.findViewById(R.id.main_horizon_plate)).getText().toString());
        RadioButton forums = main.findViewById(R.id.main_forum_tab);
        assertEquals("论坛", forums.getText().toString());

        ListView first = visibleList(main);
        // The first category is loaded once it has six rows.
        ServerSession.await(() -> first.getAdapter() != null && first.getAdapter().getCount() == 6);
        for (int i = 0; i < first.getAdapter().getCount(); i++) {
            first.getAdapter().getView(i, null, first); // scrolled through: the feedback section (id 14) is left out before drawing
        }
        // The count is still six after every row was drawn, and the loop below checks all six
        // titles for the feedback section.
        assertEquals(6, first.getAdapter().getCount());
        assertEquals("今日新帖", title(first, 0));
        for (int i = 0; i < 6; i++) {
            assertFalse("意见反馈".equals(title(first, i)));
        }
        ForumData.click(ForumData.row(first, 0).findViewById(R.id.super_discuss_show_rl));
        Intent today = shadowOf(main).getNextStartedActivity();
        assertEquals(BestPostThemeActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("今日新帖", today.getStringExtra("bigPlateName"));

        // Checking the 论坛 button shows that category's page, a separate fragment with its own
        // list, so the list is looked up again.
        forums.setChecked(true);
        ListView second = visibleList(main);
        ServerSession.await(() -> second.getAdapter() != null && second.getAdapter().getCount() == 4);
        assertEquals("技术交流", title(second, 1));
        ForumData.click(ForumData.row(second, 1).findViewById(R.id.super_discuss_show_rl));
        Intent plate = shadowOf(main).getNextStartedActivity();
        assertEquals(PlatePostActivity.class.getName(), plate.getComponent().getClassName());
        // The 技术交流 section is passed on with id 11 and its title.
        assertEquals(11, plate.getIntExtra("smallPlateId", 0));
        assertEquals("技术交流", plate.getStringExtra("smallPlateTitle"));
    }

    /** The section list of the forum page on show (each category keeps its own page). */
    private static ListView visibleList(MainActivity main) {
        // Returns the list of the forum fragment that is not hidden, and throws AssertionError
        // when none is shown.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MainForumDMFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.listview_main_activity);
            }
        }
        throw new AssertionError("no forum page shown");
    }
}
