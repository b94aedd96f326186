/*
 * Shows a paged list of open sections ranked by popularity, with keyword search and a button into
 * the combined highlights area. initView binds the views, sets the default criteria and calls
 * getOpenPlate. getOpenPlate sends a search through HttpMethods with the current criteria, the
 * inherited page and a popularity order. On success the items go to the inherited setMessageList
 * and mHandle is messaged; its handler passes plateList to getNotifyDataSetChangeList, creates or
 * refreshes OpenPlateAdapter and shows the total. searchEvent resets page to 1 and replaces
 * criteria, so later refreshes keep the search filter.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Section;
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
 * 开放版块列表
 */

public class OpenPlateActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;

    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;
    @BindView(R.id.forum_posting_reply_count)
    TextView forumPostingReplyCount;
    @BindView(R.id.forum_posting_reply_textview)
    TextView forumPostingReplyTextview;
    @BindView(R.id.listview_textview_viewhead)
    LinearLayout listviewTextviewViewhead;

    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.operation_publish)
    Button operationPublish;

    /**
     * Created on the first handled message and reused afterwards. It holds the same plateList
     * instance, so changes to that list appear after notifyDataSetChanged.
     */
    private OpenPlateAdapter openPlateAdapter;
    /**
     * Request code used when the publish button opens PlatePostActivity; a RESULT_OK reply with
     * this code triggers onRefresh.
     */
    public static final int REQUEST_CLOSE_PLATE_REFRESH = 500;


    /**
     * Shared by the handler and the adapter and passed to getNotifyDataSetChangeList on every
     * message. Reassigning it would leave the adapter showing the old list.
     */
    private List<Section> plateList = new ArrayList<>();
    /**
     * Filter sent with every request. initView sets it, searchEvent replaces it, and each later
     * requestData reuses whatever value it holds.
     */
    private String criteria;//搜索
    /**
     * Handler() binds to the looper of the thread that constructs the activity, so handleMessage
     * runs there. Every message does the same update, whatever its what value.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            getNotifyDataSetChangeList(plateList);
            if (openPlateAdapter == null) {
                //设置公开版块adapter
                openPlateAdapter = new OpenPlateAdapter(OpenPlateActivity.this, plateList);
                listviewActivity3Main.setAdapter(openPlateAdapter);
            } else {
                openPlateAdapter.notifyDataSetChanged();
            }

            // The total is read from the inherited qUeryResponse through ToolUtil.hasPageTotal. It
            // fills both the visible count and the header's spoken description.
            int total = ToolUtil.hasPageTotal(qUeryResponse);
            forumPostingReplyCount.setText(String.valueOf(total));
            listviewTextviewViewhead.setContentDescription("共" + total + "个版块");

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
        commonToolbarTitle.setText(R.string.forum_elvator_opendiscuss);
        setTitle(R.string.forum_elvator_opendiscuss);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The loading overlay is hidden only in the success branch of onNext.
        dialogLoading.setVisibility(View.VISIBLE);
        operationPublish.setText("合版精华区");
        operationPublish.setVisibility(View.VISIBLE);
        postingEdittext.setHint("版块名称或关键字");
        listviewTextviewViewhead.setVisibility(View.VISIBLE);
        forumPostingReplyTextview.setText("个版块");
        // Hands the bound ListView to the base class.
        mlistView = listviewActivity3Main;

        // The default filter selects sections whose custom flag is 1; searchEvent keeps that
        // condition and adds a title match.
        criteria = "({alias}.custom = 1)";

        getOpenPlate();


        //键盘右下角的搜索
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling still runs. Unlike the search icon, this path does not
                // check for an empty keyword first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEvent();
                    return true;
                }
                return false;
            }

        });

    }

    private void getOpenPlate() {

        // Sent on every request. The adapter's rank numbers follow list order, so they depend on
        // this popularity ordering.
        String order = "{\"field\" :\"popularity\" , \"direction\":1}";

        Subscriber<QueryResponse<Section>> subscriber = new Subscriber<QueryResponse<Section>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // A network error shows a toast, then onRequestFailNoToast lets the base class
                // react without showing a second toast.
                ToastUtils.error(OpenPlateActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Section> smallPlateQueryResponse) {
                // Only RC_OK hides the loader and delivers items; any other code shows the
                // server's result text instead.
                if (smallPlateQueryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);

                    List<Section> list = smallPlateQueryResponse.getItems();
                    setMessageList(list,smallPlateQueryResponse);
                    // The list update happens in mHandle rather than here, so it runs on the
                    // handler's thread whatever thread onNext is called on.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(OpenPlateActivity.this, smallPlateQueryResponse.getResult());
                }

            }

        };
        HttpMethods.getInstance().searchSmallPlate(subscriber, null, ToolUtil.getToken(), criteria, page, order);

    }

    @Override
    protected void requestData() {
        // Called by the base class; after its own work, the same request is sent again with the
        // current criteria and page.
        super.requestData();
        getOpenPlate();
    }

    /**
     * 搜索
     */
    private void searchEvent() {
        page = 1;//搜索
        dialogLoading.setVisibility(View.VISIBLE);
        // 单引号加倍转义，避免关键字破坏查询条件
        String keyword = postingEdittext.getText().toString().replace("'", "''");
        // Example: typing it's gives keyword it''s and criteria ({alias}.custom =1 and
        // {alias}.title like '?it''s?').
        criteria = "({alias}.custom =1 and {alias}.title like '?" + keyword + "?')";
        getOpenPlate();

    }

    /**
     * Renders each section as a ranked row. The rank is position + 1, so it relies on the list
     * keeping the server's order.
     */
    private class OpenPlateAdapter extends BaseAdapter {

        private List<Section> list;
        private Context ctx;
        private LayoutInflater mInflater;

        public OpenPlateAdapter(Context mCtx, List<Section> list) {
            this.ctx = mCtx;
            this.list = list;
            mInflater = LayoutInflater.from(mCtx);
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
            // When the list holds at least ToolUtil.PAGESIZE items, drawing the last row calls
            // setAdapterView on the owning activity; a shorter list is taken to mean there are no
            // more pages. The cast requires ctx to be a ListCommon2Activity.
            if (list.size() >= ToolUtil.PAGESIZE) {
                if (position == list.size() - 1) {//滑动到最后一行
                    ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                    listCommon2Activity.setAdapterView();//有数据说明还有更多
                }
            }
            final Section section = list.get(position);
            // Rows are recycled through convertView; the ViewHolder stored as its tag saves
            // repeating the findViewById lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_openplate, parent, false);
                viewHolder.themeView = convertView.findViewById(R.id.main_plate_item_textview);
                viewHolder.repliesText = convertView.findViewById(R.id.openplate_replies_textview);
                viewHolder.button = convertView.findViewById(R.id.main_plate_item_icon);
                viewHolder.openPlateLayout = convertView.findViewById(R.id.openPlate_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Builds the row's accessibility text from title, popularity, rank and, when present,
            // the description, joined by commas. Example: title A, popularity 5, position 0 and no
            // description give A,人气值 [n2]5,当前排名:1.
            StringBuilder stringBuilder = new StringBuilder();
            viewHolder.themeView.setText(section.getTitle());
            stringBuilder.append(section.getTitle());
            String repliesString = "人气值 " + ToolUtil.getFormatValue(section.getPopularity());
            viewHolder.repliesText.setText(repliesString);

            // With an empty title the builder is still empty, so no leading comma is added.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("人气值 [n2]").append(section.getPopularity());
            viewHolder.button.setText(String.valueOf(position + 1));
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("当前排名:").append(String.valueOf(position + 1));
            if (!TextUtils.isEmpty(section.getDescription())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(section.getDescription());
            }
            viewHolder.openPlateLayout.setContentDescription(stringBuilder.toString());


            // Visibility is reset on every call because a recycled row may still carry the state
            // of an earlier position.
            viewHolder.repliesText.setVisibility(View.VISIBLE);
            viewHolder.button.setVisibility(View.VISIBLE);
            // Example: position 0 gets the warn color with a green badge; positions 1 and 2 get
            // the hint color with green badges; 3 to 9 get the hint color with the other badge.
            // From position 10 on, the popularity and rank are hidden.
            if (position == 0) {
                viewHolder.repliesText.setTextColor(getResources().getColor(R.color.warn));
            } else {
                viewHolder.repliesText.setTextColor(getResources().getColor(R.color.hintText));
            }

            if (position < 3) {
                viewHolder.button.setBackgroundResource(R.drawable.shapegreen);
            } else {
                viewHolder.button.setBackgroundResource(R.drawable.shapehinttext);
            }
            if (position > 9) {
                viewHolder.repliesText.setVisibility(View.GONE);
                viewHolder.button.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's section, so recycled rows open the
            // right one. PlatePostActivity receives the id, the title and the open-section flag.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, PlatePostActivity.class);
                    intent.putExtra("smallPlateId", section.getId());
                    intent.putExtra("smallPlateTitle", section.getTitle());
                    intent.putExtra("isOpenPlate", true);

                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public Button button;
            public TextView themeView;
            TextView repliesText;
            View openPlateLayout;//公开版块
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for REQUEST_CLOSE_PLATE_REFRESH reloads through the inherited
        // onRefresh; other results are ignored here.
        if (requestCode == REQUEST_CLOSE_PLATE_REFRESH && resultCode == RESULT_OK) { //刷新界面
            onRefresh();
        }
    }

    /**
     * Clicks on these four ids arrive here, so each id needs a branch below.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.operation_publish,
            R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            this.onBackPressed();
        } else if (id == R.id.posting_edittext_imageview1) {
            // searchEditNull decides whether the text counts as empty; a search runs only when it
            // returns false.
            if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                searchEvent();
            }
        } else if (id == R.id.posting_edittext_imageview2) {
            // The dialog's recognized text replaces the edit text and the cursor moves to its end.
            // The same empty check then guards the search.
            DMVoiceRecordingDialog dialog = new DMVoiceRecordingDialog(OpenPlateActivity.this) {
                @Override
                public void getResultString(String result) {
                    postingEdittext.setText(result);
                    postingEdittext.setSelection(result.length());
                    if (!ToolUtil.searchEditNull(OpenPlateActivity.this, postingEdittext.getText().toString())) {
                        searchEvent();
                    }
                }

                @Override
                public void Error(String result) {
                    ToastUtils.error(OpenPlateActivity.this, result);
                }
            };
            dialog.show();
        } else if (id == R.id.operation_publish) {
            Intent intent = new Intent(this, PlatePostActivity.class);
            intent.putExtra("enter_openplate", true); //精华区
            // Opened for a result so that a RESULT_OK return refreshes this list in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CLOSE_PLATE_REFRESH);
        }
    }
}
