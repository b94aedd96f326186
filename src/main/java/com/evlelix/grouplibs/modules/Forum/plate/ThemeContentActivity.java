/*
 * Shows one forum topic and its replies, with a comment box that replies either to the topic or to
 * one chosen reply. Pages come from HttpMethods.searchPostResponseList into responseList. The
 * handler's ISOPERATION message copies them into listData, takes firstTopic from its head, and
 * creates or refreshes PostResponceAdapter. The adapter draws the topic as a header row and each
 * reply as a floor row, and its click handlers drive liking, favouring, sharing, deleting, voice
 * playback and the operation screens. A RESULT_INTENT_FLOOR result switches to a jump-to-floor
 * mode, where pull-down loads earlier pages and load-more loads later ones around a target floor.
 * When the scroll_save preference is on, onPause stores page, position and a copy of the list per
 * postId in an app-wide map, and initView restores them instead of fetching; the unsent comment
 * text is also kept per postId.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.UserTopicState;
import com.elvator.forum.entity.VoteOption;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.VoteAdapter;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMShareDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.entity.ShopData;
import com.evlelix.grouplibs.common.entity.TopicScrollSave;
import com.evlelix.grouplibs.common.popupwindow.TopicPopupWindow;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.DownloadManage;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.main.ForumAdminActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumEverymanOperationActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumModeratorActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumOperationActivity;
import com.evlelix.grouplibs.modules.Forum.main.ForumUserAndModeratorActivity;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMyPostingActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.personalcenter.profile.InviteFriendActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.WeiboGlueActivity;
import com.evlelix.grouplibs.wxapi.WXProxy;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnWXRespListener so that WXProxy.prepare(this, this), called from the share dialog,
 * routes WeChat share outcomes back to onResp on this screen.
 */
public class ThemeContentActivity extends ListCommon2Activity implements WXProxy.OnWXRespListener {
    /**
     * Log tag used by the QQ share listener and the WXProxy prepare logging in the share dialog.
     */
    private static final String TAG = "DMShareDialog";
    /**
     * Request code for the SMS compose intent; onActivityResult counts RESULT_OK as a successful
     * share and any other result as cancelled.
     */
    private static final int REQ_SMS_SHARE = 300;
    /**
     * Request code shared by the operation screens started in getIntentOperation and by
     * FriendDetailsActivity; onActivityResult branches on RESULT_OK, RESULT_REFRESH, RESULT_TOPIC
     * and RESULT_INTENT_FLOOR for it.
     */
    private static final int RESULT_INTENT = 0x0000012D;
    /**
     * Result code a launched screen returns to make this screen empty listData and reload through
     * onRefresh.
     */
    public static final int RESULT_REFRESH = 0x00000012E;
    /**
     * Result code carrying updated topic flags (topicIsTop, topicEssence, isChoiceness,
     * topicIsFavoured, postUserForbidden) that onActivityResult copies onto firstTopic.
     */
    public static final int RESULT_TOPIC = 0x00000012F;
    /**
     * Result code carrying a target floor in the FLOOR_ONCE extra; receiving it switches the
     * screen into jump-to-floor mode.
     */
    public static final int RESULT_INTENT_FLOOR = 0x000000132;
    /**
     * Identity getIntentFlag returns for a user viewing their own topic who is neither section
     * moderator nor admin. The same value is the what code of the handler message that rebinds the
     * list.
     */
    private static final int ISOPERATION = 0x000000000;
    /**
     * ISMODERATOR through ISOTHER are the other identities getIntentFlag can return;
     * getIntentOperation maps each to its own operation screen and set of extras.
     */
    private static final int ISMODERATOR = 0x000000002;
    private static final int ISADMIN = 0x000000003;
    private static final int ISMODERATOR_USER = 0x000000004;
    private static final int ISOTHER = 0x000000001;
    /**
     * Request code for the reply detail screen; its result updates the topic of the row tapped
     * last, through currentViewHolder.
     */
    static final int CHANGE_STATUS = 9;
    /**
     * Request code for WeiboGlueActivity; the share outcome arrives in its result_code extra.
     */
    private static final int REQ_WEIBO_GLUE = 0x000000130;
    /**
     * Extra key under which a launched screen returns the floor number to jump to with
     * RESULT_INTENT_FLOOR.
     */
    public static final String FLOOR_ONCE = "floor_intent";
    @BindView(R.id.themepost_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.themepost_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.posting_listview)
    ListView postingListview;
    /**
     * Only-landlord toggle; disabled until the first successful page, and disabled again while a
     * toggled query is in flight.
     */
    @BindView(R.id.only_look_landload)
    TextView onlyLookLandload;
    /**
     * Favourite toggle; its label mirrors firstTopic.getState().isFavoured().
     */
    @BindView(R.id.collection_button)
    TextView collectionButton;
    /**
     * Comment box; its text is the reply body and is stored as a per-topic draft when leaving
     * through back.
     */
    @BindView(R.id.posting_inputcomment_edittext)
    EditText postingInputCommentEdittext;
    /**
     * Send button; disabled until data loads and while a reply request is running.
     */
    @BindView(R.id.posting_sendcomment_button)
    Button postingSendcommentButton;
    @BindView(R.id.forum_posting_speaking_comment)
    Button forumPostingSpeakingComment;
    @BindView(R.id.posting_inputcomment_edittext_layout)
    LinearLayout postingInputCommentEdittextLayout;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.themepost_toolbar)
    Toolbar themepostToolbar;
    /**
     * Progress overlay switched by showProgressBar around replies, likes and deletes.
     */
    @BindView(R.id.reply_progressbar)
    LinearLayout replyProgressbar;
    /**
     * Pull-to-refresh container; enabled once the first page or a saved scroll state is loaded.
     */
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    /**
     * Created by the handler on the first data delivery; its constructor reads firstTopic, so that
     * must already be set.
     */
    private PostResponceAdapter postResponceAdapter;
    /**
     * Section label shown in the header and passed on when the section's topic list is opened from
     * it.
     */
    private String smallPlateTitle;
    /**
     * Starts from the isCustom intent extra and is overwritten by the adapter from firstTopic's
     * section; forwarded to the moderator and admin screens.
     */
    private boolean isCustom;
    /**
     * Section post-forbidden flag set by the adapter constructor; forwarded to the operation
     * screens as isNewPosting.
     */
    private boolean isNewPosting;
    /**
     * Accumulates the pages returned by the server. The handler copies it into listData only when
     * neither isRefresh nor isLoadMore is set.
     */
    private List<Topic> responseList = new ArrayList<>();
    /**
     * Jump-to-floor buffer: onRefresh moves the floors already loaded here, and the next response
     * appends them after the earlier page, so floors stay in ascending order.
     */
    private List<Topic> responseList_floor = new ArrayList<>();
    /**
     * Topic id from the postID extra; it selects the topic on the server and keys both the draft
     * store and the scroll-save map.
     */
    private int postId;
    /**
     * 0 sends the next comment to the topic; any other value is the id of the reply being
     * answered, passed to searchResponse as the parent.
     */
    private int postOrReply = 0;
    /**
     * Holder of the row tapped last, used when CHANGE_STATUS returns to update that row's topic.
     */
    private PostResponceAdapter.ListItemViewHolder currentViewHolder;
    /**
     * Reply chosen through a row's comment button; sendFloorReply captures it and raises its reply
     * count on success.
     */
    private Topic currentReplyTopic;
    /**
     * Player for a voice topic; created on first play and set to null when released, so null means
     * no player exists.
     */
    private MediaPlayer mediaplayer;
    /**
     * Play/pause state behind the voice button icon; flipped on each tap before
     * voicePostClickEvent acts on it.
     */
    private boolean isMediaplay;
    /**
     * Timer and task that push player progress to the seek bar every 50 ms; stopPlayVoice cancels
     * and clears both.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Jump-to-floor mode. While set, there is no header row, firstTopic is not taken from the
     * list, and refresh and load-more page through the pages around the target floor.
     */
    private boolean isIntentFLoor = false;
    /**
     * Page holding the target floor, from ToolUtil.getIntentPage; 0 means none, otherwise
     * load-more continues upward from it.
     */
    private int load_floor_page = 0;
    /**
     * Lowest page loaded in jump-to-floor mode; each pull-down lowers it by one until it reaches
     * 1.
     */
    private int top_floor_page = 0;
    /**
     * Set once pull-down reaches the first page; later pulls only show the top-reached toast.
     */
    private boolean isTopRefresh = false;
    /**
     * The topic itself, taken from the first item of listData outside jump-to-floor mode. Most
     * header, share, favourite, send and operation paths read it directly, so it has to be set
     * before those views are used.
     */
    private Topic firstTopic;
    /**
     * First visible row recorded when scrolling stops; saved with the scroll state and applied
     * when the adapter is first attached.
     */
    private int scrollPosition;
    /**
     * Page total read from the first page, sent plus one as topicFloor to the operation screens.
     */
    private int floorCount;
    /**
     * Target floor from RESULT_INTENT_FLOOR; the handler uses it once to select the row and then
     * sets it back to 0.
     */
    private int floorTatal=0;
    /**
     * List the adapter holds by reference; any change to it needs a following notifyDataSetChanged
     * to show.
     */
    private List<Topic> listData = new ArrayList<>();
    /**
     * A no-argument Handler takes the looper of the thread that builds the activity, so
     * handleMessage runs there, after the network callback that posted the message has returned.
     */
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISOPERATION: {
                    // On a first load or a restore, listData becomes a copy of responseList. With
                    // isRefresh or isLoadMore set, the copy is skipped and listData is left as it
                    // is.
                    if (!isRefresh && !isLoadMore) {
                        listData.clear();
                        listData.addAll(responseList);
                    }
                    // The favourite label is set from firstTopic only outside jump-to-floor mode;
                    // in that mode firstTopic keeps the value from the earlier normal load.
                    if (listData != null && listData.size() > 0 && !isIntentFLoor) {
                        firstTopic = listData.get(0);
                        boolean isHasCollected;
                        if (firstTopic.getState() != null && firstTopic.getState().isFavoured()) {
                            isHasCollected = true;
                        } else {
                            isHasCollected = false;
                        }
                        collectionButton.setText(isHasCollected ? "已收藏" : "收藏");
                    }
                    // Page 1 starts with the topic itself, and in jump-to-floor mode no header row
                    // exists (see getItemViewType), so that first entry is dropped.
                    if (isIntentFLoor && page == 1) {
                        assert listData != null;
                        listData.remove(0);
                    }
                    // The adapter is created once and later deliveries only notify it; the saved
                    // scrollPosition is applied only when it is first attached.
                    if (postResponceAdapter == null) {
                        postResponceAdapter = new PostResponceAdapter(ThemeContentActivity.this, listData);
                        postingListview.setAdapter(postResponceAdapter);
                        if (scrollPosition != 0) {
                            postingListview.setSelection(scrollPosition);
                        }
                    } else {
                        postResponceAdapter.notifyDataSetChanged();
                    }
                    // Scrolls once to the target floor within its page. With a page size of 20,
                    // say, floor 45 gives offset 5 and selects row 3; floor 41 gives offset 1,
                    // below 2, so row 19 is selected.
                    if (isIntentFLoor && floorTatal!=0){
                        int offset=floorTatal%ToolUtil.PAGESIZE;
                        if (offset < 2) {
                            postingListview.setSelection(ToolUtil.PAGESIZE - offset);
                        } else {
                            postingListview.setSelection(offset-2);
                        }
                        floorTatal=0;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Callbacks for the QQ share started in shareQq; onActivityResult forwards the result here
     * through Tencent.onActivityResultData. The error and cancel paths use displayErrMsg, which
     * relies on the subscription container created by the share click.
     */
    private final IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.d(TAG, "onComplete: QQ分享成功！");
            MobclickAgent.onEvent(ThemeContentActivity.this, "Share_Topic_Success");
            ToastUtils.ok_delayed(ThemeContentActivity.this, "分享成功！");
        }

        @Override
        public void onError(UiError uiError) {
            displayErrMsg(uiError.errorMessage);
            Log.d(TAG, "onError: QQ分享出错：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            displayErrMsg("已取消分享");
        }
    };
    /**
     * Suffix appended to the topic abstract in all four share channels: SMS, WeChat, Weibo and QQ.
     */
    private static final String INVITE_DESC_PRE = "【来自示例圈客户端】";
    /**
     * Base share link; the topic id is appended to it.
     */
    private static final String INVITE_URL = "http://forum.example/topic.html?id=";
    /**
     * Created anew on each share-button click; displayErrMsg and the QQ share timer add to it, and
     * onDestroy clears it. displayErrMsg needs it to be non-null.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Filter string passed as the last argument of searchPostResponseList; null asks for all
     * replies.
     */
    private String criteria;
    private boolean onlyLookLoad;
    /**
     * Top flag sent to the operation screens; once true it stays true, set from a future topDate
     * or from a RESULT_TOPIC result.
     */
    private boolean isTop;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_postingcontent;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitle(R.string.forum_my_themepost);
        themepostToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon2.setImageResource(R.mipmap.icon_more);
        commonToolbarIcon2.setContentDescription("更多操作");
        // Actions stay disabled until a page has loaded or a saved state is restored, because
        // their handlers read firstTopic.
        commonToolbarIcon2.setEnabled(false);
        onlyLookLandload.setEnabled(false);
        collectionButton.setEnabled(false);
        postingSendcommentButton.setEnabled(false);
        // Hands this ListView to the base list class.
        mlistView = postingListview;
        // postId has to be read before getInstanceEdittext, because the draft key is built from
        // it.
        postId = getIntent().getIntExtra("postID", 0);
        getInstanceEdittext();
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        // Only the first visible row at rest is recorded; onPause saves it with the scroll state.
        postingListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    scrollPosition=postingListview.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A restored state fills responseList and page; the handler then shows it directly,
        // otherwise the first page is fetched.
        getSaveInstance();
        if (responseList!=null && responseList.size()>0){
            commonToolbarIcon2.setEnabled(true);
            onlyLookLandload.setEnabled(true);
            collectionButton.setEnabled(true);
            postingSendcommentButton.setEnabled(true);
            mHandle.sendEmptyMessage(ISOPERATION);
        }else{
            searchPostResponseList();
        }

    }

    /**
     * Reads the app-wide scroll map only when the scroll_save preference is on; an entry for
     * postId brings back page, first visible row, list and the last query response.
     */
    private void getSaveInstance() {
        SharedPreferences preferences = getSharedPreferences("UserToken", MODE_PRIVATE);
        boolean isScroll=preferences.getBoolean("scroll_save",false);
        if (isScroll){
            TopicScrollSave scrollSave=DMGroupApp.getScrollSaveFloorMap().get(postId);
            if (scrollSave!=null){
                page=scrollSave.getPage();
                scrollPosition=scrollSave.getPosition();
                responseList.clear();
                responseList.addAll(scrollSave.getTopicList());
                qUeryResponse=scrollSave.getQueryResponse();
                swiperefreshlayout.setEnabled(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
            // setIntent makes initView read the new postID; both lists are emptied and page reset
            // first so the new topic loads from page 1.
            setIntent(intent);
            listData.clear();
            responseList.clear();
            page = 1;
            initView();
    }

    /**
     * Fetches the current page for postId with the current criteria, merges it into responseList
     * according to the mode, then posts ISOPERATION to rebind the list.
     */
    private void searchPostResponseList() {
        final String token = ToolUtil.getToken();
        HttpMethods.getInstance().searchPostResponseList(new BaseSubScriber<QueryResponse<Topic>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure shows a toast and runs the base class's failure handling
                // without its own toast.
                ToastUtils.error(ThemeContentActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    // Any RC_OK response, even an empty one, enables the actions.
                    commonToolbarIcon2.setEnabled(true);
                    onlyLookLandload.setEnabled(true);
                    collectionButton.setEnabled(true);
                    postingSendcommentButton.setEnabled(true);
                    List<Topic> list = queryResponse.getItems();
                    if (list != null) {
                        // Jump-to-floor merge: a pull-down response is the earlier page, so it
                        // goes first and the floors saved in responseList_floor follow it; a
                        // load-more response is appended.
                        if (isIntentFLoor) {
                            if (isRefresh) {
                                responseList.clear();
                                responseList.addAll(list);
                                if (responseList_floor!=null && responseList_floor.size()>0) {
                                    responseList.addAll(responseList_floor);
                                    responseList_floor.clear();
                                }
                            } else {
                                responseList.addAll(list);

                            }
                        } else {
                            // Normal mode: page 1 replaces the list and records the page total;
                            // later pages are appended.
                            if (page == 1) {
                                floorCount = ToolUtil.hasPageTotal(queryResponse);
                                swiperefreshlayout.setEnabled(true);
                                responseList.clear();
                            }
                            responseList.addAll(list);
                        }
                    }
                    // Normal mode hands paging to the base class. Jump-to-floor mode ends refresh
                    // and load-more itself and keeps the response so onLoadMore can check hasNext.
                    if (!isIntentFLoor) {
                        onRequestSuccess(queryResponse);
                    } else {
                        if (isRefresh) {
                            postingListview.setSelection(19);
                        }
                        onLoadMoreComplete();
                        onRefreshComplete();
                        qUeryResponse = queryResponse;
                    }
                    // Posted after the merge, so the handler sees the updated responseList.
                    mHandle.sendEmptyMessage(ISOPERATION);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ThemeContentActivity.this, queryResponse.getResult());
                }
            }
        }, postId, token, null, page, criteria);

    }

    @Override
    public void onBackPressed() {
        // Stores the unsent comment for this topic before leaving.
        saveInstanceEdittext();
        super.onBackPressed();
    }

    /**
     * Empties only the adapter's list; responseList is untouched.
     */
    private void clearAdapter() {
        listData.clear();
        if (postResponceAdapter != null) {
            postResponceAdapter.notifyDataSetChanged();
        }
    }

    private void saveInstanceEdittext() {
        // All spaces are stripped before the check; an empty result removes the stored draft
        // instead of saving it.
        String edittext = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString());
        if (TextUtils.isEmpty(edittext)) {
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.THEME_SAVEINSTANCE + postId);
        } else {
            ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.THEME_SAVEINSTANCE + postId, edittext);
        }
    }

    private void getInstanceEdittext() {
        // Puts the draft stored for this topic back into the comment box.
        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.THEME_SAVEINSTANCE + postId);
        postingInputCommentEdittext.setText(content);
    }

    /**
     * Section moderator status is checked before admin status. A moderator on their own topic gets
     * ISMODERATOR_USER and on another's ISMODERATOR; a non-moderator admin gets ISADMIN; anyone
     * else gets ISOPERATION on their own topic and ISOTHER otherwise.
     */
    private int getIntentFlag(int fid, int uid) {
        int UserId = ToolUtil.getUserId();
        return DMGroupApp.isModeratorOrMateModerator(fid) ? UserId == uid ? ISMODERATOR_USER : ISMODERATOR : ToolUtil.isAdmin() ? ISADMIN : UserId == uid ? ISOPERATION : ISOTHER;
    }

    /**
     * Called by the base class's refresh and load-more and by the jump-to-floor paging; each call
     * fetches whatever page currently holds.
     */
    @Override
    protected void requestData() {
        super.requestData();
        searchPostResponseList();
    }

    private void getInputMethodManager() {
        // Focus is forced onto the comment box before the keyboard is shown, so the keyboard
        // opens for it.
        postingInputCommentEdittext.setFocusable(true);
        postingInputCommentEdittext.setFocusableInTouchMode(true);
        postingInputCommentEdittext.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(postingInputCommentEdittext, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showProgressBar(boolean isShow) {
        replyProgressbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts a reply to the topic. The body is the box text with all spaces removed, set as the
     * content of an otherwise empty Topic serialized to JSON, and no parent id is sent.
     */
    private void sendTopicReply(final int id, final String token) {
        com.elvator.forum.entity.Topic replyTopic = new com.elvator.forum.entity.Topic();
        String reply_content = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString());
        replyTopic.setContent(reply_content);
        String jsonString = JSON.toJSONString(replyTopic);
        HttpMethods.getInstance().searchResponse(new BaseSubScriber<DataResponse<UserLog>>(this) {
            @Override
            public void onCompleted() {
                // Completion and error both re-enable the send button and hide the progress bar.
                super.onCompleted();
                postingSendcommentButton.setEnabled(true);
                showProgressBar(false);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showProgressBar(false);
                postingSendcommentButton.setEnabled(true);
                ToastUtils.error(ThemeContentActivity.this, "网络故障，请检查是否联网！");
            }


            @Override
            public void onNext(DataResponse<UserLog> dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(ThemeContentActivity.this, "Begin_Reply_Post_Success");
                    postingInputCommentEdittext.setText("");
                    UserLog userLog = dataResponse.getObject();
                    if (userLog != null) {
                        // Zero exp and zero points give the plain success toast; otherwise the
                        // points are shown in it.
                        if (userLog.getExp() == 0 && userLog.getPoints() == 0) {
                            ToastUtils.ok(ThemeContentActivity.this, "评论成功！");
                        } else {
                            ToastUtils.ok(ThemeContentActivity.this, String.format("评论成功！%s积分 已到账", userLog.getPoints()));
                        }
                    }
                    // The list is reloaded through onRefresh only when page equals 2; in other
                    // cases the new reply is not fetched here.
                    if (page==2){
                        onRefresh();
                    }

                } else if (dataResponse.getCode() == 9200) { //"评论失败！评论内容应该是6-30000个字符!
                    ToastUtils.info(ThemeContentActivity.this, "评论失败！评论内容应该是6-30000个字符");
                } else if (dataResponse.getCode() == 9214) {//您无权评论该帖
                    ToastUtils.info(ThemeContentActivity.this, "您无权评论该帖");
                } else if (dataResponse.getCode() == 9247) {
                    ToastUtils.info(ThemeContentActivity.this, "该帖设置了不允许任何人评论哦！");
                } else {
                    ToastUtils.error(ThemeContentActivity.this, "评论失败, " + dataResponse.getResult());
                }
            }

        }, id, jsonString, null, token);
    }

    /**
     * Posts a reply under the reply picked through a row's comment button. This body uses trim(),
     * so inner spaces are kept, unlike sendTopicReply.
     */
    private void sendFloorReply(final int id, final String token) {
        com.elvator.forum.entity.Topic replyTopic = new com.elvator.forum.entity.Topic();
        replyTopic.setContent(postingInputCommentEdittext.getText().toString().trim());
        // Captured now because currentReplyTopic can be replaced while the request runs.
        final Topic repliedTopic = currentReplyTopic;
        String jsonString = JSON.toJSONString(replyTopic);
        HttpMethods.getInstance().searchResponse(new BaseSubScriber<DataResponse<UserLog>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                replyProgressbar.setVisibility(View.GONE);
                postingSendcommentButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                replyProgressbar.setVisibility(View.GONE);
                postingSendcommentButton.setEnabled(true);
                ToastUtils.error(ThemeContentActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserLog> dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(ThemeContentActivity.this, "Begin_Reply_Post_Success");
                    postingInputCommentEdittext.setText("");
                    UserLog userLog = dataResponse.getObject();
                    if (userLog != null) {
                        // Only points decide the toast here; exp is not checked.
                        if (userLog.getPoints() == 0) {
                            ToastUtils.ok(ThemeContentActivity.this, "评论成功！");
                        } else {
                            ToastUtils.ok(ThemeContentActivity.this, String.format("评论成功！%s积分 已到账", userLog.getPoints()));
                        }
                    }
                    // repliedTopic is the reply whose comment button set postOrReply.
                    if (repliedTopic != null) {
                        // The count is raised on the local topic rather than refetched from the
                        // server.
                        int topicReply = repliedTopic.getReplies();
                        repliedTopic.setReplies(topicReply + 1);
                        postResponceAdapter.notifyDataSetChanged();
                    }
                } else if (dataResponse.getCode() == 9200) { //"评论失败！评论内容应该是6-30000个字符!
                    ToastUtils.error(ThemeContentActivity.this, "评论失败！评论内容应该是6-30000个字符");
                } else if (dataResponse.getCode() == 9214) {//您无权评论该帖
                    ToastUtils.error(ThemeContentActivity.this, "您无权评论该帖");
                } else if (dataResponse.getCode() == 9247) {
                    ToastUtils.info(ThemeContentActivity.this, "该帖设置了不允许任何人评论哦！");
                } else {
                    ToastUtils.error(ThemeContentActivity.this, "评论失败, " + dataResponse.getResult());
                }
            }

        }, id, jsonString, postOrReply == 0 ? null : postOrReply, token);
    }

    /**
     * Opens the operation screen chosen by getIntentFlag; it receives the topic, topicFloor and
     * the top flag, and its result arrives under RESULT_INTENT.
     */
    private void getIntentOperation() {
        Intent intent = new Intent();
        final int identity = getIntentFlag(firstTopic.getFid(), firstTopic.getPostUser().getId());
        if (identity == ISMODERATOR) {
            intent.setClass(ThemeContentActivity.this, ForumModeratorActivity.class);
            intent.putExtra("isCustom", isCustom);
        } else if (identity == ISOTHER) {
            intent.setClass(ThemeContentActivity.this, ForumEverymanOperationActivity.class);
            intent.putExtra("isNewPosting", isNewPosting);
        } else if (identity == ISOPERATION) {
            intent.setClass(ThemeContentActivity.this, ForumOperationActivity.class);
            intent.putExtra("isNewPosting", isNewPosting);
        } else if (identity == ISADMIN) {
            intent.setClass(ThemeContentActivity.this, ForumAdminActivity.class);
            intent.putExtra("isCustom", isCustom);
            intent.putExtra("isNewPosting", isNewPosting);
        } else if (identity == ISMODERATOR_USER) {
            intent.setClass(ThemeContentActivity.this, ForumUserAndModeratorActivity.class);
            intent.putExtra("isCustom", isCustom);
        }
        // If isTop is not yet set, it becomes true while topDate is still in the future, for
        // example a topDate one hour ahead.
        if (!isTop && firstTopic.getTopDate() != null) {
            isTop = !(firstTopic.getTopDate().getTime() <= System.currentTimeMillis());
        }
        intent.putExtra("topic", firstTopic);
        // floorCount plus one is sent as topicFloor.
        intent.putExtra("topicFloor", floorCount + 1);
        intent.putExtra("topicIsTop", isTop);
        startActivityForResult(intent, RESULT_INTENT);
    }

    /**
     * Time of the last accepted send click, used for the one-second debounce.
     */
    private long lastClickTime = 0;

    @Override
    @OnClick({R.id.themepost_toolbar_icon2, R.id.themepost_toolbar_icon, R.id.posting_sendcomment_button, R.id.forum_posting_speaking_comment
            , R.id.only_look_landload, R.id.collection_button})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.themepost_toolbar_icon) {
            onBackPressed();
        } else if (viewId == R.id.themepost_toolbar_icon2) {
            // Visitors cannot open the operation screens.
            if (DMGroupApp.getClientUser().isVisitor()) {
                ToastUtils.info(ThemeContentActivity.this, "您还没有登录或者登录已经过期！");
            } else {
                getIntentOperation();
            }
        } else if (viewId == R.id.only_look_landload) {
            // Toggling restarts from page 1 with or without the author filter; the toggle stays
            // disabled until an RC_OK response enables it again.
            onlyLookLoad = !onlyLookLoad;
            onlyLookLandload.setTextColor(getResources().getColor(onlyLookLoad ? R.color.main : R.color.white));
            onlyLookLandload.setBackgroundResource(onlyLookLoad ? R.drawable.shapebuttonblue : R.drawable.shapewhite);
            onlyLookLandload.setContentDescription(onlyLookLoad ? "取消只看楼主" : "只看楼主");
            if (onlyLookLoad) {
                // The filter names the topic author's uid; an author id of 42 gives ({alias}.uid =
                // 42).
                criteria = "({alias}.uid = " + firstTopic.getPostUser().getId() + ")";
            } else {
                criteria = null;
            }
            responseList.clear();
            page = 1;
            onlyLookLandload.setEnabled(false);
            searchPostResponseList();
        } else if (viewId == R.id.collection_button) {
            // The request toggles from the state read now. Label and state flip only on success,
            // and the button returns after one second in both cases.
            final boolean isHasCollected = firstTopic.getState() != null && firstTopic.getState().isFavoured();
            collectionButton.setText(isHasCollected ? "已收藏" : "收藏");
            collectionButton.setEnabled(false);
            MobclickAgent.onEvent(this, "Favorite_Topic");
            ToolUtil.collectPost(ThemeContentActivity.this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    collectionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgressBar(false);
                            collectionButton.setEnabled(true);
                        }
                    }, 1000L);
                    collectionButton.setText(!isHasCollected ? "已收藏" : "收藏");
                    UserTopicState userTopicState = firstTopic.getState();
                    if (userTopicState != null) {
                        userTopicState.setFavoured(!isHasCollected);
                        firstTopic.setState(userTopicState);
                    }

                }

                @Override
                public void getCompleteError() {
                    collectionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgressBar(false);
                            collectionButton.setEnabled(true);
                        }
                    }, 1000L);
                }

            }, firstTopic.getId(), isHasCollected);
        } else if (viewId == R.id.posting_sendcomment_button) {
            // Clicks within one second of the last accepted click are ignored; a click 600 ms
            // after an accepted one does nothing.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                lastClickTime = System.currentTimeMillis();
                MobclickAgent.onEvent(this, "Begin_Reply_Post");
                String reply_content = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the checks, so it closes even when sending is
                // refused.
                imm.hideSoftInputFromWindow(postingInputCommentEdittext.getWindowToken(), 0);
                // An admin who is not moderator or mate moderator of the section may only reply to
                // SIGN topics.
                if (firstTopic.getTopicType() != TopicType.SIGN && ToolUtil.isAdmin() && !DMGroupApp.isModeratorOrMateModerator(firstTopic.getFid())) {
                    ToastUtils.info(ThemeContentActivity.this, "您无权进行此操作");
                } else if (TextUtils.isEmpty(reply_content)) {
                    ToastUtils.info(ThemeContentActivity.this, "输入的内容不能为空");
                } else {
                    postingSendcommentButton.setEnabled(false);
                    showProgressBar(true);
                    // postOrReply picks the target. sendFloorReply reads it before it is reset
                    // here, so the next send goes to the topic again.
                    if (postOrReply == 0) {
                        sendTopicReply(firstTopic.getId(), ToolUtil.getToken());
                    } else {
                        sendFloorReply(firstTopic.getId(), ToolUtil.getToken());
                        postOrReply = 0;
                    }
                }
            }
        } else if (viewId == R.id.forum_posting_speaking_comment) {
            // Recognized speech replaces the box text and the cursor moves to its end.
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(ThemeContentActivity.this) {
                @Override
                public void getResultString(String result) {
                    postingInputCommentEdittext.setText(result);
                    postingInputCommentEdittext.setSelection(result.length());
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error_delayed(ThemeContentActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }

    /**
     * Shows the error toast 500 ms later: the timer runs on the io scheduler and the toast is
     * shown on the main thread. The subscription is kept so onDestroy can cancel a pending toast.
     */
    private void displayErrMsg(final String errMsg) {
        Subscription subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        ToastUtils.error(ThemeContentActivity.this, errMsg);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Sends a web-page share with the topic title, abstract plus suffix and link. isMoments picks
     * the timeline scene instead of a chat, and the transaction id is the current time in ms.
     */
    private void requestWXShare(boolean isMoments) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = INVITE_URL + firstTopic.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = firstTopic.getTitle();
        msg.description = firstTopic.getAbstr() + INVITE_DESC_PRE;
        // The thumbnail is the launcher icon, compressed through
        // InviteFriendActivity.bitmap2Bytes.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        byte[] bytes = InviteFriendActivity.bitmap2Bytes(bitmap, 30);
        msg.thumbData = bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXProxy.sendReq(req);
    }

    /**
     * Builds the web page object for the Weibo share, with a fresh GUID as identify, the launcher
     * icon as thumbnail and the topic link as actionUrl.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = firstTopic.getTitle();
        mediaObject.description = firstTopic.getAbstr() + INVITE_DESC_PRE;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        InviteFriendActivity.bitmap2Bytes(bitmap, 30);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = INVITE_URL + firstTopic.getId();
        mediaObject.defaultText = "示例圈";
        return mediaObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103) { //腾讯平台分享的regCode
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            // The Tencent result returns early, so super.onActivityResult is not called for it.
            return;
        } else if (requestCode == REQ_SMS_SHARE) {
            if (resultCode == RESULT_OK) {
                MobclickAgent.onEvent(this, "Share_Topic_Success");
                ToastUtils.ok_delayed(this, "分享成功！");
            } else {
                displayErrMsg("已取消分享");
            }
        } else if (requestCode == CHANGE_STATUS) {
            if (resultCode == RESULT_OK) {
                // Applies what the reply detail screen changed to the row tapped last: iszan
                // defaults to the current state, and isDelete marks the reply as deleted.
                if (currentViewHolder != null && data != null) {
                    UserTopicState topicStatus = currentViewHolder.topic.getState();
                    boolean iszan = data.getBooleanExtra("iszan", topicStatus != null && topicStatus.isZaned());
                    boolean isDelete = data.getBooleanExtra("isDelete", false);
                    if (isDelete) {
                        currentViewHolder.topic.setContent("该评论已被删除");
                        currentViewHolder.topic.setDeleteType(TopicDeleteType.ADMIN_DELETE);
                    }
                    if (topicStatus != null) {
                        topicStatus.setZaned(iszan);
                    }
                    postResponceAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == RESULT_INTENT) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK from an operation screen closes this screen and asks the section list
                // to refresh.
                setResult(PlatePostActivity.RESULT_INTENT_REFRESH);
                finish();
            } else if (resultCode == RESULT_REFRESH) {
                clearAdapter();
                onRefresh();
            } else if (resultCode == RESULT_TOPIC) {
                // isTop is updated even when firstTopic is null; each other flag falls back to its
                // current value when its extra is missing.
                isTop = data.getBooleanExtra("topicIsTop", isTop);
                if (firstTopic == null) {
                    return;
                }
                firstTopic.setEssence(data.getBooleanExtra("topicEssence", firstTopic.isEssence()));
                firstTopic.setChoiceness(data.getBooleanExtra("isChoiceness", firstTopic.isChoiceness()));
                UserTopicState userTopic = firstTopic.getState();
                if (userTopic != null) {
                    userTopic.setFavoured(data.getBooleanExtra("topicIsFavoured", userTopic.isFavoured()));
                    userTopic.setPostUserForbidden(data.getBooleanExtra("postUserForbidden", userTopic.isPostUserForbidden()));
                    firstTopic.setState(userTopic);
                }

            } else if (resultCode == RESULT_INTENT_FLOOR){
                // Enters jump-to-floor mode. ToolUtil.getIntentPage(floorTatal - 1) gives the page
                // to start from; a result of 0 leaves page unchanged.
                floorTatal=data.getIntExtra(FLOOR_ONCE,0);
                responseList.clear();
                clearAdapter();
                load_floor_page=ToolUtil.getIntentPage(floorTatal-1);
                if (load_floor_page!=0){
                    page=load_floor_page;
                    top_floor_page=load_floor_page;
                }
                isIntentFLoor=true;
                searchPostResponseList();
            }
        } else if (requestCode == REQ_WEIBO_GLUE) {
            if (resultCode == RESULT_OK) {
                // The result_code extra picks the message; a missing extra defaults to 2, the
                // failure toast, and codes not listed show nothing.
                int errCode = data.getIntExtra("result_code", 2);
                switch (errCode) {
                    case 0:
                        MobclickAgent.onEvent(this, "Share_Topic_Success");
                        ToastUtils.ok_delayed(this, "分享成功！");
                        break;
                    case 1:
                        displayErrMsg("已取消分享");
                        break;
                    case 2:
                        displayErrMsg("分享失败！");
                        break;
                    case 10:
                        displayErrMsg("您还没有安装微博！");
                        break;
                    case 11:
                        displayErrMsg("您当前的微博客户端不支持分享功能！");
                        break;
                    case 12:
                        displayErrMsg("微博注册失败！");
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Voice playback stops before any reload.
        stopPlayVoice();
        if (isIntentFLoor){
            // Jump-to-floor pull-down: while the lowest loaded page is above 1, the loaded floors
            // move into responseList_floor and the page below is fetched. Starting at page 3, two
            // pulls load pages 2 and 1 and the third shows the top-reached toast.
            if (top_floor_page > 1 && !isTopRefresh) {
                textView.setText("正在加载上一页");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                isRefresh = true;
                responseList_floor.addAll(responseList);
                top_floor_page--;
                page=top_floor_page;
                requestData();
            } else {
                // At the top, isTopRefresh blocks further pulls and the refresh ends at once.
                ToastUtils.info(ThemeContentActivity.this, "已经到头了");
                page = 1;
                isRefresh = true;
                isTopRefresh = true;
                onRefreshComplete();
            }
        }else{
            super.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Jump-to-floor load-more: isLoadMore blocks a second request, and the next page is
        // fetched only when the last response reports hasNext. Paging continues from
        // load_floor_page when it is set.
        if (isIntentFLoor){
            if (!isLoadMore) {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                isLoadMore = true;
                if (this.qUeryResponse.getPage()!=null&&this.qUeryResponse.getPage().isHasNext()) {
                    if (load_floor_page!=0){
                        load_floor_page++;
                        page=load_floor_page;
                    }else{
                        page++;
                    }
                    requestData();
                } else {
                    ToolUtil.toastShow(ThemeContentActivity.this, "已经到底了");
                    onLoadMoreComplete();
                }
            }
        }else{
            // A load from page 1 with a pending load_floor_page jumps to the page after it.
            if (page==1 && load_floor_page!=0) {
                load_floor_page++;
                page=load_floor_page;
            }
            super.onLoadMore();
            // The swipe layout's push-load listener is removed after the base load; later loads
            // come from getView reaching the last row.
            swiperefreshlayout.setOnPushLoadMoreListener(null);
        }
    }

    /**
     * Outcome of a WeChat share: user cancel, success, or any other code as an unknown error.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                displayErrMsg("已取消分享");
                break;
            case BaseResp.ErrCode.ERR_OK:
                MobclickAgent.onEvent(this, "Share_Topic_Success");
                ToastUtils.ok_delayed(this, "分享成功！");
                break;
            default:
                displayErrMsg("未知错误");
                break;
        }
    }

    /**
     * The timer and task are cancelled before the player is released, so the progress ticks stop
     * first.
     */
    private void stopPlayVoice() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mediaplayer != null) {
            // If stop() throws IllegalStateException, the player is still released and dropped,
            // and the flag is reset.
            try {
                mediaplayer.stop();
            } catch (IllegalStateException e) {
                e.getStackTrace();
            }
            mediaplayer.release();
            mediaplayer = null;
            isMediaplay = false;
        }
    }

    /**
     * Binds listData rows: position 0 is the topic header outside jump-to-floor mode and every
     * other row is a reply. It also runs the header's voice player controls.
     */
    private class PostResponceAdapter extends BaseAdapter {
        private static final int LIST_ITEM_VIEW_TYPE = 1;
        private static final int HEAD_VIEW_TYPE = 0;
        private Context ctx;
        private List<Topic> list;
        private String token;
        private LayoutInflater mInflater;
        /**
         * True while the user drags the seek bar; the timer skips progress updates then.
         */
        private boolean isSeekBarChanging;
        /**
         * Playback position in ms saved on pause; playPathVoice seeks here after preparing, and
         * seekBarReset returns it to 0.
         */
        private int currentPosition = 0;
        /**
         * Topic author id, cached to mark the author's replies with the landlord tag.
         */
        private int postUserId;

        /**
         * Needs firstTopic. Copies the section's custom and post-forbidden flags to the activity
         * and registers the user's moderator status for that section in DMGroupApp, which
         * getIntentFlag and the delete checks read.
         */
        PostResponceAdapter(Context context, List<Topic> items) {
            ctx = context;
            list = items;
            postUserId = firstTopic.getPostUser().getId();
            if (firstTopic.getSection() != null) {
                isCustom = firstTopic.getSection().isCustom();
                isNewPosting = firstTopic.getSection().isPostForbidden();
                DMGroupApp.setModeratorOrMateModerator(firstTopic.getSection(), firstTopic.getSection().getId());
            }
            token = ToolUtil.getToken();
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so a header view is not recycled as a reply row or the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // In jump-to-floor mode there is no header; every row is a reply.
            return !isIntentFLoor && position == 0 ? HEAD_VIEW_TYPE : LIST_ITEM_VIEW_TYPE;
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
            // Binding the last row of a list holding at least a full page triggers load-more; with
            // a page size of 20 and 20 items, binding position 19 calls onLoadMore.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                onLoadMore();
            }
            int viewType = getItemViewType(position);
            if (viewType == HEAD_VIEW_TYPE) {
                TopicType topicType = firstTopic.getTopicType();
                final HeadViewHolder viewHolder;
                // Type-specific views are looked up only when the header is inflated, from
                // firstTopic's type at that time; fields for other types stay null.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_post_head, parent, false);
                    viewHolder = new HeadViewHolder();
                    viewHolder.forumPostingcontentThemeTextview1 = convertView.findViewById(R.id.forum_postingcontent_theme_textview1);
                    viewHolder.forumPostingcontentThemeTextview2 = convertView.findViewById(R.id.forum_postingcontent_theme_textview2);
                    viewHolder.forumPostingcontentThemeTextview3 = convertView.findViewById(R.id.forum_postingcontent_theme_textview3);
                    viewHolder.iconPostingcontentThemeAppellationImageview = convertView.findViewById(R.id.icon_postingcontent_theme_appellation_imageview);
                    viewHolder.iconPostingcontentThemeAppellationTextview = convertView.findViewById(R.id.icon_postingcontent_theme_appellation_textview);
                    viewHolder.iconPostingcontentLableImage = convertView.findViewById(R.id.icon_postingcontent_lable_image);
                    viewHolder.iconPostingcontentTagButton = convertView.findViewById(R.id.icon_postingcontent_tag_button);
                    viewHolder.iconPostingcontentThemeContentTextview = convertView.findViewById(R.id.icon_postingcontent_theme_content_textview);
                    viewHolder.iconPostingcontentThemeContentShowtime = convertView.findViewById(R.id.icon_postingcontent_theme_content_showtime);
                    viewHolder.layoutPostingForumItembuttom = convertView.findViewById(R.id.layout_posting_forum_itembuttom_relative);
                    viewHolder.iconPostingcontentDiscussButton = convertView.findViewById(R.id.icon_postingcontent_discuss_button);
                    viewHolder.iconPostingcontentClicklikebuttonButton = convertView.findViewById(R.id.icon_postingcontent_clicklikebutton_button);
                    viewHolder.iconPostingcontentSharebuttonButton = convertView.findViewById(R.id.icon_postingcontent_sharebutton_button);
                    viewHolder.iconPostingcontentRewardbuttonButton = convertView.findViewById(R.id.icon_postingcontent_rewardbutton_button);
                    viewHolder.iconPostingcontentReportbuttonButton = convertView.findViewById(R.id.icon_postingcontent_reportbutton_button);
                    if (topicType == TopicType.VOTE) {
                        viewHolder.voteLayout = convertView
                                .findViewById(R.id.vote_item_layout);
                        viewHolder.voteContentDescription = convertView.findViewById(R.id.vote_topic_description);
                        viewHolder.voteIsEnd = convertView.findViewById(R.id.vote_topic_is_end);
                        viewHolder.voteListView = convertView.findViewById(R.id.vote_seleter_listview);
                    } else if (topicType == TopicType.VOICE) {
                        viewHolder.voiceLayout = convertView.findViewById(R.id.voice_item_layout);
                        viewHolder.voiceImageview = convertView.findViewById(R.id.voice_post_begin_play);
                        viewHolder.voiceTime = convertView.findViewById(R.id.voice_post_content_time);
                        viewHolder.voiceSeekBarTime = convertView.findViewById(R.id.voice_post_seekbar_time);
                        viewHolder.seekBar = convertView.findViewById(R.id.voice_item_progressbar);
                    } else if (topicType == TopicType.ACTIVITY) {
                        viewHolder.applyActivity = convertView.findViewById(R.id.operation_confirm_applytopicactivity);
                    } else {
                        // A topic that is not vote, voice or activity but has shop data reuses the
                        // apply button.
                        if (firstTopic.getShopData() != null) {
                            viewHolder.applyActivity = convertView.findViewById(R.id.operation_confirm_applytopicactivity);
                        }
                    }
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (HeadViewHolder) convertView.getTag();
                }
                viewHolder.forumPostingcontentThemeTextview1.setText(firstTopic.getTitle());
                smallPlateTitle = firstTopic.getSname();
                // One section name is shown under a different label, both here and in the section
                // link.
                if (smallPlateTitle.equals("回收区")) {
                    smallPlateTitle = "合版精华区";
                }
                viewHolder.forumPostingcontentThemeTextview3.setText(smallPlateTitle + " >");
                viewHolder.forumPostingcontentThemeTextview3.setContentDescription("所属板块:" + smallPlateTitle);
                viewHolder.iconPostingcontentThemeAppellationImageview.setImageResource(ToolUtil.getIconByGender(firstTopic.getPostUser().getGender()));
                // Falls back to the IM id when the author has no nickname.
                String userName = firstTopic.getPostUser().getNickname() == null ? firstTopic.getPostUser().getImId() + "" : firstTopic.getPostUser().getNickname();
                viewHolder.iconPostingcontentThemeAppellationTextview.setText(userName);
                StringBuilder builder = new StringBuilder();
                builder.append("楼主：").append(userName);
                viewHolder.iconPostingcontentLableImage.setImageResource(ToolUtil.getLevelDrawble(firstTopic.getPostUser().getLevel()));
                String userTypeStr = null;
                try {
                    // A NullPointerException during the moderator lookup, such as a fid the maps
                    // do not hold, is caught and leaves no role.
                    if (firstTopic.getPostUser().getId() == DMGroupApp.getModeratorMap().get(firstTopic.getFid())) {
                        userTypeStr = "版主";
                    } else if (firstTopic.getPostUser().getId() == DMGroupApp.getMateModeratorMap().get(firstTopic.getFid())) {
                        userTypeStr = "副版主";
                    }
                } catch (NullPointerException e) {
                }
                // Without a user tag, the role, if any, is the badge; with a tag, the tag is the
                // badge and the description gets the tag then the role. Tag T plus moderator gives
                // 楼主：name,T,版主.
                if (firstTopic.getPostUser().getTag() == null) {
                    if (userTypeStr != null) {
                        viewHolder.iconPostingcontentTagButton.setVisibility(View.VISIBLE);
                        viewHolder.iconPostingcontentTagButton.setText(userTypeStr);
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(userTypeStr);
                    } else {
                        viewHolder.iconPostingcontentTagButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.iconPostingcontentTagButton.setVisibility(View.VISIBLE);
                    viewHolder.iconPostingcontentTagButton.setText(firstTopic.getPostUser().getTag());
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    if (userTypeStr != null) {
                        builder.append(firstTopic.getPostUser().getTag()).append(",").append(userTypeStr);
                    } else {
                        builder.append(firstTopic.getPostUser().getTag());
                    }
                }
                viewHolder.layoutPostingForumItembuttom.setContentDescription(builder.toString());
                int replies = firstTopic.getReplies();
                int zan = firstTopic.getZan();
                int tracffic = firstTopic.getTraffic();
                // Header body by type: vote, voice, activity, shop data (a non-empty shopData
                // string), or plain.
                if (topicType == TopicType.VOTE) {
                    votepostheadshowEvent(viewHolder, replies, zan, tracffic);
                } else if (topicType == TopicType.VOICE) {
                    voicepostheadshowEvent(viewHolder, replies, zan, tracffic);
                } else if (topicType == TopicType.ACTIVITY) {
                    applyactivitypostshowEvent(viewHolder, replies, zan, tracffic);
                } else {
                    String shopDate=firstTopic.getShopData();
                    if (!TextUtils.isEmpty(shopDate)){
                        shopDataIntent(viewHolder, replies, zan, tracffic,shopDate);
                    }else {
                        normalpostheadshowEvent(viewHolder, replies, zan, tracffic);
                    }
                }
                viewHolder.iconPostingcontentThemeContentShowtime.setText("帖子发表于 " + ToolUtil.formatTime(firstTopic.getCdate()));
                // Like label, colour and background follow the current zaned state.
                boolean isZaned = firstTopic.getState() != null && firstTopic.getState().isZaned();
                viewHolder.iconPostingcontentClicklikebuttonButton.setText(isZaned ? "已赞" : "点赞");
                viewHolder.iconPostingcontentClicklikebuttonButton.setTextColor(ctx.getResources().getColor(isZaned ? R.color.grey : R.color.warn));
                viewHolder.iconPostingcontentClicklikebuttonButton.setBackgroundResource(isZaned ? R.drawable.shapebuttongrey : R.drawable.shapebutton);
                viewHolder.forumPostingcontentThemeTextview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx, PlatePostActivity.class);
                        intent.putExtra("smallPlateId", firstTopic.getFid());
                        intent.putExtra("smallPlateTitle", smallPlateTitle);
                        intent.putExtra("no_new_post", firstTopic.getSection() != null && firstTopic.getSection().isPostForbidden());
                        startActivity(intent);
                    }
                });
                viewHolder.layoutPostingForumItembuttom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the author block on one's own topic opens
                        // PersonalProfileActivity for admins and ForumMyPostingActivity otherwise;
                        // another author opens FriendDetailsActivity under RESULT_INTENT.
                        if (firstTopic.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                            if (ToolUtil.isAdmin()) {
                                Intent intent = new Intent(ctx, PersonalProfileActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ctx, ForumMyPostingActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(ctx, FriendDetailsActivity.class);
                            intent.putExtra("plateId", firstTopic.getFid());
                            intent.putExtra("user", firstTopic.getPostUser());
                            intent.putExtra("postId", firstTopic.getId());
                            startActivityForResult(intent, RESULT_INTENT);
                        }
                    }
                });
                viewHolder.iconPostingcontentDiscussButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blacklisted or forbidden user gets the send button disabled; otherwise
                        // the next comment targets the topic and the keyboard opens.
                        boolean isBlacklist = firstTopic.getState() != null && firstTopic.getState().isBlacklist();
                        boolean isForbidden = firstTopic.getState() != null && firstTopic.getState().isForbidden();
                        if (isBlacklist || isForbidden) {
                            ToastUtils.info(ThemeContentActivity.this, "您无权评论该帖");
                            postingSendcommentButton.setEnabled(false);
                            postingSendcommentButton.setContentDescription("您无权评论该帖");
                        } else {
                            postingSendcommentButton.setEnabled(true);
                            postingSendcommentButton.setContentDescription("发送");
                            postOrReply = 0;
                            getInputMethodManager();

                        }
                    }
                });
                viewHolder.iconPostingcontentClicklikebuttonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgressBar(true);
                        viewHolder.iconPostingcontentClicklikebuttonButton.setEnabled(false);
                        // Read before the request; on success the label and state flip to the
                        // opposite, and on error only the button comes back.
                        final boolean zanedBefore = firstTopic.getState() != null && firstTopic.getState().isZaned();
                        ToolUtil.clickLikePost(ctx, new CompleteInterface() {
                            @Override
                            public void getCompleteOk() {
                                showProgressBar(false);
                                viewHolder.iconPostingcontentClicklikebuttonButton.setEnabled(true);
                                viewHolder.iconPostingcontentClicklikebuttonButton.setText(!zanedBefore ? "已赞" : "点赞");
                                viewHolder.iconPostingcontentClicklikebuttonButton.setTextColor(ctx.getResources().getColor(!zanedBefore ? R.color.grey : R.color.warn));
                                viewHolder.iconPostingcontentClicklikebuttonButton.setBackgroundResource(!zanedBefore ? R.drawable.shapebuttongrey : R.drawable.shapebutton);
                                UserTopicState userTopic = firstTopic.getState();
                                if (userTopic != null) {
                                    userTopic.setZaned(!zanedBefore);
                                    firstTopic.setState(userTopic);
                                }

                            }

                            @Override
                            public void getCompleteError() {
                                showProgressBar(false);
                                viewHolder.iconPostingcontentClicklikebuttonButton.setEnabled(true);
                            }

                        }, firstTopic.getId(), zanedBefore);
                    }
                }

                );
                viewHolder.iconPostingcontentSharebuttonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(ThemeContentActivity.this, "Share_Topic");
                        // A new container on each click; the QQ timer and displayErrMsg add to it.
                        mCompositeSubscription = new CompositeSubscription();
                        final DMShareDialog dialog = new DMShareDialog(ThemeContentActivity.this) {
                            @Override
                            public void shareMessage() {
                                // Each share channel closes the dialog first.
                                cancel();
                                // SMS body: title, newline, abstract and suffix, sent to the SMS
                                // app; the result comes back under REQ_SMS_SHARE.
                                String smsBody = firstTopic.getTitle() + "\n" + firstTopic.getAbstr() + INVITE_DESC_PRE;
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                                sendIntent.putExtra("sms_body", smsBody);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                startActivityForResult(sendIntent, REQ_SMS_SHARE);
                            }

                            @Override
                            public void shareWeibo() {
                                cancel();
                                Intent intent = new Intent(ThemeContentActivity.this, WeiboGlueActivity.class);
                                intent.putExtra("type", 0);
                                // WeiboGlueActivity gets the web page object and this screen's
                                // intent, and answers under REQ_WEIBO_GLUE.
                                intent.putExtra("webpage_obj", getWebpageObj());
                                intent.putExtra("orig_intent", ThemeContentActivity.this.getIntent());
                                startActivityForResult(intent, REQ_WEIBO_GLUE);
                            }

                            @Override
                            public void sharePyq() {
                                cancel();
                                Log.d(TAG, "shareByWX: ------------点击微信朋友圈");
                                // WXProxy.prepare registers this activity for onResp; if it
                                // returns false nothing is sent.
                                if (WXProxy.prepare(ThemeContentActivity.this, ThemeContentActivity.this)) {
                                    requestWXShare(true);
                                } else {
                                    Log.w(TAG, "shareByWX: 调用prepare出错");
                                }
                            }

                            @Override
                            public void shareQq() {
                                cancel();
                                final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ThemeContentActivity.this);
                                if (mTencent != null) {
                                    final Bundle params = new Bundle();
                                    params.putInt("req_type", 1);
                                    params.putString("title", firstTopic.getTitle());
                                    params.putString("summary", firstTopic.getAbstr() + INVITE_DESC_PRE);
                                    params.putString("targetUrl", INVITE_URL + firstTopic.getId());
                                    params.putString("imageUrl", "http://forum.example/static/image/logo300.png");
                                    // shareToQQ runs 100 ms later; with no observeOn, the call
                                    // runs on the scheduler Observable.timer uses by default.
                                    Subscription subscription = Observable.timer(100, TimeUnit.MILLISECONDS)
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    Log.d(TAG, "call: 调用QQ分享API");
                                                    mTencent.shareToQQ(ThemeContentActivity.this, params, mIUiListener);
                                                }
                                            });
                                    mCompositeSubscription.add(subscription);
                                }
                            }

                            @Override
                            public void shareWx() {
                                cancel();
                                if (WXProxy.prepare(ThemeContentActivity.this, ThemeContentActivity.this)) {
                                    requestWXShare(false);
                                } else {
                                    Log.w(TAG, "shareByWX: 调用prepare出错");
                                }
                            }
                        };

                        dialog.show();
                    }
                }

                );
                viewHolder.iconPostingcontentRewardbuttonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Authors cannot reward their own topic.
                        if (firstTopic.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                            ToastUtils.info(ThemeContentActivity.this, "不可以给自己打赏哦");
                        } else {
                            MobclickAgent.onEvent(ThemeContentActivity.this, "Reward_Topic");
                            Intent intent = new Intent(ctx, RewardActivity.class);
                            intent.putExtra("postId", firstTopic.getId());
                            startActivity(intent);
                        }
                    }
                }

                );
                viewHolder.iconPostingcontentReportbuttonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(ThemeContentActivity.this, "Report_Topic");
                        Intent intent = new Intent(ThemeContentActivity.this, ReportPostActivity.class);
                        intent.putExtra("postId", firstTopic.getId());
                        startActivity(intent);
                    }
                }

                );

            } else {
                // Reply row: the topic bound at this position drives every label and click below.
                final Topic topic = list.get(position);
                final ListItemViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_forum_posting_theme, parent, false);
                    viewHolder = new ListItemViewHolder();
                    viewHolder.nickname = convertView.findViewById(R.id.icon_posting_itembottom_theme_nickname);
                    viewHolder.ContentView = convertView.findViewById(R.id.icon_posting_itembottom_theme_nickname_content);
                    viewHolder.maleImageView = convertView.findViewById(R.id.icon_posting_itembottom_theme_imageview);
                    viewHolder.landcont = convertView.findViewById(R.id.icon_forum_floor_textview);
                    viewHolder.levelImageView = convertView.findViewById(R.id.icon_postingcontent_lable_theme_image);
                    viewHolder.tagButton = convertView.findViewById(R.id.icon_postingcontent_tag_theme_button);
                    viewHolder.clicklikebutton = convertView.findViewById(R.id.icon_forum_clicklikebutton_textview);
                    viewHolder.discussbutton = convertView.findViewById(R.id.icon_forum_discussbutton_textview);
                    viewHolder.lookcontent = convertView.findViewById(R.id.icon_forum_lookcontent_textview);
                    viewHolder.deleteButton = convertView.findViewById(R.id.icon_forum_deletecontent_textview);
                    viewHolder.time = convertView.findViewById(R.id.responce_time);
                    viewHolder.isLandLordButton = convertView.findViewById(R.id.icon_postingcontent_label_theme_button);
                    viewHolder.layoutPostingForumItembuttomReply = convertView.findViewById(R.id.layout_posting_forum_theme_itembuttom);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ListItemViewHolder) convertView.getTag();
                }

                StringBuilder builder = new StringBuilder();

                // The floor label starts the spoken description.
                int landcount = topic.getFloor();
                viewHolder.landcont.setText(landcount + " 楼");
                builder.append(landcount).append(" 楼");
                viewHolder.maleImageView.setImageResource(ToolUtil.getIconByGender(topic.getPostUser().getGender()));
                viewHolder.levelImageView.setImageResource(ToolUtil.getLevelDrawble(topic.getPostUser().getLevel()));
                //帖子楼主
                if (topic.getPostUser().getId() == postUserId) {
                    // Replies written by the topic author get the landlord tag.
                    viewHolder.isLandLordButton.setVisibility(View.VISIBLE);
                    viewHolder.isLandLordButton.setText(R.string.landlord);
                    viewHolder.isLandLordButton.setBackgroundResource(R.drawable.shapewarn);
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append("楼主");
                } else {
                    viewHolder.isLandLordButton.setVisibility(View.GONE);
                }

                String userTypeStr = null;
                try {
                    // Same role lookup and badge rules as the header, using the reply's own fid.
                    if (topic.getPostUser().getId() == DMGroupApp.getModeratorMap().get(topic.getFid())) {
                        userTypeStr = "版主";
                    } else if (topic.getPostUser().getId() == DMGroupApp.getMateModeratorMap().get(topic.getFid())) {
                        userTypeStr = "副版主";
                    }
                } catch (NullPointerException e) {
                }
                if (topic.getPostUser().getTag() == null) {
                    if (userTypeStr != null) {
                        viewHolder.tagButton.setVisibility(View.VISIBLE);
                        viewHolder.tagButton.setText(userTypeStr);
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(userTypeStr);
                    } else {
                        viewHolder.tagButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tagButton.setVisibility(View.VISIBLE);
                    viewHolder.tagButton.setText(topic.getPostUser().getTag());
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    if (userTypeStr != null) {
                        builder.append(topic.getPostUser().getTag()).append(",").append(userTypeStr);
                    } else {
                        builder.append(topic.getPostUser().getTag());
                    }
                }


                //用户昵称,
                viewHolder.nickname.setText(topic.getPostUser().getNickname());
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(topic.getPostUser().getNickname());
                // Delete shows for the user's own replies, and additionally for section moderators
                // and admins.
                if (ToolUtil.getUserId() != topic.getPostUser().getId()) {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                }
                if (DMGroupApp.isModeratorOrMateModerator(topic.getFid()) || ToolUtil.isAdmin()) {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                }
                //评论内容，发帖已被删除
                if (topic.getDeleteType() == TopicDeleteType.NORMAL) {
                    viewHolder.ContentView.setText(topic.getContent());
                } else {
                    // A reply not in NORMAL delete state shows the placeholder text and hides
                    // delete, even for moderators.
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    viewHolder.ContentView.setText("该评论已被删除");
                }
                if (builder.length() > 0) {
                    builder.append("说,");
                }
                // For the author's reply on floor 3 with no tag or role, the description reads 3
                // 楼,楼主,name说,hello, then 点赞数： with the formatted like count and ,评论数： with the
                // formatted reply count.
                builder.append(viewHolder.ContentView.getText().toString());
                //发评论时间
                viewHolder.time.setText(topic.getCdate() == null ? "" : ToolUtil.formatTime(topic.getCdate()));
                boolean isZaned = topic.getState() != null && topic.getState().isZaned();
                String zanCount = ToolUtil.getFormatValue(topic.getZan());
                String replyCount = ToolUtil.getFormatValue(topic.getReplies());
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append("点赞数：").append(zanCount).append(",评论数：").append(replyCount);
                viewHolder.clicklikebutton.setText(isZaned ? "已赞 " + zanCount : "点赞 " + zanCount);
                viewHolder.clicklikebutton.setTextColor(isZaned ? getResources().getColor(R.color.hintText) : getResources().getColor(R.color.warn));
                viewHolder.discussbutton.setText("评论 " + replyCount);
                // With zero likes the description drops the count; otherwise it repeats the label
                // text.
                if (topic.getZan() == 0) {
                    viewHolder.clicklikebutton.setContentDescription(isZaned ? "已赞" : "点赞");
                } else {
                    viewHolder.clicklikebutton.setContentDescription(viewHolder.clicklikebutton.getText().toString());
                }
                // The view-replies link shows only when the reply has replies of its own.
                if (topic.getReplies() > 0) {
                    viewHolder.lookcontent.setVisibility(View.VISIBLE);
                    viewHolder.discussbutton.setContentDescription(viewHolder.discussbutton.getText().toString());
                } else {
                    viewHolder.lookcontent.setVisibility(View.GONE);
                    viewHolder.discussbutton.setContentDescription("评论");
                }
                viewHolder.layoutPostingForumItembuttomReply.setContentDescription(builder.toString());
                // The topic rides on the view tag, so the click acts on the topic bound when
                // clicked even after the view is recycled.
                viewHolder.clicklikebutton.setTag(topic);
                viewHolder.clicklikebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgressBar(true);
                        viewHolder.clicklikebutton.setEnabled(false);
                        final Topic topic = (Topic) view.getTag();
                        final boolean zanedBefore = topic.getState() != null && topic.getState().isZaned();
                        ToolUtil.clickLikePost(ctx, new CompleteInterface() {
                            @Override
                            public void getCompleteOk() {
                                viewHolder.clicklikebutton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressBar(false);
                                        viewHolder.clicklikebutton.setEnabled(true);
                                    }
                                }, 1000L);
                                // On success the label loses its count and the state flips; the
                                // button comes back after one second in both cases.
                                viewHolder.clicklikebutton.setText(!zanedBefore ? "已赞" : "点赞");
                                viewHolder.clicklikebutton.setTextColor(!zanedBefore ? getResources().getColor(R.color.hintText) : getResources().getColor(R.color.warn));
                                UserTopicState userTopic = topic.getState();
                                if (userTopic != null) {
                                    userTopic.setZaned(!zanedBefore);
                                    topic.setState(userTopic);
                                }
                            }

                            @Override
                            public void getCompleteError() {
                                viewHolder.clicklikebutton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressBar(false);
                                        viewHolder.clicklikebutton.setEnabled(true);
                                    }
                                }, 1000L);

                            }
                        }, topic.getId(), zanedBefore);
                    }
                });
                viewHolder.deleteButton.setTag(topic);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Confirming deletes through the admin, moderator or owner route, checked
                        // in that order, and marks the row deleted locally right after issuing the
                        // call.
                        DMAlertDialog dmAlertDialog = new DMAlertDialog(ctx) {
                            @Override
                            public void onLeftClick() {
                                cancel();
                                showProgressBar(true);
                                final Topic topic = (Topic) view.getTag();
                                if (ToolUtil.isAdmin()) {
                                    ToolUtil.adminDeleteReply(ctx, topic.getId(), false);
                                } else if (DMGroupApp.isModeratorOrMateModerator(topic.getFid())) {
                                    ToolUtil.moderatorDeleteReply(ctx, topic.getId(), false);
                                } else {
                                    ToolUtil.deletePost_Finish(ctx, null, token, topic.getId(), true);
                                }
                                deleteThisReply(topic);
                                showProgressBar(false);
                            }

                            @Override
                            public void onRightClick() {
                                cancel();
                                ToastUtils.info_delayed(ctx, "已取消！");
                            }
                        };
                        dmAlertDialog.showNormalStyle("确定", "取消", "确定要删除此评论吗？");
                        dmAlertDialog.show();
                    }
                });
                // Opens the nested reply list for this floor, together with the topic.
                viewHolder.lookcontent.setTag(topic);
                viewHolder.lookcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Topic topic = (Topic) view.getTag();
                        Intent intent = new Intent(ctx, ThemeReplyListActivity.class);
                        intent.putExtra("landTopic", topic);
                        intent.putExtra("firstTopic", firstTopic);
                        ctx.startActivity(intent);
                    }
                });
                // discussbutton carries the holder, so its click can store it as
                // currentViewHolder.
                viewHolder.topic = topic;
                viewHolder.discussbutton.setTag(viewHolder);
                viewHolder.discussbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forbidden or blacklisted users are refused; otherwise this reply becomes
                        // the target of the next comment.
                        boolean isForbidden = topic.getState() != null && topic.getState().isForbidden();
                        boolean isBlacklist = topic.getState() != null && topic.getState().isBlacklist();
                        if (isBlacklist || isForbidden) {
                            ToastUtils.info(ThemeContentActivity.this, "您无权评论该帖");
                        } else {
                            postingSendcommentButton.setEnabled(true);
                            postingSendcommentButton.setContentDescription("评论按钮");
                            // Lets sendFloorReply raise this row's count. postOrReply sends the next
                            // message under this reply.
                            currentViewHolder = (ListItemViewHolder) view.getTag();
                            currentReplyTopic = topic;
                            postOrReply = viewHolder.topic.getId();
                            getInputMethodManager();
                        }
                    }
                });
                // The holder tag is set again on the row, so the row click can read it back.
                convertView.setTag(viewHolder);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the detail screen records this row, so its CHANGE_STATUS result
                        // updates this topic.
                        currentViewHolder = (ListItemViewHolder) v.getTag();
                        Intent intent = new Intent(ctx, ThemeReplyContentActivity.class);
                        intent.putExtra("topic", topic);
                        intent.putExtra("firstTopic", firstTopic);
                        startActivityForResult(intent, CHANGE_STATUS);
                    }
                });
            }
            return convertView;
        }

        /**
         * Sign-up stays open while now is before edate. An edate tomorrow shows an enabled sign-up
         * button, or the disabled applied state if the user already applied; a null or past edate
         * shows the closed state.
         */
        private void applyactivitypostshowEvent(final HeadViewHolder viewHolder, int replies, int zan, int tracffic) {
            int applySize = firstTopic.getApplySize();
            String content = "%s参与 %s评 %s阅 %s赞";
            viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(applySize), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
            String contentDescription = "参与人数:共%s人,评论数:共%s条,浏览数:共%s条,点赞数:共%s条";
            viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, applySize, replies, tracffic, zan));
            viewHolder.iconPostingcontentThemeContentTextview.setVisibility(View.VISIBLE);
            viewHolder.iconPostingcontentThemeContentTextview.setText(firstTopic.getContent());
            viewHolder.applyActivity.setVisibility(View.VISIBLE);
            if (firstTopic.getEdate() != null && System.currentTimeMillis() < firstTopic.getEdate().getTime()) {
                UserTopicState userTopicState = firstTopic.getState();
                if (userTopicState != null && userTopicState.isApply()) {
                    viewHolder.applyActivity.setText("已报名");
                    viewHolder.applyActivity.setBackgroundResource(R.drawable.shapehinttext);
                    viewHolder.applyActivity.setEnabled(false);
                } else {
                    viewHolder.applyActivity.setText("我要报名");
                    viewHolder.applyActivity.setBackgroundResource(R.drawable.shapewarn);
                    viewHolder.applyActivity.setEnabled(true);
                }
            } else {
                viewHolder.applyActivity.setText("报名已截止");
                viewHolder.applyActivity.setBackgroundResource(R.drawable.shapehinttext);
                viewHolder.applyActivity.setEnabled(false);
            }
            viewHolder.applyActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityPostClcikEvent(viewHolder);
                }
            });
        }

        private void voicepostheadshowEvent(final HeadViewHolder viewHolder, int replies, int zan, int tracffic) {
            int playCount = firstTopic.getPlayCount();
            String content = "%s打赏 %s评 %s阅 %s赞";
            viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(playCount), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
            String contentDescription = "打赏人数:共%s人,评论数:共%s条,浏览数:共%s条, 点赞数:共%s条";
            viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, playCount, replies, tracffic, zan));

            viewHolder.iconPostingcontentThemeContentTextview.setVisibility(View.GONE);
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            // speech is in ms; 95000 becomes 95 seconds before formatting.
            String time = ToolUtil.formatTimeTaskOnlyMinute((int) firstTopic.getSpeech() / 1000);
            viewHolder.voiceTime.setText("/" + time);
            viewHolder.voiceTime.setContentDescription(ToolUtil.formatMinuteSecondWithUnits((int) firstTopic.getSpeech() / 1000));
            viewHolder.voiceImageview.setContentDescription("语音按钮");
            // The icon follows isMediaplay, so a rebound header keeps its play state.
            viewHolder.voiceImageview.setImageResource(isMediaplay ? R.mipmap.icon_play : R.mipmap.icon_off);
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Dragging stops the timer's seek bar updates until release.
                    isSeekBarChanging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekBarChanging = false;
                    if (mediaplayer != null) {
                        // The bar's max is the duration in ms, set in onPrepared, so progress is a
                        // seek target in ms.
                        mediaplayer.seekTo(seekBar.getProgress());
                        String time = ToolUtil.formatTimeTaskOnlyMinute(seekBar.getProgress() / 1000);
                        UtilLog.d("this seekbar progress is:" + seekBar.getProgress());
                        viewHolder.voiceSeekBarTime.setText(time);
                    }
                }
            });
            viewHolder.voiceImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips first; voicePostClickEvent then plays when it is true and
                    // pauses when false.
                    isMediaplay = !isMediaplay;
                    viewHolder.voiceImageview.setImageResource(isMediaplay ? R.mipmap.icon_play : R.mipmap.icon_off);
                    voicePostClickEvent(viewHolder);
                }
            });
        }

        private void votepostheadshowEvent(HeadViewHolder viewHolder, int replies, int zan, int tracffic) {
            int voteOperationCount = firstTopic.getVoteOptionCount();
            int playCount = firstTopic.getPlayCount();
            // Option count and topic id are handed to VoteAdapter.
            int[] datas = {voteOperationCount, firstTopic.getId()};
            String content = "%s参与 %s打赏 %s评 %s阅 %s赞";
            viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(voteOperationCount), ToolUtil.getFormatValue(playCount), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
            String contentDescription = "参与人数:共%s人,打赏人数:共%s人,评论数:共%s条,浏览数:共%s条, 点赞数:共%s条";
            viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, voteOperationCount, playCount, replies, tracffic, zan));

            viewHolder.iconPostingcontentThemeContentTextview.setVisibility(View.GONE);
            viewHolder.voteLayout.setVisibility(View.VISIBLE);
            viewHolder.voteContentDescription.setText(firstTopic.getContent());
            boolean voteIsEnd;
            // The vote has ended when vedate is null or not in the future; otherwise the remaining
            // whole seconds are formatted, for example 90000 for a vedate 25 hours ahead.
            if (firstTopic.getVedate() == null || firstTopic.getVedate().getTime() - System.currentTimeMillis() <= 0) {
                voteIsEnd = true;
                viewHolder.voteIsEnd.setText("投票已结束");
            } else {
                voteIsEnd = false;
                String strTime = ToolUtil.formatTimeVoteDays((int) ((firstTopic.getVedate().getTime() - System.currentTimeMillis()) / 1000));
                viewHolder.voteIsEnd.setText("结束倒计时" + strTime);
            }
            List<VoteOption> voteOptionList = firstTopic.getVoteOptions();
            UserTopicState topicState = firstTopic.getState();
            boolean isVote = (topicState != null && topicState.isVote());
            // isVote tells VoteAdapter whether this user has already voted.
            VoteAdapter voteAdapter = new VoteAdapter(ctx, voteOptionList, datas, isVote, voteIsEnd);
            viewHolder.voteListView.setAdapter(voteAdapter);
            // Sizes the nested vote list to show all its rows, since it sits inside a ListView
            // row.
            ToolUtil.setListViewHeightBasedOnChildren(viewHolder.voteListView);
        }

        private void normalpostheadshowEvent(HeadViewHolder viewHolder, int replies, int zan, int tracffic) {
            String content;
            String contentDescription;
            int playCount = firstTopic.getPlayCount();
            // A gambit topic shows its follower count ahead of the other counts.
            if (firstTopic.isGambit()) {
                content = "%s关注 %s打赏 %s评 %s阅 %s赞";
                contentDescription = "关注人数:共%s人，打赏人数:共%s人,评论数:共%s条,浏览数:共%s条,点赞数:共%s条";
                int gambitCount = firstTopic.getGambitCount();
                viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(gambitCount), ToolUtil.getFormatValue(playCount), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
                viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, gambitCount, playCount, replies, tracffic, zan));
            } else {
                content = "%s打赏 %s评 %s阅 %s赞";
                contentDescription = "打赏人数:共%s人,评论数:共%s条,浏览数:共%s条,点赞数:共%s条";
                viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(playCount), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
                viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, playCount, replies, tracffic, zan));
            }

            viewHolder.iconPostingcontentThemeContentTextview.setVisibility(View.VISIBLE);
            viewHolder.iconPostingcontentThemeContentTextview.setText(firstTopic.getContent());
            // Link clicks in the body go through ToolUtil.setLinkClickIntercept.
            ToolUtil.setLinkClickIntercept(viewHolder.iconPostingcontentThemeContentTextview, ctx);
            // A long press opens the copy and split-reading popup.
            viewHolder.iconPostingcontentThemeContentTextview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    normalPostClickEvent();
                    return true;
                }
            });
        }

        private void shopDataIntent(HeadViewHolder viewHolder, int replies, int zan, int tracffic, String shopDate) {
            try {
                // shopData is a JSON string; if parsing throws JSONException the shop part of the
                // header is left unfilled.
                final ShopData shopData=JSON.parseObject(shopDate,ShopData.class);
                int applySize = firstTopic.getApplySize();
                String content = "%s参与 %s评 %s阅 %s赞";
                viewHolder.forumPostingcontentThemeTextview2.setText(String.format(content, ToolUtil.getFormatValue(applySize), ToolUtil.getFormatValue(replies), ToolUtil.getFormatValue(tracffic), ToolUtil.getFormatValue(zan)));
                String contentDescription = "参与人数:共%s人,评论数:共%s条,浏览数:共%s条,点赞数:共%s条";
                viewHolder.forumPostingcontentThemeTextview2.setContentDescription(String.format(contentDescription, applySize, replies, tracffic, zan));
                viewHolder.iconPostingcontentThemeContentTextview.setVisibility(View.VISIBLE);
                viewHolder.iconPostingcontentThemeContentTextview.setText(firstTopic.getContent());
                viewHolder.applyActivity.setVisibility(View.VISIBLE);
                viewHolder.applyActivity.setText("我要参与");
                viewHolder.applyActivity.setBackgroundResource(R.drawable.shapewarn);
                viewHolder.applyActivity.setEnabled(true);
                viewHolder.applyActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Launches the shop screen with an action restricted to another
                            // package; ActivityNotFoundException means that app is missing and
                            // shows an install hint.
                            Intent intent = new Intent("com.elvator.dmshop.pushmessage");
                            intent.setPackage("com.elvator.dmshop");
                            intent.putExtra("isdmq",true);
                            intent.putExtra("aid",shopData.getAid());
                            intent.putExtra("tag",shopData.getTag().name());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                            ToastUtils.info(ctx,"您还没有安装示例商城，请先安装好再试！");
                        }

                    }
                });

            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Marks the reply deleted in place; the placeholder content and ADMIN_DELETE type make the
         * row render as deleted.
         */
        private void deleteThisReply(Topic topic) {
            topic.setContent("该评论已被删除");
            topic.setDeleteType(TopicDeleteType.ADMIN_DELETE);
            notifyDataSetChanged();
        }

        /**
         * Returns true once the player is set up and preparing; false for an empty local file or a
         * thrown exception. Playback itself starts in onPrepared.
         */
        private boolean playPathVoice(String filePath, boolean isOnline, final HeadViewHolder viewHolder) {
            boolean isSucess = false;
            try {
                mediaplayer.reset();
                mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (isOnline) {
                    Uri uri = Uri.parse(filePath);
                    mediaplayer.setDataSource(ctx, uri);
                } else {
                    File f = new File(filePath);
                    // A zero-length local file is deleted and reported as a failure, so the caller
                    // falls back to the online source.
                    if (f.exists() && f.length() == 0) {
                        f.delete();
                        return isSucess;
                    }
                    mediaplayer.setDataSource(filePath);
                }
                mediaplayer.prepareAsync();
                mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                      @Override
                                                      public void onPrepared(MediaPlayer mp) {
                                                          mp.start();
                                                          // Resumes from currentPosition, which is 0 for a
                                                          // fresh start.
                                                          mp.seekTo(currentPosition);
                                                          viewHolder.seekBar.setMax(mp.getDuration());
                                                      }
                                                  }
                );
                // The progress timer starts right away; each tick reads the player position.
                setTimer(viewHolder);
                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            // At the end the player is released and nulled, the
                                                            // seek bar reset and the timer cancelled, so the
                                                            // next tap builds a new player.
                                                            mp.stop();
                                                            mp.release();
                                                            mediaplayer = null;
                                                            isMediaplay = false;
                                                            seekBarReset(viewHolder);
                                                            if (timer != null) {
                                                                timer.cancel();
                                                                timer = null;
                                                            }
                                                        }
                                                    }
                );
                isSucess = true;
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.info(ThemeContentActivity.this, "当前网络环境差，请检查网络！");
            } catch (IllegalStateException e) {
                // An illegal player state returns false without a toast.
                e.printStackTrace();
            }
            return isSucess;
        }

        /**
         * Ticks every 50 ms, starting immediately, on the timer's thread, and reads the position on
         * the UI thread for the seek bar. Any earlier task and timer are cancelled first.
         */
        private void setTimer(final HeadViewHolder viewHolder) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging) {
                        if (mediaplayer != null) {
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // Checked again because the player can be released
                                                  // between the tick and this run.
                                                  if (mediaplayer != null) {
                                                      int position = mediaplayer.getCurrentPosition();
                                                      viewHolder.seekBar.setProgress(position);
                                                      viewHolder.voiceSeekBarTime.setText(ToolUtil.formatTimeTaskOnlyMinute(position / 1000));
                                                  }
                                              }
                                          }
                            );
                        }
                    }
                }
            };
            timer.schedule(timerTask, 0, 50);
        }

        /**
         * Saves the position before pausing. If the player is in an illegal state it is released
         * and nulled, so the next play builds a new one and seeks to the saved position.
         */
        private void pauseVoicePlay() {
            if (mediaplayer != null) {
                try {
                    currentPosition = mediaplayer.getCurrentPosition();
                    mediaplayer.pause();
                } catch (IllegalStateException e) {
                    mediaplayer.release();
                    mediaplayer = null;
                }
                if (timer != null) {
                    // purge only removes cancelled tasks, so the tick task keeps running and shows
                    // the paused position.
                    timer.purge();
                }
            }
        }

        /**
         * Returns the voice controls to the stopped state and the resume point to 0.
         */
        private void seekBarReset(HeadViewHolder viewHolder) {
            viewHolder.voiceImageview.setImageResource(R.mipmap.icon_off);
            viewHolder.voiceSeekBarTime.setText("00:00");
            viewHolder.seekBar.setProgress(0);
            currentPosition = 0;
            timer.purge();
        }

        /**
         * With no player, the downloaded file recorded for this topic is tried first; on failure,
         * or with no record, a download starts and the stockpile location is streamed. An existing
         * player resumes from where it paused.
         */
        private void voicePostClickEvent(HeadViewHolder viewHolder) {
            if (isMediaplay) {
                if (mediaplayer == null) {
                    mediaplayer = new MediaPlayer();
                    String path = ConversationSqlManager.getInstance().queryDownloadRecorderByTag(String.valueOf(firstTopic.getId()));
                    if (!TextUtils.isEmpty(path)) {
                        boolean isSucessLoad = playPathVoice(path, false, viewHolder);
                        if (!isSucessLoad) {
                            DownloadManage.getInstance().download(ctx, firstTopic.getStockpileLocation(), firstTopic.getId());
                            boolean isSucessonline = playPathVoice(firstTopic.getStockpileLocation(), true, viewHolder);
                            if (!isSucessonline) {
                                ToastUtils.info(ThemeContentActivity.this, "播放错误，请检查网络！");
                            }
                        }
                    } else {
                        DownloadManage.getInstance().download(ctx, firstTopic.getStockpileLocation(), firstTopic.getId());
                        boolean isSucessonline = playPathVoice(firstTopic.getStockpileLocation(), true, viewHolder);
                        if (!isSucessonline) {
                            ToastUtils.info(ThemeContentActivity.this, "播放错误，请检查网络！");
                        }
                    }
                } else {
                    isSeekBarChanging = false;
                    mediaplayer.start();
                    setTimer(viewHolder);
                }
            } else {
                pauseVoicePlay();
            }
        }

        /**
         * Sign-up request: the button is disabled while it runs; success shows the applied state,
         * and other codes show a fixed or server message.
         */
        private void activityPostClcikEvent(final HeadViewHolder viewHolder) {
            viewHolder.applyActivity.setEnabled(false);
            HttpMethods.getInstance().applytopicactivity(new BaseSubScriber<ApiResponse>(ctx) {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    viewHolder.applyActivity.setEnabled(true);

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    viewHolder.applyActivity.setEnabled(true);
                    ToastUtils.error(ctx, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(ApiResponse apiResponse) {
                    if (apiResponse.getCode() == IResponseCode.RC_OK) {
                        ToastUtils.ok(ctx, "报名成功");
                        viewHolder.applyActivity.setText("已报名");
                        viewHolder.applyActivity.setBackgroundResource(R.drawable.shapehinttext);
                        viewHolder.applyActivity.setEnabled(false);
                    } else if (apiResponse.getCode() == 9239) {
                        ToastUtils.info(ThemeContentActivity.this, "报名还没开始");
                    } else {
                        ToastUtils.info(ctx, apiResponse.getResult());
                    }
                }
            }, firstTopic.getId());
        }

        /**
         * Popup with copy and split-reading actions; split reading is hidden for content of 300
         * characters or fewer.
         */
        private void normalPostClickEvent() {
            TopicPopupWindow topicPopupWindow = new TopicPopupWindow() {
                @Override
                public void copyButton() {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("topic copy content", firstTopic.getContent());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.ok(ThemeContentActivity.this, "已复制");
                }

                @Override
                public void subsectionButton() {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(ThemeContentActivity.this) {
                        @Override
                        public void onLeftClick() {
                            cancel();
                            Intent intent = new Intent(ThemeContentActivity.this, SubsectionActivity.class);
                            intent.putExtra("topic_content", firstTopic.getContent());
                            // The chosen option maps to a split size: 0 gives 300, 1 gives 500, 2
                            // gives 1000, and anything else 300.
                            switch (getCheckedItem()) {
                                case 0:
                                    intent.putExtra("split_size", 300);
                                    break;
                                case 1:
                                    intent.putExtra("split_size", 500);
                                    break;
                                case 2:
                                    intent.putExtra("split_size", 1000);
                                    break;
                                default:
                                    intent.putExtra("split_size", 300);
                                    break;
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                        }
                    };
                    String[] strings = {"每300字", "每500字", "每1000字"};
                    dmAlertDialog.setSingleChoiceItems(strings, 0);
                    dmAlertDialog.setTitle("请选择分段阅读的字数");
                    dmAlertDialog.show();
                }
            };
            topicPopupWindow.showPopupWindow(ctx);
            if (firstTopic.getContent().length() <= 300) {
                topicPopupWindow.gonesubsectionButton();
            }
            // Anchored below the common toolbar.
            topicPopupWindow.showAsDrop(commonToolbar);
        }

        /**
         * Views of the header row; the vote, voice and apply fields are only set for their own
         * topic types.
         */
        class HeadViewHolder {
            TextView forumPostingcontentThemeTextview1;
            TextView forumPostingcontentThemeTextview2;
            TextView forumPostingcontentThemeTextview3;
            ImageView iconPostingcontentThemeAppellationImageview;
            TextView iconPostingcontentThemeAppellationTextview;
            ImageView iconPostingcontentLableImage;
            TextView iconPostingcontentTagButton;
            TextView iconPostingcontentThemeContentTextview;
            TextView iconPostingcontentThemeContentShowtime;
            LinearLayout layoutPostingForumItembuttom;
            TextView iconPostingcontentDiscussButton;
            TextView iconPostingcontentClicklikebuttonButton;
            TextView iconPostingcontentSharebuttonButton;
            TextView iconPostingcontentRewardbuttonButton;
            TextView iconPostingcontentReportbuttonButton;
            LinearLayout voteLayout;
            TextView voteContentDescription;
            TextView voteIsEnd;
            Button applyActivity;
            ListView voteListView;
            RelativeLayout voiceLayout;
            ImageView voiceImageview;
            TextView voiceTime;
            SeekBar seekBar;
            TextView voiceSeekBarTime;
        }

        /**
         * topic is the row currently bound. The CHANGE_STATUS result reaches it through
         * currentViewHolder.
         */
        class ListItemViewHolder {
            public TextView time;
            public TextView nickname;
            public Topic topic;
            TextView ContentView;
            TextView landcont;
            ImageView maleImageView;
            ImageView levelImageView;
            TextView tagButton;
            TextView clicklikebutton;
            TextView discussbutton;
            TextView lookcontent;
            TextView deleteButton;
            TextView isLandLordButton;
            RelativeLayout layoutPostingForumItembuttomReply;
        }
    }

    /**
     * Stops voice, cancels pending timers and toasts, and for a voice topic cancels a download
     * that has not finished before the list is emptied.
     */
    @Override
    protected void onDestroy() {
        stopPlayVoice();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (firstTopic != null) {
            if (firstTopic.getTopicType() == TopicType.VOICE && !DownloadManage.getInstance().isDownloadComplete()) {
                DownloadManage.getInstance().cancleDown();
            }
        }
        clearAdapter();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the scroll state each time the screen is paused.
        saveFloorScroll();
    }

    /**
     * Stores page, first visible row, a copy of listData and the last query response under postId.
     * Once the map holds three or more entries and postId is new, the first key its iterator
     * returns is removed unless it is 0; with keys 11, 12 and 13 and postId 14, one key is dropped
     * and then 14 is added.
     */
    private void saveFloorScroll() {
        SharedPreferences preferences = getSharedPreferences("UserToken", MODE_PRIVATE);
        boolean isScroll=preferences.getBoolean("scroll_save",false);
        if (isScroll ){
            if (listData!=null && listData.size()!=0 && qUeryResponse!=null){
                if (DMGroupApp.getScrollSaveFloorMap().size()>=3 && DMGroupApp.getScrollSaveFloorMap().get(postId)==null){
                    Set<Integer> keySet=DMGroupApp.getScrollSaveFloorMap().keySet();
                    Iterator<Integer> iterator=keySet.iterator();
                    int id=iterator.next();
                    if (id!=0){
                        DMGroupApp.getScrollSaveFloorMap().remove(id);
                    }
                }
               TopicScrollSave scrollSave=new TopicScrollSave();
                scrollSave.setPage(page);
                scrollSave.setPosition(scrollPosition);
                List<Topic> list=new ArrayList<>();
                // A new list, so later changes to listData do not alter the saved list.
                list.addAll(listData);
                scrollSave.setTopicList(list);
                scrollSave.setQueryResponse(qUeryResponse);
                DMGroupApp.getScrollSaveFloorMap().put(postId,scrollSave);
            }

        }

    }


}
