/*
 * Defines the string keys for per-user option flags and a shared map from each key to its default
 * value. The map is filled once, in a static initializer, when the class loads. Each default is
 * the text "true" or "false" rather than a boolean, so whoever reads it must parse it.
 */
package com.evlelix.grouplibs.common.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户选项Key，包括了键及默认值
 */

public class UserOptionKeys {
    /**
     * Key-to-default lookup. It is a plain HashMap, so it is mutable and unsynchronized, and a key
     * missing from it yields null from get.
     */
    public static final Map<String, String> keyDefaultValueMap = new HashMap<>();
    public static final String AllowSystemPush = "AllowSystemPush";//允许系统推送
    public static final String AllowHotTopicPush = "AllowHotTopicPush";//允许热门话题推送
    public static final String AllowRecruitPush = "AllowRecruitPush";//允许招聘推送
    public static final String AllowJobApplicantPush = "AllowJobApplicantPush";//允许应聘推送
    public static final String AllowCompanyPush = "AllowCompanyPush";//允许单位推送
    public static final String ShareLocalPosition = "ShareLocalPosition";//允许分享我的位置
    public static final String PersonalInvisibility = "PersonalInvisibility";//隐身(允许我搜索到)
    public static final String NotAllowComment = "NotAllowComment";//不允许点赞我的动态接收评论通知
    public static final String AutoReceiveMail = "AutoReceiveMail";//自动接收邮箱内容
    public static final String NoAds = "NoAds";//去除广告

    static {
        // There are ten entries, one per key constant above. Only PersonalInvisibility,
        // NotAllowComment and NoAds default to false.
        keyDefaultValueMap.put(AllowSystemPush, "true");
        keyDefaultValueMap.put(AllowHotTopicPush, "true");
        keyDefaultValueMap.put(AllowRecruitPush, "true");
        keyDefaultValueMap.put(AllowJobApplicantPush, "true");
        keyDefaultValueMap.put(AllowCompanyPush, "true");
        keyDefaultValueMap.put(ShareLocalPosition, "true");
        keyDefaultValueMap.put(PersonalInvisibility, "false");
        keyDefaultValueMap.put(NotAllowComment, "false");
        keyDefaultValueMap.put(AutoReceiveMail, "true");
        keyDefaultValueMap.put(NoAds, "false");
    }
}
