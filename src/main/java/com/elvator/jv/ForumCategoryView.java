package com.elvator.jv;

/**
 * 板块分类视图
 */
public class ForumCategoryView {
}
