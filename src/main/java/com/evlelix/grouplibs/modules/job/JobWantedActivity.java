/*
 * Job-seeker menu with four command rows, which open intention creation, intention management,
 * apply records and invitation records; three of the four also log an analytics event first.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.umeng.analytics.MobclickAgent;

/**
 * 我要求职
 */

public class JobWantedActivity extends ListCommandActivity {

    @Override
    protected void initView() {
        super.initView();
        setToolBarTitle("我要求职");
    }

    @Override
    protected void initData() {
        super.initData();
        listCommandAdapter.setCommandItems(R.string.intent_create,
                R.string.intent_manage,
                R.string.my_apply_records,
                R.string.invit_records);

        // Indexes 2 and 3 depend on the order passed to setCommandItems just above. Reordering
        // that list moves the extra top margin onto other rows.
        CommandItem commandItem = (CommandItem) listCommandAdapter.getCommandItems().get(2);
        commandItem.setMarginTop(R.dimen.distance_15);

        CommandItem commandItem2 = (CommandItem) listCommandAdapter.getCommandItems().get(3);
        commandItem2.setMarginTop(R.dimen.distance_15);

        // Refresh runs after the margin changes so the rows are drawn with them.
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object o) {
        int id = ((CommandItem)o).getId();
        if(id == R.string.intent_create) {
            MobclickAgent.onEvent(this, "intention_create");
            IntentionManagerActivity.start(this);
        }else if(id == R.string.intent_manage) {
            Intent intent = new Intent(this, MyIntentionsActivity.class);
            startActivity(intent);
        }else if (id == R.string.my_apply_records) {
            MobclickAgent.onEvent(this, "job_hunting_apply_record");
            // Apply records pass false, false and invitation records pass true, true; both open
            // the same ApplicantsActivity.
            ApplicantsActivity.start(this, false, false);
        }else if (id == R.string.invit_records) {
            MobclickAgent.onEvent(this, "job_hunting_invit_record");
            ApplicantsActivity.start(this, true, true);
        }
    }
}
