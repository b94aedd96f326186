/*
 * Lists topic reports, ordered by report count and then date, and lets the user narrow them with a
 * typed or spoken search. getreportManage sends the plateId extra, the current page and the search
 * criteria. A successful response passes its rows to the inherited setMessageList, and a message
 * to mHandle then sorts topicReportsList and updates the adapter. getSearchModer builds the
 * criteria and resets to page 1. Because criteria stays in a field, later refreshes and pages keep
 * the same filter.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.TopicReport;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ReportOperationAdapter;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;

/**
 * Description:举报管理
 */

public class ReportManageActivity extends ListCommon2Activity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    /**
     * Search filter sent with every report request; null until a search is run.
     */
    private String criteria;
    private List<TopicReport> topicReportsList = new ArrayList<>();
    private ReportOperationAdapter reportOperationAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_listview4;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.report_manage);
        setTitle(R.string.report_manage);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The loading overlay stays up until a successful response hides it.
        dialogLoading.setVisibility(View.VISIBLE);
        mlistView = listviewActivity3Main;
        getreportManage();
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action runs the query and consumes the event; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchModer();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; on the first resume the adapter may still be null if no response
        // has arrived yet.
        onDeleteBackRefresh(reportOperationAdapter, topicReportsList);
    }

    //获取举报信息
    private void getreportManage() {
        String token = ToolUtil.getToken();
        Intent intent = getIntent();
        // 0 means the extra was absent, and in that case null is sent instead of a plate id.
        int plateId = intent.getIntExtra("plateId", 0);
        HttpMethods.getInstance().reportManage(new Subscriber<QueryResponse<TopicReport>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(ReportManageActivity.this, "网络故障，请检查是否联网！");
                        onRequestFailNoToast();
                    }

                    @Override
                    public void onNext(QueryResponse<TopicReport> qUeryResponse) {
                        if (qUeryResponse.getCode() == IResponseCode.RC_OK) {
                            dialogLoading.setVisibility(View.GONE);
                            List<TopicReport> list = qUeryResponse.getItems();
                            // The inherited setMessageList receives both the items and the whole
                            // response before the handler sorts and shows them.
                            setMessageList(list, qUeryResponse);
                            mHandle.sendEmptyMessage(0);
                        } else {
                            onRequestFailNoToast();
                            ToastUtils.error(ReportManageActivity.this, qUeryResponse.getResult());
                        }
                    }
                }, plateId == 0 ? null : plateId,
                token, page, criteria
        );
    }

    @Override
    protected void requestData() {
        super.requestData();
        getreportManage();
    }

    /**
     * Reacts to any message: after the inherited getNotifyDataSetChangeList call, it sorts the
     * list in place and then creates the adapter once or notifies it.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(topicReportsList);
            Collections.sort(topicReportsList, new Comparator<TopicReport>() {
                @Override
                public int compare(TopicReport o1, TopicReport o2) {
                    // Negating compareTo gives descending order: counts 5 and 3 list as 5 then 3,
                    // and on equal counts the later creation time comes first.
                    int countCompare = -Double.valueOf(o1.getReportCount()).compareTo(Double.valueOf(o2.getReportCount()));
                    if (countCompare == 0) {
                        return -Double.valueOf(o1.getCdate().getTime()).compareTo(Double.valueOf(o2.getCdate().getTime()));
                    }
                    return countCompare;
                }
            });
            if (reportOperationAdapter == null) {
                reportOperationAdapter = new ReportOperationAdapter(ReportManageActivity.this, topicReportsList);
                listviewActivity3Main.setAdapter(reportOperationAdapter);
            } else {
                reportOperationAdapter.notifyDataSetChanged();
            }
        }
    };

    private void getSearchModer() {
        // A new search starts again from the first page.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        // 单引号转义，防止搜索词破坏查询条件
        String s = postingEdittext.getText().toString().replace("'", "''");
        // Matches title or content on rows with deleteType 0; for example, the input it's was
        // doubled above to it''s, so it stays inside the quoted literal.
        criteria = "({alias}.title like '?" + s + "?' or {alias}.content like '?" + s + "?') and {alias}.deleteType = 0";
        getreportManage();
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.posting_edittext_imageview1) {
            // A search runs only when searchEditNull returns false for the current text.
            boolean b = ToolUtil.searchEditNull(this, postingEdittext.getText().toString());
            if (!b) {
                getSearchModer();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            // The dialog returns recognised speech through getResultString. The text is put into
            // the box with the cursor at its end, then goes through the same empty check as a
            // typed search.
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String s) {
                    postingEdittext.setText(s);
                    postingEdittext.setSelection(s.length());
                    boolean b = ToolUtil.searchEditNull(ReportManageActivity.this, postingEdittext.getText().toString());
                    if (!b) {
                        getSearchModer();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(ReportManageActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }
}
