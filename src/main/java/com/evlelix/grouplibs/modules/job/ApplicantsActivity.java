/*
 * Shows a paged list of applicant records, holding IntentionApplicant items when
 * isIntentionApplicant is set and RecruitmentApplicant items otherwise, while isInvit picks which
 * of two server lists is queried. Both flags come from the launching Intent in obtainParam, which
 * also builds the adapter, so obtainParam must run before initView and requestData touch it.
 * requestData picks a subscriber by item type and gets its request from observable(), which reads
 * the inherited criteria, order, page and forSearch fields. Page 1 replaces the list and wires
 * pull-refresh and load-more, and later pages append. search() builds a keyword condition, resets
 * to page 1 and requests again in search mode.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvator.enumrate.IntentionApplicantStatus;
import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.RecruitmentApplicant;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListApplicantAdapter;
import com.evlelix.grouplibs.modules.job.entity.CommonSubscriber;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.List;

import rx.Observable;

/**
 * 申请人列表
 *
 */
public class ApplicantsActivity extends ListRecommandActivity {
    //是否是应聘信息
    private boolean isIntentionApplicant;
    //是否是招聘信息
    private boolean isInvit;
    /**
     * Created in obtainParam with both flags, so it exists before initView registers this activity
     * as its click listener.
     */
    private ListApplicantAdapter listApplicantAdapter;

    /**
     * Extra keys written by start and read by obtainParam; a missing extra reads as false.
     */
    private static final String IS_INVIT_PARAM = "isInvit_param";
    private static final String IS_INTENTIONAPPLICANT_PARAM = "isIntentionApplicant_param";

    @Override
    protected String baseCriteria() {
        // No base condition is supplied, and obtainParam also clears criteria, so the first load
        // is unfiltered.
        return null;
    }

    /**
     * 获取Intent中传入的参数
     */
    @Override
    protected void obtainParam(Intent intent) {
        isInvit = getIntent().getBooleanExtra(IS_INVIT_PARAM, false);
        isIntentionApplicant = getIntent().getBooleanExtra(IS_INTENTIONAPPLICANT_PARAM, false);
        listApplicantAdapter = new ListApplicantAdapter(this, isIntentionApplicant, isInvit);
        criteria = null;
    }

    @Override
    protected void initView() {
        super.initView();
        listApplicantAdapter.setOnItemClickListener(this);
        // Four titles from the two flags; for example isIntentionApplicant=true with isInvit=false
        // gives "我的邀请记录".
        setToolBarTitle(isIntentionApplicant ? (isInvit ? "面试邀请记录" : "我的邀请记录") : (isInvit ? "申请应聘记录" : "我的申请记录"));
    }

    @Override
    protected void initData() {
        // The loading view is shown before the first request is sent.
        dialog_loading.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void onItemClick(int pos, Object object) {
        // Records with status OLD only show a toast. For an IntentionApplicant, isInvit=false
        // opens the target Intention and true opens the target Recruitment; the
        // RecruitmentApplicant branch below maps the flag the other way round. Objects of any
        // other type are ignored.
        if (object instanceof IntentionApplicant) {
            IntentionApplicant applicant = (IntentionApplicant) object;
            if (applicant.getIntentionApplicantStatus() == IntentionApplicantStatus.OLD) {
                ToastUtils.info(this, "该信息已过期，无法查看详情");
            } else if (!isInvit) {
                IntentionManagerActivity.start(this, applicant.getTargetIntention(), BeanOperate.RECORDCHECK);
            } else {
                RecruitManagerActivity.start(this, applicant.getTargetRecruitment(), BeanOperate.RECORDCHECK);
            }
        } else if (object instanceof RecruitmentApplicant) {
            RecruitmentApplicant applicant = (RecruitmentApplicant) object;
            if (applicant.getRecruitmentApplicantStatus() == RecruitmentApplicantStatus.OLD) {
                ToastUtils.info(this, "该信息已过期，无法查看详情");
            } else if (isInvit) {
                IntentionManagerActivity.start(this, applicant.getTargetIntention(), BeanOperate.RECORDCHECK);
            } else {
                RecruitManagerActivity.start(this, applicant.getTargetRecruitment(), BeanOperate.RECORDCHECK);
            }
        }
    }

    @Override
    protected void requestData() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        if (isIntentionApplicant) {
            httpMethods.invokeRequest(new CommonSubscriber<QueryResponse<IntentionApplicant>>(this) {
                @Override
                public void onSuccess(QueryResponse<IntentionApplicant> recruitmentDataResponse) {
                    // Only RC_OK is treated as data; every other code goes to the failure branch.
                    if (recruitmentDataResponse.getCode() == IResponseCode.RC_OK) {
                        List<IntentionApplicant> intentionApplicants = recruitmentDataResponse.getItems();
                        // Page 1 is a fresh load or a new search, so the list is replaced and the
                        // adapter is set on the RecyclerView again, and the refresh and load-more
                        // listeners are attached.
                        if (page == 1) {
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setOnPullRefreshListener(ApplicantsActivity.this);
                            swipeRefreshLayout.setOnPushLoadMoreListener(ApplicantsActivity.this);
                            listApplicantAdapter.setIntentionApplicants(intentionApplicants);
                            recyclerView.setAdapter(listApplicantAdapter);
                        } else {
                            // Later pages are appended, so the adapter holds every page loaded so
                            // far.
                            listApplicantAdapter.addIntentionApplicants(intentionApplicants);
                            listApplicantAdapter.notifyDataSetChanged();
                        }
                        onRequestSuccess(recruitmentDataResponse);
                        count_info.setVisibility(View.VISIBLE);
                        count_info_left.setText("共");
                        // The count shown is the adapter's item count after this page, not a
                        // separate server total.
                        count_info_center.setText(listApplicantAdapter.getItemCount() + "");
                        count_info_right.setText("条邀请记录");
                    } else {
                        // A failed search empties the list and shows 0, so earlier results are not
                        // left on screen; a failed normal load keeps the items already shown.
                        if (forSearch) {
                            listApplicantAdapter.setIntentionApplicants(null);
                            listApplicantAdapter.notifyDataSetChanged();
                            count_info_center.setText("0");
                            ToastUtils.info("没有搜索到结果", 500);
                        }
                        onRequestFail(recruitmentDataResponse.getResult(), "刷新试试");
                    }
                }
            }, observable());
        } else {
            // Same flow as the intention branch, differing only in the adapter setters and the
            // count label.
            httpMethods.invokeRequest(new CommonSubscriber<QueryResponse<RecruitmentApplicant>>(this) {
                @Override
                public void onSuccess(QueryResponse<RecruitmentApplicant> recruitmentDataResponse) {
                    if (recruitmentDataResponse.getCode() == IResponseCode.RC_OK) {
                        List<RecruitmentApplicant> recruitmentApplicants = recruitmentDataResponse.getItems();
                        if (page == 1) {
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setOnPullRefreshListener(ApplicantsActivity.this);
                            swipeRefreshLayout.setOnPushLoadMoreListener(ApplicantsActivity.this);
                            listApplicantAdapter.setRecruitmentApplicants(recruitmentApplicants);
                            recyclerView.setAdapter(listApplicantAdapter);
                        } else {
                            listApplicantAdapter.addRecruitmentApplicants(recruitmentApplicants);
                            listApplicantAdapter.notifyDataSetChanged();
                        }
                        onRequestSuccess(recruitmentDataResponse);
                        count_info.setVisibility(View.VISIBLE);
                        count_info_left.setText("共");
                        count_info_center.setText(listApplicantAdapter.getItemCount() + "");
                        count_info_right.setText("条申请记录");
                    } else {
                        if (forSearch) {
                            listApplicantAdapter.setRecruitmentApplicants(null);
                            listApplicantAdapter.notifyDataSetChanged();
                            count_info_center.setText("0");
                            ToastUtils.info("没有搜索到结果", 500);
                        }
                        onRequestFail(recruitmentDataResponse.getResult(), "刷新试试");
                    }
                }
            }, observable());
        }
    }

    /**
     * Picks one of eight endpoints from forSearch, isIntentionApplicant and isInvit. Normal mode
     * sends token, criteria, order, page and user id; search mode sends only token, criteria and
     * page.
     */
    private Observable observable() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        Observable observable = null;
        if (!forSearch) {
            if (isIntentionApplicant) {
                observable = isInvit ? httpMethods.getJobInterface().intentQueryInvitelist(ToolUtil.getToken(), criteria, order, page,
                        ToolUtil.getUserId()) : httpMethods.getJobInterface().intentQueryIInvitelist(ToolUtil.getToken(), criteria,
                        order, page,
                        ToolUtil.getUserId());
            } else {
                // The condition is negated here: isInvit=false calls recruitQueryIApplylist and
                // true calls recruitQueryApplylist.
                observable = !isInvit ? httpMethods.getJobInterface().recruitQueryIApplylist(ToolUtil.getToken(), criteria, order, page,
                        ToolUtil.getUserId())
                        : httpMethods.getJobInterface().recruitQueryApplylist(ToolUtil.getToken(), criteria, order, page, ToolUtil.getUserId());
            }
        } else {
            if (isIntentionApplicant) {
                //isInvit代表我的应聘记录
                observable = isInvit ? httpMethods.getJobInterface().queryialistpersonal(ToolUtil.getToken(), criteria, page) :
                        httpMethods.getJobInterface().queryialistcompany(ToolUtil.getToken(), criteria, page);
            } else {
                //isInvit代表我的招聘记录
                observable = isInvit ? httpMethods.getJobInterface().queryralistcompany(ToolUtil.getToken(), criteria, page) :
                        httpMethods.getJobInterface().queryralistpersonal(ToolUtil.getToken(), criteria, page);
            }
        }
        return observable;
    }

    @Override
    public void search() {
        // Builds a condition matching province or city by substring, or a recruit title whose
        // description contains the keyword.
        String keyword = edittext_keyword.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // 转义单引号，避免关键字破坏查询条件
            String escapedKeyword = keyword.replace("'", "''");
            // For example "北京" gives " and (re.province like '%北京%' or re.city like '%北京%')" plus
            // any title clauses, then the closing parenthesis.
            StringBuilder sb2 = new StringBuilder(" and (");
            sb2.append("re.province like '%").append(escapedKeyword).append("%'");
            sb2.append(" or re.city like '%").append(escapedKeyword).append("%'");
            // Titles are matched on the raw keyword, and each match adds its enum ordinal, e.g.
            // ordinal 3 adds " or re.title = 3", so several titles can match at once.
            for (int i = 0; i < recruitTitles.length; i++) {
                if (recruitTitles[i].getDescription().contains(keyword)) {
                    sb2.append(" or re.title = ").append(recruitTitles[i].ordinal());
                }
            }
            sb2.append(")");
            criteria = sb2.toString();
        } else {
            // An empty keyword clears the filter, but the request below still runs in search mode.
            criteria = null;
        }
        // These two flag combinations are the ones that observable() sends to queryialistcompany
        // and queryralistcompany, and they get the "it." prefix in place of "re.".
        if (criteria != null && (isIntentionApplicant ? !isInvit : isInvit)) {
            criteria = criteria.replace("re.", "it.");
        }
        dialog_loading.setVisibility(View.VISIBLE);
        // Resetting to page 1 makes the response take the replace branch; forSearch switches
        // observable() to the search endpoints.
        page = 1;
        forSearch = true;
        requestData();
    }

    /**
     * The extras set here are read back by obtainParam.
     */
    public static void start(Context context, boolean isIntentionApplicant, boolean isInvit) {
        Intent intent = new Intent(context, ApplicantsActivity.class);
        intent.putExtra(IS_INVIT_PARAM, isInvit);
        intent.putExtra(IS_INTENTIONAPPLICANT_PARAM, isIntentionApplicant);
        context.startActivity(intent);
    }
}
