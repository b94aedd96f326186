/*
 * Shows one forum mute record handed over by the list screen and lets a moderator lift it.
 * initView reads the SectionForbidden extra, works out the remaining seconds once, fills the
 * summary text and greys the button when the mute has already run out. onClick either goes back or
 * sends the unmute request. A successful request sets RESULT_OK and finishes, so the calling list
 * can refresh. The surplusTime field set in initView decides both what is displayed and whether
 * the button sends anything.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.SectionForbidden;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import rx.Subscriber;

/**
 * 禁言详情
 */

public class ForbiddenDetailsActivity extends SimpleActivity {

    /**
     * Fixed explanatory text put in the second text view for every record, whatever the record's
     * own reason is.
     */
    public static final String FORBIDDEN_DETAILS = "禁言详情: \n因频繁骚扰他人被多个用户举报, 此举已违反《示例社区使用协议》或相关法规政策 \n故而被禁言处理";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.activity_forbidden_textview1)
    TextView activityForbiddenTextview1;
    @BindView(R.id.activity_forbidden_textview2)
    TextView activityForbiddenTextview2;
    @BindView(R.id.activity_forbidden_textview3)
    TextView activityForbiddenTextview3;
    @BindView(R.id.activity_forbidden_button)
    Button activityForbiddenButton;
    /**
     * Record taken from the "SectionForbidden" extra in initView; onClick later reads the user id,
     * fid and nickname from it.
     */
    private SectionForbidden sectionForbidden;
    /**
     * Seconds until getVdate(), measured once in initView; a negative value means the mute has
     * ended. It is not recomputed, so a mute that expires while the screen is open still counts as
     * active.
     */
    private int surplusTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_forbidden_reason;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Expects a SectionForbidden under the key "SectionForbidden", which is the key
        // ForbiddenManageActivity uses when it opens this screen.
        sectionForbidden = (SectionForbidden) getIntent().getSerializableExtra("SectionForbidden");
        String forbiddenReason = "";
        // The reason is optional; without one, the "禁言原因" line ends with an empty string.
        if (sectionForbidden.getReason() != null) {
            forbiddenReason = sectionForbidden.getReason().getDescription();
        }
        // Example: with getVdate() 90,000,500 ms ahead, this gives 90000 seconds. Integer division
        // truncates, so less than one second left gives 0, which is not below 0 and still counts
        // as active.
        surplusTime = (int) ((sectionForbidden.getVdate().getTime() - System.currentTimeMillis()) / 1000);
        activityForbiddenTextview1.setText(new StringBuilder()
                .append("被禁言人: ").append(sectionForbidden.getUser().getNickname())
                .append("\n禁言时间: ").append(ToolUtil.formatTimeWithoutHM(sectionForbidden.getCdate()))
                .append("\n剩余时长: ").append(surplusTime < 0 ? "已解禁" : ToolUtil.formatTimeDays(surplusTime))
                .append("\n解禁时间: ").append(ToolUtil.formatTimeWithoutHM(sectionForbidden.getVdate()))
                .append("\n禁言原因: ").append(forbiddenReason)
                .toString()
        );
        activityForbiddenTextview2.setText(FORBIDDEN_DETAILS);
        activityForbiddenTextview3.setText(R.string.forbidden_notes);
        // The notes text is set but the view is hidden.
        activityForbiddenTextview3.setVisibility(View.GONE);
        activityForbiddenButton.setText("解禁");
        commonToolbarTitle.setText(R.string.forbidden_reason);
        setTitle(R.string.forbidden_reason);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Only a strictly negative remaining time switches to the "已解禁" look; onClick checks the
        // same condition before sending a request.
        if (surplusTime < 0) {
            activityForbiddenButton.setText("已解禁");
            activityForbiddenButton.setTextColor(getResources().getColor(R.color.black));
            activityForbiddenButton.setBackgroundResource(R.drawable.shapebuttongrey);
        }
    }

    @OnClick({R.id.common_toolbar_icon, R.id.activity_forbidden_button})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.activity_forbidden_button) {
            if (surplusTime < 0) {
                ToastUtils.info(this, "此用户已经被解禁了");
            } else {
                // Disabled so a second tap cannot send another request while one is pending;
                // onCompleted or onError turns it back on.
                activityForbiddenButton.setEnabled(false);
                String token = ToolUtil.getToken();
                int uid = sectionForbidden.getUser().getId();
                int fid = sectionForbidden.getFid();
                HttpMethods.getInstance().unforbiddenManage(new Subscriber<DataResponse>() {
                    @Override
                    public void onCompleted() {
                        activityForbiddenButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activityForbiddenButton.setEnabled(true);
                        ToastUtils.error(ForbiddenDetailsActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse dataResponse) {
                        // On success, a toast is shown, RESULT_OK is set and the screen closes,
                        // which makes ForbiddenManageActivity.onActivityResult refresh its list.
                        // Otherwise the server's result text is shown and the screen stays open.
                        if (dataResponse.getCode() == IResponseCode.RC_OK) {
                            ToastUtils.ok_delayed(ForbiddenDetailsActivity.this, "成功解除对 “" + sectionForbidden.getUser().getNickname() + "”的禁言");
                            setResult(Activity.RESULT_OK);
                            ForbiddenDetailsActivity.this.finish();
                        } else {
                            ToastUtils.error(ForbiddenDetailsActivity.this, dataResponse.getResult());
                        }
                    }
                }, uid, fid, token);
            }
        }
    }
}
