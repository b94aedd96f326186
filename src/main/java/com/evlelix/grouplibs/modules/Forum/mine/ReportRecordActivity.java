/*
 * Loads report records for the current token, page by page, and shows them in a ListView. initView
 * binds views, sets up the toolbar, hands the ListView to the inherited mlistView and sends the
 * first request; requestData re-sends the request. An OK response goes to setMessageList, and
 * message 0 on mHandle then passes reportList to getNotifyDataSetChangeList and creates or
 * refreshes the ReportItemAdapter.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.TopicLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ReportItemAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportRecordActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    /**
     * Never reassigned here, so the adapter built in mHandle keeps reading this same list object.
     */
    private List<TopicLog> reportList = new ArrayList<>();
    private ReportItemAdapter adapter;
    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before any @BindView field is used below; until then
        // commonToolbarTitle and the rest are null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_report_record);
        setTitle(R.string.forum_my_report_record);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Set before queryreportList runs, so the inherited mlistView field already holds the
        // bound ListView when the first response is handled.
        mlistView = listviewActivityMain;

        queryreportList();
    }

    private void queryreportList() {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().queryreportlist(new BaseSubScriber<QueryResponse<TopicLog>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure shows a fixed connectivity message and then reports the
                // failure without a second toast.
                ToastUtils.error(ReportRecordActivity.this,"网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }
            @Override
            public void onNext(QueryResponse<TopicLog> queryResponse) {
                // Only RC_OK responses update the list; any other code reports failure and shows
                // the server's result text instead.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<TopicLog> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    // The adapter is not touched here; message 0 hands the update to mHandle.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ReportRecordActivity.this, queryResponse.getResult());
                }
            }
        }, token, page);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Sends the query again with the current inherited page value, so the next fetch uses
        // whatever page the base class has set.
        queryreportList();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * activity, the main thread. The adapter is made on the first message and only notified after
     * that, so listviewActivityMain keeps one adapter.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(reportList);
            if (adapter == null){
                adapter = new ReportItemAdapter(ReportRecordActivity.this,reportList);
                listviewActivityMain.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };
}
