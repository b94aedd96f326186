/*
 * Stores a per-thread day count, called hot, with its action time, keyed by its own id and the
 * thread's tid, through plain getters and setters.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("帖子日志")
@DynamicUpdate
public class TopicDayVisitor {
    
	@ApiBeanDoc("实体ID")           
    private long id;               
    @ApiBeanDoc("主题帖子的ID")           
    private int tid;
    /**
     * Held as an int count for that day, separate from the float hot figure on Topic.
     */
    @ApiBeanDoc("当日浏览数量:热度")           
    private int hot;
    @ApiBeanDoc("动作时间")           
    private Date cdate;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public Date getCdate() {
		return cdate;
	}
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	
   
}
