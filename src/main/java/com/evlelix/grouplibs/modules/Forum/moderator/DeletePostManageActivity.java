/*
 * Shows forum posts that were deleted and lets an admin or moderator restore them. initView picks
 * a deleteType filter by role and starts the first query. Each query sends the current page and
 * criteria to the search endpoint. On success it hands the items to the base list activity and
 * posts a message to the handler, which creates the adapter the first time and refreshes it
 * afterwards. A search, from the keyboard, the search icon or voice input, rebuilds the criteria
 * from the unfiltered base and starts again at page 1. Each row opens a confirm dialog that calls
 * the admin or moderator restore endpoint and then refreshes the list.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 被删除帖子管理
 */

public class DeletePostManageActivity extends ListCommon2Activity {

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
     * Filter sent with every query, including the paged and refreshed ones issued through
     * requestData; it holds the role filter plus the current search term, if there is one.
     */
    private String criteria;
    // criteria without any search term, so searches don't pile up
    private String deleteCriteria;
    /**
     * The adapter keeps this same list instance, so any change made to it shows up on the next
     * notifyDataSetChanged.
     */
    private List<Topic> topicList = new ArrayList<>();

    private DeletePostManageAdapter deletePostManageAdapter;
    /**
     * Created on the thread that builds the activity, so the adapter work triggered from the
     * network callback runs on that thread's looper; the message content is ignored.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(topicList);
            // The adapter is built on the first successful response and reused afterwards, so the
            // list view stays bound to one adapter over topicList.
            if (deletePostManageAdapter == null) {
                deletePostManageAdapter = new DeletePostManageAdapter(DeletePostManageActivity.this, topicList);
                listviewActivity3Main.setAdapter(deletePostManageAdapter);
            } else {
                deletePostManageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_listview4;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must happen before any bound field below is touched, otherwise those fields are
        // still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.delete_post_manage);
        setTitle(R.string.delete_post_manage);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The loading overlay stays visible until a query answers with RC_OK.
        dialogLoading.setVisibility(View.VISIBLE);
        // Hands the bound list view to the base class field it works with.
        mlistView = listviewActivity3Main;
        // The keyboard search action runs the search directly, without the empty-text check the
        // search icon applies; returning true marks the action as handled.
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchCriteria();
                    return true;
                }
                return false;
            }
        });
        // Admins see every deleteType above 1, while others see only values strictly between 1 and
        // 3.
        if (ToolUtil.isAdmin()) {
            criteria = "({alias}.deleteType > 1)";
        } else {
            criteria = "({alias}.deleteType > 1 and {alias}.deleteType < 3)";
        }
        // Kept as the search-free base that getSearchCriteria builds on.
        deleteCriteria = criteria;
        getQueryDeleteTopic(criteria);

    }

    /**
     * 检索被删除的帖子
     *
     * @param criteria
     */
    private void getQueryDeleteTopic(String criteria) {
        String token = ToolUtil.getToken();
        String order = "{\"field\" :\"deleteDate\" , \"direction\":1}";
        // Defaults to 0 when the extra is absent; 0 is sent as null below, so the query is not
        // limited to one plate.
        int plateId = getIntent().getIntExtra("plateId", 0);
        HttpMethods.getInstance().searchThemeOrContentList(new Subscriber<QueryResponse<Topic>>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(DeletePostManageActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> topicQueryResponse) {
                // Only an RC_OK response hides the loading overlay and updates the list; any other
                // code goes to the base failure handler and shows the server's result text.
                if (topicQueryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Topic> list = topicQueryResponse.getItems();
                    setMessageList(list, topicQueryResponse);
                    // The empty message only makes the handler create or refresh the adapter.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(DeletePostManageActivity.this, topicQueryResponse.getResult());
                }
            }
        }, plateId == 0 ? null : plateId, token, page, criteria, order);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Repeats the query with whatever criteria is current, so paging and refreshing keep an
        // active search term.
        getQueryDeleteTopic(criteria);
    }

    private void getSearchCriteria() {
        // A new search starts from the first page; without this, a later page number would be sent
        // with the new filter.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        // Example: with the base "({alias}.deleteType > 1)" and the text Bob's, the result is
        // "({alias}.deleteType > 1) and {alias}.title like '?Bob''s?'".
        String postText = postingEdittext.getText().toString();
        // quotes are doubled so the search text stays inside the SQL literal
        criteria = deleteCriteria + " and {alias}.title like '?" + postText.replace("'", "''") + "?'";
        getQueryDeleteTopic(criteria);
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.common_toolbar_icon) {
            onBackPressed();

        } else if (i == R.id.posting_edittext_imageview1) {

            // The search runs only when searchEditNull returns false for the typed text.
            if (!ToolUtil.searchEditNull(DeletePostManageActivity.this, postingEdittext.getText().toString())) {

                getSearchCriteria();
            }

        } else if (i == R.id.posting_edittext_imageview2) {

            // Voice input fills the box, moves the cursor to the end and runs the same guarded
            // search as the icon.
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(DeletePostManageActivity.this) {
                @Override
                public void getResultString(String s) {
                    postingEdittext.setText(s);
                    postingEdittext.setSelection(s.length());

                    if (!ToolUtil.searchEditNull(DeletePostManageActivity.this, postingEdittext.getText().toString())) {
                        getSearchCriteria();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(DeletePostManageActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();

        }
    }

    /**
     * Row adapter over the activity's topicList; as an inner class it reads the activity's intent
     * and calls the activity's refresh after a restore.
     */
    private class DeletePostManageAdapter extends BaseAdapter {

        private Context ctx;
        private LayoutInflater mInflater;
        private List<Topic> list;
        private String plateTitle;

        DeletePostManageAdapter(Context context, List<Topic> list) {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
            // An optional plate name from the launching intent; when it is missing, each row falls
            // back to its topic's own plate name.
            plateTitle = getIntent().getStringExtra("plateTitle");
        }

        @Override
        public int getCount() {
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
            // Once the list holds at least PAGESIZE items, drawing its last row calls
            // setAdapterView on the host; for a list of exactly PAGESIZE rows that happens at
            // position PAGESIZE - 1, and a shorter list never triggers it.
            if (list.size() >= ToolUtil.PAGESIZE) {
                if (position == list.size() - 1) {
                    // The cast holds because the adapter is only built with
                    // DeletePostManageActivity.this as its context.
                    ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                    listCommon2Activity.setAdapterView();
                }
            }

            ViewHolder viewHolder;
            final Topic topic = list.get(position);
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

            // A local copy, so one row's fallback does not overwrite the intent value that the
            // other rows use.
            String rowPlateTitle = plateTitle;
            if (TextUtils.isEmpty(rowPlateTitle)) {
                rowPlateTitle = topic.getSname();
            }

            viewHolder.textView1.setText("帖子: " + topic.getTitle());

            // A null plate name is shown as an empty string rather than the text "null".
            viewHolder.textView2.setText("所属版块: " + (rowPlateTitle == null ? "" : rowPlateTitle) + " 删除时间: " + ToolUtil.formatTime(topic.getDeleteDate()));

            viewHolder.button.setText("恢复该帖");
            viewHolder.button.setBackgroundResource(R.drawable.shapebluewhite);

            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The left button restores and the right one only cancels; the dialog closes
                    // itself before the request starts.
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(ctx) {
                        @Override
                        public void onLeftClick() {
                            this.cancel();

                            // The analytics event name follows the same role check as the restore
                            // call below.
                            MobclickAgent.onEvent(DeletePostManageActivity.this, ToolUtil.isAdmin() ? "Admin_Recover_Topic" : "Moderator_Recover_Topic");

                            // The role picks the endpoint; both calls send the topic id with the
                            // same remaining arguments.
                            if (ToolUtil.isAdmin()) {
                                getDeleteAdminPlateManage(topic.getId());
                            } else {
                                getDeleteModeratorPlateManage(topic.getId());
                            }
                        }

                        @Override
                        public void onRightClick() {
                            this.cancel();
                        }
                    };
                    dmAlertDialog.setTitle("温馨提示");
                    dmAlertDialog.setLeftButtonText("恢复");
                    dmAlertDialog.setLeftButtonColor(R.color.warn);
                    dmAlertDialog.setRigthbuttonText("取消");
                    dmAlertDialog.setRightButtonColor(R.color.link);
                    dmAlertDialog.setDialogContent("恢复后帖子将显示在原版块, 确定恢复吗?");
                    dmAlertDialog.show();

                }
            });
            return convertView;
        }

        /**
         * 版主帖子恢复
         *
         * @param id
         */
        private void getDeleteModeratorPlateManage(int id) {
            String token = ToolUtil.getToken();
            // On RC_OK it shows a success toast and calls onRefresh so the restored post leaves
            // the list; otherwise the server's result goes into an error toast.
            HttpMethods.getInstance().deletePlateManage(new Subscriber<ApiResponse>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.error(ctx, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(ApiResponse queryResponse) {
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        ToastUtils.ok(DeletePostManageActivity.this, "恢复成功");
                        onRefresh();
                    } else {
                        ToastUtils.error(DeletePostManageActivity.this, "恢复失败: " + queryResponse.getResult());
                    }
                }
            }, id, 1, null, null, token);
        }


        /**
         * 管理员帖子恢复
         *
         * @param id
         */
        private void getDeleteAdminPlateManage(int id) {
            String token = ToolUtil.getToken();
            // Same flow as the moderator restore except for the endpoint it calls.
            HttpMethods.getInstance().adminDeletePlateManage(new Subscriber<ApiResponse>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.error(ctx, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(ApiResponse queryResponse) {
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        ToastUtils.ok(DeletePostManageActivity.this, "恢复成功");
                        onRefresh();
                    } else {
                        ToastUtils.error(DeletePostManageActivity.this, "恢复失败: " + queryResponse.getResult());
                    }
                }
            }, id, 1, null, null, token);
        }

        /**
         * Holds the row's views so that a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            public Button button;
        }
    }
}
