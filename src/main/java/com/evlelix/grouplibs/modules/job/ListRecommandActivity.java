/*
 * Base screen for recommendation lists: it shows the search bar, builds a criteria string, then
 * calls requestData() to load results. On first load, initData() limits the query to the records
 * named in pushed recruitment messages, if there are any. search() replaces that criteria with a
 * keyword filter and restarts from page 1. Subclasses are launched through start() and must supply
 * baseCriteria().
 */
package com.evlelix.grouplibs.modules.job;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.support.CriteriaUtil;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.storage.ClientPushMessage;
import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecommandActivity extends ListCommonActivity implements View.OnClickListener {
    /**
     * Set to true once search() has run; nothing in this class sets it back to false.
     */
    protected boolean forSearch = false;
    /**
     * Read once per instance so search() can match the keyword against each title's description
     * and filter on that title's ordinal.
     */
    protected RecruitTitle[] recruitTitles = RecruitTitle.values();

    @Override
    protected void obtainParam(Intent intent) {
        // The intent is not read here; the only step is to ask the app for a location lookup.
        DMGroupApp.getInstance().findLocation();
    }

    @Override
    protected void initView() {
        super.initView();
        framelayout_search.setVisibility(View.VISIBLE);
        relativeLayout_search_input.setVisibility(View.VISIBLE);

        relativeLayout_search_input.setFocusable(true);
        relativeLayout_search_input.setFocusableInTouchMode(true);
    }

    @Override
    protected void initData() {
        super.initData();
        dialog_loading.setVisibility(View.VISIBLE);
        // Only stored push messages with the tag "RECRUIMENT" feed the initial filter.
        List<ClientPushMessage> clientPushMessages = PushMessageSqlManager.getInstance().queryPushMessageByTag("RECRUIMENT");
        if (ToolUtil.sizeof(clientPushMessages) > 0) {
            // Restrict the query to the recruitments referenced by pushed messages
            String criteriaArr[] = new String[clientPushMessages.size()];
            int index = 0;
            for (ClientPushMessage clientPushMessage : clientPushMessages) {
                // Each message's custom data must be a JSON object holding an "extra" object,
                // whose integer "aid" is the record id to match.
                JSONObject jsonObject = JSON.parseObject(clientPushMessage.getCustomData());
                int aid = jsonObject.getJSONObject("extra").getIntValue("aid");
                // Example: two messages with aid 7 and 9 give or(eq("id", 7), eq("id", 9)).
                criteriaArr[index++] = CriteriaUtil.eq("id", aid);
            }
            criteria = CriteriaUtil.or(criteriaArr);
        } else if (DMGroupApp.getInstance().getBDLOCATION() != null) {
        }
        // Runs on every path; with no push messages, criteria keeps whatever value it already
        // held.
        requestData();
    }

    @Override
    public void search() {
        String kwCriteria = null;
        String keyword = edittext_keyword.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            ArrayList<String> cs = new ArrayList<String>();
            // Example: the keyword "上海" adds province LIKE %上海% and city LIKE %上海%, plus one
            // title-equals clause for each RecruitTitle whose description contains "上海".
            cs.add(CriteriaUtil.like("province", "%" + keyword + "%"));
            cs.add(CriteriaUtil.like("city", "%" + keyword + "%"));
            for (int i = 0; i < recruitTitles.length; i++) {
                if (recruitTitles[i].getDescription().contains(keyword)) {
                    cs.add(CriteriaUtil.eq("title", recruitTitles[i].ordinal()));
                }
            }
            // CriteriaUtil.or takes an array here, so the list is copied into one of matching
            // size.
            String[] ca = new String[cs.size()];
            for (int i = 0; i < cs.size(); i++) {
                ca[i] = cs.get(i);
            }
            kwCriteria = CriteriaUtil.or(ca);
        }

        // This overwrites the criteria built in initData(), so a search drops the push-message
        // filter; an empty keyword leaves only vsTrue().
        criteria = CriteriaUtil.vsTrue();
        if (kwCriteria != null) {
            criteria = CriteriaUtil.and(criteria, kwCriteria);
        }
        dialog_loading.setVisibility(View.VISIBLE);
        // Paging restarts so the new filter's results begin at the first page.
        page = 1;
        forSearch = true;
        requestData();
    }

    /**
     * The intent carries no extras, which matches obtainParam() not reading any.
     */
    public static void start(Context context, Class< ? extends ListRecommandActivity> activtity) {
        Intent intent = new Intent(context, activtity);
        context.startActivity(intent);
    }

    protected abstract String baseCriteria();
}
