// Stand-in for the AMap search SDK (com.amap.api.services): its exception, and the code its cloud stand-ins report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** "Requested service does not exist": what the search stand-ins report, having no cloud behind them. */
    public static final int CODE_AMAP_SERVICE_NOT_EXIST = 1003;

    public AMapException(String message) {
        super(message);
    }
}
