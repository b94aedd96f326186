/*
 * Lists the forum topics posted by one user, by default the logged-in user, and searches them by
 * keyword or by voice over title and content. initView handles the login check for one intent
 * action, sets the title from an optional "username" extra, builds a criteria string for that
 * user's non-deleted topics and loads the first page through getThemePost. Replies go to
 * setMessageList, and then to mHandle, which refreshes the adapter and shows the total count.
 * searchEvent goes back to page 1 and replaces the criteria, and requestData reuses them for later
 * pages. Tapping a row opens ThemeContentActivity, and a refresh result from it triggers
 * onRefresh.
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
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class ForumMyPostingActivity extends ListCommon2Activity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.textview_forrecord_count)//共有多少条
            TextView forumPostingCount;
    @BindView(R.id.textview_forrecord_count_linearlayout)
    LinearLayout textviewForrecordCountLayout;
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;
    @BindView(R.id.posting_listview)
    ListView postingListview;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    /**
     * Created on the first successful load in mHandle; it stays null before that.
     */
    private MainPostAdapter adapter;
    /**
     * The adapter is given this list object, so local removals such as the one in the item click
     * show after notifyDataSetChanged.
     */
    private List<Topic> themeList = new ArrayList<Topic>();
    /**
     * Holds the current filter, so pages requested through requestData keep the filter of the
     * latest search.
     */
    private String criteria;
    /**
     * Stays 0 only until initView replaces it with the logged-in user's id when no "userId" extra
     * was given.
     */
    private int userID;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_posting;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        postingPushlishNewpost.setVisibility(View.GONE);
        boolean isDmVoice = "com.elvator.dmvoice.minetopic".equals(getIntent().getAction());
        // A redirect happens only when the intent has that exact action and no token is stored. In
        // every other case the page is set up normally.
        if (isDmVoice && ToolUtil.getToken() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Finishing first removes this screen from the back stack, so leaving the login screen
            // does not return here; the else branch is skipped, so no views are set up.
            finish();
            startActivity(intent);
        } else {
            String username = null;
            username = getIntent().getStringExtra("username");
            userID = getIntent().getIntExtra("userId", 0);

            if (username != null) {
                // For example, the extra "Tom" gives the title "Tom的帖子".
                commonToolbarTitle.setText(username + "的帖子");
                setTitle(username + "的帖子");
            } else {
                commonToolbarTitle.setText(R.string.forum_my_posting);
                setTitle(R.string.forum_my_posting);
            }
            commonToolbar.setTitle("");
            commonToolbarIcon.setImageResource(R.mipmap.icon_return);

            mlistView = postingListview;
            // An id of 0 means the intent named no user, so the logged-in user's topics are shown.
            if (userID == 0) {
                userID = ToolUtil.getUserId();
            }
            //帖子查询类型
            criteria = "({alias}.uid=" + userID + " and {alias}.deleteType = 0)";
            // For example, userID 42 gives "({alias}.uid=42 and {alias}.deleteType = 0)", which
            // limits the query to that user's topics with deleteType 0.
            getThemePost(criteria);

            postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean flag = false;
                    // Only the keyboard's search action starts a search. Returning true marks the
                    // action as handled, and any other action is left to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchEvent();
                        flag = true;
                    }
                    return flag;
                }
            });

            postingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Topic topic = themeList.get(position);
                    // A topic that is no longer NORMAL is dropped from the local list with a
                    // notice, and no request is made.
                    if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                        ToastUtils.info(ForumMyPostingActivity.this, "该帖已被删除!");
                        themeList.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The tapped row is recorded in the base class field delete_post_position
                        // before the topic opens. Request code 1 matches the check in
                        // onActivityResult.
                        delete_post_position = position;
                        Intent intent = new Intent(ForumMyPostingActivity.this, ThemeContentActivity.class);
                        intent.putExtra("postID", topic.getId());
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 帖子被删除后，更新帖子总数
        if (onDeleteBackRefresh(adapter, themeList)) {
            // The count shown is parsed and lowered by one. For example, "12" becomes 11, and the
            // accessibility text becomes "共11条帖子". The text must hold an integer, as set in
            // mHandle.
            int v = Integer.parseInt(forumPostingCount.getText().toString()) - 1;
            forumPostingCount.setText(String.valueOf(v));
            textviewForrecordCountLayout.setContentDescription("共" + v + "条帖子");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the topic screen with RESULT_INTENT_REFRESH reloads the list; other
        // results leave it unchanged.
        if (requestCode == 1 && resultCode == PlatePostActivity.RESULT_INTENT_REFRESH) {
            onRefresh();
        }
    }

    private void getThemePost(String criteria) {
        HttpMethods.getInstance().searchThemeOrContentList(new BaseSubScriber<QueryResponse<Topic>>(this) {
            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs before this screen's own toast and
                // failure step.
                super.onError(e);
                ToastUtils.error(ForumMyPostingActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Topic> topicList = queryResponse.getItems();
                    setMessageList(topicList, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    // Any code other than RC_OK runs the base class's failure step and shows the
                    // server's result text.
                    onRequestFail();
                    ToastUtils.error(ForumMyPostingActivity.this, queryResponse.getResult());
                }
            }
        }, null, ToolUtil.getToken(), page, criteria, null);
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a message with what 0 is handled; any other value does nothing.
            switch (msg.what) {
                case 0:
                    getNotifyDataSetChangeList(themeList);
                    if (adapter == null) {
                        adapter = new MainPostAdapter(ForumMyPostingActivity.this, themeList);
                        postingListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // The total comes from the base class's stored response through
                    // ToolUtil.hasPageTotal. It is shown as text and also set as the accessibility
                    // description of the count row.
                    int total = ToolUtil.hasPageTotal(qUeryResponse);
                    forumPostingCount.setText(String.valueOf(total));
                    textviewForrecordCountLayout.setContentDescription("共" + total + "条帖子");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void requestData() {
        super.requestData();
        getThemePost(criteria);
    }

    private void searchEvent() {
        // Going back to page 1 and clearing the base class's list makes the search results replace
        // the current rows rather than be added after them.
        page = 1;
        listData.clear();
        // 单引号转义，避免关键字破坏查询条件
        String keyword = postingEdittext.getText().toString().replace("'", "''");
        // For example, keyword "abc" with userID 42 gives "({alias}.title like '?abc?' or
        // {alias}.content like '?abc?') and ({alias}.uid = 42 and {alias}.deleteType = 0)".
        criteria = "({alias}.title like '?" + keyword + "?' or {alias}.content like '?" + keyword + "?') and ({alias}.uid = " + userID + " and {alias}.deleteType = 0)";
        getThemePost(criteria);
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2, R.id.posting_pushlish_newpost})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            //返回上一界面
            onBackPressed();
        } else if (id == R.id.posting_edittext_imageview1) {
            //搜索事件
            boolean isSearchNull = ToolUtil.searchEditNull(this, postingEdittext.getText().toString());
            // The search runs only when ToolUtil.searchEditNull returns false for the current
            // text.
            if (!isSearchNull) {
                searchEvent();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            //语音搜索
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(ForumMyPostingActivity.this) {
                @Override
                public void getResultString(String string) {
                    postingEdittext.setText(string);
                    postingEdittext.setSelection(string.length());
                    boolean isSearchNull = ToolUtil.searchEditNull(ForumMyPostingActivity.this, postingEdittext.getText().toString());
                    if (!isSearchNull) {
                        searchEvent();
                    }
                }

                @Override
                public void Error(String message) {
                    ToastUtils.error(ForumMyPostingActivity.this, message);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }
}
