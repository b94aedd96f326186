/*
 * Lists the muted users of a forum section page by page and lets the moderator search them by
 * nickname, by typing or by voice. getQueryforbiddenlist is the one request path: initView,
 * requestData from the ListCommon2Activity base and searchEvent all call it with the current page
 * and criteria fields. Its onNext hands the items to setMessageList, then posts to mHandle, which
 * creates or notifies the adapter. The adapter shares the sectionList object with the activity and
 * asks the base class for more rows when it draws the last row of a full page. Tapping a row opens
 * ForbiddenDetailsActivity; a RESULT_OK result triggers onRefresh.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.SectionForbidden;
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

/**
 * 禁言管理
 */

public class ForbiddenManageActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    /**
     * The adapter receives this same list object, so changes made to its contents show after
     * notifyDataSetChanged; assigning a new list here would leave the adapter on the old one.
     */
    private List<SectionForbidden> sectionList = new ArrayList<>();
    private ForbiddenOperationAdapter forbiddenOperationAdapter;
    /**
     * Search filter, null until the first search; it is kept for later page requests, so paging
     * stays within the search results.
     */
    private String criteria;
    /**
     * Request code used when opening the details screen; onActivityResult does not compare it.
     */
    private final int FORBIDDENMANAGE = 102;

    // Refreshes the list, creating the adapter on first use
    private Handler mHandle = new Handler() {
        // mHandle is created while the activity is constructed on the main thread, so the list and
        // adapter updates below run on that thread even if onNext is delivered elsewhere.
        @Override
        public void handleMessage(Message msg) {
            // Passes the shared list to the base class before the adapter is created or notified.
            getNotifyDataSetChangeList(sectionList);
            if (forbiddenOperationAdapter == null) {
                forbiddenOperationAdapter = new ForbiddenOperationAdapter(ForbiddenManageActivity.this, sectionList);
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
        commonToolbarTitle.setText(R.string.forbidden_manage);
        setTitle(R.string.forbidden_manage);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        // Hands the list view to the base class field mlistView.
        mlistView = listviewActivity3Main;
        getQueryforbiddenlist();
        listviewActivity3Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForbiddenManageActivity.this, ForbiddenDetailsActivity.class);
                // The position indexes sectionList directly, and the record travels as a
                // Serializable extra, which ForbiddenDetailsActivity reads back with
                // getSerializableExtra.
                intent.putExtra("SectionForbidden", sectionList.get(position));
                startActivityForResult(intent, FORBIDDENMANAGE);
            }
        });
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false,
                // so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEvent();
                    return true;
                }
                return false;
            }
        });
    }

    private void getQueryforbiddenlist() {
        String token = ToolUtil.getToken();
        // A missing "plateId" extra reads as 0, which is sent as null rather than as 0.
        int plateFid = getIntent().getIntExtra("plateId", 0);
        // Orders by cdate with direction 1, the same for every page and every search.
        String order = "{\"field\" :\"cdate\" , \"direction\":1}";
        HttpMethods.getInstance().queryforbiddenlist(new Subscriber<QueryResponse<SectionForbidden>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ForbiddenManageActivity.this, "网络故障，请检查是否联网！");
                // The failure is handed to the base class after this screen's own toast.
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<SectionForbidden> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<SectionForbidden> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    // The list itself is updated in mHandle.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ForbiddenManageActivity.this, queryResponse.getResult());
                }
            }
        }, plateFid == 0 ? null : plateFid, token, page, criteria, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Because requestCode is not checked, any child activity that returns RESULT_OK causes
            // a refresh. ForbiddenDetailsActivity returns it only after a successful unmute.
            onRefresh();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        getQueryforbiddenlist();
    }

    private void searchEvent() {
        // A new search starts again from page 1.
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        // Example: the input O'Neil becomes ({alias}.nickname like '?O''Neil?'). Each single quote
        // is doubled so that the typed text stays inside the quoted literal.
        criteria = "({alias}.nickname like '?" + postingEdittext.getText().toString().replace("'", "''") + "?')";
        getQueryforbiddenlist();
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.posting_edittext_imageview1) {
            // The search runs only when ToolUtil.searchEditNull returns false for the current
            // text.
            if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                searchEvent();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String value) {
                    // The recognized text replaces the field and the cursor moves to its end; then
                    // the same check as for the search icon decides whether to search.
                    postingEdittext.setText(value);
                    postingEdittext.setSelection(value.length());
                    if (!ToolUtil.searchEditNull(ForbiddenManageActivity.this, postingEdittext.getText().toString())) {
                        searchEvent();
                    }
                }

                @Override
                public void Error(String value) {
                    ToastUtils.error(ForbiddenManageActivity.this, value);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }

    /**
     * Builds rows from the shared list; each row shows the nickname, a fixed reason text and the
     * formatted cdate.
     */
    private class ForbiddenOperationAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<SectionForbidden> list;
        private Context ctx;

        ForbiddenOperationAdapter(Context context, List<SectionForbidden> list) {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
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
            ViewHolder holder;
            // Last row of a full page reached: let the activity load more
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                ListCommon2Activity lca = (ListCommon2Activity) ctx;
                lca.setAdapterView();
            }
            SectionForbidden sectionForbidden = list.get(position);
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forbidden, parent, false);
                holder.textView1 = convertView.findViewById(R.id.main_forbidden_item_textview);
                holder.textView2 = convertView.findViewById(R.id.main_forbidden_item_textview2);
                holder.textView3 = convertView.findViewById(R.id.main_forbidden_image_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView1.setText("禁言 “" + sectionForbidden.getUser().getNickname() + "”");
            // Fixed text whatever the record's reason; the details screen shows the real reason.
            holder.textView2.setText("禁言原因: 违反《示例社区使用协议》");
            holder.textView3.setText(ToolUtil.formatTime(sectionForbidden.getCdate()));
            return convertView;
        }

        class ViewHolder {
            public TextView textView1, textView2;
            TextView textView3;
        }

    }
}
