/*
 * Shows the forum topics the server returns for one action, chosen by the "action" intent extra
 * ("ZAN" or "VISIT"), as a paged, searchable list built on ListCommon2Activity. initView sets up
 * the toolbar and calls getClickLikePost. Its network callback passes the items to the inherited
 * setMessageList and then posts to mHandle, which binds or refreshes MainPostAdapter and the count
 * label. criteria is shared state: a search rewrites it, and later page loads through requestData
 * reuse it. In VISIT mode the right toolbar icon asks for confirmation, then calls clearVisit to
 * wipe the history on the server and empty the list.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.MainPostAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的帖子
 */
public class MyVisitPostActivity  extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;  //顶部的返回按钮
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle; //顶部的标题
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;          ///顶部的清除图标
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar; //toolbar
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;   //论坛主界面上搜索的编辑框 .
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;  //论坛主界面 ， 右边第一个搜索按钮 .
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;  //论坛主界面，右边第二个语音搜索按钮 .
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;   //显示有多少条数据 .
    @BindView(R.id.posting_listview)
    ListView postingListview;             //展示适配器列表listview
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;   // “ 发表新帖” 按钮 .
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout; //下拉刷新
    /**
     * Row around the count label; its content description is updated whenever the count changes,
     * so screen readers announce the same total.
     */
    @BindView(R.id.textview_forrecord_count_layout)
    LinearLayout textviewForrecordCountLayout;

    /**
     * Items in display order; the item-click handler indexes into it by list position, and it is
     * the list given to MainPostAdapter and getNotifyDataSetChangeList.
     */
    private List<Topic> postList = new ArrayList<>();
    /**
     * Null until the first mHandle message creates it.
     */
    private MainPostAdapter adapter;
    /**
     * Filter sent with every page request; it starts as the default in initView and each search
     * replaces it, so later pages and pull-refreshes keep the last search.
     */
    private String criteria;
    /**
     * Mode read from the launching intent; it picks the title and is also sent to the server with
     * each query.
     */
    private String action;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_posting;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The intent must carry an "action" string, because switching on a null String throws
        // NullPointerException; any other value leaves the title and right icon unset but still
        // queries with that action.
        action =getIntent().getStringExtra("action");
        switch (action){
            case "ZAN": //点赞
                commonToolbarTitle.setText(R.string.forum_my_clicklike);
                setTitle(R.string.forum_my_clicklike);
                break;
            case "VISIT": //浏览帖子
                commonToolbarTitle.setText(R.string.forum_my_visitpost);
                // Only this mode gives the right icon an image and an accessibility label for
                // clearing history.
                commonToolbarIcon2.setImageResource(R.mipmap.icon_clear);
                commonToolbarIcon2.setContentDescription("清空所有浏览记录按钮");
                setTitle(R.string.forum_my_visitpost);
            break;
        }
        // Blanking the Toolbar's own title leaves commonToolbarTitle as the only visible title.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        postingPushlishNewpost.setVisibility(View.GONE);
        this.mlistView = postingListview;

        // Default filter: only rows whose tid is 0 and whose deleteType is 0.
        criteria = "({alias}.tid = 0 and {alias}.deleteType = 0)";
        getClickLikePost(action);
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean rst = false;
                // Only the keyboard's Search action starts a search and is consumed; other actions
                // return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchEventTounch();
                    rst = true;
                }
                return rst;
            }
        });
        postingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic topic=postList.get(position);
                // A topic that is no longer NORMAL is removed instead of opened, e.g. tapping
                // position 2 of 5 leaves 4 items, with the former position 3 now at 2.
                if(topic.getDeleteType()!=TopicDeleteType.NORMAL){
                    ToastUtils.info(MyVisitPostActivity.this,"该帖已被删除!");
                    postList.remove(position);
                    adapter.notifyDataSetChanged();
                }else{
                    // The tapped index goes into the inherited delete_post_position before the
                    // post opens, and request code 1 matches the check in onActivityResult.
                    delete_post_position=position;
                    Intent intent=new Intent(MyVisitPostActivity.this,ThemeContentActivity.class);
                    intent.putExtra("postID",postList.get(position).getId());
                    startActivityForResult(intent,1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面返回时
        if(onDeleteBackRefresh(adapter,postList)){
            int count = Integer.parseInt(forumPostingCount.getText().toString())-1;
            forumPostingCount.setText(String.valueOf(count));
            textviewForrecordCountLayout.setContentDescription("共"+count+"条帖子");
        }
    }

    /**
     * 请求回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 with PlatePostActivity.RESULT_INTENT_REFRESH reloads; other
                // results leave the list unchanged.
                if(resultCode == PlatePostActivity.RESULT_INTENT_REFRESH){
                    setTitle("");
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Built on the thread that constructs the activity, so handleMessage runs there; every
     * message, whatever its code, redraws the list and the count.
     */
    private Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 刷新成功---------------
            getNotifyDataSetChangeList(postList);
            // The adapter is created once over postList; later messages only notify it.
            if(adapter==null){
                adapter = new MainPostAdapter(MyVisitPostActivity.this, postList);
                postingListview.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            // The total comes from ToolUtil.hasPageTotal on the inherited qUeryResponse, not from
            // the size of postList.
            int count = ToolUtil.hasPageTotal(qUeryResponse);
            forumPostingCount.setText(String.valueOf(count));
            textviewForrecordCountLayout.setContentDescription("共"+count+"条帖子");
        }
    };

    /**
     * 查询论坛点赞/浏览/回复数据
     */
    private void getClickLikePost(String action) {
        String token = ToolUtil.getToken();
        // Ordering sent to the server as JSON: field rdate, direction 1.
        String order = "{\"field\" :\"rdate\" , \"direction\":1}";
        HttpMethods.getInstance().queryactionedtopiclist(new BaseSubScriber<QueryResponse<Topic>>(MyVisitPostActivity.this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(MyVisitPostActivity.this, "网络故障，请检查是否联网！");
                // Reports the failure to the base class without a second toast, since one was just
                // shown.
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    //请求成功，获取数据
                    List<Topic> list = queryResponse.getItems();
                    // The data is stored through setMessageList before mHandle is signalled, so
                    // the handler reads the new items.
                    setMessageList(list, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(MyVisitPostActivity.this, queryResponse.getResult());
                }
            }
        }, action, token, page, criteria, order);
    }

    /**
     * 点下拉刷新时重新请求数据
     */
    @Override
    protected void requestData() {
        super.requestData();
        getClickLikePost(action);
    }

    /**
     * 用户按下键盘Search键  , 执行搜索帖子
     */
    private void getSearchEventTounch() {
        // Resetting page to 1 and clearing listData make the search results replace the old list
        // instead of adding to it.
        page = 1;
        listData.clear();
        // 单引号转义，避免破坏查询条件
        String str = postingEdittext.getText().toString().replace("'", "''");
        // The search keeps the default tid and deleteType filter and adds a match on title or
        // content.
        criteria = "{alias}.tid = 0  and {alias}.deleteType = 0 and " +
                "({alias}.title like '?"+str+"?' or {alias}.content like '?"+str+"?')";
        getClickLikePost(action);
    }

    /**
     * 按钮点击事件 .
     */
    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {   //顶部的返回按钮
            onBackPressed();
        } else if (id == R.id.common_toolbar_icon2) { //顶部右边的清空图标
            DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    cancel();
                    // The icon stays disabled until clearVisit's request completes or fails, which
                    // blocks a second clear while one is running.
                    commonToolbarIcon2.setEnabled(false);
                    clearVisit();
                }

                @Override
                public void onRightClick() {
                    cancel();
                }
            };
            dmAlertDialog.setTitle("温馨提示");
            dmAlertDialog.setDialogContent("确定要清空所有浏览记录？");
            dmAlertDialog.setRigthbuttonText("取消");
            dmAlertDialog.setLeftButtonText("清空");
            dmAlertDialog.setRightButtonColor(R.color.link);
            dmAlertDialog.setLeftButtonColor(R.color.red);
            dmAlertDialog.show();
        } else if (id == R.id.posting_edittext_imageview1) {  //论坛主界面上，搜索按钮
            // A search runs only when ToolUtil.searchEditNull returns false for the box text.
            if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                getSearchEventTounch();
            }
        } else if (id == R.id.posting_edittext_imageview2) {   //论坛主界面上，语音按钮 .
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(final String mm) {
                    postingEdittext.setText(mm);
                    // Puts the caret after the recognised text, then searches with it under the
                    // same empty check as the button.
                    postingEdittext.setSelection(mm.length());
                    if (!ToolUtil.searchEditNull(MyVisitPostActivity.this, postingEdittext.getText().toString())) {
                        getSearchEventTounch();
                    }
                }

                @Override
                public void Error(String result) {
                    ToastUtils.error(MyVisitPostActivity.this, result);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }


    /**
     * 清空浏览记录
     */
    private void clearVisit() {
        // Both onCompleted and onError re-enable the clear icon, so it becomes usable again
        // however the request ends.
        HttpMethods.getInstance().clearVisit(new BaseSubScriber<ApiResponse>(MyVisitPostActivity.this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                commonToolbarIcon2.setEnabled(true);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(MyVisitPostActivity.this, "网络故障，请检查是否联网！");
                commonToolbarIcon2.setEnabled(true);
            }

            @Override
            public void onNext(ApiResponse applyResponse) {
                if (applyResponse.getCode() == IResponseCode.RC_OK) {
                    // Both the local list and the base class's listData are emptied before message
                    // 0 redraws, so the view shows no rows.
                    postList.clear();
                    listData.clear();
                    onRequestFailNoToast();
                    ToastUtils.ok(MyVisitPostActivity.this, "浏览过的帖子记录已成功清理！");
                    mHandle.sendEmptyMessage(0);
                } else{
                    // On a non-OK code the list is kept and the server's result text is shown.
                    ToastUtils.error(MyVisitPostActivity.this, "清除失败：" + applyResponse.getResult());
                }
            }
        });
    }

}
