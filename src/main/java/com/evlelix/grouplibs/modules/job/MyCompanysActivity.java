/*
 * Lists the user's companies (shops) held in MemCache. requestData() asks MemCache.syncShops to
 * load them, with this activity as the listener, and the list comes back through onRefresh().
 * onRefresh() shows a failure view when there are no shops; otherwise it fills in the count line
 * and sets the adapter. Tapping a shop opens CompanyManagerActivity in CHECK mode. Any returning
 * activity result redraws the list from the shop cache without syncing again.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;
import android.view.View;

import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListShopAdapter;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;

import java.util.List;

public class MyCompanysActivity extends ListCommonActivity implements OnRefreshListener {
    private List<Shop> myShops;

    private ListShopAdapter listShopAdapter = new ListShopAdapter(this);

    @Override
    protected void initView() {
        super.initView();
        listShopAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        setToolBarTitle("管理我的公司");
    }

    @Override
    protected void initData() {
        super.initData();
        dialog_loading.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void onRefresh(Object object) {
        // Ends the pull-to-refresh state first, so both the empty path and the filled path stop
        // the spinner.
        onRefreshComplete();
        myShops = (List<Shop>) object;
        // With zero shops the failure view takes over and the adapter is not set.
        if (ToolUtil.sizeof(myShops) == 0) {
            onRequestFail("还没有创建任何公司", "返回");
            return;
        }
        dialog_loading.setVisibility(View.GONE);

        framelayout_search.setVisibility(View.VISIBLE);
        count_info.setVisibility(View.VISIBLE);
        count_info_left.setText("共");
        // Example: three shops render as "共", "3", "个公司".
        count_info_center.setText("" + myShops.size());
        count_info_right.setText("个公司");
        listShopAdapter.setShops(myShops);
        recyclerView.setAdapter(listShopAdapter);
    }

    @Override
    protected void requestData() {
        MemCache.syncShops(this, null, this, true);
    }

    @Override
    public void onItemClick(int pos, Object object) {
        Shop shop = (Shop) object;
        CompanyManagerActivity.start(this, shop, BeanOperate.CHECK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; the list is rebuilt from whatever the shop cache
        // holds now.
        onRefresh(MemCache.getShopCache().getTs());
    }
}
