/*
 * Shows the details of a mute record passed in through the intent extra "sectionForbiddenLog" and
 * lets the user go on to spend an unmute prop. initView fills three text views from that record
 * and sets up the toolbar. onClick handles both the toolbar back icon and the action button. The
 * button reads the same extra again and, unless the record's fid is 0, opens CashingPropsActivity
 * with the prop type "UNFORBIDDEN" and the record's fid and uid.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.SectionForbiddenLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.props.manage.CashingPropsActivity;

import java.util.Date;

/**
 * 禁言理由页面
 */

public class ForbiddenReasonActivity extends SimpleActivity{
    @BindView(R.id.activity_forbidden_textview1)
    TextView activityForbiddenTextview1;
    @BindView(R.id.activity_forbidden_textview2)
    TextView activityForbiddenTextview2;
    @BindView(R.id.activity_forbidden_textview3)
    TextView activityForbiddenTextview3;
    @BindView(R.id.activity_forbidden_button)
    Button activityForbiddenButton;
    @BindView(R.id.more_textview)
    TextView moreTextview;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    @Override
    protected int getContentView() {
        return R.layout.activity_forbidden_reason;
    }

    @Override
    protected void initView() {
        super.initView();
        // The annotated view fields stay null until this bind call, so it must come before any of
        // them is used below.
        ButterKnife.bind(this);
        // The cast expects the starting intent to carry a SectionForbiddenLog under this key;
        // onClick reads the same key again.
        SectionForbiddenLog sectionForbiddenLog=(SectionForbiddenLog) getIntent().getSerializableExtra("sectionForbiddenLog");
        Date date=new Date();
        // The unban time is the creation time in epoch milliseconds plus the offset
        // ToolUtil.daysToMillis returns for the day count.
        long updateTime=sectionForbiddenLog.getCdate().getTime()+ ToolUtil.daysToMillis(sectionForbiddenLog.getDays());
        date.setTime(updateTime);
        String unForbiddenTime=ToolUtil.formatTime(date);
        // Each label sits on its own line. A null title shows as empty, and a null reason falls
        // back to a fixed default text instead of the reason's description.
        activityForbiddenTextview1.setText("禁言处理人: "+sectionForbiddenLog.getUt().getDescription()+"\n禁言时间: "+ToolUtil.formatTime(sectionForbiddenLog.getCdate())+
                "\n禁言时长: "+sectionForbiddenLog.getDays()+"\n解禁时间: "+unForbiddenTime+
                "\n禁言版块: "+(sectionForbiddenLog.getTitle()==null?"":sectionForbiddenLog.getTitle())
                +"\n禁言原因: "+(sectionForbiddenLog.getReason()==null?"违反点明圈使用协议":sectionForbiddenLog.getReason().getDescription()));
        // This detail text is fixed and does not depend on the record.
        activityForbiddenTextview2.setText("禁言详情: \n因频繁骚扰他人被多个用户举报, 此举已违反《点明圈使用协议》或相关法规政策 \n故而被禁言处理\n敬请悉知!");
        activityForbiddenTextview3.setText(R.string.forbidden_notes);
        commonToolbarTitle.setText(R.string.forbidden_reason);
        setTitle(R.string.forbidden_reason);
        // Clearing the Toolbar's own title leaves commonToolbarTitle as the only heading shown.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }
    @OnClick({R.id.common_toolbar_icon,R.id.activity_forbidden_button})
    public void onClick(View view) {
        // Both bound views route here, so the view id picks the action.
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.activity_forbidden_button) {
            SectionForbiddenLog sectionForbiddenLog=(SectionForbiddenLog) getIntent().getSerializableExtra("sectionForbiddenLog");
            // An fid of 0 marks a site-wide mute. The unmute card is refused for it with a toast,
            // and no screen is opened.
            if (sectionForbiddenLog.getFid()==0){
                ToastUtils.info(this,"全站禁言不可以使用解禁卡哦～");
                return;
            }
            Intent intent = new Intent(this, CashingPropsActivity.class);
            //道具类型
            intent.putExtra("Tool", "UNFORBIDDEN");
            intent.putExtra("fid", sectionForbiddenLog.getFid());
            intent.putExtra("uid",sectionForbiddenLog.getUid());
            startActivity(intent);
        }
    }
}
