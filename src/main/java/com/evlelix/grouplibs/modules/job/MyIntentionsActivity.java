/*
 * Lists the user's job intentions held in MemCache, in the same flow as the company list.
 * requestData() asks MemCache.syncIntentions to load them, and the result arrives in onRefresh().
 * onRefresh() shows a failure view when the list is empty; otherwise it shows the count and gives
 * the list to the adapter. Tapping an item opens IntentionManagerActivity in CHECK mode. Returning
 * from it redraws from the intention cache instead of syncing again.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;
import android.view.View;

import com.elvator.group.entity.Intention;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListIntentionAdapter;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;

import java.util.List;

public class MyIntentionsActivity extends ListCommonActivity implements OnRefreshListener {
    private List<Intention> myIntentions;

    /**
     * The second constructor argument is passed as true here; its meaning lives in
     * ListIntentionAdapter.
     */
    private ListIntentionAdapter listIntentionAdapter = new ListIntentionAdapter(this, true);

    @Override
    protected void initView() {
        super.initView();
        listIntentionAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        setToolBarTitle("管理我的求职意向");
    }

    @Override
    protected void initData() {
        super.initData();
        dialog_loading.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void onRefresh(Object object) {
        // Stops the refresh indicator before either branch, so an empty result also clears it.
        onRefreshComplete();
        myIntentions = (List<Intention>) object;
        // With zero intentions the failure view is shown and the adapter is left as it was.
        if (ToolUtil.sizeof(myIntentions) == 0) {
            onRequestFail("还没有创建任何求职意向", "返回");
            return;
        }
        dialog_loading.setVisibility(View.GONE);

        framelayout_search.setVisibility(View.VISIBLE);
        count_info.setVisibility(View.VISIBLE);
        count_info_left.setText("共");
        // Example: five intentions render as "共", "5", "条求职意向".
        count_info_center.setText("" + myIntentions.size());
        count_info_right.setText("条求职意向");
        listIntentionAdapter.setIntentions(myIntentions);
        recyclerView.setAdapter(listIntentionAdapter);
    }

    @Override
    protected void requestData() {
        MemCache.syncIntentions(this, null, this, true);
    }

    @Override
    public void onItemClick(int pos, Object object) {
        Intention intention = (Intention) object;
        IntentionManagerActivity.start(this, intention, BeanOperate.CHECK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including a cancel, redraws from the cached intentions.
        onRefresh(MemCache.getIntentionCache().getTs());
    }
}
