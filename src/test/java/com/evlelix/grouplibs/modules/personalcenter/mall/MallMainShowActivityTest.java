/*
 * Tests the points mall from the mine tab against shared local servers. Before each test, a fresh
 * user with 2000 points is created and logged in. The coupon test exchanges the first item, then
 * checks the point deduction and the exchange-records tab, which reuses the same ListView. The
 * physical-item test finds no address, fills the address form, and picks an area through
 * SelectAreaActivity, whose result is handed back to the form by hand. It then exchanges again and
 * checks the address stored on the exchange log.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.Screens;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.receiptaddress.FillAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall from the mine tab: a coupon exchange and its record, a physical item sent to a new address. */
@RunWith(RobolectricTestRunner.class)
public class MallMainShowActivityTest {

    private static LocalServers servers;
    private User me;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        DataManager.getInstance().clearMemoryCache();
        // Same login scheme as the other screen tests: the prefix plus the two-digit user count,
        // so each test gets a new user.
        String login = "139000007" + String.format("%02d", servers.store.users.size());
        me = ServerSession.newUser(servers, login, "secret1");
        synchronized (Store.LOCK) {
            // Changed under Store.LOCK because server threads read the same user object.
            me.setPoints(2000);
        }
        ServerSession.logIn(servers, login, "secret1");
    }

    @Test
    public void couponExchangeAndItsRecord() {
        MallMainShowActivity mall = open();
        ListView goods = mall.findViewById(R.id.listview_activity_main);
        // The default list holds a single item.
        ServerSession.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        assertTrue(row(goods, 0).startsWith("商城五元优惠券"));
        int before = servers.store.user(me.getId()).getPoints();
        MallCashingDetailsActivity details = details(mall, goods);
        Screens.click(details, R.id.activity_forbiddencashing_button);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // A successful exchange finishes the details screen with RESULT_OK.
        ServerSession.await(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The coupon costs 100 points, read from the store before and after.
        assertEquals(before - 100, servers.store.user(me.getId()).getPoints());

        // The records tab reuses the goods ListView, so the wait checks its row text rather than
        // the count alone.
        Screens.click(mall, R.id.mall_exchange_records);
        ServerSession.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1 && row(goods, 0).startsWith("商城五元优惠券"));
        // A record row ends with the points spent, here -100积分.
        assertTrue(row(goods, 0), row(goods, 0).endsWith("-100积分"));
    }

    @Test
    public void physicalItemGoesToANewAddress() {
        MallMainShowActivity mall = open();
        ListView goods = mall.findViewById(R.id.listview_activity_main);
        ServerSession.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // Switching kind shows the physical item, 盲文读书卡.
        Screens.click(mall, R.id.mall_exchange_kind);
        ServerSession.await(() -> goods.getAdapter().getCount() == 1 && row(goods, 0).startsWith("盲文读书卡"));
        MallCashingDetailsActivity details = details(mall, goods);
        Screens.click(details, R.id.activity_forbiddencashing_button);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // no address yet: 去完善 opens the address form
        ServerSession.await(() -> ShadowDialog.getLatestDialog().isShowing());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        FillAddress form = Robolectric.buildActivity(FillAddress.class, Screens.next(details, FillAddress.class)).setup().get();
        ((EditText) form.findViewById(R.id.receipt_addresser_name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.receipt_addresser_phonenumber_et)).setText("13700000701");
        ((EditText) form.findViewById(R.id.receipt_addresser_detailed_et)).setText("天河路一百号");
        pickArea(form);
        Screens.click(form, R.id.operation_confirm_publishpost);
        ServerSession.await(form::isFinishing);

        Screens.click(details, R.id.activity_forbiddencashing_button);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        // With an address saved, the second attempt shows a dialog listing addresses; its left
        // button confirms.
        ServerSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listview).isShown());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        ServerSession.await(details::isFinishing);
        ExchangeLog log = servers.store.exchanges.get(0);
        // Province, city and detail together must match the form input and the two picked areas.
        assertEquals("广东省广州市天河路一百号", log.getUserAddress().getProvince() + log.getUserAddress().getCity()
                + log.getUserAddress().getDetail());
    }

    /** 广东省, then 广州市, in the area picker the form opens. */
    private static void pickArea(FillAddress form) {
        Screens.click(form, R.id.receipt_addresser_province);
        // The form started the picker for a result; the test builds it itself and later feeds its
        // result back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, pick.intent).setup().get();
        choose(area, "广东省");
        choose(area, "广州市");
        // Choosing the city is expected to finish the picker, leaving its result code and intent
        // ready.
        assertTrue(area.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    private static void choose(SelectAreaActivity area, String name) {
        // Waits until the area list exists and its content is shown, meaning the areas have
        // loaded.
        ServerSession.await(() -> area.findViewById(R.id.area_list_view) != null && area.findViewById(R.id.content_ll).isShown());
        ListView list = area.findViewById(R.id.area_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with the area name directly, as strings.
            if (name.equals(list.getAdapter().getItem(i))) {
                // No row view is needed; the position doubles as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the name is not among the loaded areas.
        throw new AssertionError("no " + name);
    }

    private static MallCashingDetailsActivity details(MallMainShowActivity mall, ListView goods) {
        Screens.click(goods.getAdapter().getView(0, null, goods));
        // The mall starts the details screen for a result, which is why details later finishes
        // with a result code.
        Intent intent = shadowOf(mall).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MallCashingDetailsActivity.class, intent).setup().get();
    }

    private static MallMainShowActivity open() {
        return Robolectric.buildActivity(MallMainShowActivity.class, Screens.fromMineTab("积分商城")).setup().get();
    }

    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return Screens.texts(view);
    }
}
