/*
 * Records an essence application by its own id and the id of the thread it concerns.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("帖子加精申请")
@DynamicUpdate
public class TopicApplicant {

    @ApiBeanDoc("实体ID")           
    private long id;               
    @ApiBeanDoc("主题帖子的ID")           
    private int tid;             
}
