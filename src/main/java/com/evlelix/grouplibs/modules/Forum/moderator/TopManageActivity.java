/*
 * Lists forum topics whose pinned date lies after the current time, lets a moderator narrow them
 * by title from the search box or a voice dialog, and opens a screen to cancel a pin. A query
 * criteria string is built in initView or searchEvent and kept in a field. getTopPostTopic sends
 * it with the inherited page number. A successful reply goes to the parent's setMessageList and
 * then a message to mHandle, which creates the adapter on first use or refreshes it afterwards.
 * Returning from any started activity with RESULT_OK triggers onRefresh.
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
import android.widget.ListView;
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
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class TopManageActivity extends ListCommon2Activity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivity3Main;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    /**
     * Request code for the cancel-pin screen; onActivityResult does not check it, so any OK result
     * refreshes.
     */
    private final int TOPMANAGE = 103;
    /**
     * Passed to the adapter by reference, so the adapter shows whatever this list holds when it is
     * redrawn.
     */
    private List<Topic> topicList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_listview4;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must happen before the lines below, which dereference the bound fields and would
        // otherwise hit null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.top_post_manage);
        setTitle(R.string.top_post_manage);
        // Clearing the toolbar's own title leaves commonToolbarTitle as the only visible heading.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        // Hands the list view to the parent class through its mlistView field.
        mlistView = listviewActivity3Main;
        String topDate = ToolUtil.formatTime(new Date());
        // The first load asks for topics whose topDate is after now. The timestamp is taken once
        // here, so later page requests reuse it until a search rebuilds the criteria.
        criteria = "({alias}.topDate > '" + topDate + "')";
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // EditText's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEvent();
                    return true;
                }
                return false;
            }
        });
        getTopPostTopic();
    }


    private void getTopPostTopic() {
        String token = ToolUtil.getToken();
        // A missing plateId extra yields 0, which is sent as null below so the query is not
        // limited to one plate.
        int plateId = getIntent().getIntExtra("plateId", 0);
        Subscriber<QueryResponse<Topic>> subscriber = new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The network toast is shown here because the parent call below is its no-toast
                // failure path.
                ToastUtils.error(TopManageActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // Only RC_OK counts as success; any other code goes to the failure handling and
                // shows the server's result text.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Topic> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    // The list update is posted through mHandle rather than done inline, so the
                    // adapter is created or notified in handleMessage on the handler's thread.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(TopManageActivity.this, queryResponse.getResult());
                }
            }
        };
        // page comes from the parent, and criteria is whatever initView or the last search left,
        // so paging keeps the active search filter.
        HttpMethods.getInstance().searchThemeOrContentList(subscriber, plateId == 0 ? null : plateId, token, page, criteria, null);
    }

    @Override
    protected void requestData() {
        // The parent's request step runs first, then the same query is sent with the current page
        // and criteria.
        super.requestData();
        getTopPostTopic();
    }

    /**
     * Built in a field initializer, so the Handler is tied to the looper of the thread that
     * creates the activity. Every message runs the same refresh, whatever its what value.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The parent's list step runs before the adapter is touched, and the adapter reads
            // topicList directly.
            getNotifyDataSetChangeList(topicList);
            if (topPostManageAdapter == null) {
                topPostManageAdapter = new TopPostManageAdapter(TopManageActivity.this, topicList);
                listviewActivity3Main.setAdapter(topPostManageAdapter);
            }else{
                topPostManageAdapter.notifyDataSetChanged();
            }
        }
    };
    private TopPostManageAdapter topPostManageAdapter;
    private String criteria;

    private void searchEvent() {
        // A new search starts from the first page so its results are not appended to those of an
        // earlier query.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        // 转义单引号，避免输入内容破坏查询条件
        String  title = postingEdittext.getText().toString().replace("'", "''");
        String topDate = ToolUtil.formatTime(new Date());
        // Both conditions are combined, so a search still excludes topics whose pin has expired;
        // for example, typing it's is placed in the quoted title pattern as it''s.
        criteria = "({alias}.title like '?" + title + "?'"
                + " and {alias}" + ".topDate > '" + topDate + "'"
                + ")";
        getTopPostTopic();
    }


    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        // All three bound click targets arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.posting_edittext_imageview1:
                // Searching from the icon happens only when searchEditNull reports the text as not
                // empty.
                if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                    searchEvent();
                }
                break;
            case R.id.posting_edittext_imageview2:
                DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                    @Override
                    public void getResultString(String string) {
                        // Recognised speech replaces the box contents and the cursor moves to its
                        // end, followed by the same empty check and search as the search icon.
                        postingEdittext.setText(string);
                        postingEdittext.setSelection(string.length());
                        if (!ToolUtil.searchEditNull(TopManageActivity.this, postingEdittext.getText().toString())) {
                            searchEvent();
                        }
                    }

                    @Override
                    public void Error(String errorInfo) {
                        ToastUtils.error(TopManageActivity.this, errorInfo);
                    }
                };
                dmVoiceRecordingDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // onRefresh is inherited; a cancelled or failed child screen leaves the list as it is.
            onRefresh();
        }
    }

    /**
     * Adapter over the shared topic list. Each row shows the title, the plate name when present
     * and the pin end date. Its button starts the cancel-pin screen, and a click on the row opens
     * the topic.
     */
    private class TopPostManageAdapter extends BaseAdapter {
        private Context ctx;
        private List<Topic> list;
        private LayoutInflater mInflater;

        TopPostManageAdapter(Context context, List<Topic> items) {
            ctx = context;
            list = items;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list counts as empty rather than failing.
            return list != null ? list.size() : 0;
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * The row position doubles as the id, so ids are not stable across reloads.
         */
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            public Button button;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // When at least a full page is loaded and the last row is drawn, the activity's
            // setAdapterView is called. With exactly PAGESIZE topics, drawing row PAGESIZE-1
            // triggers it, while a shorter list never does.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                // The cast needs ctx to be a ListCommon2Activity, which holds because the adapter
                // is created with this activity.
                ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                listCommon2Activity.setAdapterView();
            }
            ViewHolder viewHolder;
            final Topic topic = list.get(position);
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_report_manage, parent, false);
                viewHolder.textView1 = convertView.findViewById(R.id.report_manage_textview);
                viewHolder.textView2 = convertView.findViewById(R.id.report_details_item);
                viewHolder.button = convertView.findViewById(R.id.report_manage_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView1.setText("帖子: " + topic.getTitle());
            StringBuilder sb = new StringBuilder();
            // The plate-name part is skipped when getSname returns null, leaving only the pin
            // date.
            if (topic.getSname() != null) {
                sb.append("所属版块: ").append(topic.getSname());
            }
            sb.append("置顶有效期至: ").append(ToolUtil.formatTime(topic.getTopDate()));
            viewHolder.textView2.setText(sb.toString());
            viewHolder.button.setText("取消置顶");
            viewHolder.button.setBackgroundResource(R.drawable.shapebluewhite);
            // Listeners are set on every bind, not just on inflate, because a recycled row must
            // act on the topic now at its position.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel-pin screen gets the topic id and the action "TOP" and is started
                    // for a result, so onActivityResult can refresh the list when it finishes OK.
                    Intent intent = new Intent(ctx, TopManageReasonActivity.class);
                    intent.putExtra("postId", topic.getId());
                    intent.putExtra("action", "TOP");
                    TopManageActivity.this.startActivityForResult(intent, TOPMANAGE);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the topic uses plain startActivity, so coming back from it does not
                    // refresh the list.
                    Intent intent = new Intent(ctx, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    ctx.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
