/*
 * Shows a paged, pull-to-refresh list of intentions from the job interface, limited to valid ones,
 * and opens a tapped one for viewing. requestData sends the subclass criteria ANDed with
 * baseCriteria, plus the order and the current page. On page 1 the response replaces the adapter's
 * list and wires up the swipe listeners; on later pages it is appended. onRequestSuccess in the
 * base class then advances page, so that shared field decides between replace and append on the
 * next call.
 */
package com.evlelix.grouplibs.modules.job;

import android.view.View;

import com.elvator.enumrate.IntentStatus;
import com.elvator.group.entity.Intention;
import com.elvator.support.CriteriaUtil;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListIntentionAdapter;
import com.evlelix.grouplibs.modules.job.entity.CommonSubscriber;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.List;

public class IntentsRecommendActivity extends ListRecommandActivity {

    /**
     * Built with the activity and false, and attached to the RecyclerView only after the first
     * page arrives, so nothing is listed before then.
     */
    private ListIntentionAdapter listIntentsAdapter = new ListIntentionAdapter(this, false);

    @Override
    protected void initView() {
        super.initView();
        // Adapter taps come back to onItemClick below.
        listIntentsAdapter.setOnItemClickListener(this);
        setToolBarTitle("人才市场");
    }

    @Override
    protected void requestData() {
        HttpMethods httpMethods = HttpMethods.getInstance();

        // The request itself is the second argument, built from the token, the combined criteria,
        // the order and the current page.
        httpMethods.invokeRequest(new CommonSubscriber<QueryResponse<Intention>>(this) {
            @Override
            public void onSuccess(QueryResponse<Intention> intentionDataResponse) {
                if (intentionDataResponse.getCode() == IResponseCode.RC_OK) {
                    List<Intention> intentions = intentionDataResponse.getItems();
                    // Page 1 means a first load or a pull refresh, since onRefresh resets page to
                    // 1. Swiping is enabled only here, because the base initView disables it.
                    if (page == 1) {
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setOnPullRefreshListener(IntentsRecommendActivity.this);
                        swipeRefreshLayout.setOnPushLoadMoreListener(IntentsRecommendActivity.this);
                        listIntentsAdapter.setIntentions(intentions);
                        recyclerView.setAdapter(listIntentsAdapter);
                    } else {
                        // Later pages append to the list that is already attached, so a redraw is
                        // all that is needed.
                        listIntentsAdapter.addIntentions(intentions);
                        listIntentsAdapter.notifyDataSetChanged();
                    }
                    if (forSearch) {
                        framelayout_search.setVisibility(View.VISIBLE);
                        count_info.setVisibility(View.VISIBLE);
                        count_info_left.setText("共查询到");
                        int count = ToolUtil.hasPageTotal(intentionDataResponse);
                        count_info_center.setText("" + count);
                        count_info_right.setText("条求职信息");
                    }
                    // Runs after the adapter update. It clears the active indicator, stores the
                    // response for onLoadMore's hasNext check and increments page.
                    onRequestSuccess(intentionDataResponse);
                } else {
                    // A failed search empties the shown list and sets the count to 0, so results
                    // from an earlier query don't stay on screen.
                    if (forSearch) {
                        count_info_center.setText("0");
                        listIntentsAdapter.setIntentions(null);
                        listIntentsAdapter.notifyDataSetChanged();
                        ToastUtils.info("没有搜索到结果", 500);
                    }
                    // The base class shows the empty screen when page is 1, and otherwise toasts
                    // this result text.
                    onRequestFail(intentionDataResponse.getResult(), "刷新试试");
                }
            }
        }, httpMethods.getJobInterface().intentQuerylist(ToolUtil.getToken(), CriteriaUtil.and(criteria, baseCriteria()), order, page));
    }

    @Override
    public void onItemClick(int pos, Object o) {
        // Only Intention items open the detail screen, in OTHERCHECK mode; any other payload is
        // ignored.
        if (o instanceof Intention) {
            IntentionManagerActivity.start(this,  (Intention)o, BeanOperate.OTHERCHECK);
        }
    }

    @Override
    protected String baseCriteria() {
        // Fixed filter ANDed into every query: vsTrue combined with status equal to the VALID
        // ordinal, so results depend on the declaration order of IntentStatus.
        return CriteriaUtil.and(CriteriaUtil.vsTrue(), CriteriaUtil.eq("status", IntentStatus.VALID.ordinal()));
    }

}
