/*
 * Shows the terms of one points-paid forum prop and lets the user redeem it. initView reads the
 * "Tool" extra plus either a Topic or uid/fid extras, fills the title and a format template for
 * that prop, and asks for the user's usage of it through getUsedTools. A successful answer is
 * stored in toolUsage and posted to mHandle, which fills the template, highlights its digits and
 * swaps the redeem button for a reason label when level, points or the use count rule it out.
 * Redeeming sends tool, tid, fid and uid with the token; on success it records an analytics event,
 * shows successToast and finishes.
 */
package com.evlelix.grouplibs.modules.Forum.props.manage;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Tool;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.ToolResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class CashingPropsActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.activity_forbiddencashing_textview1)
    TextView activityForbiddencashingTextview1;
    @BindView(R.id.activity_forbiddencashing_textview2)
    TextView activityForbiddencashingTextview2;
    @BindView(R.id.activity_forbiddencashing_button)
    Button activityForbiddencashingButton;
    @BindView(R.id.activity_forbiddencashing_button2)
    Button activityForbiddencashingButton2;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    /**
     * Prop name from the "Tool" extra; initView, getUmTools and the redeem request all switch on
     * or send it.
     */
    private String tool;
    /**
     * Target ids for the redeem request: tid is set only for ESSENCE and TOP, fid comes from the
     * extra or, for UNFORBIDDEN, the topic, and any left unset is sent as null.
     */
    private Number fid;
    private Number tid;
    private Number uid;
    private Topic topic;
    /**
     * Usage answer from searchSingelProps, written in onNext just before message 0 is sent and
     * read in mHandle.
     */
    private ToolResponse toolUsage;
    /**
     * Template with five %s slots, filled in mHandle in the order max uses, uses so far, points
     * per use, the fixed count "1", and minimum level.
     */
    private String toolUserDetails;
    private String successToast;
    private final int ONCE = 1;



    @Override
    protected int getContentView() {
        return R.layout.activity_forbiddencashing;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The reason button stays hidden and the loading overlay shown until the usage answer
        // arrives.
        activityForbiddencashingButton2.setVisibility(View.GONE);
        dialogLoading.setVisibility(View.VISIBLE);
        tool = getIntent().getStringExtra("Tool");
        topic = (Topic) getIntent().getSerializableExtra("topic");
        // With a topic, uid is its poster's id; without one, uid and fid come from int extras, 0
        // when absent, boxed into Integer.
        if(topic!=null){
        uid = topic.getPostUser().getId();
        }else{
            uid = getIntent().getIntExtra("uid",0);
            fid = getIntent().getIntExtra("fid",0);
        }
        // The "Tool" extra must be present, because switching on a null String throws
        // NullPointerException. An unknown value leaves successToast and toolUserDetails null.
        switch (tool) {
            case "ESSENCE": {
                successToast = "兑换成功，请耐心等待，版主会在48小时内已站内心的方式回复您，敬请关注！";
                commonToolbarTitle.setText(R.string.essence_cashing);
                setTitle(R.string.essence_cashing);
                activityForbiddencashingTextview1.setText("【道具使用】" + getString(R.string.essence_cashing));
                toolUserDetails =
                        "兑换条件：每人每月限兑%s次，您已兑换%s次，每%s积分可申请%s次加精。\n使用有效期：兑换即刻生效。\n使用条件：%s级以上用户可使用。\n使用说明：该积分仅用于向版主申请加精，审核通过才可加精，未通过审核的不可加精，该积分不退，敬请悉知！";
                // Tool.ESSENCE.name() is "ESSENCE", so each case queries the same name it switched
                // on.
                getUsedTools(Tool.ESSENCE.name());
                // ESSENCE and TOP read the topic's id, so these two props need the "topic" extra.
                tid = topic.getId();
                break;
            }
            case "TOP": {
                successToast = "兑换成功，即可生效，24小时之后到期";
                commonToolbarTitle.setText(R.string.top_cashing);
                setTitle(R.string.top_cashing);
                activityForbiddencashingTextview1.setText("【道具使用】" + getString(R.string.top_cashing));
                toolUserDetails =
                        "兑换条件：每人每月限兑%s次，您已兑换%s次，每%s积分可申请%s次置顶。\n使用有效期：兑换即刻生效。\n使用条件：%s级以上用户可使用。\n使用说明：该置顶有效期仅24个小时，版主如发现帖子存在违禁现象，有权立即取消置顶，敬请悉知！";
                getUsedTools("TOP");
                tid = topic.getId();
                break;
            }
            case "UNFORBIDDEN":
                successToast = "兑换成功，即可生效，已解禁1天";
                commonToolbarTitle.setText(R.string.forbidden_cashing);
                setTitle(R.string.forbidden_cashing);
                activityForbiddencashingTextview1.setText("【道具使用】" + getString(R.string.forbidden_cashing));
                toolUserDetails =
                        "兑换条件：每人每月限兑%s次，您已兑换%s次，每%s积分可解禁%s天。\n使用有效期：兑换即刻生效。\n使用条件：%s级以上用户可使用。";
                getUsedTools("UNFORBIDDEN");
                // Unforbidding targets a forum: the topic's forum when a topic was passed, else
                // the fid extra.
                fid = topic==null?fid:topic.getFid();
                break;
            case "SIGN":
                successToast = "兑换成功，即可生效，已补签1天";
                commonToolbarTitle.setText(R.string.sign_cashing);
                setTitle(R.string.sign_cashing);
                activityForbiddencashingTextview1.setText("【道具使用】" + getString(R.string.sign_cashing));
                toolUserDetails =
                        "兑换条件：每人每30日内限兑%s次，您已兑换%s次，每%s积分可补签%s天。\n使用有效期：兑换即刻生效。\n使用条件：%s级以上用户可使用。";
                // Retroactive sign-in sends only the ids set before the switch; tid stays null.
                getUsedTools("SIGN");
                break;
        }
    }

    // 将文字中的数字标红
    private void highlightDigits(String  name){
        // Each digit gets its own red span with text size 60 px, default style and font, so a
        // number such as 100 receives three adjacent spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        ColorStateList red = ColorStateList.valueOf(0xFFFF2400);
        for(int i =0;i<name.length();i++){
           if(Character.isDigit(name.charAt(i))) {
               TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 60, red, null);
               builder.setSpan(span,i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           }
        }
        activityForbiddencashingTextview2.setText(builder);

    }

    /**
     * Created on the main thread, so it updates views there. Message 0 means toolUsage has just been
     * stored.
     */
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is the only one handled; other codes are ignored.
                case 0: {
                    int once_points = toolUsage.getPionts();
                    int maxUse = toolUsage.getMaxUse();
                    int limitLevel = toolUsage.getLimitLevel();
                    int currentUse = toolUsage.getCurrentUse();
                    // Example: maxUse 3, currentUse 1, points 100 and limitLevel 5 fill the slots
                    // as 3, 1, 100, 1, 5.
                    String format = String.format(toolUserDetails, maxUse+"",currentUse+"",once_points+"", "1", limitLevel+"");
                    activityForbiddencashingTextview2.setText(format);
                    // The formatted text is read back so its digits can be coloured; the styled
                    // text replaces the plain text just set.
                    highlightDigits(activityForbiddencashingTextview2.getText().toString());

                    // Checks run in the order level, points, use count; the first failing one
                    // hides redeem, shows its reason on the second button and stops, so only one
                    // reason appears.
                    int level = DMGroupApp.getClientUser().getUser().getLevel();
                    if (level < limitLevel) {
                        activityForbiddencashingButton.setVisibility(View.GONE);
                        activityForbiddencashingButton2.setVisibility(View.VISIBLE);
                        activityForbiddencashingButton2.setText("等级不足，无法兑换");
                        break;
                    }
                    int points = DMGroupApp.getClientUser().getUser().getPoints();
                    if (points < once_points) {
                        activityForbiddencashingButton.setVisibility(View.GONE);
                        activityForbiddencashingButton2.setVisibility(View.VISIBLE);
                        activityForbiddencashingButton2.setText("积分不足，无法兑换");
                        break;
                    }
                    // Blocks redeem when the count used equals the limit, e.g. 3 of 3.
                    if (currentUse == maxUse) {
                        activityForbiddencashingButton.setVisibility(View.GONE);
                        activityForbiddencashingButton2.setVisibility(View.VISIBLE);
                        activityForbiddencashingButton2.setText("本月兑换次数不足");
                    }
                    break;
                }
            }
        }
    };


    private void getUsedTools(String tool) {
        HttpMethods.getInstance().searchSingelProps(new Subscriber<ToolResponse>() {
            @Override
            public void onCompleted() {
                // The overlay is hidden on both completion and error, so it clears whatever the
                // outcome.
                dialogLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                dialogLoading.setVisibility(View.GONE);
                ToastUtils.error(CashingPropsActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ToolResponse toolResponse) {
                // Only an RC_OK answer reaches mHandle; any other code shows the server's result
                // text and leaves the buttons as initView set them.
                if (toolResponse.getCode() == IResponseCode.RC_OK) {
                    toolUsage = toolResponse;
                    mHandle.sendEmptyMessage(0);
                } else {
                    ToastUtils.error(CashingPropsActivity.this, toolResponse.getResult());
                }
            }
        }, tool, ToolUtil.getToken());
    }

    private String getUmTools(String tool){
        // Maps the prop name to the analytics event key; an unknown name keeps the essence key.
        String umTool="Use_Tool_Essence_Success";
        switch (tool) {
            case "ESSENCE": {
                 umTool = "Use_Tool_Essence_Success";
                break;
            }
            case "TOP": {
                umTool = "Use_Tool_Top_Success";
                break;
            }
            case "UNFORBIDDEN":
                umTool = "Use_Tool_Unforbidden_Success";
                break;
            case "SIGN":
                umTool = "Use_Tool_Retroactive_Success";
                break;
        }
        return umTool;
    }

    @OnClick({R.id.common_toolbar_icon, R.id.activity_forbiddencashing_button, R.id.activity_forbiddencashing_button2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.activity_forbiddencashing_button) {
            // Disabled while the request runs so repeated taps cannot send a second redemption;
            // onCompleted or onError enable it again.
            activityForbiddencashingButton.setEnabled(false);
            HttpMethods.getInstance().userProps(new Subscriber<DataResponse>() {
                @Override
                public void onCompleted() {
                    activityForbiddencashingButton.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    activityForbiddencashingButton.setEnabled(true);
                    ToastUtils.error(CashingPropsActivity.this, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(DataResponse dataResponse) {
                    if (dataResponse.getCode() == IResponseCode.RC_OK) {
                        // On success the event is logged, successToast is shown with a delay and
                        // the activity finishes; a non-OK code keeps the screen open with the
                        // server's message.
                        MobclickAgent.onEvent(CashingPropsActivity.this,getUmTools(tool));
                        ToastUtils.ok_delayed(CashingPropsActivity.this, successToast);
                        finish();
                    } else {
                        ToastUtils.error(CashingPropsActivity.this, dataResponse.getResult());
                    }
                }
            }, tool, tid, fid, uid,ToolUtil.getToken());
        } else if (id == R.id.activity_forbiddencashing_button2) {

        }
    }
}
