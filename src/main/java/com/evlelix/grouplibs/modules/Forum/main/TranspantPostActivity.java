/*
 * Lets the user move a forum post, identified by the "postId" intent extra, into another section
 * picked from a single-choice list. initView binds the views, reads the post id, starts the first
 * section query and installs an adapter that draws ChoiceView radio rows over sectionList.
 * searchSmallPlate fetches a page of sections through HttpMethods, and its subscriber either
 * replaces or extends sectionList depending on page, then refreshes the adapter. requestData
 * reruns the same query when the base list activity asks for more data. Tapping a row records that
 * section's id, and the publish button passes that id and the post id to ToolUtil.transPlate.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Section;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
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
 * 版块转移
 */
public class TranspantPostActivity extends ListCommon2Activity {

    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.operation_publish})
    public void onClick(View view) {
        // Both bound buttons share this handler, so it dispatches on the clicked view's id: the
        // toolbar icon goes back and the publish button performs the transfer.
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.operation_publish:
                // checkedSectionId keeps its initial 0 until a row has been tapped.
                ToolUtil.transPlate(this, checkedSectionId, postId);
                break;
        }
    }

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.activity_listview3_textview)
    TextView activityListview3Textview;
    @BindView(R.id.operation_publish)
    Button operationPublish;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    /**
     * Backing list shared by the adapter, the item-click listener and the query subscriber;
     * ListView positions index straight into it.
     */
    private List<Section> sectionList = new ArrayList<>();
    private ArrayAdapter adapter;
    private int checkedSectionId;
    private int postId;

    @Override
    protected int getContentView() {
        return R.layout.activity_listview3;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitle("转移该帖");
        this.commonToolbar.setTitle("");
        commonToolbarTitle.setText("转移该帖");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        activityListview3Textview.setText("请选择转移的版块");
        // Single choice mode makes the ListView call setChecked on each Checkable row, so only the
        // tapped row's radio button shows as selected.
        listviewActivity3Main.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        operationPublish.setText("确定转移");
        operationPublish.setVisibility(View.VISIBLE);
        // Defaults to 0 when the launching intent carries no postId extra.
        postId = getIntent().getIntExtra("postId", 0);
        searchSmallPlate();

        listviewActivity3Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkedSectionId = sectionList.get(position).getId();
            }
        });
        adapter = new ArrayAdapter<Section>(this, R.layout.item_listview3, sectionList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Drawing the last row of a list that holds at least one full page asks the base
                // activity for the next page. For example, with PAGESIZE rows loaded, drawing
                // position PAGESIZE - 1 calls onLoadMore. A shorter first list never meets the
                // size test, so it never triggers a load.
                if (sectionList.size() >= ToolUtil.PAGESIZE && position == sectionList.size() - 1) {
                    onLoadMore();
                }
                ChoiceView choiceView;
                // Rows are recycled: a null convertView gets a new ChoiceView, otherwise the old
                // row is relabelled for this position.
                if (convertView == null) {
                    choiceView = new ChoiceView(TranspantPostActivity.this);
                } else {
                    choiceView = (ChoiceView) convertView;
                }
                choiceView.setText(sectionList.get(position).getTitle());
                return choiceView;
            }
        };
        listviewActivity3Main.setAdapter(adapter);
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Row view that exposes its radio button through Checkable, so the ListView's choice state
     * appears as the radio button's state.
     */
    class ChoiceView extends FrameLayout implements Checkable {
        private TextView mTextView;
        private RadioButton mRadioButton;

        public ChoiceView(Context context) {
            super(context);
            View.inflate(context, R.layout.item_listview3, this);
            mTextView = findViewById(R.id.item_listview3_textview);
            mRadioButton = findViewById(R.id.checkbox_item);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        @Override
        public void setChecked(boolean b) {
            mRadioButton.setChecked(b);
        }

        @Override
        public boolean isChecked() {
            return mRadioButton.isChecked();
        }

        @Override
        public void toggle() {
            mRadioButton.toggle();
        }
    }

    /* 数据相关
     *
     */

    private void searchSmallPlate() {
        // Non-admins see only sections that are not custom, not recycled, have no type and allow
        // posting; admins also see sections that forbid posting.
        String criteria = "{alias}.custom = 0 and {alias}.recycle = 0 and {alias}.postForbidden = 0 and {alias}.type is null";
        if (ToolUtil.isAdmin()) {
            criteria = "{alias}.custom = 0 and {alias}.recycle = 0 and {alias}.type is null";
        }
        HttpMethods.getInstance().searchSmallPlate(new Subscriber<QueryResponse<Section>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // 网络请求失败
                ToastUtils.error(TranspantPostActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Section> sectionQueryResponse) {
                // 200代表有数据，其他代表异常
                if (sectionQueryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<Section> list = sectionQueryResponse.getItems();
                    if (list != null) {
                        // Page 1 means a first load or a refresh, so earlier items are dropped;
                        // later pages are appended.
                        if (page == 1) {
                            swiperefreshlayout.setEnabled(true);
                            sectionList.clear();
                        }
                        sectionList.addAll(list);
                    }
                    // An empty list, whether on the first page or after, goes to onRequestFail;
                    // otherwise the base activity is told of success and the adapter redraws.
                    if (sectionList == null || sectionList.size() <= 0) {
                        onRequestFail();
                    } else {
                        onRequestSuccess(sectionQueryResponse);
                        adapter.notifyDataSetChanged();
                    }
                } else { // 请求有异常情况
                    // A non-OK code shows the server's result text as the error toast.
                    onRequestFailNoToast();
                    ToastUtils.error(TranspantPostActivity.this, sectionQueryResponse.getResult());
                }
            }
        }, null, ToolUtil.getToken(), criteria, page, null);
    }

    @Override
    protected void requestData() {
        super.requestData();
        searchSmallPlate();
    }
}
