/*
 * Shows the check-in make-up card screen. On create it requests the card info from DataManager,
 * shows the rule text and enables or disables the submit button by comparing used count with the
 * maximum. A submit click calls the make-up card API. On success the locally kept ToolResponse is
 * bumped and the screen redrawn, and on failure a toast is chosen from the error code. Both
 * requests add their Subscription to one CompositeSubscription, which onStop clears; onRestart
 * refetches only when no info has been stored yet.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.common.ExceptionEngine;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.response.ApiResponse;
import com.mm.response.ToolResponse;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 签到补签界面
 */
public class ResignActivity extends SimpleActivity {

    /**
     * Filled in order by maxUse, currentUse, pionts and limitLevel; e.g. 3, 1, 100, 5 gives "限兑 3
     * 次,您已兑换 1 次, 每 100 积分可补签 1 天" and "5 级以上".
     */
    private final static String RULE_TEMPLATE = "兑换条件: 每人每30日内限兑 %d 次,您已兑换 %d 次, 每 %d 积分可补签 1 天\n"
            + "使用有效期: 兑换即刻生效\n"
            + "使用条件: %d 级以上用户可使用";
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.resign_rule)
    TextView mResignRule;
    @BindView(R.id.resign_submit)
    Button mResignSubmit;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    /**
     * Holds both requests so onStop can cancel them together; clear() leaves it usable for the
     * refetch in onRestart.
     */
    CompositeSubscription mCompositeSubscription;
    /**
     * Stays null until the info request delivers; later steps use null to mean the rule and button
     * state were never drawn.
     */
    private ToolResponse mToolResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resign);
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_resign);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        // The loading layer stays up until the info request ends in onCompleted or onError.
        dialogLoading.setVisibility(View.VISIBLE);
        // Must exist before getResignCardInfo, which adds its subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        getResignCardInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending request so no callback touches views while the screen is stopped.
        mCompositeSubscription.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetch only if info never arrived, because the request failed or was cancelled by
        // onStop; otherwise the stored data is kept.
        if (mToolResponse == null) {
            dialogLoading.setVisibility(View.VISIBLE);
            getResignCardInfo();
        }
    }

    @OnClick(R.id.common_toolbar_icon)
    public void OnClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.resign_submit)
    public void resignSubmit() {
        // 调用兑换接口
        useResignCard();
    }

    private void updateRuleHint(ToolResponse toolResponse) {
        String rule = String.format(RULE_TEMPLATE, toolResponse.getMaxUse(), toolResponse.getCurrentUse(), toolResponse.getPionts(), toolResponse.getLimitLevel());
        mResignRule.setText(rule);
    }

    private void updateUI(ToolResponse toolResponse) {
        mToolResponse = toolResponse;
        updateRuleHint(toolResponse);
        // E.g. currentUse 3 and maxUse 3 disables the button; 2 of 3 keeps it enabled.
        if (toolResponse.getCurrentUse() >= toolResponse.getMaxUse()) {
            // 达到最大兑换次数
            mResignSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.grey));
            mResignSubmit.setEnabled(false);
        } else {
            mResignSubmit.setEnabled(true);
        }
    }

    private void getResignCardInfo() {
        // Network work runs on the io scheduler and callbacks on the main thread, so they can
        // update views directly.
        Subscription subscription = DataManager.getInstance()
                .getResignCardInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ToolResponse>() {
                    @Override
                    public void onCompleted() {
                        dialogLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialogLoading.setVisibility(View.GONE);
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(ResignActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ToolResponse toolResponse) {
                        // Stores the response in mToolResponse through updateUI, which later
                        // submits rely on.
                        updateUI(toolResponse);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void useResignCard() {
        // 防止连续点击
        mResignSubmit.setEnabled(false);
        Subscription subscription = DataManager.getInstance()
                .useResignCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // With info present, updateUI in onNext has already set the button state,
                        // so it is only re-enabled here when nothing was drawn.
                        if (mToolResponse == null) {
                            mResignSubmit.setEnabled(true);
                        }
                        ToastUtils.ok(ResignActivity.this, "兑换成功，即刻生效，已补签1天");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled first so every error path below, including the early returns,
                        // lets the user try again.
                        mResignSubmit.setEnabled(true);
                        String errMsg;
                        // Known codes show their own fixed toast and return; other DmException
                        // codes fall back to the server message, and any other throwable to its
                        // own message.
                        if (e instanceof DmException) {
                            int errCode = ((DmException) e).getErrCode();
                            switch (errCode) {
                                case 9401: // 您还不可以使用此道具哦
                                    ToastUtils.info(ResignActivity.this, "您还不可以使用此道具哦");
                                    return;
                                case 1007: // 当前积分不足，快去成长攻略看看怎么获取更多积分吧
                                case 9405:
                                    ToastUtils.warn(ResignActivity.this, "当前积分不足，快去成长攻略看看怎么获取更多积分吧");
                                    return;
                                case 1008: // 本月您已兑换过3次，下个月再来兑换吧
                                case 9402:
                                    ToastUtils.warn(ResignActivity.this, "本月您已兑换过3次，下个月再来兑换吧");
                                    return;
                                case 1006: // 5级以上用户才可以补签，快去成长攻略看看怎么获取成长值吧
                                    ToastUtils.info(ResignActivity.this,
                                            "5级以上用户才可以补签，快去成长攻略看看怎么获取成长值吧");
                                    return;
                                case 1005: // 请先签到！
                                    ToastUtils.info(ResignActivity.this, "请先签到！");
                                    return;
                                default:
                                    errMsg = ((DmException) e).getErrMsg();
                                    break;
                            }
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(ResignActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // Nothing is redrawn unless updateUI already stored mToolResponse from
                        // the info request. The count only goes up locally, for example 1 to 2,
                        // and the rule text and button state are redrawn here.
                        if (mToolResponse == null) {
                            return;
                        }
                        int curUsed = mToolResponse.getCurrentUse();
                        mToolResponse.setCurrentUse(curUsed + 1);
                        updateUI(mToolResponse);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
