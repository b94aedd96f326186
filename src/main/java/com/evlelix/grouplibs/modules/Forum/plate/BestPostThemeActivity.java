/*
 * Shows a searchable list of forum topics: essence posts by default, or the current day's posts
 * when the intent carries a plate name. initView builds a criteria string and an optional order
 * string. getResultEssence sends them, with the inherited page number, through HttpMethods.
 * Results go to the base class through setMessageList, and an empty handler message then redraws
 * the ListView from themeList. Searching, picking a sort in the toolbar popup and refreshing each
 * rewrite criteria, order or page and fetch again, while tapping a paid vote or voice topic first
 * asks the user to reward its poster with points. When a shared-preference flag is on, page,
 * scroll position, topics and the last response are kept in an app-wide map on pause and restored
 * on the next open.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.UserTopicState;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.MainPostAdapter;
import com.evlelix.grouplibs.common.adapter.PopupwindowAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.entity.TopicScrollSave;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 精华帖界面
 */
public class BestPostThemeActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    /**
     * Holds the total topic count as plain digits; onResume parses this text back into an int, so
     * it must contain a number whenever a deletion is reported there.
     */
    @BindView(R.id.textview_forrecord_count)
    TextView forumPostingCount;
    /**
     * The layout is shared with a posting screen, which is why initView hides its publish button.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_posting;
    }

    //listview的适配器类
    private MainPostAdapter adapter;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.posting_listview)
    ListView postingListview;
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;
    @BindView(R.id.textview_forrecord_count_rl)
    RelativeLayout textviewForrecordCountRl;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;


    /**
     * Carries the spoken description of the count, kept in step with the count text by both the
     * handler and onResume.
     */
    @BindView(R.id.textview_forrecord_count_layout)
    LinearLayout textviewForrecordCountLayout;
    //排序字段
    private String order;
    /**
     * Server-side filter with {alias} placeholders: built in initView, given an upper cdate bound
     * by changeCriteria, and replaced outright by searchEvent; the order string beside it stays
     * null in essence mode until a sort is picked from the popup.
     */
    private String criteria;
    //存放帖子内容集合
    private List<Topic> themeList = new ArrayList<>();

    /**
     * First visible row, taken only when scrolling settles; saved on pause and applied once, when
     * the adapter is first created.
     */
    private int scrollPosition;
    /**
     * Key into the app-wide scroll-save map: -2 for the essence list and -1 for the plate list, so
     * the two modes keep separate saved state.
     */
    private int scrollTag = -2;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.forum_essence_posting);
        setTitle(R.string.forum_essence_posting);
        // Blanks the toolbar's own title so only the custom title view shows text.
        commonToolbar.setTitle("");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        postingPushlishNewpost.setVisibility(View.GONE);

        // Opened with this action and no token, the screen sends the user to login and finishes
        // without setting listeners or loading anything.
        boolean isDmvoice = "com.elvator.dmvoice.todaytopic".equals(getIntent().getAction());
        if (isDmvoice && (ToolUtil.getToken() == null)) {
            Intent intent = new Intent(this, LoginActivity.class);
            finish();
            startActivity(intent);
        } else {
            String title = getIntent().getStringExtra("bigPlateName");
            if (!TextUtils.isEmpty(title)) {
                // Must run before getSaveScrollInstance below, which reads the save slot chosen
                // here.
                scrollTag = -1;
                commonToolbarIcon2.setImageResource(R.mipmap.icon_more);
                commonToolbarIcon2.setContentDescription("更多操作");
                commonToolbarTitle.setText(title);
                setTitle(title);

                // The 00:00:00 in the pattern is literal text, so this gives today's date at
                // midnight and the filter keeps only topics created since then that are not
                // deleted.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                String todayTime = simpleDateFormat.format(new Date());
                criteria = "({alias}.cdate > '" + todayTime + "' and {alias}.deleteType = 0)";
                order = "{\"field\" :\"cdate\" , \"direction\":1}";
            } else {
                criteria = "({alias}.essence = 1 and {alias}.deleteType = 0)";
            }
            // Both branches then get an upper bound of the current time, which onRefresh later
            // finds by its fixed text and moves forward.
            changeCriteria();
            //监听键盘上“搜索”键
            postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchEvent();
                        handled = true;
                    }
                    return handled;
                }
            });
            //设置ListView的点击事件监听器
            postingListview.setOnItemClickListener(onItemClickListener);
            // listview设置滚动监听器
            postingListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only the idle state records a position, so a save during a fling holds the
                    // last settled row.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        scrollPosition = postingListview.getFirstVisiblePosition();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            // Restoring first lets the check below skip the network when a snapshot was found.
            getSaveScrollInstance();

            // A restored list is drawn straight from memory; otherwise page one is fetched with
            // the criteria built above.
            if (listData != null && listData.size() > 0) {
                mHandle.sendEmptyMessage(0);
            } else {
                //调用网络服务器获取帖子列表
                getResultEssence();
            }
        }
    }

    /**
     * @Description 打开精华帖，条件添加当前时间
     */
    private void changeCriteria() {
        // Example: the essence filter becomes "(... essence = 1 and ... deleteType = 0) and
        // ({alias}.cdate < '<now>')", with now in the 19-character form yyyy-MM-dd HH:mm:ss that
        // onRefresh's fixed offsets depend on.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        criteria = criteria + " and ({alias}.cdate < '" + simpleDateFormat.format(date) + "')";
    }

    /**
     * Acts only when the scroll_save flag in the UserToken preferences is true and the map holds a
     * snapshot under scrollTag; then page, position, topics and query response are copied into the
     * inherited fields and pull-to-refresh is enabled, otherwise nothing changes.
     */
    private void getSaveScrollInstance() {

        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        boolean isScroll = sp.getBoolean("scroll_save", false);
        if (isScroll) {
            TopicScrollSave scrollSave = (TopicScrollSave) DMGroupApp.getScrollSaveMap().get(scrollTag);
            if (scrollSave != null) {
                page = scrollSave.getPage();
                scrollPosition = scrollSave.getPosition();
                // Clearing first makes the snapshot replace, not extend, whatever listData held.
                listData.clear();
                listData.addAll(scrollSave.getTopicList());
                qUeryResponse = scrollSave.getQueryResponse();
                swiperefreshlayout.setEnabled(true);
            }
        }
    }

    /**
     * @Description ListView的单击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {//实现单击监听器
        //点击的Item项的参数
        //parent--->ListView控件；
        //position--->点击的Item项位置；
        //id--->点击的Item项在ListView中的id
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The row position indexes themeList directly, the same list object the adapter was
            // built on.
            final Topic topic = themeList.get(position);
            TopicType topicType = topic.getTopicType();
            // A topic already marked deleted is only dropped from the local list with a notice; no
            // request is sent.
            if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                ToastUtils.info(BestPostThemeActivity.this, "该帖已被删除!");
                themeList.remove(position);
                adapter.notifyDataSetChanged();
            } else {
                // Admins skip the reward check and always open the topic.
                if (!ToolUtil.isAdmin()) {
                    UserTopicState topicState = topic.getState();
                    // isReward becomes true when the user has already rewarded this topic or is
                    // its poster, and either case waives the prompt.
                    boolean isReward = false;
                    if ((topicState != null) && topicState.isPlay()) {
                        isReward = true;
                    }
                    if (topic.getPostUser() != null && (topic.getPostUser().getId()) == (DMGroupApp.getClientUser().getUserId())) {
                        isReward = true;
                    }
                    // Only vote and voice topics flagged isPlay need a reward; for any other type
                    // the code falls through and opens the topic.
                    if ((topicType == TopicType.VOTE) && topic.isPlay() && (!isReward)) {
                        showRewardDialog("投票帖", topic, position);
                        return;
                    }
                    if (topicType == TopicType.VOICE && topic.isPlay() && (!isReward)) {
                        showRewardDialog("语音帖", topic, position);
                        return;
                    }
                }
                Intent intent = new Intent(BestPostThemeActivity.this, ThemeContentActivity.class);
                intent.putExtra("postID", topic.getId());
                // Stores the opened row in the inherited delete_post_position before leaving, for
                // onDeleteBackRefresh to use when the user comes back.
                delete_post_position = position;
                startActivity(intent);
            }
        }
    };

    /**
     * Two steps: a confirm dialog whose left button opens a single-choice dialog of point amounts,
     * preselected to the first item.
     */
    private void showRewardDialog(String topicType, final Topic topic, final int position) {
        DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                cancel();
                //当点击继续的时候弹出选择提示
                DMAlertDialog dmAlertRewardDialog = new DMAlertDialog(BestPostThemeActivity.this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        // Checked index maps to points: 0 gives 3, 1 gives 5, 2 gives 10; any
                        // other index sends nothing.
                        switch (getCheckedItem()) {
                            case 0:
                                rewardPostEnter(3, topic, position);
                                break;
                            case 1:
                                rewardPostEnter(5, topic, position);
                                break;
                            case 2:
                                rewardPostEnter(10, topic, position);
                                break;
                        }
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                String[] strings = {"3个积分", "5个积分", "10个积分"};
                dmAlertRewardDialog.setSingleChoiceItems(strings, 0);
                dmAlertRewardDialog.setTitle("请选择打赏多少积分");
                dmAlertRewardDialog.show();
            }

            @Override
            public void onRightClick() {
                cancel();
            }
        };
        dmAlertDialog.showNormalStyle("继续", "取消", "该“" + topicType + "”需要打赏才可以看，是否继续？");
        dmAlertDialog.show();
    }

    /**
     * Sends the chosen score with the user's token and topic id; on RC_OK it updates the row and
     * opens the topic, otherwise it shows the server's result text.
     */
    private void rewardPostEnter(int score, final Topic topic, final int position) {
        BaseSubScriber<DataResponse<Topic>> subscriber = new BaseSubScriber<DataResponse<Topic>>(
                this) {
            @Override
            public void onNext(DataResponse<Topic> userInfoResponse) {
                if (userInfoResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(BestPostThemeActivity.this, "打赏成功！楼主已收到您的打赏，感谢您的支持！");
                    // A topic with no state object is not marked, so unless the user is its poster
                    // a later tap shows the reward prompt again.
                    if (topic.getState() != null) {
                        topic.getState().setPlay(true);
                    }
                    themeList.set(position, topic);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent(BestPostThemeActivity.this, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    delete_post_position = position;
                    startActivity(intent);
                } else {
                    ToastUtils.error(BestPostThemeActivity.this, userInfoResponse.getResult());
                }
            }
        };
        HttpMethods.getInstance().rewardPost(subscriber, score, ToolUtil.getToken(), topic.getId());
    }

    /**
     * @Description 接收到更新UI的消息
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the thread that built the handler, the UI thread during activity
            // construction, so network callbacks reach the views safely through sendEmptyMessage.
            getNotifyDataSetChangeList(themeList);
            //判断adapter是否为空 空则实例 不空则刷新显示
            if (adapter == null) {
                //创建适配器 适配器工具类有两个参数（上下文环境 数据来源集合）
                adapter = new MainPostAdapter(BestPostThemeActivity.this, themeList);
                //为ListView设置适配器
                postingListview.setAdapter(adapter);
                // The saved row is applied only when the adapter is created; later redraws keep
                // the list's current scroll.
                if (scrollPosition != 0) {
                    postingListview.setSelection(scrollPosition);
                }
            } else {
                adapter.notifyDataSetChanged();
            }

            // Only admins see the total; for others the row is hidden and the count text is never
            // set.
            if (ToolUtil.isAdmin()) {
                textviewForrecordCountRl.setVisibility(View.VISIBLE);
                int total = ToolUtil.hasPageTotal(qUeryResponse);
                forumPostingCount.setText(String.valueOf(total));
                textviewForrecordCountLayout.setContentDescription("共" + total + "条帖子");
            } else {
                textviewForrecordCountRl.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // When the base class reports that the topic opened last was deleted, the shown total is
        // lowered by one, e.g. "12" becomes 11.
        if (onDeleteBackRefresh(adapter, themeList)) {
            //更改总帖数
            int total = Integer.parseInt(forumPostingCount.getText().toString()) - 1;
            forumPostingCount.setText(String.valueOf(total));
            textviewForrecordCountLayout.setContentDescription("共" + total + "条帖子");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with the refresh result from PlatePostActivity triggers a refresh that
        // also moves the time bound forward.
        if (requestCode == 1 && resultCode == PlatePostActivity.RESULT_INTENT_REFRESH) {
            onRefresh();
        }
    }

    //调用网络服务其，并获取message列表集合
    private void getResultEssence() {
        //获取当前的用户的token
        String token = ToolUtil.getToken();
        //请求回调
        BaseSubScriber<QueryResponse<Topic>> subscriber = new BaseSubScriber<QueryResponse<Topic>>(this) {
            @Override
            public void onError(Throwable e) {
                // A network failure shows a connection message, then the base class failure
                // handling without its own toast.
                super.onError(e);
                ToastUtils.error(BestPostThemeActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // Only RC_OK data reaches setMessageList; other codes end the request as failed
                // and show the server's message.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Topic> list = queryResponse.getItems();
                    //添加信息集合的方法
                    setMessageList(list, queryResponse);
                    //开始跟新UI
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(BestPostThemeActivity.this, queryResponse.getResult());
                }
            }
        };
        // Sends the inherited page with the current criteria and order, so callers set those
        // fields before calling.
        HttpMethods.getInstance().searchThemeOrContentList(subscriber, null, token,
                page, criteria, order);
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {
        // The marker is 22 characters up to and including the opening quote, so the timestamp
        // spans size+22 to size+41, exactly the 19 characters of yyyy-MM-dd HH:mm:ss.
        int size = criteria.indexOf("and ({alias}.cdate <");
        if (size != -1) {
            // One second ahead, so topics posted in the current second fall under the new bound.
            Date nowTime = new Date(System.currentTimeMillis() + 1000);
            String criteria_time = criteria.substring(size + 22, size + 41);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The old timestamp is used as a regex pattern; its digits, dashes, colons and space
            // match literally.
            criteria = criteria.replaceAll(criteria_time, simpleDateFormat.format(nowTime));
        }
        super.onRefresh();
    }
    //搜索事件
    private void searchEvent() {
        // A search starts over at page one with an empty list.
        page = 1;
        //清空数据
        themeList.clear();
        //获取此时搜索框的值，单引号转义后放入条件
        String editText = postingEdittext.getText().toString().trim().replace("'", "''");
        //搜索条件
        criteria = "({alias}.title like '?" + editText + "?' or {alias}.content like '?" + editText + "?') and {alias}.essence = 1 and {alias}.deleteType = 0";
        // In plate mode the search is limited to today's undeleted topics instead of essence ones;
        // neither search filter has the cdate upper bound, so onRefresh's time update finds
        // nothing to replace afterwards.
        String title = getIntent().getStringExtra("bigPlateName");
        if (!TextUtils.isEmpty(title)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            String todayTime = simpleDateFormat.format(new Date());
            criteria = "({alias}.title like '?" + editText + "?' or {alias}.content like '?" +
                    editText + "?') and {alias}.cdate > '" + todayTime + "' and {alias}.deleteType = 0";
        }
        getResultEssence();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2, R.id.posting_edittext, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    @Override
    public void onClick(View view) {
        // Taps on the edit text itself fall through every branch and do nothing.
        int viewId = view.getId();
        if (viewId == R.id.common_toolbar_icon) {
            //系统的返回栈
            onBackPressed();
        } else if (viewId == R.id.common_toolbar_icon2) {
            showPopupWindows(view);
        } else if (viewId != R.id.posting_edittext) {
            if (viewId == R.id.posting_edittext_imageview1) {
                // The magnifier icon searches only when ToolUtil.searchEditNull returns false for
                // the typed text.
                if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) {
                    searchEvent();
                }
            } else if (viewId == R.id.posting_edittext_imageview2) {
                // Recognised speech replaces the search text, the cursor is moved to its end, and
                // the same check as the magnifier decides whether to search.
                DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                    @Override
                    public void getResultString(String resultString) {
                        postingEdittext.setText(resultString);
                        postingEdittext.setSelection(resultString.length());

                        if (!ToolUtil.searchEditNull(BestPostThemeActivity.this, postingEdittext.getText().toString())) {
                            searchEvent();
                        }
                    }

                    @Override
                    public void Error(String string) {
                        ToastUtils.error(BestPostThemeActivity.this, string);
                    }
                };
                dmVoiceRecordingDialog.show();
            }
        }
    }

    @Override
    protected void requestData() {
        // Base-class data requests go through the same fetch, with the page value the base class
        // has set.
        super.requestData();
        getResultEssence();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause lets a later instance of this screen restore the list without a reload.
        saveScrollPosition();
    }

    private void saveScrollPosition() {
        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        boolean isScroll = sp.getBoolean("scroll_save", false);
        // Nothing is saved with the flag off, with no topics, or before any response arrived,
        // which leaves the earlier snapshot for this key in place.
        if (isScroll && themeList != null && themeList.size() != 0 && qUeryResponse != null) {
            TopicScrollSave scrollSave = new TopicScrollSave();
            scrollSave.setPage(page);
            scrollSave.setPosition(scrollPosition);
            scrollSave.setQueryResponse(qUeryResponse);
            // A copy is stored so later changes to themeList do not alter the snapshot.
            List<Topic> list = new ArrayList<>();
            list.addAll(themeList);
            scrollSave.setTopicList(list);
            DMGroupApp.getScrollSaveMap().put(scrollTag, scrollSave);
        }
    }

    // 自定义PopupWindow
    private void showPopupWindows(View view) {
        // A drop-down under the more icon offering two sort orders, comment count and time.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.popupwindow_listview, null);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView recyclerView = contentview.findViewById(R.id.popupwindow_recycle);

        String[] strings = {"按评论数排序", "按时间排序"};

        PopupwindowAdapter adapter = new PopupwindowAdapter(BestPostThemeActivity.this,
                strings, new PopupwindowAdapter.onPopupwindowItemClick() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                // Position 0 sorts by the replies field, 1 by cdate, both with direction 1;
                // criteria stays as it is.
                switch (position) {
                    case 0:
                        order = "{\"field\" :\"replies\" , \"direction\":1}";
                        break;
                    case 1:
                        order = "{\"field\" :\"cdate\" , \"direction\":1}";
                        break;
                }
                // Resets paging before the request so the new order starts from the first page.
                page = 1;
                getResultEssence();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //获取popWindow焦点
        popupWindow.setFocusable(true);
        //设置popWindow外部不可触摸
        popupWindow.setOutsideTouchable(false);
        // A fully transparent background drawable.
        ColorDrawable dw = new ColorDrawable(0x00);
        //设置popupwindow的背景
        popupWindow.setBackgroundDrawable(dw);
        //显示到View位置
        popupWindow.showAsDropDown(view);
    }

}
