/*
 * Builds the JSON text of a sort order. Only the descending cdate form is public, and it yields
 * {"field" :"cdate" , "direction":1}.
 */
package com.elvator.support;

/**
 * 排序条件：{"field":"字段","direction":1}，direction 为 1 表示倒序。
 */
public class OrderPair {

    public static final int DESC = 1;

    public static String cdateDesc() {
        return desc("cdate");
    }

    /**
     * Writes the field name directly between quotes, so the caller supplies the column name as it
     * should appear.
     */
    private static String desc(String field) {
        return "{\"field\" :\"" + field + "\" , \"direction\":" + DESC + "}";
    }
}
