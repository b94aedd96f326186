/*
 * Shows a fixed four-entry menu for the user's companies and sends each tap to its screen, logging
 * an analytics event for three of the entries.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.umeng.analytics.MobclickAgent;

/**
 * 公司管理
 *
 */
public class CompanyActivity extends ListCommandActivity {

    @Override
    protected void initView() {
        super.initView();
        setToolBarTitle("我的公司");
    }

    @Override
    protected void initData() {
        int[] strIds = {R.string.create_company, R.string.manage_company, R.string.apply_records, R.string.my_invit_records};
        listCommandAdapter.setCommandItems(strIds);
        // Indexes 2 and 3 are the two record entries, given in strIds order, and get a top margin;
        // reordering strIds would move the margins.
        CommandItem commandItem = listCommandAdapter.getCommandItems().get(2);
        commandItem.setMarginTop(R.dimen.distance_15);
        CommandItem commandItem1 = listCommandAdapter.getCommandItems().get(3);
        commandItem1.setMarginTop(R.dimen.distance_15);
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object item) {
        int id = ((CommandItem) item).getId();
        if (id == R.string.create_company) {
            MobclickAgent.onEvent(this,"company_create");
            CompanyManagerActivity.start(this);
        } else if (id == R.string.manage_company) {
            Intent intent = new Intent(this, MyCompanysActivity.class);
            startActivity(intent);
        } else if (id == R.string.apply_records) {
            MobclickAgent.onEvent(this,"employee_hunting_apply_record");
            // Opens the RecruitmentApplicant list with isInvit=true, titled "申请应聘记录".
            ApplicantsActivity.start(this, false, true);
        } else if (id == R.string.my_invit_records) {
            MobclickAgent.onEvent(this,"employee_hunting_invit_record");
            // Opens the IntentionApplicant list with isInvit=false, titled "我的邀请记录".
            ApplicantsActivity.start(this, true, false);
        }
    }
}
