/*
 * Lists users banned from the forum, loaded page by page from the server, and lets an admin search
 * them by nickname or login from typed text, the keyboard search action or a voice dialog. Every
 * load goes through getQueryforbiddenAdminlist, whose response is handed to the base
 * ListCommon2Activity with setMessageList before a Handler message creates or refreshes the
 * adapter. The page counter, mlistView and the paging hooks are shared with that base class, while
 * criteria keeps the last search so later page loads from requestData stay filtered. Tapping a row
 * opens that user's detail screen.
 */
package com.evlelix.grouplibs.modules.Forum.admin_operation;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//封号管理
public class VsuserManageActivity extends ListCommon2Activity {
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
    private VsuserManageOperationAdapter forbiddenOperationAdapter;
    /**
     * The adapter keeps this same list instance, so it has to be updated in place rather than
     * replaced for notifyDataSetChanged to show the new rows.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * Filter sent with each request; null until the first search and kept afterwards, so paging
     * through requestData keeps the same filter.
     */
    private String criteria;
    /**
     * Handler created on the UI thread with the activity, so the adapter work in handleMessage
     * runs on that thread.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            // Passes userList to the base class before the adapter is built or notified.
            getNotifyDataSetChangeList(userList);
            // The adapter is created on the first result only; later results just notify it, since
            // it already holds userList.
            if (forbiddenOperationAdapter == null) {
                forbiddenOperationAdapter = new VsuserManageOperationAdapter(VsuserManageActivity.this, userList);
                listviewActivity3Main.setAdapter(forbiddenOperationAdapter);
            } else {
                forbiddenOperationAdapter.notifyDataSetChanged();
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
        ButterKnife.bind(this);
        commonToolbarTitle.setText("封号管理");
        setTitle("封号管理");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The loading overlay stays visible until a successful response hides it in onNext.
        dialogLoading.setVisibility(View.VISIBLE);

        // Hands the bound list view to the base class field used by its paging code.
        mlistView = listviewActivity3Main;
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and unlike the search icon
                // this path skips the empty-text check; other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchForbiddenList();
                    return true;
                }
                return false;
            }
        });
        getQueryforbiddenAdminlist();
    }

    private void getQueryforbiddenAdminlist() {
        String token = ToolUtil.getToken();
//      排序字段
        String order = "{\"field\" :\"lastTime\" , \"direction\":1}";
        // The request carries the token, the current page, the current criteria (null when not
        // searching) and the sort order.
        HttpMethods.getInstance().vsuserForumadmin(new Subscriber<QueryResponse<User>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //                网络不可用
                ToastUtils.error(VsuserManageActivity.this, "网络故障，请检查是否联网！");
                // Shows its own network toast first, then calls the base failure handler in the
                // variant that adds no toast.
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<User> queryResponse) {
                // Only RC_OK counts as success; any other code shows the server's result text as
                // an error.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<User> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    // The message carries no data; it only makes the handler refresh the list.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(VsuserManageActivity.this, queryResponse.getResult());
                }
            }
        }, token, page, criteria, order);
    }

    @Override
    protected void requestData() {
        // Base paging or refresh hook; the reload uses whatever page and criteria are current.
        super.requestData();
        getQueryforbiddenAdminlist();
    }

    //    搜索请求
    private void searchForbiddenList() {
        // A new search always starts again from the first page.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        // Doubles each single quote so a quote typed by the user stays inside the quoted pattern,
        // e.g. O'Neil becomes O''Neil.
        String string = postingEdittext.getText().toString().replace("'", "''");
        // For input tom this builds ({alias}.nickname like '?tom?' or {alias}.login like '?tom?'),
        // matching either the nickname or the login.
        criteria = "({alias}.nickname like '?" + string + "?' or {alias}.login like '?" + string + "?')";
        getQueryforbiddenAdminlist();
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.posting_edittext_imageview1) {
            // Searches only when ToolUtil.searchEditNull returns false for the current text.
            if (!ToolUtil.searchEditNull(VsuserManageActivity.this, postingEdittext.getText().toString())) {
                searchForbiddenList();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(VsuserManageActivity.this) {
                @Override
                public void getResultString(String result) {
                    // Recognized speech replaces the input and the cursor moves to its end before
                    // the same empty-text check as the search icon.
                    postingEdittext.setText(result);
                    postingEdittext.setSelection(result.length());
//                       判断输入框内容是否为空
                    if (!ToolUtil.searchEditNull(VsuserManageActivity.this, postingEdittext.getText().toString())) {
                        searchForbiddenList();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(VsuserManageActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }

    //适配器
    private class VsuserManageOperationAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context ctx;
        private List<User> list;

        VsuserManageOperationAdapter(Context context, List<User> list) {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // With at least PAGESIZE users loaded, drawing the last row asks the activity to set
            // up loading of the next page; ctx is cast, so it must be a ListCommon2Activity.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                listCommon2Activity.setAdapterView();
            }
            // Final so the click listener below captures the user of this row.
            final User user = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forbidden, parent, false);

                viewHolder.textView1 = convertView.findViewById(R.id.main_forbidden_item_textview);
                viewHolder.textView2 = convertView.findViewById(R.id.main_forbidden_item_textview2);
                viewHolder.textView3 = convertView.findViewById(R.id.main_forbidden_image_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The time view is always hidden on this screen; the ban time is shown inside the
            // second text view instead.
            viewHolder.textView3.setVisibility(View.GONE);
            viewHolder.textView1.setText("封号 “" + user.getNickname() + "”");
            String reason;
            // A user without a stored reason gets a fixed default reason.
            if (user.getVsReason() == null) {
                reason = "违反《点明圈使用协议》";
            } else {
                reason = user.getVsReason();
            }
            viewHolder.textView2.setMaxEms(26);
            // The visible text joins the time and reason directly, while the accessibility
            // description puts a comma between them for screen readers.
            viewHolder.textView2.setText("封号时间: " + ToolUtil.formatTime(user.getLastTime()) + "封号原因: " + reason);
            viewHolder.textView2.setContentDescription("封号时间: " + ToolUtil.formatTime(user.getLastTime()) + ",封号原因: " + reason);
            // The listener is set on every bind, so a recycled row opens the user it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, FriendDetailsActivity.class);
                    // Passing the user as an extra requires User to be Serializable or Parcelable.
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            TextView textView3;
        }
    }
}
