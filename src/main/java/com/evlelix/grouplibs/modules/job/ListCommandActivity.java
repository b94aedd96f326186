/*
 * Base for menu-style screens. It attaches a ListCommandAdapter to the shared RecyclerView, sends
 * its taps to the subclass's onItemClick and adds spacing; subclasses supply the rows in initData.
 */
package com.evlelix.grouplibs.modules.job;

import com.evlelix.grouplibs.modules.job.adapter.ListCommandAdapter;
import com.evlelix.grouplibs.modules.job.common.SpaceItemDecoration;

public abstract class ListCommandActivity extends ListCommonActivity {

    protected ListCommandAdapter listCommandAdapter = new ListCommandAdapter(this);

    @Override
    protected void initView() {
        super.initView();
        listCommandAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 1));
        recyclerView.setAdapter(listCommandAdapter);
    }
}
