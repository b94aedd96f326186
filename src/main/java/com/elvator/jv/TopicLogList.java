package com.elvator.jv;

/**
 * 话题日志视图
 */
public class TopicLogList {
}
