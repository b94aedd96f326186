/*
 * Shows the signed-in user's friends as a list and lets a tap on a friend act according to how the
 * host activity was opened: appoint a deputy moderator, recommend a user, share shop data to one
 * or several friends, or open a chat. Friends are fetched page by page through a
 * ListCommonFragment helper, whose listData holds every loaded page. The handler mHandle copies
 * listData into userRelationList, the list the adapter shows, and redraws. Local search filters a
 * full copy, userRelationAllList, on a worker thread and posts the matches back through the same
 * handler. Other code can set the static refresh flag, and onResume then reloads the list.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.entity.ShopData;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.evlelix.grouplibs.modules.Forum.plate.IMCompleteInterface;
import com.evlelix.grouplibs.modules.im.activity.AddFriendActivity;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;
import com.evlelix.grouplibs.modules.im.activity.FriendApplicationListActivity;
import com.evlelix.grouplibs.modules.im.callback.ApplicationCallBack;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.help.ChatMassageHelp;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的好友
 */

public class MainDmqMyFriendFragment extends Fragment implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, ApplicationCallBack {
    /**
     * Request code shared by the friend-application screen and the chat screen, so a RESULT_OK
     * from either one reloads the list in onActivityResult.
     */
    private static final int REQUEST_MYFRIEND_REFRSH = 100;        //刷新我的好友列表的请求码
    /**
     * Static, so it can be set without a reference to this fragment; onResume clears it before
     * reloading, so one request gives one reload.
     */
    public static boolean isMyFriendListRefresh = false;        //是否需要刷新我的好友列表

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    /**
     * Shown by onRequestFail, both when a request fails and when the handler finds an empty list.
     */
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.forrecord_count_layout)
    RelativeLayout forrecord_count_layout;
    @BindView(R.id.textview_forrecord_count_layout)
    LinearLayout textviewForrecordCountLayout;
    /**
     * Stays visible from onCreateView until a successful response or a non-empty redraw hides it.
     */
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    @BindView(R.id.posting_listview)
    ListView postingListview;
    @BindView(R.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;

    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;

    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.textview_forrecord_count)
    TextView textviewForrecordCount;
    @BindView(R.id.text_warnning)
    TextView textWarnning;
    @BindView(R.id.text_to_do)
    TextView textToDo;

    @BindView(R.id.friend_application)
    LinearLayout friendApplication;
    @BindView(R.id.friend_application_layout)
    LinearLayout friendApplicationLayout;
    /**
     * Badge with the unread friend-application count, set by getApplicationMessageCount.
     */
    @BindView(R.id.friend_count_unknown)
    MaterialBadgeTextView friendCountUnknown;


    private MyFriendAdapter myFriendAdapter;
    /**
     * Helper that keeps the paging state (page) and the loaded rows (listData); it is built in
     * onCreateView, so every method that uses it needs the view to exist.
     */
    private ListCommonFragment commonFragment;
    private Activity activity;
    /**
     * Null except in recommend mode, where it excludes the recommended user; it goes with every
     * query, so refresh and load-more keep that filter.
     */
    private String criteria;
    /**
     * Backing list of the adapter; the handler fills it from commonFragment and clears it when
     * nothing is loaded.
     */
    private List<UserRelation> userRelationList = new ArrayList();           //列表显示的好友
    /**
     * Replaced by the whole of listData after each successful page, so search covers every page
     * loaded so far and not just the last search result.
     */
    private List<UserRelation> userRelationAllList = new ArrayList<>();      //搜索用的全部好友
    /**
     * Once true, checkboxes are hidden and row taps no longer offer moderator, recommend or share
     * actions; they open a chat instead.
     */
    private boolean isActionSucess = false;
    /**
     * Set from outside; in share mode it chooses between toggling a row's checkbox and sharing to
     * that friend at once.
     */
    private boolean isMultipleMode;
    /**
     * Created on the first checkbox toggle; holds the target users picked for a multi-share, and
     * removal depends on User equality.
     */
    private List<User> multipleUsers = null;

    public boolean isActionSucess() {
        return isActionSucess;
    }

    public void setActionSucess(boolean actionSucess) {
        isActionSucess = actionSucess;
    }

    public boolean isMultipleMode() {
        return isMultipleMode;
    }

    public void setMultipleMode(boolean multipleMode) {
        isMultipleMode = multipleMode;
    }

    /**
     * The stored activity supplies the intent extras and the context for toasts and dialogs; later
     * code relies on it being set before onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is also used for posting lists, so the toolbar, the publish button and the
        // labels are hidden or retitled below.
        View contentView = inflater.inflate(R.layout.activity_forum_minemenu_posting, container, false);
        ButterKnife.bind(this, contentView);
        // A new list loads below, so a refresh asked for before it existed is already done.
        isMyFriendListRefresh = false;
        // The override sends the helper's data requests to getQueryrelationlist, which reads
        // commonFragment.page, so refresh and load-more run the same query.
        commonFragment = new ListCommonFragment(activity, swipeRefreshLayout, dialogLoading) {
            @Override
            public void requestData() {
                getQueryrelationlist();
            }
        };
        dialogLoading.setVisibility(View.GONE);
        commonFragment.setFooterView();
        commonFragment.setHeaderView();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        swipeRefreshLayout.setOnPushLoadMoreListener(this);

        commonToolbar.setVisibility(View.GONE);
        forrecord_count_layout.setVisibility(View.VISIBLE);
        // The loading view is shown again here, after being hidden above, and stays up until the
        // first response arrives.
        dialogLoading.setVisibility(View.VISIBLE);
        //搜索
        postingEdittext.setHint("手机号或点明圈号或昵称");
        postingEdittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search key runs the same search as the search icon; only that action is
        // consumed, and other editor actions return false.
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEventResult();
                    flag = true;
                }
                return flag;
            }
        });
        postingPushlishNewpost.setVisibility(View.GONE);
        // Label that follows the friend count written by the handler.
        textviewForrecordCount.setText("个好友");

        friendApplication.setVisibility(View.VISIBLE);

        // Mode is chosen from intent extras in a fixed order, plateId, then ShopData, then
        // isRecommendFunc; the first that matches wins, so plateId 5 together with ShopData gives
        // moderator mode. The row click listener reads the same extras in the same order.
        int plateId = activity.getIntent().getIntExtra("plateId", 0);
        if (plateId != 0) {
            commonToolbarTitle.setText("设立副版主");
            commonToolbarIcon2.setVisibility(View.GONE);
            friendApplication.setVisibility(View.GONE);
            getQueryrelationlist();
        } else {
            String pushMessageStr = activity.getIntent().getStringExtra("ShopData");
            if (!TextUtils.isEmpty(pushMessageStr)) {
                commonToolbarTitle.setText("分享");
                commonToolbarIcon2.setVisibility(View.GONE);
                friendApplication.setVisibility(View.GONE);
                getQueryrelationlist();//获取好友列表
            } else {
                //推荐好友
                boolean isToRecommendFriend = activity.getIntent().getBooleanExtra("isRecommendFunc", false);
                if (isToRecommendFriend) {
                    friendApplication.setVisibility(View.GONE);
                    commonToolbarIcon2.setVisibility(View.GONE);
                    //被推荐的用户
                    User userRecommended = (User) activity.getIntent().getSerializableExtra("user");
                    // For a recommended user with id 42 this gives "{alias}.tid != 42", which goes
                    // to the server with the query so that user is left out of the list.
                    criteria = "{alias}." + "tid != " + userRecommended.getId();
                    getQueryrelationlist();//获取好友列表
                } else {
                    // Every branch loads the list; the modes differ only in which views are hidden
                    // and in criteria.
                    getQueryrelationlist();//获取好友列表
                }
            }
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果需要刷新
        if (isMyFriendListRefresh) {
            isMyFriendListRefresh = false;
            this.onRefresh();
        }
        getApplicationMessageCount();
        // Registering here lets getApplicationMessage update the badge while this fragment is
        // showing.
        DMGroupApp.setApplicationCallBack(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the chat screen and the friend-application screen are started with this code.
        if (requestCode == REQUEST_MYFRIEND_REFRSH && resultCode == Activity.RESULT_OK) {
            this.onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the loaded and displayed rows so a recreated view starts from an empty list.
        commonFragment.listData.clear();
        userRelationList.clear();
        userRelationAllList.clear();
    }

    private void getApplicationMessageCount() {
        // Count comes from the local conversation store, not from the server.
        int unRead = ConversationSqlManager.getFriendApplicationCount();
        // A count of 3 shows the badge and sets the spoken description to "好友申请,共3条好友申请通知"; zero
        // or less hides the badge.
        if (unRead > 0) {
            friendCountUnknown.setVisibility(View.VISIBLE);
            friendCountUnknown.setText(String.valueOf(unRead));
            friendApplication.setContentDescription("好友申请,共" + unRead + "条好友申请通知");
        } else {
            friendApplication.setContentDescription("好友申请");
            friendCountUnknown.setVisibility(View.GONE);
        }
    }

    //推荐好友
    private void recommentFriend(final User user) {
        final User userRecommended = (User) activity.getIntent().getSerializableExtra("user");
        DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
            @Override
            public void onLeftClick() {
                this.cancel();
            }

            @Override
            public void onRightClick() {
                // Set before the send finishes, so rows stop offering recommendation once "发送" is
                // pressed, whatever the send result.
                isActionSucess = true;
                MobclickAgent.onEvent(activity, "Recommend_To_Friends_Success");
                // The recommended user is serialised to JSON and wrapped as a recommendation
                // message.
                WrappedTextMessage wrappedTextMessage = WrappedTextMessage.generateFriendRecommendMessage(JSON.toJSONString(userRecommended));
                //设置IM聊天会话列表的最后一次信息
                IMConversation conversation = new IMConversation();
                conversation.setSessionId(user.getImId());
                conversation.setGender(user.getGender());
                conversation.setNickName(user.getNickname());
                conversation.setLogin(user.getLogin());
                conversation.setGroupId(user.getGroupid());
                conversation.setLastContent(JSON.toJSONString(wrappedTextMessage));
                conversation.setMsgType(ECMessage.Type.TXT);
                // The conversation record is written before the send starts, with the whole
                // wrapped message as JSON for its last content.
                ConversationSqlManager.insertOrUpdateConversationRecord(conversation);
                //发送消息
                ChatMassageHelp.sendChatMessage(user.getImId(), wrappedTextMessage, new IMCompleteInterface() {
                    @Override
                    public void sendMessageComplete(ECMessage ecMessage) {
                        // Only a successful send closes the dialog; on failure it stays open so
                        // the user can press send again.
                        ToastUtils.ok(activity, "发送成功");
                        //关闭对话框
                        cancel();
                    }

                    @Override
                    public void sendMessageFail() {
                        ToastUtils.info(activity, "发送失败，请重试！");
                    }
                });
            }
        };
        dmAlertDialog.setTitle("推荐给 " + user.getNickname());
        // The dialog shows the recommended user's nickname and group id.
        dmAlertDialog.setDialogContent("昵称：" + userRecommended.getNickname() + "\n\n 圈号：" + userRecommended.getGroupid());
        dmAlertDialog.setLeftButtonText("取消");
        dmAlertDialog.setRigthbuttonText("发送");
        dmAlertDialog.setRightButtonColor(R.color.warn);
        dmAlertDialog.setLeftButtonColor(R.color.link);
        dmAlertDialog.show();
    }

    //分享给好友
    private void shareSthFriend(final User user, final ShopData shopData) {
        DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
            @Override
            public void onLeftClick() {
                this.cancel();
            }

            @Override
            public void onRightClick() {
                isActionSucess = true;
                MobclickAgent.onEvent(activity, "Recommend_To_Friends_Success");
                // The fixed invitation text overwrites the content of the shop data before it is
                // serialised into the message.
                shopData.setContent("我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！");
                WrappedTextMessage wrappedTextMessage = WrappedTextMessage.generatePushmessage(JSON.toJSONString(shopData));
                //设置IM聊天会话列表的最后一次信息
                IMConversation conversation = new IMConversation();
                conversation.setSessionId(user.getImId());
                conversation.setGender(user.getGender());
                conversation.setNickName(user.getNickname());
                conversation.setLogin(user.getLogin());
                conversation.setGroupId(user.getGroupid());
                // Unlike the recommend path, the conversation's last content is the plain text,
                // not the message JSON.
                conversation.setLastContent("我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！");
                conversation.setMsgType(ECMessage.Type.TXT);
                ConversationSqlManager.insertOrUpdateConversationRecord(conversation);
                //发送消息
                ChatMassageHelp.sendChatMessage(user.getImId(), wrappedTextMessage, new IMCompleteInterface() {
                    @Override
                    public void sendMessageComplete(ECMessage ecMessage) {
                        // Offers to go back to the shop or stay here.
                        showShareSucessDialog();
                        //关闭对话框
                        cancel();
                    }

                    @Override
                    public void sendMessageFail() {
                        ToastUtils.info(activity, "发送失败，请重试！");
                    }
                });
            }
        };
        dmAlertDialog.showNormalStyle("取消", "发送", "我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！");
        dmAlertDialog.setTitle("分享");
        dmAlertDialog.show();
    }

    //多个分享给好友
    private void shareSthFriendMore(final ShopData shopData, final CompleteInterface completeInterface) {
        DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
            @Override
            public void onLeftClick() {
                this.cancel();
            }

            @Override
            public void onRightClick() {
                isActionSucess = true;
                MobclickAgent.onEvent(activity, "Recommend_To_Friends_Success");
                shopData.setContent("我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！！");
                WrappedTextMessage wrappedTextMessage = WrappedTextMessage.generatePushmessage(JSON.toJSONString(shopData));
                //设置IM聊天会话列表的最后一次信息
                for (User user : multipleUsers) {
                    IMConversation conversation = new IMConversation();
                    conversation.setSessionId(user.getImId());
                    conversation.setGender(user.getGender());
                    conversation.setNickName(user.getNickname());
                    conversation.setLogin(user.getLogin());
                    conversation.setGroupId(user.getGroupid());
                    conversation.setLastContent("我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！！");
                    conversation.setMsgType(ECMessage.Type.TXT);
                    ConversationSqlManager.insertOrUpdateConversationRecord(conversation);
                    //发送消息
                    ChatMassageHelp.sendChatMessage(user.getImId(), wrappedTextMessage);
                }
                // isActionSucess is now true, so this redraw hides every checkbox.
                myFriendAdapter.notifyDataSetChanged();
                completeInterface.getCompleteOk();
                // The success dialog opens as soon as the sends are started, without waiting for
                // them to finish.
                showShareSucessDialog();
                //关闭对话框
                this.cancel();
            }
        };
        dmAlertDialog.showNormalStyle("取消", "发送", "我在点明商城上创建了一个砍价团，快点击此消息来帮我一起砍价吧！！");
        dmAlertDialog.setTitle("分享");
        dmAlertDialog.show();
    }

    //分享成功and返回商城
    private void showShareSucessDialog() {
        DMAlertDialog dialog = new DMAlertDialog(activity) {
            @Override
            public void onLeftClick() {
                this.cancel();
                try {
                    //打开商城的推送消息页面
                    Intent intent = new Intent("com.elvator.dmshop.pushmessage");
                    intent.setPackage("com.elvator.dmshop");
                    intent.putExtra("isDmqBack", true);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.info(activity, "您还没有安装点明商城，请先安装好再试！");
                }
            }

            @Override
            public void onRightClick() {
                this.cancel();
                // Cast needs the host to be MainActivity; the top tab is switched to an add-friend
                // button that opens AddFriendActivity.
                MainActivity mainActivity = (MainActivity) activity;
                // Clears the extra so the host no longer treats itself as opened from the shop.
                activity.getIntent().putExtra("isDMshop", false);
                mainActivity.changeTopTabIcon(R.mipmap.icon_add_f, getString(R.string.add_friend_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AddFriendActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        dialog.showNormalStyle("返回点明商城", "留在点明圈", "分享成功！是否返回？");
        dialog.setCanceledOnTouchOutside(false);
        // Neither a tap outside nor back closes this dialog, so the user must pick a button.
        dialog.setCancelable(false);
        dialog.onClickNoCancel();
        dialog.show();
    }

    //获取我的好友
    private void getQueryrelationlist() {
        final String token = ToolUtil.getToken();
        HttpMethods.getInstance().queryrelationlist(new BaseSubScriber<QueryResponse<UserRelation>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(activity, "网络故障，请检查是否联网！");
                onRequestFail();
            }

            @Override
            public void onNext(QueryResponse<UserRelation> response) {
                // On RC_OK the helper merges this page into listData, the full copy is refreshed,
                // and message 0 makes the handler redraw.
                if (response.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<UserRelation> userRelationLists = response.getItems();
                    commonFragment.setMessageList(userRelationLists, response);
                    //源数据
                    userRelationAllList.clear();
                    // Copies the accumulated listData, not only this page's items, so search sees
                    // every loaded page.
                    userRelationAllList.addAll((List<UserRelation>) commonFragment.listData);
                    mHandle.sendEmptyMessage(0);
                } else {
                    // Code 700 shows no toast; any other failure code shows the server's result
                    // text; both hide the count and show the empty view.
                    if (response.getCode() != 700) {
                        ToastUtils.error_delayed(activity, response.getResult());
                    }
                    forrecord_count_layout.setVisibility(View.GONE);
                    onRequestFail();
                }
            }
        }, Relationship.FRIEND.name(), null, token, commonFragment.page, this.criteria, null);
    }

    //请求失败或列表为空
    private void onRequestFail() {
        commonFragment.onRequestFail();
        layoutEmpty.setVisibility(View.VISIBLE);
        textWarnning.setText("这里是一片荒土，啥都没有……");
        textToDo.setText("");
    }

    //本地搜索
    private List<UserRelation> searchEvent() {
        List<UserRelation> matchedRelations = new ArrayList<>();
        if (userRelationAllList != null && userRelationAllList.size() > 0) {
            for (UserRelation userRelation : userRelationAllList) {
                User user = userRelation.getTargetUser();
                String nickName = user.getNickname();
                String login = user.getLogin();
                // The group id is turned into text so part of a number can match.
                String groupId = String.valueOf(user.getGroupid());
                String postEditText = postingEdittext.getText().toString();
                if (!TextUtils.isEmpty(nickName) && nickName.contains(postEditText)) {
                    matchedRelations.add(userRelation);
                } else if (!TextUtils.isEmpty(login) && login.contains(postEditText)) {
                    matchedRelations.add(userRelation);
                } else if (!TextUtils.isEmpty(groupId) && groupId.contains(postEditText)) {
                    matchedRelations.add(userRelation);
                }
            }
        }
        return matchedRelations;
    }

    /**
     * Blocks empty input; otherwise it filters on a new thread and posts the result to the main
     * thread through mHandle, where it replaces listData. userRelationAllList is left as it is, so
     * the next search still covers every friend, and a refresh loads the full list again.
     */
    private void searchEventResult() {
        if (postingEdittext.length() == 0) {
            ToastUtils.error_delayed(activity, "您还没有输入任何内容哦");
        } else {
            dialogLoading.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<UserRelation> searchRecordList = searchEvent();
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (searchRecordList != null && searchRecordList.size() > 0) {
                                commonFragment.listData.clear();
                                ((List<UserRelation>) commonFragment.listData).addAll(searchRecordList);
                                ToastUtils.ok(activity, "共搜索到" + searchRecordList.size() + "个好友");
                                mHandle.sendEmptyMessage(0);
                            } else {
                                commonFragment.listData.clear();
                                // No match empties listData, so the handler shows the empty view.
                                mHandle.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onRefresh() {
        commonFragment.onRefresh();
        getApplicationMessageCount();
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
        commonFragment.onPullEnable(enable);
    }

    @Override
    public void onLoadMore() {
        commonFragment.onLoadMore();
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
        commonFragment.onPushEnable(enable);
    }

    @OnClick({R.id.common_toolbar_icon2, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2, R.id.friend_application})
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // Search runs only when searchEditNull returns false for the current text.
        if (id == R.id.common_toolbar_icon2) {                     //添加好友
            intent = new Intent(activity, AddFriendActivity.class);
            startActivity(intent);
        } else if (id == R.id.posting_edittext_imageview1) {       //本地好友搜索
            if (!ToolUtil.searchEditNull(activity, postingEdittext.getText().toString())) {
                searchEventResult();
            }
        } else if (id == R.id.posting_edittext_imageview2) {       //语音搜索好友
            final DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(activity) {
                @Override
                public void getResultString(String str) {
                    // The recognised text goes into the search field with the cursor at its end,
                    // then the same search runs.
                    postingEdittext.setText(str);
                    postingEdittext.setSelection(str.length());
                    if (!ToolUtil.searchEditNull(activity, postingEdittext.getText().toString())) {
                        searchEventResult();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(activity, error);
                }
            };
            dmVoiceRecordingDialog.show();
        } else if (id == R.id.friend_application) {       //好友申请
            // The badge is hidden at once; the screen is opened for a result so that RESULT_OK
            // reloads the list.
            friendCountUnknown.setVisibility(View.GONE);
            intent = new Intent(activity, FriendApplicationListActivity.class);
            startActivityForResult(intent, REQUEST_MYFRIEND_REFRSH);
        }
    }

    /**
     * Adapter over userRelationList itself, so rows the handler copies into that list appear after
     * notifyDataSetChanged.
     */
    private class MyFriendAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<UserRelation> list;
        private Context ctx;

        MyFriendAdapter(Context context, List<UserRelation> userRelations) {
            this.ctx = context;
            this.list = userRelations;
            this.mInflater = LayoutInflater.from(context);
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
            final UserRelation userRelation = list.get(position);
            final ViewHolder viewHolder;
            // New rows get a holder stored as the tag; recycled rows reuse it.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forbidden_friend_record, parent, false);
                viewHolder.themeView = convertView.findViewById(R.id.report_manage_textview);
                viewHolder.imageView = convertView.findViewById(R.id.forbidden_friend_icon);
                viewHolder.button = convertView.findViewById(R.id.report_manage_button);
                viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.button.setVisibility(View.GONE);
            // Extras are read on every bind; the checkbox shows only with shop data present, no
            // action done yet, and multi mode on. Its state comes from the relation's
            // isSelectShare, so recycled rows show the right check.
            final String shopDataStr = activity.getIntent().getStringExtra("ShopData");
            if (TextUtils.isEmpty(shopDataStr) || isActionSucess() || !isMultipleMode()) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                if (userRelation.isSelectShare()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            }

            // The remark name is used whenever it is not null, even when empty; otherwise the
            // target's nickname.
            viewHolder.themeView.setText(userRelation.getRemarkName() == null ? userRelation.getTargetUser().getNickname() : userRelation.getRemarkName());
            if (userRelation.getTargetUser() != null) {
                viewHolder.imageView.setImageResource(ToolUtil.getIconByGender(userRelation.getTargetUser().getGender()));
            }

            // A new listener is set on every bind, capturing this row's relation and holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int plateId = activity.getIntent().getIntExtra("plateId", 0);
                    // In moderator mode the left button, "确定", confirms; the right button cancels
                    // and closes the host activity.
                    if (plateId != 0 && !isActionSucess) {
                        DMAlertDialog dmAlertDialog = new DMAlertDialog(ctx) {
                            @Override
                            public void onLeftClick() {
                                // Set before the request is sent, so after this further taps open
                                // a chat, whether or not the request succeeds.
                                isActionSucess = true;
                                replaceMateModerator(userRelation.getTargetUser().getId(), plateId);
                                this.cancel();
                            }

                            @Override
                            public void onRightClick() {
                                this.cancel();
                                activity.finish();
                            }
                        };
                        String name = userRelation.getRemarkName();
                        dmAlertDialog.setDialogContent("确定要将" + (name == null ? userRelation.getTargetUser().getNickname() : name) + "设为副版主吗?");
                        dmAlertDialog.setRigthbuttonText("取消");
                        dmAlertDialog.setLeftButtonText("确定");
                        dmAlertDialog.setRightButtonColor(R.color.link);
                        dmAlertDialog.setLeftButtonColor(R.color.warn);
                        dmAlertDialog.setTitle("温馨提示");
                        dmAlertDialog.show();
                    } else {
                        //推荐好友
                        boolean isToRecommendFriend = activity.getIntent().getBooleanExtra("isRecommendFunc", false);
                        // Checked in order: recommend, share, then chat. After any action has
                        // succeeded, a tap always opens the chat.
                        if (isToRecommendFriend && !isActionSucess) {
                            recommentFriend(userRelation.getTargetUser());
                        } else if (!TextUtils.isEmpty(shopDataStr) && !isActionSucess) {
                            if (isMultipleMode()) {
                                multipleSelectClick(userRelation, viewHolder);
                            } else {
                                ShopData shopData = JSON.parseObject(shopDataStr, ShopData.class);
                                shareSthFriend(userRelation.getTargetUser(), shopData);
                            }
                        } else {
                            Intent intent = new Intent(ctx, ChattingMainActivity.class);
                            intent.putExtra("user", userRelation.getTargetUser());
                            intent.putExtra("userRemarkName", userRelation.getRemarkName());
                            intent.putExtra("friend_status_option", 1);
                            // Opened for a result so that a RESULT_OK on return reloads the list.
                            startActivityForResult(intent, REQUEST_MYFRIEND_REFRSH);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
            public TextView themeView;
            public Button button;
            RadioButton checkBox;
        }

        /**
         * Toggles from the checkbox's current state, keeps the relation's flag and multipleUsers
         * in step, shows the name in a toast, then redraws.
         */
        private void multipleSelectClick(UserRelation userRelation, ViewHolder viewHolder) {
            if (multipleUsers == null) {
                multipleUsers = new ArrayList<>();
            }
            User user = userRelation.getTargetUser();
            if (viewHolder.checkBox.isChecked()) {
                viewHolder.checkBox.setChecked(false);
                userRelation.setSelectShare(false);
                ToastUtils.ok(ctx, viewHolder.themeView.getText() + "已取消选中");
                multipleUsers.remove(user);
            } else {
                viewHolder.checkBox.setChecked(true);
                userRelation.setSelectShare(true);
                ToastUtils.ok(ctx, viewHolder.themeView.getText() + "已选中");
                multipleUsers.add(user);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * 多个分享给好友
     */
    public void multipleSelectSendMessage(CompleteInterface completeInterface) {
        if (multipleUsers == null || multipleUsers.size() == 0) {
            ToastUtils.info(activity, "您还没有选择任何好友！");
        } else {
            isMultipleMode = false;
            String shopDataStr = activity.getIntent().getStringExtra("ShopData");
            ShopData shopData = JSON.parseObject(shopDataStr, ShopData.class);
            shareSthFriendMore(shopData, completeInterface);
        }
    }

    @Override
    public void getApplicationMessage() {
        getApplicationMessageCount();
    }

    /**
     * Builds a new adapter over userRelationList and attaches it, replacing any adapter already
     * set.
     */
    public void notifyDataSetChange() {
        myFriendAdapter = new MyFriendAdapter(activity, userRelationList);
        postingListview.setAdapter(myFriendAdapter);
    }

    //刷新列表显示
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When nothing is loaded the displayed list is cleared and the empty view shown;
            // otherwise the helper copies listData into userRelationList.
            if (commonFragment.listData == null || commonFragment.listData.size() == 0) {
                userRelationList.clear();
                onRequestFail();
                forrecord_count_layout.setVisibility(View.GONE);
            } else {
                forrecord_count_layout.setVisibility(View.VISIBLE);
                dialogLoading.setVisibility(View.GONE);
                commonFragment.getNotifyDataSetChangeList(userRelationList);
            }

            // The first redraw creates the adapter; later ones only notify it.
            if (myFriendAdapter == null) {
                myFriendAdapter = new MyFriendAdapter(activity, userRelationList);
                postingListview.setAdapter(myFriendAdapter);
            } else {
                myFriendAdapter.notifyDataSetChanged();
            }

            int total = userRelationList.size();
            forumPostingCount.setText(String.valueOf(total));
            // With 12 rows the count reads 12 and the description "共12个好友".
            forrecord_count_layout.setContentDescription("共" + total + "个好友");
        }
    };

    //设为副版主
    private void replaceMateModerator(final int uid, int plateId) {
        HttpMethods.getInstance().replaceMateModerator(new Subscriber<DataResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(activity, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse response) {
                if (response.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(activity, "设立副版主成功！");
                    Intent intent = new Intent();
                    intent.putExtra("UserID", uid);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    ToastUtils.error(activity, response.getResult());
                }
            }
        }, plateId, ToolUtil.getToken(), uid);
    }
}
