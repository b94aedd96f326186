/*
 * Base for list screens built on a shared layout with a search bar, a count line, pull-to-refresh
 * and a loading overlay. onActivityCreated hides the search and count areas and the loading view,
 * disables pull-to-refresh and sets a vertical layout manager. It then calls the initView and
 * initData hooks in that order, so subclasses can rely on the recycler view already having its
 * layout manager. Concrete subclasses must implement onItemClick.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;

public abstract class ListCommonFragment extends Fragment implements OnItemClickListener {


    /**
     * Search and count views from the shared layout; the base changes visibility only on
     * framelayout_search, relativeLayout_search_input and count_info.
     */
    @BindView(R2.id.framelayout_search)
    FrameLayout framelayout_search;
    @BindView(R2.id.relativeLayout_search_input)
    RelativeLayout relativeLayout_search_input;
    @BindView(R2.id.imageView_voice)
    ImageView imageView_voice;
    @BindView(R2.id.imageView_search)
    ImageView imageView_search;
    @BindView(R2.id.edittext_keyword)
    EditText edittext_keyword;
    @BindView(R2.id.count_info)
    View count_info;
    @BindView(R2.id.count_info_center)
    TextView count_info_center;
    @BindView(R2.id.count_info_left)
    TextView count_info_left;
    @BindView(R2.id.count_info_right)
    TextView count_info_right;

    @BindView(R2.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.dialog_loading)
    RelativeLayout dialog_loading;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_list_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        framelayout_search.setVisibility(View.GONE);
        relativeLayout_search_input.setVisibility(View.GONE);
        count_info.setVisibility(View.GONE);
        dialog_loading.setVisibility(View.GONE);
        // Pull-to-refresh is switched off for these screens; a subclass may re-enable it in
        // initView, since that runs afterwards.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initView();
        initData();
    }

    /**
     * Empty hooks, each run once from onActivityCreated after the view setup above.
     */
    protected void initView() {

    }

    protected void initData() {
    }


    /**
     * Sets both the activity title and the toolbar title text, and shows the return icon, whose
     * click goes back.
     */
    protected void setToolBarTitle(String title) {
        getActivity().setTitle(title);
        commonToolbarTitle.setText(title);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @OnClick(R2.id.common_toolbar_icon)
    public void onClick(View v) {
        getActivity().onBackPressed();
    }


}
