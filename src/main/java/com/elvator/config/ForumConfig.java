/*
 * Holds forum-wide settings: mutable static ints for the self-created section level, the section
 * quota, the pinned-topic limit and the hot-topic traffic threshold, plus two word lists that
 * start empty.
 */
package com.elvator.config;

import java.util.ArrayList;
import java.util.List;

public class ForumConfig {

    /*
     * 用户自建板块所需的等级
     */
    public static int LEVEL_SELF_SECTION = 5;
    /*
     * 论坛的一个用户可以自建的版块数
     */
    public static int MAX_SELF_SECTION = 3;
    /*
     * 每个版块最多置顶数
     */
    public static int MAX_TOP_PER_SECTION = 3;
    /*
     * 热帖的点击阈值
     */
    public static int HOT_TOPIC_TRAFFIC = 1000;

    /**
     * Only the reference is final; the ArrayList stays mutable and unsynchronized, and nothing
     * here fills it.
     */
    public static final List<String> SensitiveWords = new ArrayList<String>();//敏感词
    
    public static final List<String> NicknameSensitiveWords = new ArrayList<String>();//昵称敏感词
    

}
