// Stand-in for the AMap search SDK (com.amap.api.services): its exception, and the result codes its search stand-ins report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The search was answered (its result may still hold nothing). */
    public static final int CODE_SUCCESS = 1000;
    /** "Requested service does not exist": the phone has no geocoding service behind Android's Geocoder. */
    public static final int CODE_AMAP_SERVICE_NOT_EXIST = 1003;
    /** "IO 操作异常": Android's Geocoder reported an error. */
    public static final int CODE_IO_EXCEPTION = 1902;

    public AMapException(String message) {
        super(message);
    }
}
