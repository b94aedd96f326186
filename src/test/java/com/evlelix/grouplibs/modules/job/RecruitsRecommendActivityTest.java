/*
 * Checks the recruitment list and its keyword search against a local server seeded once for the
 * class. The setup creates one valid shop and five recruitments owned by the account every test
 * logs in as: three approved, one left under review and one rejected. Each test opens the
 * activity, waits for the list's adapter, and reads the row titles by binding every adapter
 * position. search types a keyword, clicks the search icon and waits for the loading dialog to go
 * away before reading the titles again. Titles are compared as sorted lists, so the order the
 * server returns them in does not matter.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitScale;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.ShopStatus;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * The recruitment list ANDs its criteria with "valid and status VALID"; the search box ORs province, city and the
 * titles whose name holds the keyword. The viewer owns every recruitment, so the server also returns the ones
 * under review or rejected: only the criteria keep them off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitsRecommendActivityTest {

    private static LocalServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        // The shop's owner is the account that logIn uses, so every recruitment below belongs to
        // the viewer.
        User owner = ServerSession.newUser(servers, "13900000031", "secret1");
        Shop shop = new Shop();
        // The id is allocated and the shop added under Store.LOCK, the same lock recruit() holds
        // for recruitments.
        synchronized (Store.LOCK) {
            shop.setId(servers.store.id());
            shop.setUserid(owner.getId());
            shop.setName("明目按摩店");
            shop.setFlag(ShopStatus.VALID);
            shop.setVs(true);
            servers.store.shops.add(shop);
        }
        // recruit() stores each post as under review, and review with true moves it through
        // review. These three are the posts the list should show: 按摩师 in 深圳, 保洁员 in 东城区 and 店长/经理
        // in 广州.
        servers.review("recruit", recruit(shop, "广东省", "深圳市", RecruitTitle.MASSAGE), true);
        servers.review("recruit", recruit(shop, "北京市", "东城区", RecruitTitle.CLEANER), true);
        servers.review("recruit", recruit(shop, "广东省", "广州市", RecruitTitle.MANAGER), true);
        // Never reviewed, yet it matches 广东 and 深圳 like the first post. The single 按摩师 row for 深圳
        // shows that the status criterion keeps it out.
        recruit(shop, "广东省", "深圳市", RecruitTitle.MASSAGE);
        // A rejected copy of the cleaner post; if it were listed, 保洁员 would appear twice.
        servers.review("recruit", recruit(shop, "北京市", "东城区", RecruitTitle.CLEANER), false);
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        ServerSession.logIn(servers, "13900000031", "secret1");
    }

    @Test
    public void listShowsOnlyValidRecruitments() {
        RecruitsRecommendActivity screen = Robolectric.buildActivity(RecruitsRecommendActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        ServerSession.await(() -> list.getAdapter() != null);
        assertEquals(sorted("按摩师", "保洁员", "店长/经理"), titles(list));
    }

    @Test
    public void keywordNarrowsByProvinceCityOrTitle() {
        RecruitsRecommendActivity screen = Robolectric.buildActivity(RecruitsRecommendActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        ServerSession.await(() -> list.getAdapter() != null);

        // 广东 matches by province: the 深圳 and 广州 posts, but not the 北京 one.
        assertEquals(sorted("按摩师", "店长/经理"), search(screen, list, "广东"));
        // 深圳 matches by city alone; 保洁 on the next line matches only by the title's name, since no
        // place holds it.
        assertEquals(sorted("按摩师"), search(screen, list, "深圳"));
        assertEquals(sorted("保洁员"), search(screen, list, "保洁"));
        // The counter follows the last search, which matched only the cleaner post.
        assertEquals("1", ((TextView) screen.findViewById(R.id.count_info_center)).getText().toString());
    }

    private static List<String> search(RecruitsRecommendActivity screen, RecyclerView list, String keyword) {
        ((EditText) screen.findViewById(R.id.edittext_keyword)).setText(keyword);
        screen.findViewById(R.id.imageView_search).performClick();
        ServerSession.await(() -> !screen.findViewById(R.id.dialog_loading).isShown());
        return titles(list);
    }

    /** The titles shown on the rows of the list, sorted. */
    private static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a newly created and bound holder instead of a laid-out child, so
            // rows outside the visible area are counted too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.textView_title)).getText().toString());
        }
        return sorted(titles.toArray(new String[0]));
    }

    private static List<String> sorted(String... titles) {
        // Copied into a new list so that sorting never reorders the caller's array.
        List<String> list = new ArrayList<>(Arrays.asList(titles));
        Collections.sort(list);
        return list;
    }

    /** A recruitment as api/recruit/create.do stores it: under review. */
    private static int recruit(Shop shop, String province, String city, RecruitTitle title) {
        Recruitment r = new Recruitment();
        synchronized (Store.LOCK) {
            // The id allocation and the add to the store's list happen together inside one
            // Store.LOCK block.
            r.setId(servers.store.id());
            r.setUserid(shop.getUserid());
            r.setTargetShop(shop);
            r.setCdate(new Date());
            r.setVs(true);
            r.setProvince(province);
            r.setCity(city);
            r.setTitle(title);
            r.setScale(RecruitScale.ONE);
            r.setSalary(RecruitSalary.S3000);
            r.setTel("13900000031");
            // Posts start as REVIEWING, and only a later review call changes that, which is why
            // the id is returned.
            r.setStatus(RecruitStatus.REVIEWING);
            servers.store.recruits.add(r);
        }
        return r.getId();
    }
}
