/*
 * Lists valid recruitments page by page from the job query endpoint into a ListRecruitAdapter.
 * requestData sends the inherited criteria, order and page, ANDed with baseCriteria. On success it
 * replaces the list for page 1 and appends for later pages, and in search mode it shows the total
 * count. Tapping an entry opens RecruitManagerActivity in OTHERCHECK mode.
 */
package com.evlelix.grouplibs.modules.job;

import android.view.View;

import com.elvator.enumrate.RecruitStatus;
import com.elvator.group.entity.Recruitment;
import com.elvator.support.CriteriaUtil;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListRecruitAdapter;
import com.evlelix.grouplibs.modules.job.entity.CommonSubscriber;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.List;

/**
 * 招聘信息推荐
 */
public class RecruitsRecommendActivity extends ListRecommandActivity {
    private ListRecruitAdapter listRecruitAdapter;

    public RecruitsRecommendActivity() {
        // Created in the constructor, so the adapter already exists when initView registers the
        // click listener and when the first response arrives.
        listRecruitAdapter = new ListRecruitAdapter(this, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Item clicks are routed back to this activity's onItemClick.
        listRecruitAdapter.setOnItemClickListener(this);
        setToolBarTitle("招聘信息");
    }

    @Override
    protected void requestData() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        // The user's criteria are always combined with baseCriteria, so a search can only narrow
        // the set of valid recruitments, never widen it.
        httpMethods.invokeRequest(new CommonSubscriber<QueryResponse<Recruitment>>(this) {
            @Override
            public void onSuccess(QueryResponse<Recruitment> recruitmentDataResponse) {
                if (recruitmentDataResponse.getCode() == IResponseCode.RC_OK) {
                    List<Recruitment> recruitments = recruitmentDataResponse.getItems();
                    // Page 1 replaces the data and attaches the adapter to the RecyclerView, and
                    // the pull-to-refresh and load-more listeners are hooked up only on this first
                    // successful page. Later pages append to the same list and notify the adapter.
                    if (page == 1) {
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setOnPullRefreshListener(RecruitsRecommendActivity.this);
                        swipeRefreshLayout.setOnPushLoadMoreListener(RecruitsRecommendActivity.this);
                        listRecruitAdapter.setRecruitments(recruitments);
                        recyclerView.setAdapter(listRecruitAdapter);
                    } else {
                        listRecruitAdapter.addRecruitments(recruitments);
                        listRecruitAdapter.notifyDataSetChanged();
                    }
                    if (forSearch) {
                        framelayout_search.setVisibility(View.VISIBLE);
                        count_info.setVisibility(View.VISIBLE);
                        count_info_left.setText("共查询到");
                        // The count comes from the response through ToolUtil.hasPageTotal, not
                        // from the number of items in this page.
                        int count = ToolUtil.hasPageTotal(recruitmentDataResponse);
                        count_info_center.setText(count + "");
                        count_info_right.setText("条招聘信息");
                    }
                    onRequestSuccess(recruitmentDataResponse);
                } else {
                    // A failed search shows a count of 0 and empties the list, so earlier results
                    // do not stay on screen. Outside search mode the previously loaded list is
                    // left as it was.
                    if (forSearch) {
                        count_info_center.setText("0");
                        listRecruitAdapter.setRecruitments(null);
                        listRecruitAdapter.notifyDataSetChanged();
                        ToastUtils.info("没有搜索到结果", 500);
                    }
                    // Reached for every non-OK code, in both modes, after any search-specific
                    // clearing.
                    onRequestFail(recruitmentDataResponse.getResult(), "刷新试试");
                }
            }
        }, httpMethods.getJobInterface().recruitQuerylist(ToolUtil.getToken(),
                CriteriaUtil.and(criteria, baseCriteria()), order, page));
    }

    @Override
    protected String baseCriteria() {
        // Keeps only recruitments whose status field equals the ordinal of RecruitStatus.VALID,
        // ANDed with vsTrue.
        return CriteriaUtil.and(CriteriaUtil.vsTrue(), CriteriaUtil.eq("status",
                RecruitStatus.VALID.ordinal()));
    }

    @Override
    public void onItemClick(int pos, Object object) {
        // Only Recruitment items open details; any other object passed in is ignored.
        if (object instanceof Recruitment) {
            RecruitManagerActivity.start(this, (Recruitment) object, BeanOperate.OTHERCHECK);
        }
    }
}
