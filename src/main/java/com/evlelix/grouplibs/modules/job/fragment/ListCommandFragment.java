/*
 * Adds a shared command-list adapter to the list base and registers the fragment itself for row
 * clicks; concrete subclasses supply onItemClick.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import com.evlelix.grouplibs.modules.job.adapter.ListCommandAdapter;

public abstract class ListCommandFragment extends ListCommonFragment {


    protected ListCommandAdapter listCommandAdapter;

    @Override
    protected void initView() {
        super.initView();
        listCommandAdapter = new ListCommandAdapter(getActivity());
        listCommandAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listCommandAdapter);
    }

    /**
     * Reruns initData so a caller can refresh the rows.
     */
    public void notifyDataChange() {
        initData();
    }

}
