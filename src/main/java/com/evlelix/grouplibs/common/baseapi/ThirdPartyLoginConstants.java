/*
 * Collects fixed identifiers for third-party sign-in: app IDs and keys for QQ, WeChat and Weibo,
 * the Weibo redirect and permission scope, and settings for a cloud account service.
 */
package com.evlelix.grouplibs.common.baseapi;

public class ThirdPartyLoginConstants {//第三方授权登录
    /** QQ appId */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /** 微信 appId */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /** 微博 appKey  */
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /** 微博回调URL */
    public static final String WEIBO_REDIRECT_URL = "http://www.sina.com";
    /** 微博权限 */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog,invitation_write";

    /** 云服务包名 */
    public static final String CLOUD_PACKAGE = "com.elvator.cloud";
    /** 授权账号类型 */
    public static final String AUTH_TYPE = "com.elvator.account";
    /** 云服务最小版本号 */
    public static final int MIN_CLOUD_VERSION = 1090;

    public static final String PARAM_RESULT = "result";
}
