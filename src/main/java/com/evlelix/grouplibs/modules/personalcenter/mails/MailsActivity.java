package com.evlelix.grouplibs.modules.personalcenter.mails;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.common.ExceptionEngine;
import com.elvator.enumrate.MailCategory;
import com.elvator.group.entity.UserMail;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.response.Pagination;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 站内信列表界面
 */
public class MailsActivity extends ListCommon2Activity implements Paginate.Callbacks {

    private static final String TAG = "MailsActivityTAG";
    @BindView(R2.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R2.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R2.id.recycler_view_list_loadmore)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R2.id.tab_dmq_imageview)
    ImageView tabDmqImageView;
    @BindView(R2.id.tab_dmq_textview)
    TextView tabDmqTextview;
    @BindView(R2.id.tab_forum_imageview)
    ImageView tabForumImageView;
    @BindView(R2.id.tab_forum_textview)
    TextView tabForumTextView;
    @BindView(R2.id.tab_recruit_imageview)
    ImageView tabRecruitImageview;
    @BindView(R2.id.tab_recruit_textview)
    TextView tabRecruitTextview;
    @BindView(R2.id.tab_system_imageview)
    ImageView tabSystemImageview;
    @BindView(R2.id.tab_system_textview)
    TextView tabSystemTextview;
    @BindView(R2.id.social_unread_hint)
    MaterialBadgeTextView mSocialUnreadHint;
    @BindView(R2.id.forum_unread_hint)
    MaterialBadgeTextView mForumUnreadHint;
    @BindView(R2.id.job_unread_hint)
    MaterialBadgeTextView mJobUnreadHint;
    @BindView(R2.id.system_unread_hint)
    MaterialBadgeTextView mSystemUnreadHint;
    @BindView(R2.id.action_search)
    EditText mTextSearch;

    private final Map<MailCategory, String> mStringMap = new EnumMap<>(MailCategory.class); //四个分类中要搜索的字符串记录
    private final Map<MailCategory, List<UserMail>> mUnreadMails =
            new EnumMap<>(MailCategory.class); //四个分类中的未读邮件列表记录

    private CompositeSubscription mCompositeSubscription;
    private MailCategory mCategory; //当前的消息分类
    private Pagination mPagination = null;
    private Paginate mPaginate;
    private boolean isLoading; //是否正在加载数据
    private int mGreyColor; //未选择tab的颜色
    private int mFocusColor; //选择的tab的颜色
    private EmptyRecyclerViewAdapter mEmptyRecyclerViewAdapter; //recyclerview显示空数据的adapter
    private Subscription mTimeTaskSubscription;
    private Subscription mLoadSubscription; //当前列表请求
    private MailsAdapter mAdapter; //reclyclerview的adapter
    private boolean isFirstSearch = true; //是否第一次搜索

    // 打开邮件详情，并将其标记为已读
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(UserMail userMail) {
            if (userMail != null) {
                // The detail screen receives the id and the category of the tab that is open now.
                Intent intent = new Intent(MailsActivity.this, MailDetailActivity.class);
                intent.putExtra("MailId", userMail.getId());
                intent.putExtra("MailCategory", mCategory);
                startActivity(intent);

                // The match is by id, and only the local unread record changes. The badge and row
                // are updated only when this mail was actually listed as unread.
                if (markUserMailReaded(mCategory, userMail)) {
                    updateUnreadMailsHintInCategory(mCategory);
                    mAdapter.markReaded(userMail);
                }
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_mail_list;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        swiperefreshlayout.setEnabled(true);
        swiperefreshlayout.setOnPushLoadMoreListener(null);

        mTextSearch.clearFocus();

        mGreyColor = getResources().getColor(R.color.grey);
        mFocusColor = getResources().getColor(R.color.main);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText("站内信");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        commonToolbarIcon2.setImageResource(R.mipmap.icon_read);
        commonToolbarIcon2.setContentDescription("还没有未读消息");

        mCompositeSubscription = new CompositeSubscription();

        // Each category keeps its own search text. An empty string means no filter.
        mStringMap.put(MailCategory.SYSTEM, "");
        mStringMap.put(MailCategory.SOCIAL, "");
        mStringMap.put(MailCategory.FORUM, "");
        mStringMap.put(MailCategory.JOB, "");
        mTextSearch.setText("");

        // The four lists must exist before getUnreadMails fills them, because addUnreadMail
        // ignores categories without a list.
        mUnreadMails.put(MailCategory.SYSTEM, new ArrayList<>());
        mUnreadMails.put(MailCategory.SOCIAL, new ArrayList<>());
        mUnreadMails.put(MailCategory.FORUM, new ArrayList<>());
        mUnreadMails.put(MailCategory.JOB, new ArrayList<>());

        mEmptyRecyclerViewAdapter = new EmptyRecyclerViewAdapter();

        setupPagination();

        tabSwitchTo(MailCategory.SOCIAL); //默认选择的tab

        mTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard search action always reloads, even if the text has not changed,
                // then hides the soft keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searching = mTextSearch.getText().toString().trim();
                    mStringMap.put(mCategory, searching);
                    loadUserMails(mCategory);

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mTextSearch.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Unread counts are fetched once per screen creation, separately from the paged mail list.
        getUnreadMails();
    }

    /**
     * A mail is dropped when its category has no list or it is already present. Either case
     * returns false.
     */
    private boolean addUnreadMail(UserMail mail) {
        List<UserMail> category = mUnreadMails.get(mail.getCategory());
        return category != null && !category.contains(mail) ? category.add(mail) : false;
    }

    /**
     * Removes only the first entry whose id matches the target. Returns true only when something
     * was removed.
     */
    private boolean markUserMailReaded(MailCategory mailCategory, UserMail target) {
        List<UserMail> unreadMails = mUnreadMails.get(mailCategory);
        if (unreadMails != null && !unreadMails.isEmpty()) {
            Iterator<UserMail> iterator = unreadMails.iterator();
            while (iterator.hasNext()) {
                UserMail next = iterator.next();
                if (next.getId() == target.getId()) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A missing or empty list counts as 0.
     */
    private int getUnreadUserMailCount(MailCategory mailCategory) {
        List<UserMail> unreadMails = mUnreadMails.get(mailCategory);
        return unreadMails != null && !unreadMails.isEmpty() ? unreadMails.size() : 0;
    }

    private void updateUnreadIconInToolbar() {
        int unreadCount = getUnreadUserMailCount(mCategory);
        String contentDesc = unreadCount > 0 ? "标记成全部已读" : "还没有未读消息";
        commonToolbarIcon2.setContentDescription(contentDesc);
    }

    /**
     * Each tab badge shows the count for its own category. The toolbar icon follows only the tab
     * that is open.
     */
    private void updateUnreadMailsHintInCategory(MailCategory mailCategory) {
        int unreadCount = getUnreadUserMailCount(mailCategory);
        switch (mailCategory) {
            case SYSTEM: {
                mSystemUnreadHint.setBadgeCount(unreadCount);
                mSystemUnreadHint.setContentDescription(unreadCount + "个未读消息");
            }
            break;
            case SOCIAL: {
                mSocialUnreadHint.setBadgeCount(unreadCount);
                mSocialUnreadHint.setContentDescription(unreadCount + "个未读消息");
            }
            break;
            case FORUM: {
                mForumUnreadHint.setBadgeCount(unreadCount);
                mForumUnreadHint.setContentDescription(unreadCount + "个未读消息");
            }
            break;
            case JOB: {
                mJobUnreadHint.setBadgeCount(unreadCount);
                mJobUnreadHint.setContentDescription(unreadCount + "个未读消息");
            }
            break;
        }

        //更新Toolbar中的未读图标
        if (mailCategory == mCategory) {
            updateUnreadIconInToolbar();
        }
    }

    private void updateUnreadMailsHint() {
        updateUnreadMailsHintInCategory(MailCategory.SYSTEM);
        updateUnreadMailsHintInCategory(MailCategory.SOCIAL);
        updateUnreadMailsHintInCategory(MailCategory.FORUM);
        updateUnreadMailsHintInCategory(MailCategory.JOB);
    }

    /**
     * Lists are cleared in place rather than replaced, so references already taken from
     * mUnreadMails stay attached to the map.
     */
    private void resetUnreadMailArray() {
        MailCategory[] categories = new MailCategory[]{MailCategory.SYSTEM,
                MailCategory.SOCIAL, MailCategory.FORUM, MailCategory.JOB};
        for (MailCategory category : categories) {
            List<UserMail> unreadMailsInCategory = mUnreadMails.get(category);
            if (unreadMailsInCategory != null && !unreadMailsInCategory.isEmpty()) {
                unreadMailsInCategory.clear();
            }
        }
    }

    /**
     * mPagination is null only before the current tab's first response. That load is driven by
     * onLoadMore, so resuming starts it only when no request is running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPagination != null || !isLoading) {
            loadUserMails(mCategory); //加载邮件数据
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear() cancels in-flight requests but keeps the composite usable for later
        // subscriptions after the activity resumes.
        mCompositeSubscription.clear();
        isLoading = false;
        if (mTimeTaskSubscription != null && !mTimeTaskSubscription.isUnsubscribed()) {
            mTimeTaskSubscription.unsubscribe();
        }
    }

    @OnClick(R2.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick({R2.id.tab_system, R2.id.tab_dmq, R2.id.tab_forum, R2.id.tab_recruit, R2.id
            .voice_search_imageview, R2.id.action_search_imageview})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_system) {
            tabSwitchTo(MailCategory.SYSTEM);
        } else if (v.getId() == R.id.tab_dmq) {
            tabSwitchTo(MailCategory.SOCIAL);
        } else if (v.getId() == R.id.tab_forum) {
            tabSwitchTo(MailCategory.FORUM);
        } else if (v.getId() == R.id.tab_recruit) {
            tabSwitchTo(MailCategory.JOB);
        } else if (v.getId() == R.id.voice_search_imageview) {
            voiceInput();
        } else if (v.getId() == R.id.action_search_imageview) {
            // The search icon reloads only when the text differs from this tab's stored text.
            // Repeating the same empty text just shows a hint, and repeating the same non-empty
            // text does nothing.
            String searching = mTextSearch.getText().toString().trim();
            String old = mStringMap.get(mCategory);
            if (TextUtils.equals(searching, old)) {
                if (TextUtils.isEmpty(searching)) {
                    ToastUtils.info(this, "您还没有输入任何内容！");
                }
            } else {
                mStringMap.put(mCategory, searching);
                loadUserMails(mCategory);
            }
        }
    }

    @OnClick(R2.id.common_toolbar_icon2)
    public void markAllReaded() {
        List<UserMail> unreadMails = mUnreadMails.get(mCategory);
        if (unreadMails != null && !unreadMails.isEmpty()) {
            try {
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                    @Override
                    public void onLeftClick() {
                        onBackPressed();
                        doReadAllMsg(mCategory);
                    }

                    @Override
                    public void onRightClick() {
                        onBackPressed();
                    }
                };
                dmAlertDialog.setDialogContent("确定要标记成全部已读？");
                dmAlertDialog.setTitle("温馨提示");
                dmAlertDialog.setLeftButtonText("确定");
                dmAlertDialog.setRigthbuttonText("取消");
                dmAlertDialog.setLeftButtonColor(R.color.warn);
                dmAlertDialog.setRightButtonColor(R.color.link);
                dmAlertDialog.show();
            } catch (Exception e) {
                UtilLog.e(e.toString(), e);
            }
        } else {
            ToastUtils.info(this, "当前分类没有未读消息哦");
        }
    }

    /**
     * 标记消息为已读
     */
    private void doReadAllMsg(final MailCategory mailCategory) {
        final List<UserMail> unreadMails = mUnreadMails.get(mailCategory);
        if (unreadMails != null && !unreadMails.isEmpty()) {
            // Each unread mail is fetched by id, flattened into one stream. Only completion or
            // error matters here, which is why onNext is empty.
            Subscription subscription = Observable.from(unreadMails)
                    .onBackpressureBuffer(100)
                    .flatMap(new Func1<UserMail, Observable<UserMail>>() {
                        @Override
                        public Observable<UserMail> call(UserMail userMail) {
                            return DataManager.getInstance().queryUserMail(userMail.getId());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserMail>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted fires only if every queryUserMail call succeeded. The
                            // adapter rows are marked first and the list is cleared only
                            // afterwards, because unreadMails is the same list object as the map
                            // entry. Clearing it first would leave nothing to mark.
                            if (mailCategory == mCategory) {
                                for (UserMail userMail : unreadMails) {
                                    mAdapter.markReaded(userMail);
                                }
                            }

                            List<UserMail> unreadMailsInCategory = mUnreadMails.get(mailCategory);
                            unreadMailsInCategory.clear();
                            updateUnreadMailsHintInCategory(mailCategory);
                            ToastUtils.ok(MailsActivity.this, "全部已读标记成功！");
                        }

                        @Override
                        public void onError(Throwable e) {
                            String errMsg = ExceptionEngine.getErrorMsg(e);
                            ToastUtils.error(MailsActivity.this, errMsg);
                            updateUnreadMailsHintInCategory(mailCategory);
                        }

                        @Override
                        public void onNext(UserMail userMail) {
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    private void voiceInput() {
        DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {

            @Override
            public void getResultString(String resultJson) {
                // Recognised speech replaces the search text, puts the cursor at the end and
                // reloads immediately.
                String newText = resultJson.trim();
                mTextSearch.setText(newText);
                mTextSearch.setSelection(newText.length());

                mStringMap.put(mCategory, newText);
                loadUserMails(mCategory);
            }

            @Override
            public void Error(String errorString) {
                ToastUtils.error(MailsActivity.this, errorString);
            }
        };
        dmVoiceRecordingDialog.show();
    }

    /**
     * An empty or null result swaps in the one-row empty adapter, so the mail adapter must be
     * reattached whenever data arrives.
     */
    private void showMails(List<UserMail> mails) {
        if (mails != null && !mails.isEmpty()) {
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.replaceData(mails);
        } else {
            mRecyclerView.setAdapter(mEmptyRecyclerViewAdapter);
        }
    }

    @Override
    public void onLoadMore() {
        // Skipped while a request is running, so Paginate's repeated triggers do not start
        // duplicate requests.
        if (mCategory != null && !isLoading) {
            if (mPagination == null) {
                loadUserMails(mCategory);
            } else {
                loadMoreUserMails(mCategory);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mPagination != null && !mPagination.isHasNext();
    }

    /**
     * The first page of a tab is not loaded here. Clearing mPagination makes hasLoadedAllItems
     * false, so Paginate calls onLoadMore, which then calls loadUserMails.
     */
    private void tabSwitchTo(MailCategory mailCategory) {
        if (mCategory == null || mCategory != mailCategory) {
            mCategory = mailCategory;

            //更新toolbar中的未读图标
            updateUnreadIconInToolbar();

            String searchText = mStringMap.get(mailCategory);
            mTextSearch.setText(searchText);
            if (!TextUtils.isEmpty(searchText)) {
                mTextSearch.setSelection(searchText.length());
            }

            tabSystemImageview.setVisibility(View.GONE);
            tabSystemTextview.setTextColor(mGreyColor);
            tabDmqImageView.setVisibility(View.GONE);
            tabDmqTextview.setTextColor(mGreyColor);
            tabForumImageView.setVisibility(View.GONE);
            tabForumTextView.setTextColor(mGreyColor);
            tabRecruitImageview.setVisibility(View.GONE);
            tabRecruitTextview.setTextColor(mGreyColor);

            switch (mCategory) {
                case SYSTEM: {
                    tabSystemImageview.setVisibility(View.VISIBLE);
                    tabSystemTextview.setTextColor(mFocusColor);
                }
                break;
                case SOCIAL: {
                    tabDmqImageView.setVisibility(View.VISIBLE);
                    tabDmqTextview.setTextColor(mFocusColor);
                }
                break;
                case FORUM: {
                    tabForumImageView.setVisibility(View.VISIBLE);
                    tabForumTextView.setTextColor(mFocusColor);
                }
                break;
                case JOB: {
                    tabRecruitImageview.setVisibility(View.VISIBLE);
                    tabRecruitTextview.setTextColor(mFocusColor);
                }
                break;
            }

            // 清空列表
            if (mLoadSubscription != null) {
                mCompositeSubscription.remove(mLoadSubscription);
            }
            isLoading = false;
            mPagination = null;
            // mAdapter must already exist, which is why initView calls setupPagination before the
            // first tabSwitchTo.
            mAdapter.clear();
        }
    }

    // 在tab切换或点击搜索后，重新开始分页请求
    private void loadUserMails(MailCategory category) {
        String searchText = mStringMap.get(category);

        isLoading = true;
        Subscription subscription = DataManager.getInstance()
                .loadUserMails(category, searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserMail>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        mPagination = new Pagination();

                        String errMsg;
                        if (e instanceof DmException) {
                            int errCode = ((DmException) e).getErrCode();
                            UtilLog.d("onError:  errCode = " + errCode);
                            // Error code 700 is treated as an empty result rather than a failure.
                            // It shows the empty view with no error toast, and shows the "no
                            // results" hint only after the first response.
                            if (errCode == 700) {
                                showMails(null);
                                if (!isFirstSearch) {
                                    ToastUtils.info(MailsActivity.this, "没有搜索到结果");
                                }
                                isFirstSearch = false;
                                return;
                            }
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(MailsActivity.this, errMsg);

                        showMails(null);
                        isFirstSearch = false;
                    }

                    // Each page replaces the whole adapter list.
                    @Override
                    public void onNext(
                            com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserMail> userMailPaginateItem) {
                        mPagination = userMailPaginateItem.getPagination();
                        showMails(userMailPaginateItem.getItems());

                        //结束下拉刷新状态
                        isRefresh = true;
                        onRefreshComplete();
                        // After the first response, later empty results will show the "no results"
                        // toast.
                        isFirstSearch = false;
                    }
                });
        mLoadSubscription = subscription;
        mCompositeSubscription.add(subscription);
    }

    private void setupPagination() {
        // Any earlier binding is released before a new adapter and Paginate are attached to the
        // same RecyclerView.
        if (mPaginate != null) {
            mPaginate.unbind();
        }

        mAdapter = new MailsAdapter(mOnItemClickListener);
        isLoading = false;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Paginate triggers onLoadMore when the list is within 2 items of its end, and adds a
        // loading row built by LoadingHintCreator.
        mPaginate = Paginate.with(mRecyclerView, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new LoadingHintCreator())
                .build();
    }

    // 在Paginate触发加载更多后，通过分页获取数据后，调用此方法更新列表
    private void loadMoreUserMails(MailCategory category) {
        isLoading = true;
        Subscription subscription = DataManager.getInstance()
                .loadMoreUserMails(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserMail>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(MailsActivity.this, errMsg);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(
                            com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserMail> userMailPaginateItem) {
                        mPagination = userMailPaginateItem.getPagination();
                        showMails(userMailPaginateItem.getItems());
                    }
                });
        mLoadSubscription = subscription;
        mCompositeSubscription.add(subscription);
    }

    private void getUnreadMails() {
        Subscription subscription = DataManager.getInstance()
                .getUnreadMails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserMail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            int errCode = ((DmException) e).getErrCode();
                            // The same code 700 here means no unread mails. Every category is
                            // reset to zero rather than showing an error.
                            if (errCode == 700) {
                                resetUnreadMailArray();
                                updateUnreadMailsHint();
                                return;
                            }
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(MailsActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(List<UserMail> userMails) {
                        resetUnreadMailArray();

                        if (userMails != null) {
                            for (UserMail userMail : userMails) {
                                addUnreadMail(userMail);
                            }
                        }

                        updateUnreadMailsHint();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public interface OnItemClickListener {
        void onItemClick(UserMail userMail);
    }

    /**
     * A pull-to-refresh only reloads once this tab has had a first response. Before that, the
     * pending first load is left to Paginate.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (mPagination != null) {
            loadUserMails(mCategory);
        }
    }

    public class EmptyRecyclerViewAdapter extends RecyclerView.Adapter<EmptyRecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Empty view
        }

        @Override
        public int getItemCount() {
            // Always one row, so the empty view shows in place of the list.
            return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final View mView;
            public final ImageView mImageView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = view.findViewById(R.id.mails_empty_view);
            }
        }
    }

    static class MailsAdapter extends RecyclerView.Adapter<MailsAdapter.MailsVH> {

        final List<UserMail> mUserMails = new ArrayList<>();
        final OnItemClickListener mOnItemClickListener;

        MailsAdapter(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void clear() {
            mUserMails.clear();
            notifyDataSetChanged();
        }

        public void replaceData(List<UserMail> mails) {
            mUserMails.clear();
            mUserMails.addAll(mails);
            notifyDataSetChanged();
        }

        /**
         * Every row with a matching id is marked. The global mail count drops by one per match and
         * never goes below 0.
         */
        public void markReaded(UserMail userMail) {
            boolean found = false;
            for (UserMail mail : mUserMails) {
                if (mail.getId() == userMail.getId()) {
                    found = true;
                    mail.setReaded(true);

                    int mailCount = DMGroupApp.getUserStatus().getMailCount();
                    if (mailCount > 0) {
                        DMGroupApp.getUserStatus().setMailCount(mailCount - 1);
                    }
                }
            }
            // The list is redrawn only when a row actually changed.
            if (found) {
                notifyDataSetChanged();
            }
        }

        @Override
        public MailsVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_2_text_1_img, parent, false);
            return new MailsVH(root);
        }

        @Override
        public void onBindViewHolder(MailsVH holder, int position) {
            final UserMail userMail = mUserMails.get(position);
            if (userMail != null) {
                final String title = userMail.getTitle();
                final String timestamp = ToolUtil.formatTime(userMail.getCdate());

                holder.mTitle.setText(title);
                holder.mTimestamp.setText(timestamp);

                // The listener is set on every bind so it always refers to the mail now shown in
                // this row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(userMail);
                        }
                    }
                });

                // The content description carries a spoken unread prefix, because the visual badge
                // alone is not read out.
                if (userMail.isReaded()) {
                    holder.mUnreadHint.setVisibility(View.GONE);
                    holder.mTitle.setContentDescription(title);
                } else {
                    holder.mUnreadHint.setVisibility(View.VISIBLE);
                    holder.mTitle.setContentDescription("未读，" + title);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mUserMails.size();
        }

        static class MailsVH extends RecyclerView.ViewHolder {

            final TextView mTitle;
            final TextView mTimestamp;
            final MaterialBadgeTextView mUnreadHint;

            public MailsVH(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.item_top_left_tv);
                mTimestamp = itemView.findViewById(R.id.item_bottom_left_tv);
                mUnreadHint = itemView.findViewById(R.id.item_unread_hint);
                // Highlight mode is set once per holder, not on every bind.
                mUnreadHint.setHighLightMode();
            }
        }
    }

    static class LoadingHintCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_loading_hint, parent, false);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds, since onCreateViewHolder only returns VH.
            VH vh = (VH) holder;
            vh.mTextView.setText("加载中...");
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        ProgressBar mProgressBar;
        TextView mTextView;

        public VH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loading_hint_progress);
            mTextView = itemView.findViewById(R.id.loading_hint_tv);
        }
    }
}
