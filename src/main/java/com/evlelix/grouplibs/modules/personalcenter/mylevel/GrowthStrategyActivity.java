/*
 * Shows a user's sign-in streak and the list of finished missions, and lets only level 5 or higher
 * open the resign screen. onCreate binds the views, reads the level from the launching intent,
 * sets up the list adapter and creates the subscription container. Every onResume starts two
 * background requests whose results arrive on the main thread and fill the counters and the
 * adapter. onPause drops those subscriptions so no callback reaches the screen while it is paused.
 * Both requests handle errors the same way: code 700 shows the empty state without a message, and
 * any other failure shows an error toast.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.group.entity.UserMission;
import com.elvator.group.entity.UserSign;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GrowthStrategyActivity extends SimpleActivity {
    /**
     * Intent extra key for the caller's current level; when it is absent, onCreate falls back to
     * 1, which is below the resign threshold of 5.
     */
    public static final String KEY_CUR_LEVEL = "CurLevel";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.gs_resign_rl)
    RelativeLayout mResignRow;
    @BindView(R.id.gs_resign_action)
    Button mResignHint;
    @BindView(R.id.gs_continue_days)
    TextView mContinueDays;
    @BindView(R.id.gs_sum_days)
    TextView mSumDays;
    @BindView(R.id.gs_finished_missions_recycler)
    RecyclerView mRecyclerView;

    /**
     * Read once in onCreate; resignAction compares it with 5 on every click.
     */
    int mCurLevel;
    protected CustomAdapter mAdapter;
    /**
     * Holds the requests started in onResume; it must be created in onCreate before the first
     * onResume adds to it.
     */
    CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_strategy);
        ButterKnife.bind(this);
        mCurLevel = getIntent().getIntExtra(KEY_CUR_LEVEL, 1);
        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_growth_strategy);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        mAdapter = new CustomAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Created once and reused across pause/resume cycles, because onPause calls clear() rather
        // than unsubscribe(), so the container still accepts the requests added by the next
        // onResume.
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests restart on every resume, so coming back from the resign screen refreshes
        // the counters and the list.
        getSignState();
        getUserMissions();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unsubscribes any request still pending so its callbacks cannot update views after the
        // activity leaves the foreground; a dropped request is simply started again on the next
        // onResume.
        mCompositeSubscription.clear();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void OnClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.gs_resign_action)
    public void resignAction(View view) {
        // Levels below 5 only get an info toast; 5 or higher opens the resign screen and logs an
        // analytics event. Example: the default level 1 from a missing extra is always refused.
        if (mCurLevel < 5) {
            ToastUtils.info(this, "5级以上用户才可以补签哦，快去成长攻略看看怎么获取成长值吧！");
        } else {
            Intent intent = new Intent(this, ResignActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(this, "growth_strategy_resign", "成长攻略-补签");
        }
    }

    private void showError(String errMsg) {
        ToastUtils.error(this, errMsg);
    }

    /**
     * A null record, passed on error code 700, sets both counters to 0 instead of leaving the
     * previous text on screen.
     */
    private void showSignState(UserSign userSign) {
        if (userSign == null) {
            mContinueDays.setText("0");
            mSumDays.setText("0");
        } else {
            mContinueDays.setText(String.valueOf(userSign.getDays()));
            mSumDays.setText(String.valueOf(userSign.getTotalDays()));
        }
    }

    private void showUserMissions(List<UserMission> missionList) {
        mAdapter.replaceData(missionList);
    }

    /**
     * 获取签到信息
     */
    private void getSignState() {
        // Fetches on the IO scheduler and delivers on the main thread, because the observer
        // callbacks write to views directly.
        Subscription subscription = DataManager.getInstance().getSignState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserSign>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            // Code 700 is treated as an empty state: the counters reset to 0 and
                            // no error toast is shown.
                            if (((DmException) e).getErrCode() == 700) {
                                showSignState(null);
                                return;
                            }
                            // Any other DmException shows its own error message; any other
                            // throwable shows getMessage().
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        showError(errMsg);
                    }

                    @Override
                    public void onNext(UserSign userSign) {
                        showSignState(userSign);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取任务信息
     */
    private void getUserMissions() {
        Subscription subscription = DataManager.getInstance().getMissionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserMission>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        String errMsg;
                        if (e instanceof DmException) {
                            // Same handling as getSignState: code 700 empties the list instead of
                            // showing an error.
                            if (((DmException) e).getErrCode() == 700) {
                                showUserMissions(null);
                                return;
                            }
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        showError(errMsg);
                    }

                    @Override
                    public void onNext(List<UserMission> missions) {
                        showUserMissions(missions);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 成长攻略 已完成任务列表
     */
    static class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        /**
         * The adapter's own copy of the missions; replaceData refills it element by element, so
         * the caller's list object is not kept.
         */
        final List<UserMission> mUserMissions = new ArrayList<>();

        /**
         * 将最新数据 更新到 当前 RecyclerView中.
         *
         * @param missions 需要更新的数据
         */
        public void replaceData(List<UserMission> missions) {
            // Clearing before copying makes each call a full replacement; null leaves the list
            // empty, which is how the code-700 path removes old rows.
            mUserMissions.clear();
            if (missions != null) {
                mUserMissions.addAll(missions);
            }
            // A full refresh is used because the whole contents may have changed.
            notifyDataSetChanged();
        }

        /**
         * Provide a reference to the type of views that you are using (custom ViewHolder)
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mTitle;
            final TextView mTimestamp;
            final TextView mDesc;

            public ViewHolder(View itemView) {
                super(itemView);
                // Child views are looked up once per holder and reused on every bind.
                mTitle = itemView.findViewById(R.id.item_top_left_tv);
                mTimestamp = itemView.findViewById(R.id.item_bottom_left_tv);
                mDesc = itemView.findViewById(R.id.item_right_tv);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; passing the
            // parent still applies its layout params.
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_3_textview, viewGroup, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final UserMission mission = mUserMissions.get(position);
            String title = "";
            // Only these five mission types get a title; any other value leaves the title empty.
            switch (mission.getMission()) {
                case REGISTER:
                    title = "首次注册签到";
                    break;
                case INFO:
                    title = "完善资料";
                    break;
                case BIND:
                    title = "首次绑定手机";
                    break;
                case INVITATION:
                    title = "首次邀请好友";
                    break;
                case TOPIC:
                    title = "首次发帖";
                    break;
            }

            holder.mTitle.setText(title);
            // The timestamp column shows getCdate formatted by ToolUtil.formatTime.
            holder.mTimestamp.setText(ToolUtil.formatTime(mission.getCdate()));
            // The reward text is the same fixed string for every row, whatever the mission type.
            holder.mDesc.setText("+100成长值和积分");
        }

        @Override
        public int getItemCount() {
            return mUserMissions.size();
        }
    }
}
