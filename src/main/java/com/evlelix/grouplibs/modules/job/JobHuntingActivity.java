/*
 * Menu screen with two command rows that route either to the recruitment recommendation list or to
 * JobWantedActivity.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.common.SpaceItemDecoration;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;

public class JobHuntingActivity extends ListCommandActivity {

    @Override
    protected void initView() {
        super.initView();
        // Adds a second SpaceItemDecoration, using the distance_15 dimension, on top of the one
        // ListCommandActivity already added.
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 1, R.dimen.distance_15));
        setToolBarTitle("我要找工作");
    }

    @Override
    protected void initData() {
        super.initData();
        // Each row's id is its string resource id, and onItemClick compares against those ids.
        listCommandAdapter.setCommandItems(R.string.recruitments, R.string.jobwanted);
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object o) {
        // The cast relies on every row being a CommandItem created by setCommandItems.
        int id = ((CommandItem)o).getId();
        if(id == R.string.recruitments) {
            RecruitsRecommendActivity.start(this, RecruitsRecommendActivity.class);
        }else if (id == R.string.jobwanted) {
            Intent intent = new Intent(this, JobWantedActivity.class);
            startActivity(intent);
        }
    }
}
