/*
 * Fetches the current user's intentions and shops, and one shop's recruitments, from the job API,
 * and keeps each list in a static Cache so later calls are answered from memory. Each sync method
 * either hands the cached list straight to the listener, or shows the optional dialog and sends a
 * query built from an owner criterion and vs=true, ordered by creation date descending. The
 * subscriber stores the list only when the response code is RC_OK and otherwise passes null to the
 * listener. On a 500 or 502 code, or a transport error, CommonSubscriber never calls onSuccess, so
 * the listener is not called at all.
 */
package com.evlelix.grouplibs.modules.job.cache;

import android.app.Dialog;

import com.elvator.group.entity.Intention;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.support.CriteriaUtil;
import com.elvator.support.OrderPair;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.ListCommonActivity;
import com.evlelix.grouplibs.modules.job.entity.CommonSubscriber;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.List;

/**
 * Process-wide static caches for the user's intentions and shops and for one shop's recruitments.
 * init() must run before any sync call or getter, or the caches are null; DMGroupApp.setClient
 * runs it again for each new user.
 */
public class MemCache {

    private static Cache<Intention> intentionCache;
    private static Cache<Recruitment> recruitmentCache;
    private static Cache<Shop> shopCache;
    /**
     * Id of the shop whose recruitments sit in recruitmentCache; it starts at 0 and changes only
     * after a successful recruitment fetch.
     */
    private static int shopId;

    /**
     * Passes no activity, so the subscriber skips the search-button toggling and the failure view,
     * and sets force to false so any cached list is reused.
     */
    public static void syncIntentions(Dialog mDialog, OnRefreshListener listener) {
        syncIntentions(null, mDialog, listener, false);
    }

    public static void syncIntentions(ListCommonActivity context, Dialog mDialog, OnRefreshListener listener, boolean force) {
        // Any non-null cached list, even an empty one, is served without a request unless force is
        // set; a failed fetch leaves it null, so the next call retries.
        if (intentionCache.getTs() != null && force == false) {
            listener.onRefresh(intentionCache.getTs());
        } else {
            if (mDialog != null) {
                mDialog.show();
            }

            String eq = CriteriaUtil.eq("userid", ToolUtil.getUserId());
            String eq2 = CriteriaUtil.eq("vs", true);
            String temp = CriteriaUtil.and(eq, eq2);
            HttpMethods instance = HttpMethods.getInstance();
            instance.invokeRequest(new CommonSubscriber<QueryResponse<Intention>>(context, mDialog) {
                @Override
                public void onSuccess(QueryResponse<Intention> response) {
                    List<Intention> intentions = null;
                    // On a non-OK code the cache keeps its previous list, while the listener still
                    // receives null.
                    if (response.getCode() == IResponseCode.RC_OK) {
                        intentions = response.getItems();
                        intentionCache.setTs(intentions);
                    }
                    listener.onRefresh(intentions);
                }
            }, instance.getJobInterface().intentQuerylist(ToolUtil.getToken(), temp,
                    OrderPair.cdateDesc(), -1));
        }
    }

    public static void syncRecruits(Dialog mDialog, OnRefreshListener listener, int shopId) {
        syncRecruits(null, mDialog, listener, shopId, false);
    }

    public static void syncRecruits(ListCommonActivity context, Dialog mDialog, OnRefreshListener listener, int shopId, boolean force) {
        // Refetches when the shop differs from the cached one, nothing is cached, or force is set;
        // for example, with shop 7 cached, a call for shop 9 sends a request.
        if (MemCache.shopId != shopId || recruitmentCache.getTs() == null || force) {
            if (mDialog != null) {
                mDialog.show();
            }

            String eq = CriteriaUtil.eq("shopId", shopId);
            String eq2 = CriteriaUtil.eq("vs", true);
            String temp = CriteriaUtil.and(eq, eq2);
            HttpMethods instance = HttpMethods.getInstance();
            // 更新招聘列表
            instance.invokeRequest(new CommonSubscriber<QueryResponse<Recruitment>>(context, mDialog) {
                @Override
                public void onSuccess(QueryResponse<Recruitment> response) {
                    List<Recruitment> recruitments = null;
                    if (response.getCode() == IResponseCode.RC_OK) {
                        recruitments = response.getItems();
                        // Recording the shop id only together with a successful list keeps shopId
                        // paired with the list actually held in the cache.
                        MemCache.shopId = shopId;
                        recruitmentCache.setTs(recruitments);
                    }
                    listener.onRefresh(recruitments);
                }
            }, instance.getJobInterface().recruitQueryMylist(ToolUtil.getToken(), temp,
                    OrderPair.cdateDesc(), -1));
        } else {
            listener.onRefresh(recruitmentCache.getTs());
        }
    }

    public static void syncShops(Dialog mDialog, OnRefreshListener listener) {
        syncShops(null, mDialog, listener, false);
    }

    public static void syncShops(ListCommonActivity context, Dialog mDialog, OnRefreshListener listener, boolean force) {
        // Only a null cache or force triggers a request, so a list fetched once is reused until
        // init or a forced sync replaces it.
        if (shopCache.getTs() == null || force) {
            if (mDialog != null) {
                mDialog.show();
            }

            String eq = CriteriaUtil.eq("userid", ToolUtil.getUserId());
            String eq2 = CriteriaUtil.eq("vs", true);
            String temp = CriteriaUtil.and(eq, eq2);
            HttpMethods instance = HttpMethods.getInstance();
            instance.invokeRequest(new CommonSubscriber<QueryResponse<Shop>>(context, mDialog) {
                @Override
                public void onSuccess(QueryResponse<Shop> response) {
                    List<Shop> shops = null;
                    if (response.getCode() == IResponseCode.RC_OK) {
                        shops = response.getItems();
                        shopCache.setTs(shops);
                    }
                    listener.onRefresh(shops);
                }
            }, instance.getJobInterface().shopQuerylist(ToolUtil.getToken(), temp,
                    OrderPair.cdateDesc(), -1));
        } else {
            listener.onRefresh(shopCache.getTs());
        }
    }

    /**
     * Replaces all three caches with empty ones; shopId is kept, but the empty recruitment cache
     * still forces the next syncRecruits to fetch.
     */
    public static void init(){
        intentionCache = new Cache<>();
        recruitmentCache = new Cache<>();
        shopCache = new Cache<>();
    }

    public static Cache<Intention> getIntentionCache() {
        return intentionCache;
    }

    /**
     * Setting any cache to null makes the matching sync method throw a NullPointerException at its
     * getTs check.
     */
    public static void setIntentionCache(Cache<Intention> intentionCache) {
        MemCache.intentionCache = intentionCache;
    }

    public static Cache<Recruitment> getRecruitmentCache() {
        return recruitmentCache;
    }

    public static void setRecruitmentCache(Cache<Recruitment> recruitmentCache) {
        MemCache.recruitmentCache = recruitmentCache;
    }

    public static Cache<Shop> getShopCache() {
        return shopCache;
    }

    public static void setShopCache(Cache<Shop> shopCache) {
        MemCache.shopCache = shopCache;
    }
}
