/*
 * Records one like on a topic so that like history can be queried: the liking user, the topic and
 * its author's id, the time, and a read flag. All members are plain accessors with no derived
 * values or checks.
 */
package com.elvator.forum.entity;

import com.elvator.group.entity.User;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiBeanDoc("点赞的帖子/用于查询记录")
@DynamicUpdate
public class TopicZan {

	@ApiBeanDoc("实体ID")           
    private int id;               
    @ApiBeanDoc("操作的id")           
    private int tid;  
    /**
     * A new instance starts with Java's boolean default of false, which marks the like as unread
     * until setRead(true) is called.
     */
    @ApiBeanDoc("是否已读/默认false未读")           
    private boolean read;
    /**
     * This and zanUser are left null instead of failing when the referenced row is missing, while
     * tid and tuid still carry the ids.
     */
    @ApiBeanDoc("操作的帖子")           
    @NotFound(action = NotFoundAction.IGNORE)
    private Topic topic;
    /**
     * Kept alongside topic, so the author's id is available even when topic is null or not loaded.
     */
    @ApiBeanDoc("帖子的作者Id")           
    private int tuid;
    @ApiBeanDoc("操作用户")           
    @NotFound(action = NotFoundAction.IGNORE)
    private User zanUser;
    @ApiBeanDoc("操作的时间")           
    private Date cdate;
    
    
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Topic getTopic() {
		return topic;
	}
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	public User getZanUser() {
		return zanUser;
	}
	public void setZanUser(User zanUser) {
		this.zanUser = zanUser;
	}
	public Date getCdate() {
		return cdate;
	}
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	public int getTuid() {
		return tuid;
	}
	public void setTuid(int tuid) {
		this.tuid = tuid;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
    
    

}
