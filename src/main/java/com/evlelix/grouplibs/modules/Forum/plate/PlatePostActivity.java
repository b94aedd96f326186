/*
 * Shows the topic list of one forum section, or of the merged essence section, and lets users
 * filter, search, tip, post and, if they are admins or moderators, delete topics or open section
 * management. Startup runs as a chain. initView restores a cached list, builds the criteria filter
 * string and loads the section; in essence mode it first resolves that section's id. The section
 * reply, through handler message 1, sets up permissions and then either shows the cache or queries
 * topics. The topic reply sends message 0, which renders the list. The criteria field is shared by
 * every topic query and is rewritten by the filters, the search and refresh, while themeList backs
 * the adapter and is copied into an app-wide cache on pause.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.elvator.enumrate.MiscType;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionSubscriber;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.UserAction;
import com.elvator.forum.entity.UserTopicState;
import com.elvator.group.entity.Misc;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.MainPostAdapter;
import com.evlelix.grouplibs.common.adapter.PopupwindowAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.entity.TopicScrollSave;
import com.evlelix.grouplibs.common.popupwindow.ChatPopupWindow;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorOperationActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.Forum.props.manage.CashingPropsActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 帖子列表页
 */
public class PlatePostActivity extends ListCommon2Activity {

    /**
     * Created lazily by handler message 0 on the first render and null until then, which is why
     * clearAdapter and onActivityResult check it before notifying.
     */
    private MainPostAdapter adapter;
    /**
     * Backing list handed to MainPostAdapter; the click and long-click handlers index into it by
     * list position, so it must stay in step with the rows on screen.
     */
    private List<Topic> themeList = new ArrayList<>();

    /**
     * Request code for the new-post screens; when they return RESULT_INTENT_REFRESH,
     * onActivityResult calls onRefresh.
     */
    public static final int REQUEST_PLATE_INTENT = 0x01;
    /**
     * 0x100 is 256, which can't clash with the platform's RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_INTENT_REFRESH = 0x100;
    public static final String MODERATOR_ISCUSTOM = "isCustom";
    /**
     * Request code for the moderator management screen, checked in onActivityResult.
     */
    private final int PLATEPOST_INTENT_MODERATOR = 103;

    /**
     * Labels for the toolbar more-actions popup. The first entry switches between subscribe,
     * unsubscribe and manage, and showPopupWindows dispatches by comparing the chosen label with
     * string resources, so every entry must equal one of those resources exactly.
     */
    private String[] strings;
    /**
     * Set from the no_new_post extra; when true, ordinary users don't get the new-post button in
     * getModeratorAction.
     */
    private boolean is_newPostting;
    /**
     * True when the screen was opened with ENTER_OPENPLATE; it switches the title, the criteria,
     * the search filter and the section lookup to the essence section.
     */
    private boolean isOpenEssence;
    /**
     * Filter expression sent with every topic query, written with {alias} placeholders. It is
     * rebuilt by changeCriteria, the filter menu actions and the search, and onRefresh moves its
     * cdate upper bound forward.
     */
    private String criteria;
    private String smallPlateTitle;
    private int smallPlateId;
    /**
     * First visible row. It is updated only when scrolling settles, saved with the cache on pause,
     * and applied when the adapter is first created.
     */
    private int scrollPosition;
    /**
     * Null until queryPlateSection gets an OK reply; most checks treat null as a plain section
     * that isn't a topic section, isn't custom and has no forbidden state.
     */
    private Section section;
    /**
     * Announcement loaded by searchOpenTop; message 3 shows its title or hides the banner when it
     * is null.
     */
    private Misc misc;

    /**
     * Rebuilt by subscriberSectionManage just before each subscribe or unsubscribe call, so the
     * reply handler knows which direction was requested.
     */
    private Subscriber<ApiResponse> subscriberSection;
    /**
     * Intent extra key that marks the essence-section mode.
     */
    static final String ENTER_OPENPLATE = "enter_openplate";

    @BindView(R.id.forum_minemenu_posting_layout)
    LinearLayout forumMinemenuPosttingLayout;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.friend_application_layout)
    LinearLayout friendApplicationLayout;
    @BindView(R.id.friend_application)
    LinearLayout friendApplication;
    @BindView(R.id.posting_listview)
    ListView postingListview;
    @BindView(R.id.show_forbidden_post_textviewT)
    TextView showForbiddenPostTextviewT;
    @BindView(R.id.show_forbidden_post_textviewF)
    TextView showForbiddenPostTextviewF;
    @BindView(R.id.show_forbidden_post)
    RelativeLayout showForbiddenPost;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.textview_forrecord_count)
    TextView textviewForrecordCount;
    @BindView(R.id.textview_forrecord_count_relay)
    RelativeLayout textviewForrecordCountRelay;
    @BindView(R.id.textview_forrecord_count_layout)
    LinearLayout textviewForrecordCountLayout;
    @BindView(R.id.open_top_textview)
    TextView open_top_textview;
    @BindView(R.id.open_top)
    RelativeLayout openTop;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    /**
     * Layout inflated by the base class before initView binds views into it.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_posting;
    }

    /**
     * Order matters here. Views are bound first, getSaveInstance needs smallPlateId from the
     * intent, and criteria must exist before the section query chain leads to a topic search.
     */
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        // Stays disabled until the topic query's onCompleted enables it, so the menu can't open
        // before any data has arrived.
        commonToolbarIcon2.setEnabled(false);
        commonToolbarIcon2.setImageResource(R.mipmap.icon_more);

        commonToolbarIcon2.setContentDescription("更多操作");
        postingPushlishNewpost.setVisibility(View.GONE);

        // Default menu labels with subscribe first; getSectionSubscriberList or getModeratorAction
        // may replace them later.
        strings = new String[]{getString(R.string.subscriber_section), getString(R.string.topic_type),
                getString(R.string.today_topic_show), getString(R.string.three_day_new_topic)};

        Intent intent = getIntent();
        smallPlateTitle = intent.getStringExtra("smallPlateTitle");
        smallPlateId = intent.getIntExtra("smallPlateId", 0);
        is_newPostting = intent.getBooleanExtra("no_new_post", false);//false 的时候有新帖子
        isOpenEssence = intent.getBooleanExtra(ENTER_OPENPLATE, false);//是开板精华页

        // Must come after smallPlateId is read, because the cache lookup is keyed by it.
        getSaveInstance();

        // Only sections opened with isOpenPlate fetch an announcement; all other sections hide the
        // banner at once.
        boolean isOpenPlate = intent.getBooleanExtra("isOpenPlate", false);
        if (isOpenPlate) {
            searchOpenTop();
        } else {
            openTop.setVisibility(View.GONE);
        }

        if (isOpenEssence) {
            commonToolbarTitle.setText("合版精华区");
            setTitle("合版精华区");
            if (DMGroupApp.getClientUser().isVisitor()) {
                // In essence mode the filter keeps only undeleted essence topics and has no cdate
                // bound; visitors are also kept away from member-only topics.
                criteria = "({alias}.memberOnly = false and {alias}.deleteType = 0 and {alias}.essence = 1)";
            } else {
                criteria = "({alias}.deleteType = 0 and {alias}.essence = 1)";
            }

        } else {
            commonToolbarTitle.setText(smallPlateTitle);
            setTitle(smallPlateTitle);
            // In normal mode the filter has a cdate upper bound of now, which onRefresh can find
            // and move forward.
            changeCriteria();
        }

        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returns true only for the search IME action, which consumes it; any other action
                // falls through to default handling.
                boolean isSearch = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchByInputText();
                    isSearch = true;
                }
                return isSearch;
            }
        });

        postingListview.setOnItemClickListener(onItemClickListener);
        postingListview.setOnItemLongClickListener(onItemLongClickListener);

        postingListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Recording only at rest avoids updates on every scroll frame; saveScrollPosition
                // stores the last settled row.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPosition = postingListview.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Both paths end in queryPlateSection and handler message 1. The essence path first has to
        // look up which section holds the essence topics.
        if (isOpenEssence) {
            queryOpenEssencePlate();
        } else {
            queryPlateSection();
        }
    }

    /**
     * Resets criteria to the base filter, which drops any type, date or search filter that was
     * applied. Visitors also see only topics that aren't member-only. The appended cdate < now
     * bound holds the list at this moment, so newer posts don't shift the pages while more are
     * loaded; onRefresh moves the bound forward.
     */
    private void changeCriteria() {
        if (DMGroupApp.getClientUser().isVisitor()) {
            criteria = "({alias}.memberOnly = false and {alias}.deleteType = 0)";
        } else {
            criteria = "({alias}.deleteType = 0)";
        }
        Date date = new Date();
        // This pattern yields exactly 19 characters, and onRefresh relies on that length when it
        // cuts the timestamp back out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        criteria += " and ({alias}.cdate < '" + sdf.format(date) + "')";
    }

    /**
     * 恢复缓存的帖子列表和滚动位置
     */
    private void getSaveInstance() {
        // Restores only when the scroll_save preference is on and saveScrollPosition has stored an
        // entry for this section id; otherwise the list loads from the network.
        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        boolean isScroll = sp.getBoolean("scroll_save", false);
        if (isScroll) {
            TopicScrollSave scrollSave = DMGroupApp.getScrollSaveMap().get(smallPlateId);
            if (scrollSave != null) {
                // The saved page lets load-more continue where the cached list ended instead of
                // starting at page 1.
                page = scrollSave.getPage();
                scrollPosition = scrollSave.getPosition();
                listData.clear();
                listData.addAll(scrollSave.getTopicList());
                // After this line listData is the same list object that the cache entry holds, not
                // a copy of it.
                listData = scrollSave.getTopicList();
                // The restored response feeds the count header in message 0, which runs without a
                // new query when the cache is used.
                qUeryResponse = scrollSave.getQueryResponse();
                swiperefreshlayout.setEnabled(true);
            }
        }

    }

    /**
     * 查询公告
     */
    private void searchOpenTop() {
        // Errors are ignored and non-OK codes leave misc unchanged. Only an OK reply stores the
        // announcement and posts message 3 so the banner updates on the main thread.
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().queryAnnouncementInfo(new Subscriber<DataResponse<Misc>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DataResponse<Misc> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    misc = queryResponse.getObject();
                    mHandle.sendEmptyMessage(3);
                }
            }
        }, token, MiscType.OPENTOP.name());
    }

    /**
     * Only admins and moderators of this section get the delete popup and a consumed long press;
     * for everyone else it returns false, so the press stays unhandled.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
            boolean isconsume = false;
            if (ToolUtil.isAdmin() || DMGroupApp.isModeratorOrMateModerator(smallPlateId)) {
                ChatPopupWindow chatPopupWindow = new ChatPopupWindow() {
                    @Override
                    public void deleteButton() {
                        MobclickAgent.onEvent(PlatePostActivity.this, "Admin_Delete_Topic");
                        Intent intent = new Intent(PlatePostActivity.this, TopManageReasonActivity.class);
                        // delete_post_position is kept so that onResume can drop this row if the
                        // reason screen deleted the topic.
                        int postId = themeList.get(position).getId();
                        delete_post_position = position;
                        intent.putExtra("postId", postId);
                        intent.putExtra("action", "DELETE");
                        startActivity(intent);
                    }

                    @Override
                    public void copyButton() {
                    }
                };
                chatPopupWindow.showPopupWindow(PlatePostActivity.this);
                // The copy button is hidden after the popup is set up, which leaves delete as the
                // only action.
                chatPopupWindow.goneCopyButton();
                chatPopupWindow.showAsDrop(view, 0);
                isconsume = true;
            }
            return isconsume;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Topic topic = themeList.get(position);
            TopicType topicType = topic.getTopicType();
            // A topic already marked as deleted is removed from the list when tapped instead of
            // being opened.
            if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                ToastUtils.info(PlatePostActivity.this, "该帖已被删除!");
                themeList.remove(position);
                adapter.notifyDataSetChanged();
                return;
            }
            // Admins and moderators skip the tipping gate entirely.
            boolean isAdmin = ToolUtil.isAdmin() || DMGroupApp.isModeratorOrMateModerator(smallPlateId);
            if (!isAdmin) {
                // 是否打赏过 或者他是否是楼主
                boolean is_reward = false;
                UserTopicState state = topic.getState();
                if (state != null) {
                    // 是否打赏过
                    is_reward = state.isPlay();
                }
                // 是否是楼主
                if (topic.getPostUser() != null && topic.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                    is_reward = true;
                }
                // A paid vote or voice topic asks for a tip unless the user already tipped or
                // wrote it. For example, a VOICE topic with isPlay true, viewed by another user
                // whose state says not tipped, shows the dialog instead of opening.
                if ((topicType == TopicType.VOTE) && topic.isPlay() && !is_reward) {
                    // 投票帖
                    showRewardDialog("投票帖", topic, position);
                    return;
                }
                if ((topicType == TopicType.VOICE) && topic.isPlay() && !is_reward) {
                    // 语音帖
                    showRewardDialog("语音帖", topic, position);
                    return;
                }
            }
            Intent intent = new Intent(PlatePostActivity.this, ThemeContentActivity.class);
            intent.putExtra("postID", topic.getId());
            // Kept so that onResume can remove the row if the topic is deleted from the content
            // screen.
            delete_post_position = position;
            // A null section is passed as not custom.
            intent.putExtra(MODERATOR_ISCUSTOM, section != null && section.isCustom());
            startActivity(intent);
        }
    };

    /**
     * 出现打赏框
     */
    private void showRewardDialog(final String topicType, final Topic topic, final int position) {
        // Two dialogs in sequence. Continue on the first one opens a single-choice dialog, whose
        // checked item 0, 1 or 2 maps to a tip of 3, 5 or 10 points. Cancel on either dialog just
        // closes it.
        DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                cancel();
                DMAlertDialog dmAlertRewardDialog = new DMAlertDialog(PlatePostActivity.this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        switch (getCheckedItem()) {
                            case 0:
                                // 3个积分
                                rewardPostEnter(3, topic, position);
                                break;
                            case 1:
                                // 5个积分
                                rewardPostEnter(5, topic, position);
                                break;
                            case 2:
                                // 10个积分
                                rewardPostEnter(10, topic, position);
                                break;
                        }
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                String[] strings = new String[]{"3个积分", "5个积分", "10个积分"};
                // Item 0 is preselected, so confirming without a choice tips 3 points.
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
     * 开始打赏
     */
    private void rewardPostEnter(int points, final Topic topic, final int position) {
        // On an OK reply the topic opens at once and its state is marked as tipped, so the next
        // tap skips the dialog. A topic without a state object isn't marked, so a later tap asks
        // again.
        BaseSubScriber<DataResponse<Topic>> baseSubscriber = new BaseSubScriber<DataResponse<Topic>>(this) {
            @Override
            public void onNext(DataResponse<Topic> TopicDataResponse) {
                if (TopicDataResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(PlatePostActivity.this, "打赏成功！楼主已收到您的打赏，感谢您的支持！");
                    // 进入帖子
                    Intent intent = new Intent(PlatePostActivity.this, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    delete_post_position = position;
                    intent.putExtra(MODERATOR_ISCUSTOM, section != null && section.isCustom());
                    startActivity(intent);

                    UserTopicState state = topic.getState();
                    if (state != null) {
                        state.setPlay(true);
                    }

                    // Writes the same object back and refreshes the rows so the change shows.
                    themeList.set(position, topic);
                    adapter.notifyDataSetChanged();

                } else {
                    // On a non-OK code the server's message is shown and nothing opens.
                    ToastUtils.error(PlatePostActivity.this, TopicDataResponse.getResult());
                }
            }
        };
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().rewardPost(baseSubscriber,
                points,
                token,
                topic.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDeleteBackRefresh in the base class works from delete_post_position. When it reports a
        // deletion, the total shown in the header drops by one.
        boolean deleted = onDeleteBackRefresh(adapter, themeList);
        if (deleted) {
            // The parse relies on forumPostingCount holding the plain number that handler message
            // 0 wrote.
            int count = Integer.parseInt(forumPostingCount.getText().toString()) - 1;
            forumPostingCount.setText(String.valueOf(count));
            textviewForrecordCountLayout.setContentDescription("共" + forumPostingCount.getText().toString() + "条帖子");
        }
    }

    /**
     * 查询一个公共版块
     */
    private void queryOpenEssencePlate() {
        // The essence topics live in the section with recycle = 1. Only the first match is used,
        // its id replaces smallPlateId, and message 2 then loads that section.
        String criteria_essence = "{alias}.recycle = 1";
        Subscriber<QueryResponse<Section>> subscriber = new Subscriber<QueryResponse<Section>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRequestFailNoToast();
                ToastUtils.error(PlatePostActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<Section> entityQueryResponse) {

                if (entityQueryResponse.getCode() == IResponseCode.RC_OK) {
                    if (entityQueryResponse.getItems() != null && entityQueryResponse.getItems().size() > 0) {
                        Section sm = entityQueryResponse.getItems().get(0);
                        smallPlateId = sm.getId();
                        mHandle.sendEmptyMessage(2);
                    } else {
                        // An OK reply with no matching section ends as a failed request, and no
                        // section is loaded.
                        onRequestFail();
                    }
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(PlatePostActivity.this, entityQueryResponse.getResult());
                }
            }
        };
        HttpMethods.getInstance().searchSmallPlate(subscriber,
                null,
                ToolUtil.getToken(),
                criteria_essence,
                null,
                null);
    }

    /**
     * 查询板块信息
     */
    private void queryPlateSection() {
        // Message 1 is sent even when the code isn't OK, so permission setup and topic loading
        // still run, with section left as it was, possibly null.
        Subscriber<DataResponse<Section>> queryResponseSubscriber = new Subscriber<DataResponse<Section>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRequestFailNoToast();
                ToastUtils.error(PlatePostActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Section> dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    section = dataResponse.getObject();
                }
                mHandle.sendEmptyMessage(1);
            }
        };
        HttpMethods.getInstance().queryPlateSection(queryResponseSubscriber, smallPlateId);
    }

    /**
     * Fetches one page of topics, chosen by the inherited page field, that match the given filter.
     * On an OK reply the base class's setMessageList takes the items and the response, then
     * message 0 renders them.
     */
    private void searchThemeOrContentList(String criteria) {

        String token = ToolUtil.getToken();

        String order = null;
        // Topic sections are listed oldest first by cdate. For other sections order stays null and
        // the server's default order applies.
        if (section != null && section.isGambit()) {
            //话题按照时间正序
            order = "{\"field\" :\"cdate\" , \"direction\":1}";
        }

        if (criteria == null) {
            changeCriteria();
        }

        Subscriber<QueryResponse<Topic>> subscriber = new BaseSubScriber<QueryResponse<Topic>>(PlatePostActivity.this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Re-enables the more-actions icon that initView disabled, once a topic query
                // finishes.
                commonToolbarIcon2.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(PlatePostActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> entityQueryResponse) {
                // A non-OK code counts as a failed request and shows the server's message.
                if (entityQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Topic> list = entityQueryResponse.getItems();
                    setMessageList(list, entityQueryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(PlatePostActivity.this, entityQueryResponse.getResult());
                }
            }
        };

        HttpMethods.getInstance().searchThemeOrContentList(subscriber, smallPlateId, token, page, criteria, order);
    }

    /**
     * 获得板块订阅列表
     */
    private void getSectionSubscriberList() {

        // Asks for the subscriber records of this section. A non-empty list puts unsubscribe first
        // in the menu and an empty one puts subscribe first. Errors and non-OK codes leave the
        // labels as they were.
        String criteria = "{alias}.fid = " + smallPlateId;
        Subscriber<QueryResponse<SectionSubscriber>> subscriber = new Subscriber<QueryResponse<SectionSubscriber>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(QueryResponse<SectionSubscriber> listQueryResponse) {
                if (listQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<SectionSubscriber> list = listQueryResponse.getItems();
                    if (list != null && list.size() > 0) {
                        strings = new String[]{getString(R.string.unsubscriber_section),
                                getString(R.string.topic_type), getString(R.string.today_topic_show),
                                getString(R.string.three_day_new_topic)};
                    } else {
                        strings = new String[]{getString(R.string.subscriber_section), getString(R.string.topic_type),
                                getString(R.string.today_topic_show), getString(R.string.three_day_new_topic)};
                    }
                }
            }
        };
        HttpMethods.getInstance().querysectionsubscriberlist(subscriber, criteria, null, null);
    }

    /**
     * 显示出PopupWindow
     */
    private void showPopupWindows(View v, final String[] strings) {

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mInflater.inflate(R.layout.popupwindow_listview, null);
        final PopupWindow popupWindow = new PopupWindow(contentview,
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = contentview.findViewById(R.id.popupwindow_recycle);
        final PopupwindowAdapter adapter = new PopupwindowAdapter(this,
                strings,
                new PopupwindowAdapter.onPopupwindowItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        String selectString = strings[position];
                        if (getString(R.string.operation_manage).equals(selectString)) {// 管理
                            operationAction(popupWindow);

                        } else if (getString(R.string.topic_type).equals(selectString)) {// 帖子类型
                            topicTypeAction(popupWindow);

                        } else if (getString(R.string.today_topic_show).equals(selectString)) {// 当日话题
                            todayTopicAction(popupWindow);

                        } else if (getString(R.string.three_day_new_topic).equals(selectString)) {// 三天新帖
                            threedaysTopicAction(popupWindow);

                        } else if (getString(R.string.subscriber_section).equals(selectString)) {//订阅板块
                            // Dismissed before subscriberSectionManage, which has to run first
                            // because it creates the subscriberSection object passed in the
                            // request on the next line.
                            popupWindow.dismiss();
                            subscriberSectionManage(true);
                            HttpMethods.getInstance().addsubscriber(subscriberSection, smallPlateId);

                        } else if (getString(R.string.unsubscriber_section).equals(selectString)) {//取消订阅板块
                            popupWindow.dismiss();
                            subscriberSectionManage(false);
                            HttpMethods.getInstance().deletesubscriber(subscriberSection, smallPlateId);
                        }
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Focusable routes key input to the popup, and the fully transparent ColorDrawable gives
        // it a background with no visible colour.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(v);
    }

    /**
     * 三天内帖子搜索
     */
    private void threedaysTopicAction(PopupWindow popupWindow) {
        // Starts again from the base filter, so the date bound replaces any earlier type or date
        // filter. Then it resets to page 1 and clears the rows before querying.
        popupWindow.dismiss();
        changeCriteria();
        Date todayDate = new Date();
        long time = todayDate.getTime();
        //往前推三天
        long threedaysmilisecond = 3 * 24 * 3600 * 1000;
        time = time - threedaysmilisecond;
        Date date = new Date(time);
        // The 00:00:00 in the pattern is literal text, not pattern letters, so the bound is
        // midnight of the day three days back; any time on a Thursday gives Monday 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String todayTime = sdf.format(date);
        criteria += " and ({alias}.cdate > '" + todayTime + "')";
        page = 1;
        clearAdapter();
        searchThemeOrContentList(criteria);
    }

    /**
     * 当日话题
     */
    private void todayTopicAction(PopupWindow popupWindow) {
        popupWindow.dismiss();
        changeCriteria();
        Date getday = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        // The lower bound is today's midnight. Together with the cdate < now bound from
        // changeCriteria, only topics posted today before the cutoff are shown.
        String todayTime = sdf.format(getday);
        criteria += " and ({alias}.cdate > '" + todayTime + "')";
        page = 1;
        clearAdapter();
        searchThemeOrContentList(criteria);
    }

    /**
     * 帖子类型
     */
    private void topicTypeAction(PopupWindow popupWindow) {
        popupWindow.dismiss();
        String[] strings = {TopicType.CHARACTER.getDescription(),
                TopicType.VOICE.getDescription(),
                TopicType.VOTE.getDescription(),
                TopicType.ESSENCE.getDescription()};

        final DMNewpostDialog dmNewpostDialog = new DMNewpostDialog(this, strings, "请选择帖子类型");
        dmNewpostDialog.setListViewItemClcik(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //0 文本帖
                //1 语音帖
                //2 投票帖
                if (position == 0) {
                    // Row 0 is ignored and leaves the dialog open. Rows 1 to 3 filter on topicType
                    // 0, 1 and 2, and row 4 filters on essence = 1.
                    return;
                }
                dmNewpostDialog.cancel();
                clearAdapter();
                // The base filter is rebuilt before the type clause is appended, so filters never
                // pile up across choices.
                changeCriteria();
                switch (position) {
                    case 1:
                        criteria += " and ({alias}.topicType = 0)";
                        break;

                    case 2:
                        criteria += " and ({alias}.topicType = 1)";
                        break;

                    case 3:
                        criteria += " and ({alias}.topicType = 2)";
                        break;

                    case 4:
                        criteria += " and ({alias}.essence = 1)";
                        break;
                }
                page = 1;
                searchThemeOrContentList(criteria);
            }
        });
        dmNewpostDialog.show();
    }

    /**
     * 打开板块管理页
     */
    private void operationAction(PopupWindow popupWindow) {
        popupWindow.dismiss();
        // A null section is passed as custom here, whereas the item click passes false when
        // section is null.
        boolean isCustom = section == null || section.isCustom();
        Intent moderatorIntent = new Intent(PlatePostActivity.this, ModeratorOperationActivity.class);
        moderatorIntent.putExtra("smallPlateTitle", smallPlateTitle);
        moderatorIntent.putExtra("smallPlateId", smallPlateId);
        moderatorIntent.putExtra(MODERATOR_ISCUSTOM, isCustom);
        // A result from this screen comes back to onActivityResult under
        // PLATEPOST_INTENT_MODERATOR.
        startActivityForResult(moderatorIntent, PLATEPOST_INTENT_MODERATOR);
    }

    private void clearAdapter() {
        // Does nothing before the adapter exists, so themeList is cleared only once it is bound to
        // the list.
        if (adapter != null) {
            themeList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Later rules override earlier ones. Admins start with the post button hidden and others with
     * it shown. Visitors hide it, moderators show it, and ordinary users opened with no_new_post
     * hide it. Essence mode hides both controls, and a post-forbidden section shows the button
     * again for admins and moderators. It ends by rendering the cached list or by querying topics.
     */
    private void getModeratorAction() {
        postingPushlishNewpost.setVisibility(ToolUtil.isAdmin() ? View.GONE : View.VISIBLE);
        if (DMGroupApp.getClientUser().isVisitor()) {
            postingPushlishNewpost.setVisibility(View.GONE);
            commonToolbarIcon2.setVisibility(View.GONE);
        } else if (DMGroupApp.isModeratorOrMateModerator(smallPlateId) || ToolUtil.isAdmin()) {
            //版块的版主具有发帖权限
            if (DMGroupApp.isModeratorOrMateModerator(smallPlateId)) {
                postingPushlishNewpost.setVisibility(View.VISIBLE);
            }
            commonToolbarIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The admin and moderator menu is rebuilt on each tap with manage first, so
                    // subscription labels never appear in it.
                    strings = new String[]{getString(R.string.operation_manage),
                            getString(R.string.topic_type), getString(R.string.today_topic_show),
                            getString(R.string.three_day_new_topic)};
                    showPopupWindows(v, strings);
                }
            });
        } else {
            if (is_newPostting) {
                postingPushlishNewpost.setVisibility(View.GONE);
            }

            strings = new String[]{getString(R.string.subscriber_section), getString(R.string.topic_type),
                    getString(R.string.today_topic_show), getString(R.string.three_day_new_topic)};

            commonToolbarIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the strings field at tap time, so subscription replies that swap the
                    // first label show up the next time the menu opens.
                    showPopupWindows(v, strings);
                }
            });
            // Sets the first label to subscribe or unsubscribe depending on whether subscriber
            // records exist for this section.
            getSectionSubscriberList();
        }

        if (isOpenEssence) {
            postingPushlishNewpost.setVisibility(View.GONE);
            commonToolbarIcon2.setVisibility(View.GONE);
        }

        if (section != null && section.isPostForbidden() && (ToolUtil.isAdmin() || DMGroupApp.isModeratorOrMateModerator(smallPlateId))) {
            postingPushlishNewpost.setVisibility(View.VISIBLE);
        }

        // When getSaveInstance restored rows, the list renders from the cache without a network
        // request.
        if (listData != null && listData.size() > 0) {// 存储就不用联网了
            mHandle.sendEmptyMessage(0);
        } else {
            searchThemeOrContentList(criteria);
        }
    }

    @Override
    protected void requestData() {
        // Base-class hook; it reuses the current criteria, so reloading and paging keep the active
        // filter.
        super.requestData();
        searchThemeOrContentList(criteria);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {

        // Moves the cdate upper bound in criteria to one second after now before the base refresh,
        // so new topics come in. The marker starts at the a of and; 22 characters on is the first
        // digit after the opening quote, and the 19 characters from there are the yyyy-MM-dd
        // HH:mm:ss timestamp.
        int index = criteria.indexOf("and ({alias}.cdate <");
        // Criteria without the marker, such as the search and essence filters, are left unchanged.
        if (index != -1) {
            String criteria_time = criteria.substring(index + 22, index + 41);
            Date nowTime = new Date(System.currentTimeMillis() + 1000);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The old timestamp is used as a regex here, which matches literally because it holds
            // only digits, dashes, colons and a space.
            criteria = criteria.replaceAll(criteria_time, sdf1.format(nowTime));
        }

        super.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new-post screens started with REQUEST_PLATE_INTENT return here; only
        // RESULT_INTENT_REFRESH reloads the list.
        if (requestCode == REQUEST_PLATE_INTENT) {//问题，投票跳转回来
            if (resultCode == RESULT_INTENT_REFRESH) {//新建帖子
                onRefresh();
            }

        } else if (requestCode == PLATEPOST_INTENT_MODERATOR) {//管理权限
            if (resultCode == RESULT_OK) {
                // RESULT_OK from management puts the labels back to the ordinary set with
                // subscribe first.
                strings = new String[]{getString(R.string.subscriber_section), getString(R.string.topic_type),
                        getString(R.string.today_topic_show), getString(R.string.three_day_new_topic)};
            } else if (resultCode == ModeratorOperationActivity.RESULT_APPLY_CLOSE) {
                // Passes the close request on to this screen's own caller and leaves the screen.
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_INTENT_REFRESH) {//刷新逻辑
                // The rows are cleared first so the refreshed page doesn't show under stale ones.
                if (adapter != null) {
                    themeList.clear();
                    adapter.notifyDataSetChanged();
                }
                onRefresh();
            }
        }
    }

    /**
     * ButterKnife binds these seven ids to onClick. For the more-actions icon, setOnClickListener
     * in getModeratorAction later replaces this binding, so its branch here does nothing.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2,
            R.id.show_forbidden_post_textviewF, R.id.open_top, R.id.posting_edittext_imageview1,
            R.id.posting_edittext_imageview2, R.id.posting_pushlish_newpost})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();

        } else if (id == R.id.common_toolbar_icon2) {
        } else if (id == R.id.posting_edittext_imageview1) {
            // Searches only when ToolUtil.searchEditNull returns false for the typed text.
            if (!ToolUtil.searchEditNull(PlatePostActivity.this, postingEdittext.getText().toString())) {
                searchByInputText();
            }

        } else if (id == R.id.posting_edittext_imageview2) {
            // Speech input fills the search box and then runs the same check and search as the
            // search icon.
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String s) {
                    postingEdittext.setText(s);
                    // Puts the cursor after the recognised text.
                    postingEdittext.setSelection(s.length());
                    if (!ToolUtil.searchEditNull(PlatePostActivity.this, postingEdittext.getText().toString())) {
                        searchByInputText();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(PlatePostActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();

        } else if (id == R.id.show_forbidden_post_textviewF) {
            // Opens the props screen with the UNFORBIDDEN tool for this section and the current
            // user.
            Intent intent = new Intent(this, CashingPropsActivity.class);
            intent.putExtra("Tool", "UNFORBIDDEN");
            intent.putExtra("fid", smallPlateId);
            intent.putExtra("uid", DMGroupApp.getClientUser().getUserId());
            startActivity(intent);

        } else if (id == R.id.posting_pushlish_newpost) {
            // A user with a forbidden record in this section gets a notice instead of the new-post
            // dialog.
            if (section != null && section.getForbidden() != null) {
                ToastUtils.info(this, "您已被管理员禁言，请等待解禁后再来发帖");
            } else {
                newPostAction();
            }

        } else if (id == R.id.open_top) {
            // 跳转开板公告
            Intent intent = new Intent(this, OpenTopActivity.class);
            // Hands the announcement loaded by searchOpenTop to the detail screen.
            intent.putExtra("misc", misc);
            startActivity(intent);
        }
    }

    /**
     * 新建帖子操作
     */
    private void newPostAction() {
        // 判断权限(积分)，跳转页面
        String[] strings = {"主题帖", "语音帖", "投票帖"};
        // Row 0 does nothing and keeps the dialog open. Row 1 opens the theme editor with no
        // points check. Rows 2 and 3 open the voice and vote editors, where admins go straight in
        // and everyone else first sees the points cost.
        final DMNewpostDialog dmNewpostDialog = new DMNewpostDialog(this, strings, "请选择发帖类型");
        dmNewpostDialog.setListViewItemClcik(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        break;

                    case 1:
                        // 主题帖
                        dmNewpostDialog.cancel();
                        MobclickAgent.onEvent(PlatePostActivity.this, "Select_Topic_Type_Theme");
                        Intent intent = new Intent(PlatePostActivity.this, NewThemePostActivity.class);
                        intent.putExtra("smallPlateId", smallPlateId);
                        // Editors started with REQUEST_PLATE_INTENT can return
                        // RESULT_INTENT_REFRESH to reload the list.
                        startActivityForResult(intent, REQUEST_PLATE_INTENT);
                        break;

                    case 2:
                        // 语音帖
                        dmNewpostDialog.cancel();
                        MobclickAgent.onEvent(PlatePostActivity.this, "Select_Topic_Type_Voice");
                        if(ToolUtil.isAdmin()){//管理员不走积分
                            Intent newPostintent = new Intent(PlatePostActivity.this, NewVoicePostActivity.class);
                            newPostintent.putExtra("smallPlateId", smallPlateId);
                            startActivityForResult(newPostintent, REQUEST_PLATE_INTENT);
                            return;
                        }
                        // The callback receives the cost of this action and shows it negated, so a
                        // value of -20 reads as 20 points. getCompleteError only reports that
                        // there aren't enough points.
                        ToolUtil.getUserActionPoints(UserAction.TOPICVOICEDEDUCT, new SystemPointsInterface() {
                            @Override
                            public void getCompleteOk(int integratePoint) {
                                DMAlertDialog dmAlertDialog = new DMAlertDialog(PlatePostActivity.this) {
                                    @Override
                                    public void onLeftClick() {
                                        cancel();
                                        Intent newPostintent = new Intent(PlatePostActivity.this, NewVoicePostActivity.class);
                                        newPostintent.putExtra("smallPlateId", smallPlateId);
                                        startActivityForResult(newPostintent, REQUEST_PLATE_INTENT);
                                    }

                                    @Override
                                    public void onRightClick() {
                                        cancel();
                                    }
                                };
                                dmAlertDialog.showNormalStyle("继续", "取消", "使用“语音帖”功能将消耗 " + (-integratePoint) + "积分，是否继续？");
                                dmAlertDialog.show();
                            }

                            @Override
                            public void getCompleteError() {
                                ToastUtils.info(PlatePostActivity.this, "积分不足");
                            }
                        });
                        break;

                    case 3:
                        // 投票帖
                        dmNewpostDialog.cancel();
                        MobclickAgent.onEvent(PlatePostActivity.this, "Select_Topic_Type_Vote");
                        if(ToolUtil.isAdmin()){//管理员不走积分
                            Intent newPostintent = new Intent(PlatePostActivity.this, NewSelectPostActivity.class);
                            newPostintent.putExtra("smallPlateId", smallPlateId);
                            startActivityForResult(newPostintent, REQUEST_PLATE_INTENT);
                            return;
                        }
                        // Same flow as the voice case, but for the vote editor and its own action
                        // cost.
                        ToolUtil.getUserActionPoints(UserAction.TOPICVOTEDEDUCT, new SystemPointsInterface() {
                            @Override
                            public void getCompleteOk(int integratePoint) {
                                DMAlertDialog dmAlertDialog = new DMAlertDialog(PlatePostActivity.this) {
                                    @Override
                                    public void onLeftClick() {
                                        cancel();
                                        Intent newPostintent = new Intent(PlatePostActivity.this, NewSelectPostActivity.class);
                                        newPostintent.putExtra("smallPlateId", smallPlateId);
                                        startActivityForResult(newPostintent, REQUEST_PLATE_INTENT);
                                    }

                                    @Override
                                    public void onRightClick() {
                                        cancel();
                                    }
                                };
                                dmAlertDialog.showNormalStyle("继续", "取消", "使用“投票帖”功能将消耗 " + (-integratePoint) + "积分，是否继续？");
                                dmAlertDialog.show();
                            }

                            @Override
                            public void getCompleteError() {
                                ToastUtils.info(PlatePostActivity.this, "积分不足");
                            }
                        });
                        break;
                }
            }
        });
        dmNewpostDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the cache current for getSaveInstance when the screen is
        // opened again.
        saveScrollPosition();
    }

    /**
     * 帖子列表数据存进缓存
     */
    private void saveScrollPosition() {
        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        boolean isScroll = sp.getBoolean("scroll_save", false);
        // Saves only when the scroll_save preference is on, there are rows and a query response
        // exists. The rows are copied, so clearing themeList later doesn't empty the cache.
        // Entries are keyed by smallPlateId.
        if (isScroll && themeList != null && themeList.size() != 0 && qUeryResponse != null) {
            TopicScrollSave scrollSave = new TopicScrollSave();
            scrollSave.setPage(page);
            scrollSave.setPosition(scrollPosition);
            scrollSave.setQueryResponse(qUeryResponse);
            List<Topic> list = new ArrayList<>();
            list.addAll(themeList);
            scrollSave.setTopicList(list);
            DMGroupApp.getScrollSaveMap().put(smallPlateId, scrollSave);
        }
    }

    /**
     * 搜索栏模糊搜索帖子列表
     */
    private void searchByInputText() {
        // Replaces criteria outright with no cdate bound, keeps the visitor and essence limits,
        // and starts from page 1. Because the field is replaced, refresh and paging keep using the
        // same text until a menu filter resets it.
        page = 1;
        String text = postingEdittext.getText().toString();
        // 转义单引号，避免破坏查询条件
        text = text.replace("'", "''");
        // After the escaping above, input such as it's becomes it''s inside the quoted pattern.
        if (DMGroupApp.getClientUser().isVisitor()) {
            if (isOpenEssence) {
                // The term sits between ? marks inside each like pattern and is matched against
                // either the title or the content.
                criteria = "({alias}.title like '?" + text + "?' or {alias}.content like '?" + text +
                        "?') and {alias}.memberOnly = false and {alias}.deleteType = 0 and {alias}.essence = 1";
            } else {
                criteria = "({alias}.title like '?" + text + "?' or {alias}.content like '?" + text +
                        "?') and {alias}.memberOnly = false and {alias}.deleteType = 0";
            }
        } else {
            if (isOpenEssence) {
                criteria = "({alias}.title like '?" + text + "?' or {alias}.content like '?" + text +
                        "?') and {alias}.deleteType = 0 and {alias}.essence = 1";
            } else {
                criteria = "({alias}.title like '?" + text + "?' or {alias}.content like '?" + text +
                        "?') and {alias}.deleteType = 0";
            }

        }
        searchThemeOrContentList(criteria);
    }

    /**
     * 订阅板块
     */
    private void subscriberSectionManage(final boolean isSubscriber) {
        // Only builds the reply handler; the caller sends the request. On an OK reply the first
        // label flips to the opposite action, so a successful subscribe offers unsubscribe next
        // time.
        subscriberSection = new BaseSubScriber<ApiResponse>(PlatePostActivity.this) {
            @Override
            public void onNext(ApiResponse response) {
                if (response.getCode() == IResponseCode.RC_OK) {
                    if (!isSubscriber) {
                        MobclickAgent.onEvent(PlatePostActivity.this, "Cancle_Subscribe");
                        strings = new String[]{getString(R.string.subscriber_section),
                                getString(R.string.topic_type), getString(R.string.today_topic_show),
                                getString(R.string.three_day_new_topic)};
                    } else {
                        MobclickAgent.onEvent(PlatePostActivity.this, "Add_Subscribe");
                        strings = new String[]{getString(R.string.unsubscriber_section),
                                getString(R.string.topic_type), getString(R.string.today_topic_show),
                                getString(R.string.three_day_new_topic)};
                    }
                    ToastUtils.ok(PlatePostActivity.this, isSubscriber ? "订阅成功" : "取消订阅成功");
                } else {
                    ToastUtils.error(PlatePostActivity.this, response.getResult());
                }
            }
        };
    }

    /**
     * A Handler created without a looper argument binds to the thread that constructs the
     * activity, which is the main thread. Network callbacks pass their UI work to it by message
     * number: 0 renders the list, 1 applies section permissions, 2 loads the essence section and 3
     * updates the announcement banner.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getNotifyDataSetChangeList(themeList);

                    // The adapter is created only on the first render; later renders notify the
                    // existing adapter about the changed themeList.
                    if (adapter == null) {
                        adapter = new MainPostAdapter(PlatePostActivity.this, themeList);
                        postingListview.setAdapter(adapter);
                        // The saved scroll row is applied only when the adapter is first created,
                        // which is the render that follows a restored cache.
                        if (scrollPosition != 0) {
                            postingListview.setSelection(scrollPosition);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Topic sections always show the topic count. Otherwise only admins and
                    // moderators see the post count, and everyone else has the header hidden.
                    if (section != null && section.isGambit()) {
                        //显示话题列表
                        textviewForrecordCountRelay.setVisibility(View.VISIBLE);
                        // The total comes from ToolUtil.hasPageTotal applied to the latest query
                        // response, which is restored from the cache when the cache was used.
                        int pageTotal = ToolUtil.hasPageTotal(qUeryResponse);
                        forumPostingCount.setText(String.valueOf(pageTotal));
                        textviewForrecordCount.setText(" 个话题");
                        textviewForrecordCountLayout.setContentDescription("共" + pageTotal + "个话题");

                    } else if (ToolUtil.isAdmin() || DMGroupApp.isModeratorOrMateModerator(smallPlateId)) {
                        //显示帖子个数
                        textviewForrecordCountRelay.setVisibility(View.VISIBLE);
                        int pageTotal = ToolUtil.hasPageTotal(qUeryResponse);
                        forumPostingCount.setText(String.valueOf(pageTotal));
                        textviewForrecordCountLayout.setContentDescription("共" + pageTotal + "条帖子");
                    } else {
                        textviewForrecordCountRelay.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (section != null) {
                        // Records this section's moderator status app-wide before
                        // getModeratorAction reads it through isModeratorOrMateModerator.
                        DMGroupApp.setModeratorOrMateModerator(section, smallPlateId);
                        SectionForbidden section_forbiddenPost = section.getForbidden();
                        if (section_forbiddenPost != null) {
                            // The forbidden banner is only ever shown here, never hidden, and it
                            // carries the formatted time when the ban ends.
                            showForbiddenPost.setVisibility(View.VISIBLE);
                            String relieve_date = ToolUtil.formatTime(section_forbiddenPost.getVdate());
                            showForbiddenPostTextviewT.setText("您已被禁言 解禁时间为： " + relieve_date);
                        }
                    }
                    getModeratorAction();
                    break;

                case 2:
                    // Reached after queryOpenEssencePlate has replaced smallPlateId with the
                    // essence section's id.
                    queryPlateSection();
                    break;

                case 3:
                    //控制公告栏消失
                    if (misc == null) {
                        openTop.setVisibility(View.GONE);
                    } else {
                        open_top_textview.setText(misc.getTitle());
                        openTop.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
}
