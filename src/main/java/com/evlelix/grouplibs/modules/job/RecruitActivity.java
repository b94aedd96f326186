/*
 * Shows a two-item command menu, talent market and my companies; a tap is routed by the item's
 * string resource id to IntentsRecommendActivity or CompanyActivity.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Intent;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.job.common.SpaceItemDecoration;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;

public class RecruitActivity extends ListCommandActivity {
    @Override
    protected void initView() {
        super.initView();
        // Adds spacing between menu rows, sized by the distance_15 dimension.
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 1, R.dimen.distance_15));
        setToolBarTitle("我要招人");
    }

    @Override
    protected void initData() {
        super.initData();
        // The string resource ids double as item ids, which onItemClick() compares to choose the
        // target screen.
        listCommandAdapter.setCommandItems(R.string.talant_market, R.string.my_company);
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object item) {
        int id = ((CommandItem) item).getId();
        if (id == R.string.talant_market) {
            // Launches the talent list through ListRecommandActivity.start(), which needs the
            // concrete subclass.
            IntentsRecommendActivity.start(this, IntentsRecommendActivity.class);
        } else if (id == R.string.my_company) {
            Intent intent = new Intent(this, CompanyActivity.class);
            startActivity(intent);
        }
    }

}
