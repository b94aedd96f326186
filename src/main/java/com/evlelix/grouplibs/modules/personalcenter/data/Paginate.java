/*
 * Keeps every item loaded so far, but only the Pagination of the most recent page.
 * RemoteDataSource builds one from each response. A running instance then grows through append(),
 * and clear() takes it back to its starting state.
 */
package com.evlelix.grouplibs.modules.personalcenter.data;

import com.mm.response.Pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载得到的列表：已加载的全部条目，以及最后加载的那一页的分页信息。
 */
public class Paginate<T> {

    /**
     * Never null. The constructor copies the given items into this list, so later changes to the
     * caller's list do not affect it.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * Starts as a fresh Pagination instead of null, so getPagination() never returns null.
     */
    private Pagination pagination = new Pagination();

    public Paginate() {
    }

    /**
     * @param items      这一页的条目，可为空
     * @param pagination 这一页的分页信息，可为空
     */
    public Paginate(List<T> items, Pagination pagination) {
        if (items != null) {
            this.items.addAll(items);
        }
        if (pagination != null) {
            this.pagination = pagination;
        }
    }

    /**
     * 已加载的全部条目，不为空
     */
    public List<T> getItems() {
        // Returns the live list, so a caller that changes it also changes this instance.
        return items;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        // Leaves the same state as the no-argument constructor.
        pagination = new Pagination();
    }

    /**
     * 接上新加载的一页：加入它的条目，分页信息换成它的
     */
    public void append(Paginate<T> page) {
        // Example: 20 items loaded plus an appended page 2 of 20 items gives 40 items and page 2's
        // pagination.
        items.addAll(page.getItems());
        pagination = page.getPagination();
    }
}
