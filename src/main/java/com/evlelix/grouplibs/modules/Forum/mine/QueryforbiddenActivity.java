/*
 * Lists the forum's forbidden-log entries whose days value is above 0, as a paged list built on
 * ListCommon2Activity. initView sets up the toolbar and calls queryforbiddenloglist. Its callback
 * passes the items to the inherited setMessageList and posts to mHandle, which creates
 * ForbiddenItemAdapter on the first message and notifies it after that. Pull-to-refresh comes back
 * through requestData, which sends the same query again with the current page.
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

import com.elvator.forum.entity.SectionForbiddenLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ForbiddenItemAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看禁言日志记录
 */
public class QueryforbiddenActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;  //顶部的返回按钮
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle; //顶部的标题
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;          ///顶部右边的图标
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar; //toolbar
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;   //显示禁言日志记录信息
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    /**
     * Items in display order; given to ForbiddenItemAdapter and to getNotifyDataSetChangeList
     * before each redraw.
     */
    private List<SectionForbiddenLog> forbiddenList = new ArrayList<>();
    private ForbiddenItemAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_forbidden_record);
        setTitle(R.string.forum_my_forbidden_record);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The list view is handed to the base class before the first request is sent.
        this.mlistView = listviewActivityMain;
        queryforbiddenloglist();
    }

    /**
     * Runs on the thread that built the activity; every message, whatever its code, redraws the
     * list.
     */
    private Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(forbiddenList);
            if(adapter==null){
                adapter=new ForbiddenItemAdapter(QueryforbiddenActivity.this,forbiddenList);
                listviewActivityMain.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 请求禁言日志
     */
    private void queryforbiddenloglist() {
        // Only logs with days greater than 0 are requested.
        String criteria="{alias}.days > 0";
        // Sends the current page and criteria, with null as the ordering argument.
        HttpMethods.getInstance().queryforbiddenloglist(new BaseSubScriber<QueryResponse<SectionForbiddenLog>>(QueryforbiddenActivity.this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onCompleted();
                ToastUtils.error(QueryforbiddenActivity.this,"网络故障，请检查是否联网！");
                // Marks the request as failed in the base class after the network toast.
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<SectionForbiddenLog> queryResponse) {
                if(queryResponse.getCode() == IResponseCode.RC_OK){
                    //请求成功，获取数据
                    List<SectionForbiddenLog> list= queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    mHandle.sendEmptyMessage(0);
                }else{
                    // A non-OK code reports failure and shows the server's result text.
                    onRequestFailNoToast();
                    ToastUtils.error(QueryforbiddenActivity.this,queryResponse.getResult());
                }
            }
        }, page,criteria,null);
    }

    @Override
    protected void requestData() {
        super.requestData();
        queryforbiddenloglist();
    }

    @OnClick({R.id.common_toolbar_icon})
    public void onClick() {
        onBackPressed();
    }
}
