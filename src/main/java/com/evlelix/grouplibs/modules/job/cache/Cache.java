/*
 * Holds one mutable list of beans, newest first, and finds, replaces or removes entries by the
 * bean's integer id.
 */
package com.evlelix.grouplibs.modules.job.cache;

import com.elvator.group.entity.Bean;

import java.util.ArrayList;
import java.util.List;

public class Cache<T extends Bean> {

    private List<T> items;

    public List<T> getTs() {
        return items;
    }

    public void setTs(List<T> items) {
        this.items = items;
    }

    /**
     * Creates the list on first use, then inserts at index 0 so later additions come first;
     * duplicate ids are not rejected.
     */
    public void addT(T t) {
        if(items == null) {
            items = new ArrayList<>();
        }
        items.add(0, t);
    }

    public void updateT(T t) {
        if(items == null) return;
        // Replaces the first item whose id matches, at its current position; an unmatched id or a
        // null list changes nothing.
        T t1 = getTById(t.getId());
        if(t1 != null) {
            int index = items.indexOf(t1);
            items.set(index, t);
        }
    }

    public void removeT(T t) {
        if(items == null) return;
        T t1 = getTById(t.getId());
        if(t1 != null) items.remove(t1);
    }

    public T getTById(int id) {
        if(items == null) return null;
        for(T bean : items) {
            if(id == bean.getId()) {
                return bean;
            }
        }
        return null;
    }

}
