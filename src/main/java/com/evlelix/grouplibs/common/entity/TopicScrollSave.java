/*
 * Bundles four values with plain accessors and no logic, so one object can carry a list's page,
 * position, last response and loaded items together.
 */
package com.evlelix.grouplibs.common.entity;

import com.mm.response.QueryResponse;

import java.util.List;

/**
 * 列表浏览位置的快照：离开列表时保存，再进来时接着上次的页码、位置和已加载的帖子显示
 */
public class TopicScrollSave {

    /** 下一次要请求的页码 */
    private int page;
    /** 列表滚动到的位置 */
    private int position;
    /** 最后一次请求的返回，用来判断还有没有下一页 */
    private QueryResponse queryResponse;
    /**
     * 已加载的帖子。用原始类型 List：调用方要把它 addAll 进 List<?> 类型的 listData
     */
    private List topicList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public QueryResponse getQueryResponse() {
        return queryResponse;
    }

    public void setQueryResponse(QueryResponse queryResponse) {
        this.queryResponse = queryResponse;
    }

    /**
     * Returns the stored reference itself, so a caller that clears it also empties the snapshot.
     */
    public List getTopicList() {
        return topicList;
    }

    /**
     * Stores the given list, not a copy, so later changes to that list show up here.
     */
    public void setTopicList(List topicList) {
        this.topicList = topicList;
    }
}
