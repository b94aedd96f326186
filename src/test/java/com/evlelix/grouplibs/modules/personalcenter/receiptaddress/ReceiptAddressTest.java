/*
 * Runs the receipt-address list reached from the profile against local servers, with two addresses
 * seeded straight into the server store. The single test opens the list, makes the second address
 * the default, deletes the first, and checks both the adapter's rows and the store. address() adds
 * UserAddress objects to servers.store.addresses and returns them, so the isPitch and isVs checks
 * read the very objects the server updates.
 */
package com.evlelix.grouplibs.modules.personalcenter.receiptaddress;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Receipt addresses from the profile: the list, a new default, a deletion. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptAddressTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void setTheDefaultAndDeleteAnAddress() {
        // Drops data cached by earlier tests so the profile loads this user.
        DataManager.getInstance().clearMemoryCache();
        User me = ServerSession.newUser(servers, "13900000801", "secret1");
        // "家" is seeded as the default (pitch true) and "公司" is not.
        UserAddress home = address(me, "家", true);
        UserAddress office = address(me, "公司", false);
        // Logged in after seeding, so the list the screen loads already holds both addresses.
        ServerSession.logIn(servers, "13900000801", "secret1");

        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class,
                Screens.fromMineTab("个人资料")).setup().get();
        Screens.click(profile, R.id.receipt_address_rl);
        ReceiptAddress list = Robolectric.buildActivity(ReceiptAddress.class, Screens.next(profile, ReceiptAddress.class))
                .setup().get();
        ListView rows = list.findViewById(R.id.listview_activity3_main);
        // The rows arrive from the server, so the test waits until the adapter holds both.
        ServerSession.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("家", name(row(rows, 0)));

        // Taps the default control on the second row, "公司".
        Screens.click(row(rows, 1).findViewById(R.id.item_receipt_address_checked));
        Screens.awaitToast("设为默认地址成功！");
        assertTrue(office.isPitch());
        // Making one address the default clears the flag on the other, leaving a single default.
        assertFalse(home.isPitch());

        Screens.click(row(rows, 0).findViewById(R.id.item_receipt_address_delete));
        // The delete asks for confirmation; the dialog's left button confirms.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        Screens.awaitToast("删除成功！");
        // The deleted address stays in the store with vs turned false on the same object.
        assertFalse(home.isVs());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("公司", name(row(rows, 0)));
    }

    private static UserAddress address(User me, String name, boolean pitch) {
        synchronized (Store.LOCK) {
            UserAddress a = new UserAddress();
            // The id comes from the store, under the same lock as the list it is added to.
            a.setId(servers.store.id());
            a.setUid(me.getId());
            a.setName(name);
            a.setTel("13700000801");
            a.setProvince("广东省");
            a.setCity("广州市");
            a.setDetail("天河路一百号");
            // vs true marks a live address; pitch marks the default.
            a.setVs(true);
            a.setPitch(pitch);
            servers.store.addresses.add(a);
            return a;
        }
    }

    private static View row(ListView rows, int position) {
        // Asks the adapter for a new row view with nothing to reuse, so the row reflects the
        // adapter's current data.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_receipt_address_name)).getText().toString();
    }
}
