/*
 * Shows moderators a paged list of forum posts in one of two modes and lets them act on each post.
 * The manage tab lists posts already marked as essence, and the review tab lists posts awaiting
 * essence approval. Tab clicks, typed searches and voice searches all rewrite the shared ESSENCE
 * mode, criteria and page, then call getEssencePostTopic. A successful response goes to the base
 * class and then to mHandle, which binds or refreshes the adapter. Row buttons open
 * TopManageReasonActivity, and a RESULT_OK coming back triggers onRefresh.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/*
  Activity:管理加精帖子
  功能：管理加精帖子
 */
public class EssenceManageActivity extends ListCommon2Activity{
    /**
     * Backing list for the adapter. The adapter keeps a reference to this exact instance from its
     * first creation, so reassigning the field would leave the adapter showing the old list.
     */
    private List<Topic> topicList = new ArrayList<>();
    /**
     * Current mode: 1 is the manage tab (essence = 1) and 2 is the review tab (preEssence = 1,
     * essence = 0). Searches, row text and the row button's action all read it, so it must be set
     * before any request for that mode is made.
     */
    private int ESSENCE = 1;
    /**
     * Request code passed with the reason screen. onActivityResult does not check it and refreshes
     * on any RESULT_OK.
     */
    private final int ESSENCEMANAGE = 101;
    /**
     * Filter string sent with every request. Tab switches and searches overwrite it, and
     * requestData reuses it, so paging keeps the last filter.
     */
    private String criteria;
    private EssencePostManageAdapter essencePostManageAdapter;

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

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.essence_manage);
        setTitle(R.string.essence_manage);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        // Hands the bound list view to the base class as its list.
        mlistView = friendListview;
        forumMyFriendPost.setText("管理加精");
        forumMyCollectionPost.setText("加精审核");
        layoutRecordCollection.setVisibility(View.GONE);
        // Starts with the manage-tab filter, which matches the initial ESSENCE value of 1.
        criteria = "{alias}.essence = 1 and {alias}.deleteType = 0";
        getEssencePostTopic(1);//默认查询管理加精
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false for other
                // actions leaves them to their default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    getSearchCriteria();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Requests page `page` with the current criteria. The callback only applies the result if
     * `type` still equals ESSENCE when the response arrives.
     */
    private void getEssencePostTopic(final int type){
        String token = ToolUtil.getToken();
        // A missing extra defaults to 0, which is sent as null instead of a plate id.
        int plateId = getIntent().getIntExtra("plateId",0);
        HttpMethods.getInstance().searchThemeOrContentList(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                ToastUtils.error(EssenceManageActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }
            @Override
            public void onNext(QueryResponse<Topic> e) {
                // `type` is captured when the call is made, but ESSENCE is read when the response
                // arrives. For example, a mode-1 request whose answer arrives after the user
                // switched to mode 2 is ignored.
                if(type == ESSENCE){
                    if(e.getCode() == IResponseCode.RC_OK){
                        dialogLoading.setVisibility(View.GONE);
                        List<Topic> list = e.getItems();
                        // Items are passed to the base-class setMessageList together with the
                        // whole response. The list view is updated afterwards, through message 0
                        // on mHandle.
                        setMessageList(list, e);

                        mHandle.sendEmptyMessage(0);
                    }else {
                        // A non-OK server code is reported with the server's own result text.
                        onRequestFailNoToast();
                        ToastUtils.error(EssenceManageActivity.this, e.getResult());
                    }
                }

            }
        }, plateId == 0? null : plateId, token, page, criteria, null);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Paging and refresh requests from the base class reuse the current mode and criteria
        // unchanged.
        getEssencePostTopic(ESSENCE);
    }
    private void getSearchCriteria(){
        // 单引号转义，避免搜索内容破坏查询条件
        String keyword = postingEdittext.getText().toString().replace("'", "''");
        // Keeps the mode's filter and adds the title condition. For example, a search for O'Neil
        // in mode 2 inserts O''Neil and keeps preEssence = 1 and essence = 0.
        if (ESSENCE == 1) {
            criteria = "({alias}.title like '?" + keyword + "?' and {alias}.essence = 1  and {alias}.deleteType = 0)";
        }else if (ESSENCE == 2){
            criteria = "({alias}.title like '?" + keyword + "?' and {alias}.preEssence = 1 and {alias}.essence = 0  and {alias}.deleteType = 0)";
        }
        // A new search always restarts at the first page, so results are not fetched at a stale
        // page offset.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        getEssencePostTopic(ESSENCE);
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.forum_my_friend_post, R.id.forum_my_collection_post, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.forum_my_friend_post) {//管理加精
            // A tab switch resets the page, sets the mode, shows the loading view and replaces any
            // search filter with the plain filter for that tab.
            page = 1;
            ESSENCE = 1;
            dialogLoading.setVisibility(View.VISIBLE);
            criteria = "{alias}.essence = 1  and {alias}.deleteType = 0";
            getEssencePostTopic(ESSENCE);
        } else if (id == R.id.forum_my_collection_post) {//加精审核
            // Admins are sent back to the manage tab by re-checking it. No request is made, so the
            // list and mode stay as they were.
            if(ToolUtil.isAdmin()){
                forumMyFriendPost.setChecked(true);
                ToastUtils.info(EssenceManageActivity.this, "管理员不可以操作加精审核");
            }else {
                page = 1;
                ESSENCE = 2;
                dialogLoading.setVisibility(View.VISIBLE);
                criteria = "{alias}.preEssence =1 and {alias}.essence = 0  and {alias}.deleteType = 0";
                getEssencePostTopic(ESSENCE);
            }
        } else if (id == R.id.posting_edittext_imageview1) {
            // The search icon searches only when searchEditNull returns false for the current
            // text.
            if(!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())){
                getSearchCriteria();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(EssenceManageActivity.this) {
                @Override
                public void getResultString(String result) {
                    // 得到语音识别的结果string
                    postingEdittext.setText(result);
                    // Puts the cursor after the recognized text before the search runs.
                    postingEdittext.setSelection(result.length());
                    if (!ToolUtil.searchEditNull(EssenceManageActivity.this, postingEdittext.getText().toString())) {
                        getSearchCriteria();
                    }
                }

                @Override
                public void Error(String Error) {
                    ToastUtils.error(EssenceManageActivity.this, Error);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }
    /**
     * Builds one row per Topic, with a title, a board and time line, and an action button. Each
     * row's labels and the button's action depend on ESSENCE at the moment the row is drawn.
     */
    private class EssencePostManageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context ctx;
        private List<Topic> list;

        EssencePostManageAdapter(Context c, List<Topic> data) {
            this.ctx = c;
            this.list = data;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Drawing the last row of a list that is at least one page long hands off to the base
            // activity's setAdapterView. Shorter lists never trigger it.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                ListCommon2Activity activity = (ListCommon2Activity) ctx;
                activity.setAdapterView();
            }
            final Topic topic = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_report_manage, parent, false);
                holder.textView1 = convertView.findViewById(R.id.report_manage_textview);
                holder.textView2 = convertView.findViewById(R.id.report_details_item);
                holder.button = convertView.findViewById(R.id.report_manage_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView1.setText("帖子: " + topic.getTitle());
            StringBuilder sb = new StringBuilder();
            if(topic.getSname() != null){
                sb.append("所属版块: ").append(topic.getSname());
            }
            // Example: with board name X in mode 1, the line reads "所属版块: X 加精时间: <time>". In mode
            // 2 with no board name, it reads "申请加精时间: <time>".
            if (ESSENCE == 1) {
                sb.append(sb.length()>0 ? " ":"");
                holder.button.setText("取消加精");
            } else if(ESSENCE == 2){
                sb.append(sb.length()>0 ? " 申请":"申请");
                holder.button.setText("审核通过");
            }
            sb.append("加精时间: ").append(ToolUtil.formatTime(topic.getCdate()));
            holder.textView2.setText(sb.toString());
            holder.button.setBackgroundResource(R.drawable.shapebluewhite);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, TopManageReasonActivity.class);
                    intent.putExtra("postId", topic.getId());
                    // The action string tells the reason screen which operation to perform. Mode 1
                    // sends ESSENCE, and any other mode sends APPLYESSENCE.
                    intent.putExtra("action", ESSENCE == 1 ? "ESSENCE" : "APPLYESSENCE");
                    startActivityForResult(intent, ESSENCEMANAGE);
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views in its tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            public Button button;
        }
    }
    //刷新帖子列表
    private Handler mHandle=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled. getView calls are sent for both the first load and later
            // refreshes.
            switch(msg.what){
                case 0://加载更多，下拉刷新
                    getNotifyDataSetChangeList(topicList);
                    // The adapter is created and attached on the first result only. After that,
                    // the same topicList instance is refreshed through notifyDataSetChanged.
                    if (essencePostManageAdapter == null) {
                        essencePostManageAdapter = new EssencePostManageAdapter(EssenceManageActivity.this, topicList);
                        friendListview.setAdapter(essencePostManageAdapter);
                    } else {
                        essencePostManageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
