/*
 * Lists the recruitments of one shop and offers a button to create a new one. The shop arrives as
 * a JSON string extra written by start() and is parsed back in obtainParam(). requestData() syncs
 * that shop's recruitments through MemCache, and the list returns in onRefresh(). The create
 * button logs an analytics event and opens RecruitManagerActivity for the shop. Tapping a listed
 * recruitment opens it in CHECK mode, and returning from either screen redraws from the
 * recruitment cache.
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.adapter.ListRecruitAdapter;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyRecruitsActivity extends ListCommandActivity implements OnRefreshListener {
    private List<Recruitment> recruitments;

    private ListRecruitAdapter listRecruitAdapter = new ListRecruitAdapter(this, true);

    /**
     * Parsed in obtainParam(); requestData() reads shop.getId(), so the activity must be started
     * with the "shop" extra that start() writes.
     */
    private Shop shop;
    /**
     * These four views are assigned by MyRecruitsActivity_ViewBinding.
     */
    @BindView(R.id.layout_itemcommand)
    View layoutCommand;
    @BindView(R.id.textView_command)
    TextView textView;
    @BindView(R.id.textView_des)
    TextView textView_des;

    @BindView(R.id.create_recruit)
    View createRecruit;

    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        String shopStr = intent.getStringExtra("shop");
        shop = JSON.parseObject(shopStr, Shop.class);
    }

    @Override
    protected void initView() {
        super.initView();
        framelayout_search.setVisibility(View.VISIBLE);
        // The command row is hidden by default in the layout; here it is shown so the "create"
        // entry is visible.
        layoutCommand.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);

        textView.setText("新建招聘信息");
        // Clears the description line so only the command text shows.
        textView_des.setText(null);
        setToolBarTitle(getString(R.string.recruitmanager));
    }

    @Override
    protected void initListener() {
        super.initListener();
        createRecruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the "recruitment_create" event before opening the editor for this shop.
                MobclickAgent.onEvent(MyRecruitsActivity.this, "recruitment_create");
                RecruitManagerActivity.start(MyRecruitsActivity.this, shop);
            }
        });
        // Item taps from the adapter are routed to onItemClick() below.
        listRecruitAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, Object item) {
        Recruitment recruitment = (Recruitment) item;
        RecruitManagerActivity.start(this, recruitment, BeanOperate.CHECK);
    }

    @Override
    protected void initData() {
        super.initData();
        dialog_loading.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void onRefresh(Object object) {
        onRefreshComplete();
        recruitments = (List<Recruitment>) object;
        if (ToolUtil.sizeof(recruitments) == 0) {
            // Unlike the company and intention lists, there is no early return, so the adapter is
            // still set even when the list is empty.
            onRequestFail("还没有创建任何招聘信息", "返回");
        } else {
            dialog_loading.setVisibility(View.GONE);
        }
        listRecruitAdapter.setRecruitments(recruitments);
        recyclerView.setAdapter(listRecruitAdapter);
    }

    @Override
    protected void requestData() {
        // Loads only the recruitments that belong to the current shop's id.
        MemCache.syncRecruits(this, null, this, shop.getId(), true);
    }

    public static void start(Context context, Shop shop) {
        Intent intent = new Intent(context, MyRecruitsActivity.class);
        // The shop is passed as a JSON string and turned back into a Shop in obtainParam().
        intent.putExtra("shop", JSON.toJSONString(shop));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; the list is redrawn from the recruitment cache.
        onRefresh(MemCache.getRecruitmentCache().getTs());
    }
}
