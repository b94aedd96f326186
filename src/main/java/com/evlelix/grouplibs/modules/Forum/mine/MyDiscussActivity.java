/*
 * Shows one of several topic lists, chosen by intent extras: followed topics, topics the user
 * joined, or votes the user took part in. For moderators and admins the followed-topic screen adds
 * a second tab for the user's own posted topics. initView picks the mode, records it in searcType
 * and issues the first request. Each request builder reads the escaped search text and the
 * inherited page counter into criteria, passes the result to setMessageList and then posts to
 * mHandle, which updates the adapter over topicList and the count label. Tab clicks, the keyboard
 * search action, the search icon, the voice dialog and the inherited requestData all reset or
 * re-run the current query through getSearchList.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.TopicAction;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.enumrate.UserType;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.MainPostAdapter;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 主题相关的三个列表，我的话题，我参与的话题，我参与的投票
 */
public class MyDiscussActivity extends ListCommon2Activity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.forum_my_friend_post)
    RadioButton forumMyFriendPost;
    @BindView(R.id.forum_my_collection_post)
    RadioButton forumMyCollectionPost;
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.friend_listview)
    ListView friendListview;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.layout_record_collection)
    LinearLayout layoutRecordCollection;
    /**
     * Created on the first mHandle message and reused afterwards; it stays null until the first
     * successful load, and clearAdapter checks for that.
     */
    private MainPostAdapter adapter;
    /**
     * The single list instance backing the adapter, so any removal or clear has to be followed by
     * notifyDataSetChanged.
     */
    private List<Topic> topicList = new ArrayList<>();
    /**
     * Overwritten by each request builder before its call, so it always holds the filter of the
     * most recent query.
     */
    private String criteria;
    /**
     * Selects which request getSearchList re-issues; it starts at 0, the followed-topics mode.
     */
    private int searcType = 0;

    /**
     * The four mode codes below are the only cases getSearchList handles.
     */
    private static final int MY_FOLLOW_POST = 0;//关注的话题
    private static final int MY_NEW_THIS_POST = 1;//我发布的
    private static final int MY_JOIN_POST = 2;//参与的话题
    private static final int MY_JOIN_VOTE = 3;//参与的投票

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        // bind has to run before any @BindView field below is touched, or those fields are still
        // null.
        ButterKnife.bind(this);
        // The position indexes topicList directly, which assumes the rows shown match topicList
        // one to one.
        friendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic topic = topicList.get(position);
                // A deleted topic is dropped locally and not opened, so the list shrinks by one
                // without a new request.
                if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                    ToastUtils.info(MyDiscussActivity.this, "该帖已被删除!");
                    topicList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    // The tapped row is remembered before ThemeContentActivity starts with request
                    // code 1, so onResume can act on a deletion made there.
                    delete_post_position = position;
                    Intent intent = new Intent(MyDiscussActivity.this, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    startActivityForResult(intent, 1);
                }
            }
        });
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action even when the text is rejected; any
                // other action returns false and keeps the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // searchEditNull returns true for unusable text, and then no request is made.
                    if (!ToolUtil.searchEditNull(MyDiscussActivity.this, postingEdittext.getText().toString())) {
                        page = 1;
                        listData.clear();
                        dialogLoading.setVisibility(View.VISIBLE);
                        getSearchList();
                    }
                    return true;
                }
                return false;
            }
        });
        // MY_FOLLOW_DISCUSS is checked first, then MY_JOIN_DISCUSS; when neither extra is set the
        // screen shows joined votes.
        boolean isFollow = getIntent().getBooleanExtra("MY_FOLLOW_DISCUSS", false);
        if (isFollow) {
            setToolBarTitle("我关注的话题");
            // A plain USER always gets the single followed list with the tabs hidden; every other
            // user type is first checked for moderation rights.
            if (DMGroupApp.getClientUser().getUser().getUt() == UserType.USER) {
                loginRadiogroup.setVisibility(View.GONE);
                searcType = MY_FOLLOW_POST;
                getDiscussPost(TopicAction.ATTENTION.name());
            } else {
                isAttentionModeration();
            }
        } else {
            boolean isJoin = getIntent().getBooleanExtra("MY_JOIN_DISCUSS", false);
            if (isJoin) {
                setToolBarTitle("我参与的话题");
                searcType = MY_JOIN_POST;
                querytopicgambitlist();
                loginRadiogroup.setVisibility(View.GONE);
            } else {
                setToolBarTitle("我参与的投票");
                searcType = MY_JOIN_VOTE;
                loginRadiogroup.setVisibility(View.GONE);
                getDiscussPost(TopicAction.VOTE.name());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When onDeleteBackRefresh reports a removal, the shown count is lowered by one, for
        // example "12" becomes 11 and the description becomes 共11条帖子. This relies on
        // forumPostingCount holding a decimal integer, which mHandle writes.
        if (onDeleteBackRefresh(adapter, topicList)) {
            int total = Integer.parseInt(forumPostingCount.getText().toString()) - 1;
            forumPostingCount.setText(String.valueOf(total));
            layoutRecordCollection.setContentDescription("共" + total + "条帖子");
        }
    }

    /**
     * Asks for sections where the user is moderator or mate moderator with gambit = 1. An empty
     * result for a non-admin, a non-OK code or an error all fall back to the single followed list.
     * Otherwise both tabs are relabelled and the user's own topics load first.
     */
    private void isAttentionModeration() {
        // This local criteria shadows the field, so the section query leaves the topic filter
        // untouched.
        String criteria = "({alias}.moderatorId = " + ToolUtil.getUserId() +
                " or {alias}.mateModeratorId = " + ToolUtil.getUserId() + ") and {alias}.gambit = 1";
        HttpMethods.getInstance().searchSmallPlate(new Subscriber<QueryResponse<Section>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                searcType = MY_FOLLOW_POST;
                loginRadiogroup.setVisibility(View.GONE);
                getDiscussPost(TopicAction.ATTENTION.name());
            }

            @Override
            public void onNext(QueryResponse<Section> sectionQueryResponse) {
                if (sectionQueryResponse.getCode() == IResponseCode.RC_OK) {
                    if ((null == sectionQueryResponse.getItems() || sectionQueryResponse.getItems().size() <= 0) && !ToolUtil.isAdmin()) {
                        searcType = MY_FOLLOW_POST;
                        loginRadiogroup.setVisibility(View.GONE);
                        getDiscussPost(TopicAction.ATTENTION.name());
                    } else {
                        searcType = MY_NEW_THIS_POST;
                        forumMyFriendPost.setText("我发布的话题");
                        forumMyCollectionPost.setText("我关注的话题");
                        getMyPostAttentionPost();
                    }
                } else {
                    searcType = MY_FOLLOW_POST;
                    loginRadiogroup.setVisibility(View.GONE);
                    getDiscussPost(TopicAction.ATTENTION.name());
                }
            }
        }, null, ToolUtil.getToken(), criteria, -1, null);
    }

    /**
     * 我发布的话题
     */
    private void getMyPostAttentionPost() {
        // The keyword is escaped before it is spliced into the criteria, so a quote in the search
        // text cannot close the literal.
        String word = escapeLiteral(postingEdittext.getText().toString());
        if (!TextUtils.isEmpty(word)) {
            // The owner, not-deleted and gambit conditions are grouped in parentheses, so the
            // keyword clause can only narrow the user's own topics.
            criteria = "({alias}.uid=" + ToolUtil.getUserId() + " and {alias}.deleteType = 0 and {alias}.gambit = 1)" +
                    " and ({alias}.title like '?" + word + "?' or {alias}.content like '?" + word + "?')";
        } else {
            criteria = "({alias}.uid=" + ToolUtil.getUserId() + " and {alias}.deleteType = 0 and {alias}.gambit = 1)";
        }
        HttpMethods.getInstance().searchThemeOrContentList(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The network toast is shown here, so the failure path uses the no-toast variant
                // to avoid a second message.
                ToastUtils.error(MyDiscussActivity.this, "网络故障，请检查是否联网！");
                clearAdapter();
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // On success the loading overlay hides, the items and the whole response go to
                // setMessageList, and message 0 makes mHandle refresh the list on its thread.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Topic> topicList = queryResponse.getItems();
                    setMessageList(topicList, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    clearAdapter();
                    onRequestFail();
                    ToastUtils.error(MyDiscussActivity.this, queryResponse.getResult());
                }
            }
        }, null, ToolUtil.getToken(), page, criteria, null);
    }

    /**
     * action is a TopicAction name, ATTENTION or VOTE, and it picks which list of acted-on topics
     * the server returns.
     */
    private void getDiscussPost(String action) {
        String token = ToolUtil.getToken();
        // Sorts the results by the rdate field with direction 1.
        String order = "{\"field\" :\"rdate\" , \"direction\":1}";
        //输入框进行关键词过滤
        String word = escapeLiteral(postingEdittext.getText().toString());
        if (!TextUtils.isEmpty(word)) {
            criteria = "{alias}.deleteType = 0 and ({alias}.title like '?" + word + "?' or {alias}.content like '?" + word + "?')";
        } else {
            criteria = "{alias}.deleteType = 0";
        }
        HttpMethods.getInstance().queryactionedtopiclist(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyDiscussActivity.this, "网络故障，请检查是否联网！");
                clearAdapter();
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Topic> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    clearAdapter();
                    onRequestFailNoToast();
                    ToastUtils.error(MyDiscussActivity.this, queryResponse.getResult());
                }
            }
        }, action, token, page, criteria, order);
    }

    /**
     * Uses the same keyword filter as getDiscussPost, but it sends no action and no sort order.
     */
    private void querytopicgambitlist() {
        //输入框进行关键词过滤
        String word = escapeLiteral(postingEdittext.getText().toString());
        if (!TextUtils.isEmpty(word)) {
            criteria = "{alias}.deleteType = 0 and ({alias}.title like '?" + word + "?' or {alias}.content like '?" + word + "?')";
        } else {
            criteria = "{alias}.deleteType = 0";
        }
        HttpMethods.getInstance().querytopicgambitlist(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyDiscussActivity.this, "网络故障，请检查是否联网！");
                clearAdapter();
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Topic> topicList = queryResponse.getItems();
                    setMessageList(topicList, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    clearAdapter();
                    onRequestFail();
                    ToastUtils.error(MyDiscussActivity.this, queryResponse.getResult());
                }
            }
        }, page, null, criteria);
    }

    /**
     * Created with no Looper argument, so it delivers on the thread that constructs the activity;
     * the message code is ignored and every message performs the same refresh.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //做一些主动更新
            getNotifyDataSetChangeList(topicList);
            // The ListView gets its adapter only once; later loads just notify the same adapter.
            if (adapter == null) {
                adapter = new MainPostAdapter(MyDiscussActivity.this, topicList);
                friendListview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The same total feeds both the visible count and the accessibility description, which
            // keeps the two in step for onResume's decrement.
            int count = ToolUtil.hasPageTotal(qUeryResponse);
            forumPostingCount.setText(String.valueOf(count));
            layoutRecordCollection.setContentDescription("共" + count + "条帖子");
        }
    };

    @OnClick({R.id.common_toolbar_icon, R.id.forum_my_friend_post, R.id.forum_my_collection_post, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.forum_my_friend_post) {
            // Switching tabs empties the search box before the request, because every request
            // builder reads that text; otherwise the old keyword would filter the new tab.
            clearAdapter();
            postingEdittext.setText("");
            dialogLoading.setVisibility(View.VISIBLE);
            // Page resets to 1 so the new tab starts from its first page.
            page = 1;
            searcType = MY_NEW_THIS_POST;
            getMyPostAttentionPost();
        } else if (id == R.id.forum_my_collection_post) {
            clearAdapter();
            postingEdittext.setText("");
            dialogLoading.setVisibility(View.VISIBLE);
            page = 1;
            searcType = MY_FOLLOW_POST;
            getDiscussPost(TopicAction.ATTENTION.name());
        } else if (id == R.id.posting_edittext_imageview1) {
            // The search icon follows the same path as the keyboard search action.
            if (!ToolUtil.searchEditNull(MyDiscussActivity.this, postingEdittext.getText().toString())) {
                page = 1;
                listData.clear();
                dialogLoading.setVisibility(View.VISIBLE);
                getSearchList();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String result) {
                    postingEdittext.setText(result);
                    // The caret moves to the end of the recognised text before the same search
                    // path runs.
                    postingEdittext.setSelection(result.length());
                    if (!ToolUtil.searchEditNull(MyDiscussActivity.this, postingEdittext.getText().toString())) {
                        page = 1;
                        listData.clear();
                        dialogLoading.setVisibility(View.VISIBLE);
                        getSearchList();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(MyDiscussActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }


    private void getSearchList() {
        // Rows are cleared before the request goes out; a searcType outside the four cases sends
        // no request.
        clearAdapter();
        switch (searcType) {
            case MY_FOLLOW_POST:
                getDiscussPost(TopicAction.ATTENTION.name());
                break;
            case MY_NEW_THIS_POST:
                getMyPostAttentionPost();
                break;
            case MY_JOIN_POST:
                querytopicgambitlist();
                break;
            case MY_JOIN_VOTE:
                getDiscussPost(TopicAction.VOTE.name());
                break;
        }
    }

    /**
     * Backslashes are doubled and each single quote becomes two, for example a'b\c becomes
     * a''b\\c.
     */
    private static String escapeLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void clearAdapter() {
        // Before the first load there is no adapter, and listData and topicList are then left
        // untouched.
        if (adapter != null) {
            listData.clear();
            topicList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // After the parent's handling, the current mode's query runs again with the current page
        // and the current keyword.
        getSearchList();
    }
}
