/*
 * Wraps a Paginate together with the search text it was loaded for and a timestamp in seconds. A
 * caller can reuse the cached list until isDirty() reports that it has outlived validMinutes. The
 * constructor stamps the current time, and setTimestamp can restamp it later.
 */
package com.evlelix.grouplibs.modules.personalcenter.data;

/**
 * 带时间戳的分页缓存：记住搜索文字和取得第一页的时间，超过有效期即为过期。
 * 时间戳以秒计，与服务器条件 unix_timestamp(cdate) > timestamp 比较；setTimestamp 接受毫秒并换算。
 */
public class PaginateWithTimestamp<T> {

    private final Paginate<T> paginate;

    /**
     * 有效期（分钟）
     */
    private final int validMinutes;

    private final String searchText;

    /**
     * 秒
     */
    private long timestamp;

    public PaginateWithTimestamp(Paginate<T> paginate, int validMinutes, String searchText) {
        this.paginate = paginate;
        this.validMinutes = validMinutes;
        this.searchText = searchText;
        setTimestamp(System.currentTimeMillis());
    }

    public Paginate<T> getPaginate() {
        return paginate;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * 距时间戳超过有效期
     */
    public boolean isDirty() {
        // Example: validMinutes 5 gives 300 s. Stamped at 1000 s, the cache is still fresh at 1300
        // s and dirty at 1301 s. The 60L makes the multiplication long.
        return System.currentTimeMillis() / 1000 - timestamp > validMinutes * 60L;
    }

    public boolean isEmpty() {
        // A null paginate counts as empty.
        return paginate == null || paginate.isEmpty();
    }

    public void append(Paginate<T> page) {
        paginate.append(page);
    }

    /**
     * @return 时间戳（秒）
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param millis 时间（毫秒，如 System.currentTimeMillis()），存为秒
     */
    public void setTimestamp(long millis) {
        // Integer division drops the leftover milliseconds, so 1999 ms is stored as 1.
        this.timestamp = millis / 1000;
    }
}
