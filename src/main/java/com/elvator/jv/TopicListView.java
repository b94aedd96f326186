package com.elvator.jv;

/**
 * 话题列表视图
 */
public class TopicListView {
}
