/*
 * Covers the moderator entry of the hub under Robolectric, against one set of local servers shared
 * by the class. Row 0 of the entry's list opens the new-section form, and row 1 opens the list of
 * sections the user moderates. Creating a section goes through one edit screen per field. The test
 * hands each screen's result back to the form by hand before publishing, then checks the section
 * stored last. The moderated list is checked for both its common and open groups, for the intent a
 * row sends, and for a refresh after the store changes who moderates.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.enumrate.Level;
import com.elvator.forum.entity.Section;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorNewPlateActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorNewPlateEditActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorPlateManagerActivity;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitRow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.awaitToast;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.click;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.follow;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.next;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.rowText;
import static com.evlelix.grouplibs.modules.Forum.ForumFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moderator entry of "my forum" (ModeratorMainActivity): a new section, and the sections I moderate. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorMainActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    private static ModeratorMainActivity entry() {
        ForumMymineActivity mine = start(ForumMymineActivity.class, new Intent());
        click(mine, R.id.layout_my_forum_moderator);
        return follow(mine, ModeratorMainActivity.class);
    }

    /**
     * Selects a row through the list's item click, building the row view from the adapter and
     * passing the row as both position and id.
     */
    private static void pick(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listview_activity_main);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Fills one field of the new section through its edit screen, and hands the result back. */
    private static void edit(ModeratorNewPlateActivity form, int row, String text) {
        // The int passed as row is a view id on the form; clicking it opens that field's edit
        // screen.
        click(form, row);
        Intent intent = next(form, ModeratorNewPlateEditActivity.class);
        ModeratorNewPlateEditActivity edit = start(ModeratorNewPlateEditActivity.class, intent);
        ((EditText) edit.findViewById(R.id.moderator_newplate_edittext1)).setText(text);
        click(edit, R.id.operation_confirm_publishpost);
        // Confirming finishes the edit screen, after the screen has set the result that the next
        // line reads.
        assertTrue(edit.isFinishing());
        // Robolectric does not pass a result between activities started separately, so the result
        // is delivered to the form explicitly, as if the edit screen had returned.
        shadowOf(form).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void newSection() {
        User me = ServerSession.newUser(servers, "13900000801", "secret1");
        synchronized (Store.LOCK) {
            // Both values change under Store.LOCK, and the level is derived from the new
            // experience instead of being set on its own.
            me.setExp(3000);
            me.setLevel(Level.getLevelFromExp(me.getExp()));
        }
        ServerSession.logIn(servers, "13900000801", "secret1");
        ModeratorMainActivity entry = entry();
        pick(entry, 0);
        ModeratorNewPlateActivity form = follow(entry, ModeratorNewPlateActivity.class);
        edit(form, R.id.layout_moderator_platename, "盲人跑步俱乐部");
        edit(form, R.id.layout_moderator_platecontent, "一起约跑，分享领跑经验");
        click(form, R.id.operation_publish_plate);
        awaitToast("新建版块成功！快去发帖吧");
        synchronized (Store.LOCK) {
            // The new section is expected at the end of the store's section list, so a section
            // added by any other path during this test would break this lookup.
            Section created = servers.store.sections.get(servers.store.sections.size() - 1);
            assertEquals("盲人跑步俱乐部", created.getTitle());
            assertEquals("一起约跑，分享领跑经验", created.getDescription());
            assertEquals(me.getId(), created.getModerator().getId());
            assertTrue(created.isCustom());
        }
    }

    @Test
    public void mySectionsOpenTheirTopics() {
        User me = ServerSession.newUser(servers, "13900000802", "secret1");
        synchronized (Store.LOCK) {
            // Section 21 gets this user as moderator and section 40 as mate moderator, so the list
            // has rows of both kinds.
            servers.store.section(21).setModerator(me);
            servers.store.section(40).setMateModerator(me);
        }
        ServerSession.logIn(servers, "13900000802", "secret1");
        ModeratorMainActivity entry = entry();
        pick(entry, 1);
        ModeratorPlateManagerActivity mine = follow(entry, ModeratorPlateManagerActivity.class);
        awaitRow(mine, R.id.listview_activity_main, "公版 共");
        awaitRow(mine, R.id.listview_activity_main, "开放版 共");
        int row = awaitRow(mine, R.id.listview_activity_main, "读书会");
        ListView list = mine.findViewById(R.id.listview_activity_main);
        click(list.getAdapter().getView(row, null, list));
        Intent plate = next(mine, PlatePostActivity.class);
        // The extras give the section id and flag the section as open.
        assertEquals(40, plate.getIntExtra("smallPlateId", 0));
        assertTrue(plate.getBooleanExtra("isOpenPlate", false));
        awaitRow(mine, R.id.listview_activity_main, "生活百科");

        // no longer moderating the common section: the refreshed list holds the open one alone
        User successor = ServerSession.newUser(servers, "13900000803", "secret1");
        synchronized (Store.LOCK) {
            servers.store.section(21).setModerator(successor);
        }
        // onRefresh is called directly to reload the list; the await polls until row 0 becomes the
        // open group's row.
        mine.onRefresh();
        ServerSession.await(() -> rowText(mine, R.id.listview_activity_main, 0).contains("开放版 共"));
        awaitRow(mine, R.id.listview_activity_main, "读书会");
    }
}
