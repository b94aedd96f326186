package com.mm.support;

import java.util.List;
import java.util.Map;

public class Fusion {

    /**
     * Null is empty. Strings, lists and maps are empty at size zero. Any other object, even an
     * empty set or array, is never empty.
     */
    public static boolean isEmpty(Object c) {
        boolean empty = true;

        if (c != null) {
            if (c instanceof String) {
                if (((String) c).length() != 0) {
                    empty = false;
                }
            } else if (c instanceof List<?>) {
                empty = ((List<?>) c).isEmpty();
            } else if (c instanceof Map<?, ?>) {
                empty = ((Map<?, ?>) c).isEmpty();
            } else {
                empty = false;
            }
        }

        return empty;
    }

    /**
     * 摘要：去掉 HTML 标签、合并空白，最多 max 个字符。null 返回 null。
     */
    public static String getAbstract(String content, int max) {
        if (content == null) {
            return null;
        }
        String text = content.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        return text.length() > max ? text.substring(0, max) : text;
    }
}
