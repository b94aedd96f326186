/*
 * Builds where-clause text from strings. eq and like make single conditions, and and or wrap each
 * part in parentheses and join them, and literal formats the compared value.
 */
package com.elvator.support;

/**
 * 拼接查询条件（criteria），{alias} 代表被查询的表，由服务器替换。
 * 例如 and(vsTrue(), eq("status", 1)) 得到 ({alias}.vs = 1) and ({alias}.status = 1)。
 */
public class CriteriaUtil {

    /**
     * Passes a Boolean, so literal writes 1, giving {alias}.vs = 1.
     */
    public static String vsTrue() {
        return eq("vs", true);
    }

    /**
     * 数字原样写出，布尔写成 1 或 0，其余按字符串加单引号（内部的单引号写两次）。
     */
    public static String eq(String column, Object value) {
        return "{alias}." + column + " = " + literal(value);
    }

    /**
     * The pattern is quoted like any string and wildcards pass through unchanged; for example,
     * like("name", "%a'b%") gives {alias}.name like '%a''b%'.
     */
    public static String like(String column, String pattern) {
        return "{alias}." + column + " like " + literal(pattern);
    }

    /**
     * 为空（null 或 ""）的部分跳过，criteria 还没有值时可以直接传进来。
     */
    public static String and(String... parts) {
        return join(" and ", parts);
    }

    public static String or(String... parts) {
        return join(" or ", parts);
    }

    /**
     * With no non-empty parts the result is the empty string, which a later and or or call then
     * skips, so nested calls compose.
     */
    private static String join(String operator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            // The operator goes only between kept parts; for example, or("", "x = 1") gives (x =
            // 1).
            if (sb.length() > 0) {
                sb.append(operator);
            }
            sb.append('(').append(part).append(')');
        }
        return sb.toString();
    }

    /**
     * Boolean is tested before Number; a null value is neither, so String.valueOf turns it into
     * the quoted text 'null'.
     */
    private static String literal(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
