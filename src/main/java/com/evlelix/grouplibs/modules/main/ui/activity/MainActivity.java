package com.evlelix.grouplibs.modules.main.ui.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.forum.entity.Category;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserStatus;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMymineActivity;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.evlelix.grouplibs.modules.common.ui.WelcomeFragment;
import com.evlelix.grouplibs.modules.im.activity.AddFriendActivity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainDmqMyFriendFragment;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainDmqPhoneTalkFragment;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainFindJobFragment;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainFirstFragment;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainForumDMFragment;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainMineFragment;
import com.evlelix.grouplibs.modules.personalcenter.AllSettingActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.mylevel.PersonalLevelFragment;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.persistence.IResponseCode;
import com.mm.response.LoginResponse;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点明圈主界面。底部四个标签：点明圈（精选、会话、好友）、论坛（四个分类）、求职招聘、我的。
 * 带 IS_REPLACE_MODERATOR 打开时只显示好友列表，用来选副版主或推荐好友，选中的用户由好友页返回。
 * 由 LoadingActivity 带 login_type=1 打开时，先用保存的账号密码登录。
 */
public class MainActivity extends SimpleActivity {

    /** 好友选择模式（设立副版主："plateId"；推荐好友："isRecommendFunc" + "user"） */
    public static final String IS_REPLACE_MODERATOR = "IS_REPLACE_MODERATOR";

    /** WelcomeFragment.showTextStyle 的类型：聊天、求职招聘 */
    private static final int TYPE_CHAT = 623;
    private static final int TYPE_JOB = 625;

    /** 论坛四个分类，对应 MainForumDMFragment.setType */
    private static final int FORUM_TYPE_FIRST = 630;

    private static final String TAG_FIRST = "first";
    private static final String TAG_TALK = "talk";
    private static final String TAG_FRIEND = "friend";
    private static final String TAG_FORUM = "forum";
    private static final String TAG_JOB = "job";
    private static final String TAG_MINE = "mine";
    private static final String TAG_WELCOME_CHAT = "welcome_chat";
    private static final String TAG_WELCOME_JOB = "welcome_job";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.main_tab_dmq_img)
    ImageView mainTabDmqImg;
    @BindView(R.id.main_tab_dmq_text)
    TextView mainTabDmqText;
    @BindView(R.id.main_tab_dmq)
    RelativeLayout mainTabDmq;
    @BindView(R.id.main_tab_forum_img)
    ImageView mainTabForumImg;
    @BindView(R.id.main_tab_forum_text)
    TextView mainTabForumText;
    @BindView(R.id.main_tab_forum)
    RelativeLayout mainTabForum;
    @BindView(R.id.main_tab_job_img)
    ImageView mainTabJobImg;
    @BindView(R.id.main_tab_job_text)
    TextView mainTabJobText;
    @BindView(R.id.main_tab_job)
    RelativeLayout mainTabJob;
    @BindView(R.id.main_tab_mine_img)
    ImageView mainTabMineImg;
    @BindView(R.id.main_tab_mine_text)
    TextView mainTabMineText;
    @BindView(R.id.main_tab_mine)
    RelativeLayout mainTabMine;
    @BindView(R.id.main_layout_tabitems)
    LinearLayout mainLayoutTabitems;
    @BindView(R.id.invalid_line)
    LinearLayout invalidLine;
    @BindView(R.id.main_layout_main)
    LinearLayout mainLayoutMain;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.messageCount_unknown)
    MaterialBadgeTextView messageCountUnknown;
    @BindView(R.id.pc_unread_msg_hint)
    MaterialBadgeTextView mPCUnreadMsgs;
    @BindView(R.id.forum_unread_msg_hint)
    MaterialBadgeTextView mForumUnreadMsgs;
    @BindView(R.id.main_choice_plate)
    RadioButton mainChoicePlate;
    @BindView(R.id.main_phone_talk)
    RadioButton mainPhoneTalk;
    @BindView(R.id.main_my_friend)
    RadioButton mainMyFriend;
    @BindView(R.id.radiogroup_toolbar)
    RadioGroup radiogroupToolbar;
    @BindView(R.id.tap_icon_label)
    TextView tapIconLabel;
    @BindView(R.id.imageview_backicon_1)
    ImageView imageview_backicon_1;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.message_unread)
    ImageView messageUnread;
    @BindView(R.id.application_unread)
    ImageView applicationUnread;
    @BindView(R.id.main_horizon_plate)
    RadioButton mainHorizonPlate;
    @BindView(R.id.main_forum_tab)
    RadioButton mainForumTab;
    @BindView(R.id.main_information_tab)
    RadioButton mainInformationTab;
    @BindView(R.id.main_tianshiyan_tab)
    RadioButton mainTianShiYanTab;
    @BindView(R.id.radiogroup_toolbar_forum)
    RadioGroup radiogroupToolbarForum;
    @BindView(R.id.imageview_backicon_2)
    ImageView imageview_backicon_2;
    @BindView(R.id.tap_icon_mine)
    ImageView tapIconMine;
    @BindView(R.id.message_unread_mine)
    ImageView messageUnreadMine;
    @BindView(R.id.main_toolbar_forum)
    Toolbar mainToolbarForum;

    private View currentTab;
    private Subscription unreadMailsSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        mainToolbar.setTitle("");
        mainToolbarForum.setTitle("");
        mainTabDmqText.setText("点明圈");
        mainTabForumText.setText("论坛");
        mainTabJobText.setText("求职招聘");
        mainTabMineText.setText("我的");
        commonToolbarIcon2.setVisibility(View.GONE);
        tapIconLabel.setVisibility(View.GONE);
        // 返回图标只在为某件事打开时显示（首次发帖、从商城来分享）
        boolean openedForTask = getIntent().getBooleanExtra(PersonalLevelFragment.FIRST_POST_BTN, false) || isShopShare();
        imageview_backicon_1.setVisibility(openedForTask ? View.VISIBLE : View.GONE);
        imageview_backicon_2.setVisibility(openedForTask ? View.VISIBLE : View.GONE);
        if (isPicker()) {
            commonToolbarIcon.setImageResource(R.mipmap.icon_return);
            commonToolbarIcon.setContentDescription("返回");
        } else {
            commonToolbarIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        commonToolbarIcon.setOnClickListener(back);
        imageview_backicon_1.setOnClickListener(back);
        imageview_backicon_2.setOnClickListener(back);
        tapIconMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(ForumMymineActivity.class);
            }
        });
        radiogroupToolbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (currentTab == mainTabDmq) {
                    showDmqPage(checkedId);
                }
            }
        });
        radiogroupToolbarForum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (currentTab == mainTabForum) {
                    showForumPage(checkedId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (isPicker()) {
            showPicker();
            return;
        }
        // LoadingActivity 跳过了登录界面，这里用保存的账号密码登录
        if (getIntent().getIntExtra("login_type", 0) == 1 && ToolUtil.getToken() == null) {
            autoLogin();
        } else {
            showStartTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBadges();
    }

    @Override
    protected void onDestroy() {
        if (unreadMailsSubscription != null) {
            unreadMailsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.main_tab_dmq, R.id.main_tab_forum, R.id.main_tab_job, R.id.main_tab_mine})
    public void onClick(View view) {
        selectTab(view);
    }

    /**
     * 论坛分类页取到分类后，把分类名写到论坛标题栏的四个按钮上
     */
    public void setInformationToolbarTitle(List<Category> categoryList) {
        if (categoryList == null) {
            return;
        }
        RadioButton[] buttons = forumButtons();
        for (int i = 0; i < buttons.length && i < categoryList.size(); i++) {
            buttons[i].setText(categoryList.get(i).getTitle());
        }
    }

    /**
     * 第四个分类（天视眼）只在服务器给出四个分类时显示
     */
    public void showTianShiYanCategory(boolean show) {
        mainTianShiYanTab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 换掉点明圈标题栏右边的按钮：有图标时显示图标、文字作朗读，没有图标时显示文字
     */
    public void changeTopTabIcon(int iconRes, String text, View.OnClickListener listener) {
        tapIconLabel.setVisibility(View.VISIBLE);
        tapIconLabel.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tapIconLabel.setText(iconRes == 0 ? text : "");
        tapIconLabel.setContentDescription(text);
        tapIconLabel.setOnClickListener(listener);
    }

    /**
     * 会话列表刷新时重新统计未读消息和好友申请，更新点明圈标签上的提示
     */
    public void getMessageRefresh() {
        int unreadMessages = 0;
        int applications = 0;
        if (canChat()) {
            Cursor cursor = ConversationSqlManager.queryIMConversationCursor();
            if (cursor != null) {
                int column = cursor.getColumnIndex("unreadCount");
                while (cursor.moveToNext()) {
                    unreadMessages += cursor.getInt(column);
                }
                cursor.close();
            }
            applications = ConversationSqlManager.getFriendApplicationCount();
        }
        messageUnread.setVisibility(unreadMessages > 0 ? View.VISIBLE : View.GONE);
        applicationUnread.setVisibility(applications > 0 ? View.VISIBLE : View.GONE);
        messageCountUnknown.setBadgeCount(unreadMessages + applications);
    }

    private boolean isPicker() {
        return getIntent().getBooleanExtra(IS_REPLACE_MODERATOR, false);
    }

    /**
     * 从点明商城打开来分享（"ShopData"），分享成功后好友页把 isDMshop 置为 false
     */
    private boolean isShopShare() {
        return !TextUtils.isEmpty(getIntent().getStringExtra("ShopData"))
                && getIntent().getBooleanExtra("isDMshop", true);
    }

    /**
     * 访客、管理员和没有 IM 帐号的用户不能聊天，会话和好友页换成提示登录的页面
     */
    private boolean canChat() {
        return ToolUtil.getToken() != null && ToolUtil.getUserImId() != null && !ToolUtil.isAdmin();
    }

    private void showPicker() {
        mainToolbar.setVisibility(View.GONE);
        mainToolbarForum.setVisibility(View.GONE);
        mainLayoutTabitems.setVisibility(View.GONE);
        invalidLine.setVisibility(View.GONE);
        commonToolbar.setVisibility(View.VISIBLE);
        String title;
        if (getIntent().getIntExtra("plateId", 0) != 0) {
            title = "设立副版主";
        } else if (getIntent().getBooleanExtra("isRecommendFunc", false)) {
            title = "推荐给好友";
        } else {
            title = "选择好友";
        }
        commonToolbarTitle.setText(title);
        setTitle(title);
        showFragment(TAG_FRIEND);
    }

    private void showStartTab() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(PersonalLevelFragment.FIRST_POST_BTN, false)) {
            selectTab(mainTabForum);
        } else if (intent.getBooleanExtra(AllSettingActivity.CHANGE_THEME, false)) {
            selectTab(mainTabMine);
        } else {
            if (isShopShare()) {
                radiogroupToolbar.check(R.id.main_my_friend);
            }
            selectTab(mainTabDmq);
        }
        loadUnreadMails();
    }

    private void selectTab(View tab) {
        currentTab = tab;
        markTab(mainTabDmq, mainTabDmqText, tab);
        markTab(mainTabForum, mainTabForumText, tab);
        markTab(mainTabJob, mainTabJobText, tab);
        markTab(mainTabMine, mainTabMineText, tab);
        mainToolbar.setVisibility(tab == mainTabDmq ? View.VISIBLE : View.GONE);
        mainToolbarForum.setVisibility(tab == mainTabForum ? View.VISIBLE : View.GONE);
        commonToolbar.setVisibility(tab == mainTabJob || tab == mainTabMine ? View.VISIBLE : View.GONE);
        if (tab == mainTabDmq) {
            setTitle("点明圈");
            if (radiogroupToolbar.getCheckedRadioButtonId() == -1) {
                radiogroupToolbar.check(R.id.main_choice_plate);
            } else {
                showDmqPage(radiogroupToolbar.getCheckedRadioButtonId());
            }
        } else if (tab == mainTabForum) {
            setTitle("论坛");
            if (radiogroupToolbarForum.getCheckedRadioButtonId() == -1) {
                radiogroupToolbarForum.check(R.id.main_horizon_plate);
            } else {
                showForumPage(radiogroupToolbarForum.getCheckedRadioButtonId());
            }
        } else if (tab == mainTabJob) {
            setCommonTitle("求职招聘");
            if (ToolUtil.getToken() == null || ToolUtil.isAdmin()) {
                Fragment welcome = showFragment(TAG_WELCOME_JOB);
                if (welcome.getView() != null) {
                    ((WelcomeFragment) welcome).showTextStyle(TYPE_JOB);
                }
            } else {
                showFragment(TAG_JOB);
            }
        } else {
            setCommonTitle("我的");
            showFragment(TAG_MINE);
        }
    }

    private void markTab(View tab, TextView text, View selected) {
        tab.setSelected(tab == selected);
        text.setTextColor(getResources().getColor(tab == selected ? R.color.main : R.color.grey));
    }

    private void setCommonTitle(String title) {
        commonToolbarTitle.setText(title);
        setTitle(title);
    }

    private void showDmqPage(int checkedId) {
        tapIconLabel.setVisibility(View.GONE);
        if (checkedId == R.id.main_phone_talk) {
            showFragment(canChat() ? TAG_TALK : TAG_WELCOME_CHAT);
        } else if (checkedId == R.id.main_my_friend) {
            if (!canChat()) {
                showFragment(TAG_WELCOME_CHAT);
                return;
            }
            final MainDmqMyFriendFragment friendFragment = (MainDmqMyFriendFragment) showFragment(TAG_FRIEND);
            if (isShopShare()) {
                showMultipleSelectButton(friendFragment);
            } else {
                changeTopTabIcon(R.mipmap.icon_add_f, getString(R.string.add_friend_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainActivity.this, AddFriendActivity.class));
                    }
                });
            }
        } else {
            showFragment(TAG_FIRST);
        }
    }

    /**
     * 分享给多个好友：先点“多选”勾选好友，再点“发送”
     */
    private void showMultipleSelectButton(final MainDmqMyFriendFragment friendFragment) {
        changeTopTabIcon(0, "多选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendFragment.setMultipleMode(true);
                friendFragment.notifyDataSetChange();
                changeTopTabIcon(0, "发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        friendFragment.multipleSelectSendMessage(new CompleteInterface() {
                            @Override
                            public void getCompleteOk() {
                                tapIconLabel.setVisibility(View.GONE);
                            }

                            @Override
                            public void getCompleteError() {
                            }
                        });
                    }
                });
            }
        });
    }

    private void showForumPage(int checkedId) {
        RadioButton[] buttons = forumButtons();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].getId() == checkedId) {
                showFragment(TAG_FORUM + (FORUM_TYPE_FIRST + i));
                return;
            }
        }
    }

    private RadioButton[] forumButtons() {
        return new RadioButton[]{mainHorizonPlate, mainForumTab, mainInformationTab, mainTianShiYanTab};
    }

    /**
     * 显示 tag 对应的页面，第一次显示时创建；其余页面隐藏但保留
     */
    private Fragment showFragment(String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String other : allTags()) {
            Fragment f = fm.findFragmentByTag(other);
            if (f != null && !other.equals(tag)) {
                ft.hide(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
            ft.add(R.id.main_layout_main, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }

    private String[] allTags() {
        return new String[]{TAG_FIRST, TAG_TALK, TAG_FRIEND, TAG_JOB, TAG_MINE, TAG_WELCOME_CHAT, TAG_WELCOME_JOB,
                TAG_FORUM + FORUM_TYPE_FIRST, TAG_FORUM + (FORUM_TYPE_FIRST + 1),
                TAG_FORUM + (FORUM_TYPE_FIRST + 2), TAG_FORUM + (FORUM_TYPE_FIRST + 3)};
    }

    private Fragment createFragment(String tag) {
        if (TAG_TALK.equals(tag)) {
            return new MainDmqPhoneTalkFragment();
        } else if (TAG_FRIEND.equals(tag)) {
            return new MainDmqMyFriendFragment();
        } else if (TAG_JOB.equals(tag)) {
            return new MainFindJobFragment();
        } else if (TAG_MINE.equals(tag)) {
            return new MainMineFragment();
        } else if (TAG_WELCOME_CHAT.equals(tag) || TAG_WELCOME_JOB.equals(tag)) {
            return new WelcomeFragment();
        } else if (tag.startsWith(TAG_FORUM)) {
            MainForumDMFragment forumFragment = new MainForumDMFragment();
            forumFragment.setType(Integer.parseInt(tag.substring(TAG_FORUM.length())));
            return forumFragment;
        }
        return new MainFirstFragment();
    }

    /**
     * 需要登录的界面：访客先去登录
     */
    private void startLoggedIn(Class<?> cls) {
        if (ToolUtil.getToken() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, cls));
        }
    }

    /**
     * 用上次保存的账号密码登录（与 NormalLoginFragment 相同），成功后再显示各个标签
     */
    private void autoLogin() {
        SharedPreferences sp = getSharedPreferences("UserToken", MODE_PRIVATE);
        final String login = sp.getString("login", "");
        final String password = sp.getString("passWord", "");
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            toLogin();
            return;
        }
        final Dialog loading = ToolUtil.getLoadingDialog(this, "正在登录…");
        loading.show();
        LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
        HttpMethods.getInstance().login(new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
                loading.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loading.dismiss();
                ToastUtils.error(MainActivity.this, "网络故障，请检查是否联网！");
                toLogin();
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                if (loginResponse.getCode() == IResponseCode.RC_OK) {
                    ClientUser clientUser = new ClientUser(loginResponse.getUser());
                    clientUser.setToken(loginResponse.getToken());
                    clientUser.setPassword(password);
                    DMGroupApp.setClient(clientUser);
                    LoginActivity.syncUserOption(clientUser.getToken());
                    showStartTab();
                    refreshBadges();
                } else {
                    ToastUtils.error(MainActivity.this, loginResponse.getResult());
                    toLogin();
                }
            }
        }, login, password, loc.getLongitude(), loc.getLatitude(), loc.getProvince(), loc.getCity());
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 取未读站内信的数量（站内信界面读信时再逐封减少）
     */
    private void loadUnreadMails() {
        if (ToolUtil.getToken() == null) {
            return;
        }
        unreadMailsSubscription = DataManager.getInstance().getUnreadMails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserMail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 700：没有未读的站内信
                        if (e instanceof DmException && ((DmException) e).getErrCode() == 700) {
                            DMGroupApp.getUserStatus().setMailCount(0);
                            refreshBadges();
                        }
                    }

                    @Override
                    public void onNext(List<UserMail> userMails) {
                        DMGroupApp.getUserStatus().setMailCount(userMails == null ? 0 : userMails.size());
                        refreshBadges();
                    }
                });
    }

    private void refreshBadges() {
        if (isPicker()) {
            return;
        }
        getMessageRefresh();
        UserStatus status = DMGroupApp.getUserStatus();
        int forumUnread = ToolUtil.getToken() == null ? 0 : status.getUnreadReplyCount() + status.getUnreadZanCount();
        mForumUnreadMsgs.setBadgeCount(forumUnread);
        messageUnreadMine.setVisibility(forumUnread > 0 ? View.VISIBLE : View.GONE);
        mPCUnreadMsgs.setBadgeCount(status.getMailCount());
        Fragment mine = getFragmentManager().findFragmentByTag(TAG_MINE);
        if (mine != null && mine.getView() != null) {
            ((MainMineFragment) mine).refresh();
        }
    }
}
