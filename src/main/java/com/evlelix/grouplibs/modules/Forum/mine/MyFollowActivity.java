/*
 * Shows one of two paged lists of forum topics for the signed-in user: friends' posts (mode 1) or
 * favourited posts (mode 2), with a title search fed by typing, a button or a voice dialog. Each
 * request first builds a fresh subscriber tagged with the mode that asked for it. That subscriber
 * is handed to HttpMethods with the token, page and criteria string. A reply whose tag no longer
 * matches ModeType only hides the loading view. Accepted replies pass through setMessageList and a
 * handler message that builds or refreshes the adapter and the total count, and ModeType and
 * criteria are shared by every path.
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
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.MainPostAdapter;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyFollowActivity extends ListCommon2Activity {
    private MainPostAdapter adapter;
    /**
     * The list the adapter shows; item clicks index into it by position.
     */
    private List<Topic> postList = new ArrayList<>();

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.forum_my_friend_post)
    RadioButton forumMyFriendPost;
    @BindView(R.id.forum_my_collection_post)
    RadioButton forumMyCollectionPost;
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
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    /**
     * 1 selects friends' posts and 2 favourited posts; requests and replies compare against it,
     * and admins start at 2.
     */
    private int ModeType = 1;
    /**
     * Filter clause sent with every request; it starts as the not-deleted condition, and a search
     * replaces it with a title match plus the same condition.
     */
    private String criteria;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.layout_record_collection)
    LinearLayout layoutRecordCollection;
    /**
     * Message 0 is the only handled case; it is sent after a successful reply so the list and
     * count update run here rather than in the subscriber callback.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getNotifyDataSetChangeList(postList);
                    // The adapter is created on the first successful reply; later replies only
                    // notify it.
                    if (adapter == null) {
                        adapter = new MainPostAdapter(MyFollowActivity.this, postList);
                        friendListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The total comes from the response held in the inherited qUeryResponse field,
                    // and the same number feeds the accessibility description, e.g. 12 gives
                    // "共12条帖子".
                    int count = ToolUtil.hasPageTotal(qUeryResponse);
                    forumPostingCount.setText(String.valueOf(count));
                    layoutRecordCollection.setContentDescription("共" + count + "条帖子");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_collection;
    }


    @Override
    protected void initView() {
        super.initView();
        // Binding must run right after the parent's setup and before any view field below is read,
        // or those fields are still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_follow);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        // Shares the list view with the parent class through its mlistView field.
        mlistView = friendListview;
        criteria = "{alias}.deleteType = 0";

        // Admins open on the favourites tab with its radio button checked; everyone else gets
        // friends' posts, both with the default criteria.
        if (ToolUtil.isAdmin()) {
            ModeType = 2;
            forumMyCollectionPost.setChecked(true);
            getCollectionPost();
        } else {
            getMyFriendPost();
        }
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Quotes in the typed text are doubled before it goes inside the quoted like
                    // clause, e.g. it's becomes it''s.
                    criteria = "({alias}.title like '?" + escapeSqlText(postingEdittext.getText().toString()) + "?' and {alias}.deleteType = 0)";
                    getSearchList();
                    flag = true;

                }
                return flag;
            }

        });

        friendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // position indexes postList directly, so it has to match the adapter's rows.
                final Topic topic = postList.get(position);

                // A topic whose delete type is not NORMAL is removed locally with a notice instead
                // of being opened.
                if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                    ToastUtils.info(MyFollowActivity.this, "该帖已被删除!");
                    postList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    //帖子点击之后，跳入帖子详情
                    delete_post_position = position;
                    // Request code 1 is what onActivityResult matches; the clicked position has
                    // just been stored in the inherited delete_post_position field.
                    Intent intent = new Intent(MyFollowActivity.this, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    startActivityForResult(intent, 1);
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        //帖子删除返回之后刷新列表
        if (onDeleteBackRefresh(adapter, postList)) {
            // Runs when onDeleteBackRefresh reports true; the shown total drops by one without a
            // new request, e.g. 12 becomes 11.
            int count = Integer.parseInt(forumPostingCount.getText().toString()) - 1;
            forumPostingCount.setText(String.valueOf(count));
            layoutRecordCollection.setContentDescription("共" + count + "条帖子");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the item click; a refresh result reloads the list through the
        // inherited onRefresh.
        if (requestCode == 1 && resultCode == PlatePostActivity.RESULT_INTENT_REFRESH) {
            onRefresh();
        }
    }


    /**
     * 帖子查询请求
     */
    private Subscriber<QueryResponse<Topic>> myFollowSubscriber;

    /**
     * 得到收藏的帖子列表
     */

    private void getCollectionPost() {
        String authToken = ToolUtil.getToken();
        // Must precede the call: it replaces myFollowSubscriber with one tagged as mode 2, and
        // that field is what the request receives along with the FAVOUR action name.
        interfaceRewardSubscriber(2);
        HttpMethods.getInstance().queryactionedtopiclist(myFollowSubscriber, TopicAction.FAVOUR.name(), authToken, page, criteria, null);
    }

    /**
     * 得到好友的帖子列表
     */
    private void getMyFriendPost() {
        String authToken = ToolUtil.getToken();
        // Same order as the favourites request, with the subscriber tagged as mode 1.
        interfaceRewardSubscriber(1);
        HttpMethods.getInstance().queryfriendlist(myFollowSubscriber, authToken, page, criteria, null);
    }

    /**
     * Each call replaces the field, but an older request still delivers to its own subscriber,
     * whose type tag lets onNext ignore it if the tab has changed.
     */
    private void interfaceRewardSubscriber(final int type) {
        myFollowSubscriber = new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error shows a toast and then the parent's quiet failure handling.
                ToastUtils.error(MyFollowActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // The loading view is hidden for every reply, including ones dropped by the mode
                // check below.
                dialogLoading.setVisibility(View.GONE);
                // Drops replies that belong to the other tab, e.g. a friends' reply arriving after
                // the user chose favourites.
                if (ModeType == type) {
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        List<Topic> list = queryResponse.getItems();
                        setMessageList(list, queryResponse);
                        // The UI update goes through message 0 in mHandle after setMessageList has
                        // been given the items and the response.
                        mHandle.sendEmptyMessage(0);
                    } else {
                        // A non-OK code gets the parent's failure handling and a toast with the
                        // server's result text.
                        onRequestFailNoToast();
                        ToastUtils.error(MyFollowActivity.this, queryResponse.getResult());
                    }
                }
            }
        };
    }

    @Override
    protected void requestData() {
        // After the parent's own work, reloads whichever list ModeType selects, using the current
        // page and criteria.
        super.requestData();

        if (ModeType == 1) {
            getMyFriendPost();
        } else {
            getCollectionPost();
        }

    }

    /**
     * Doubles every single quote, e.g. a'b becomes a''b, before the text is placed between quotes
     * in the criteria.
     */
    private static String escapeSqlText(String text) {
        return text.replace("'", "''");
    }

    private void getSearchList() {
        // A new search starts from page 1 with the inherited list emptied and the loading view
        // shown; criteria is not reset, so switching tabs keeps the current title filter.
        page = 1;
        listData.clear();
        dialogLoading.setVisibility(View.VISIBLE);
        if (ModeType == 1) {
            getMyFriendPost();
        } else {
            getCollectionPost();
        }
    }

    @OnClick({R.id.common_toolbar_icon, R.id.forum_my_friend_post, R.id.forum_my_collection_post, R.id.posting_edittext, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.forum_my_friend_post) {
            // Tab switches set the mode before reloading, so any reply still pending for the other
            // tab is dropped.
            ModeType = 1;
            getSearchList();
        } else if (id == R.id.forum_my_collection_post) {
            ModeType = 2;
            getSearchList();
        } else if (id == R.id.posting_edittext_imageview1) {
            // The criteria is rebuilt even when the box is empty, but a request is made only when
            // searchEditNull returns false.
            criteria = "({alias}.title like '?" + escapeSqlText(postingEdittext.getText().toString()) + "?' and {alias}.deleteType = 0)";
            if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                getSearchList();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            //语音
            DMVoiceRecordingDialog dm = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String content) {
                    // Recognised text replaces the box, the cursor moves to its end, and the same
                    // search path as the search button runs.
                    postingEdittext.setText(content);
                    postingEdittext.setSelection(content.length());
                    criteria = "({alias}.title like '?" + escapeSqlText(postingEdittext.getText().toString()) + "?' and {alias}.deleteType = 0)";
                    if (!ToolUtil.searchEditNull(MyFollowActivity.this, postingEdittext.getText().toString())) {
                        getSearchList();
                    }
                }

                @Override
                public void Error(String errorDesc) {
                    // Recognition errors are shown as a toast with the dialog's description.
                    ToastUtils.error(MyFollowActivity.this, errorDesc);
                }
            };
            dm.show();
        }
    }

}
