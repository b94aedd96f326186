/*
 * Base list screen for the job activities. It inflates the common list layout and sets up a linear
 * RecyclerView, custom header and footer views for SuperSwipeRefreshLayout, and a search bar with
 * keyboard and voice input. Subclasses override requestData and search. A pull refresh resets page
 * to 1 and calls requestData; a load-more calls it only when the last stored response reports a
 * next page. Each request must end in onRequestSuccess or onRequestFail, which clear the active
 * indicator; on success they also store the response and advance page.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvator.support.CriteriaUtil;
import com.elvator.support.OrderPair;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 列表Activity基类
 */

public abstract class ListCommonActivity extends CommonActivity implements OnItemClickListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    /**
     * Set when a refresh or load-more starts, so each complete method resets its indicator only if
     * that gesture was in progress, and only once.
     */
    protected boolean isRefresh,isLoadMore;
    //header 控件
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;

    //footer 控件
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Last successful response. onLoadMore reads its page info, so it is set only after the first
     * onRequestSuccess.
     */
    protected QueryResponse queryResponse;

    /**
     * Query state read by subclass requestData. Page is incremented after each successful load and
     * reset to 1 by onRefresh.
     */
    protected String criteria = CriteriaUtil.vsTrue();
    protected String order = OrderPair.cdateDesc();
    protected int page = 1;

    @BindView(R.id.framelayout_search)
    FrameLayout framelayout_search;

    @BindView(R.id.relativeLayout_search_input)
    RelativeLayout relativeLayout_search_input;
    @BindView(R.id.imageView_voice)
    ImageView imageView_voice;
    @BindView(R.id.imageView_search)
    public ImageView imageView_search;
    @BindView(R.id.edittext_keyword)
    EditText edittext_keyword;

    @BindView(R.id.count_info)
    View count_info;
    @BindView(R.id.count_info_center)
    TextView count_info_center;
    @BindView(R.id.count_info_left)
    TextView count_info_left;
    @BindView(R.id.count_info_right)
    TextView count_info_right;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialog_loading;

    @BindView(R.id.layout_loading)
    View layoutLoading;

    @BindView(R.id.layout_empty)
    View layoutEmpty;

    @BindView(R.id.common_text_warnning)
    TextView textWarnning;

    @BindView(R.id.common_text_tologin)
    TextView textToDo;

    @Override
    protected int getContentView() {
        return R.layout.activity_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        // The search bar, count line and loading overlay start hidden, and swiping stays disabled
        // until a subclass enables it.
        framelayout_search.setVisibility(View.GONE);
        relativeLayout_search_input.setVisibility(View.GONE);

        count_info.setVisibility(View.GONE);
        dialog_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);
        setFooterView();
        setHeaderView();
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The keyboard search action runs search only while the search icon is enabled, and
        // returns true to consume the event. Any other action returns false and gets default
        // handling.
        edittext_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按钮
                    if(imageView_search.isEnabled()) {
                        search();
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    private void setFooterView() {
        // Inflated with the swipe layout's context and no parent, then handed to that layout. The
        // footer starts with the arrow shown and the progress bar hidden.
        View footerView = LayoutInflater.from(this.swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.mipmap.down_arrow);
        footerTextView.setText("上拉加载更多...");
        swipeRefreshLayout.setFooterView(footerView);
    }

    private void setHeaderView() {
        View headerView = LayoutInflater.from(this.swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.down_arrow);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(headerView);
    }
    /**
     * Empty hook; subclasses send their network request here, using criteria, order and page.
     */
    protected void requestData() {

    }
    @Override
    public void onRefresh() {
        textView.setText("正在刷新");
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        isRefresh = true;
        // Resetting page before requestData makes subclasses treat the response as page 1 and
        // replace the list.
        this.page = 1;
        requestData();
    }
    protected void onRefreshComplete() {
        if(isRefresh) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {
        // The header text switches between release and pull prompts, and the arrow turns 180
        // degrees once releasing would refresh.
        textView.setText(b ? "松开刷新" : "下拉刷新");
        imageView.setVisibility(View.VISIBLE);
        imageView.setRotation(b ? 180 : 0);
    }

    @Override
    public void onLoadMore() {
        footerTextView.setText("正在加载...");
        footerImageView.setVisibility(View.GONE);
        footerProgressBar.setVisibility(View.VISIBLE);
        isLoadMore = true;
        // With a next page, the subclass requests the page that onRequestSuccess already advanced
        // to. Otherwise a toast is shown and the footer is reset at once, because no request will
        // arrive to call onLoadMoreComplete.
        if (queryResponse.getPage() != null && queryResponse.getPage().isHasNext())
            requestData();
         else {
            ToolUtil.toastShow(this , "没有更多了");
            onLoadMoreComplete();
        }
    }
    protected void onLoadMoreComplete() {
        if(isLoadMore) {
            isLoadMore = false;
            footerImageView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setLoadMore(false);
        }
    }

    @Override
    public void onPushEnable(boolean b) {
        footerTextView.setText(b ? "松开加载" : "上拉加载");
        footerImageView.setVisibility(View.VISIBLE);
        // The footer arrow uses the opposite rotation to the header: 0 when releasing would load,
        // 180 otherwise.
        footerImageView.setRotation(b ? 0 : 180);
    }
    @Override
    public void onPushDistance(int i) {

    }
    /**
     * Indicators are cleared first, then the response is stored and page advanced. For example,
     * once page 1 loads, page becomes 2, and the next load-more sends 2.
     */
    protected void onRequestSuccess(QueryResponse rsp) {
        onLoadMoreComplete();
        onRefreshComplete();
        this.queryResponse = rsp;
        this.page = this.page+1;
        dialog_loading.setVisibility(View.GONE);
    }

    public void onRequestFail(String result, String tip) {
        onLoadMoreComplete();
        onRefreshComplete();

        // A failure on page 1 (a first load or a refresh) covers the list with the empty-state
        // overlay, whose button closes the activity. Failures on later pages only toast the server
        // message.
        if (page == 1) {
            dialog_loading.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);

            textWarnning.setText("这里是一片荒土，啥都没有……");
            textToDo.setText("返回");
            textToDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutEmpty.setVisibility(View.GONE);
                    finish();
                }
            });
        }else {
            ToolUtil.toastShow(this , result);
        }
    }

    @Override
    @OnClick({R.id.imageView_voice, R.id.imageView_search})
    public void onClick(View v) {
        // The base class handles every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageView_voice:
                // Voice input works only while the search icon is enabled, the same check the
                // keyboard action uses. The recognised text fills the box, the cursor moves to the
                // end, then search runs.
                if(imageView_search.isEnabled()) {
                    DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                        @Override
                        public void getResultString(String script) {
                            edittext_keyword.setText(script);
                            edittext_keyword.setSelection(script.length());
                            search();
                        }

                        @Override
                        public void Error(String error) {
                            ToastUtils.error(ListCommonActivity.this, error);
                        }
                    };
                    dmVoiceRecordingDialog.show();
                }
                break;
            case R.id.imageView_search:
                search();
                break;
        }
    }

    /**
     * Empty hook for subclasses, called from the keyboard action, the search icon and voice
     * results.
     */
    public void search() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Starts a load-more directly, then removes the push listener. Swipe-up no longer calls
     * onLoadMore until a subclass sets the listener again, as IntentsRecommendActivity does on
     * page 1.
     */
    public void onAdapterLoad() {
        onLoadMore();
        swipeRefreshLayout.setOnPushLoadMoreListener(null);
    }
}
