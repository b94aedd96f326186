/*
 * Holds a push message's title and content, a user id with a UserOAuth value, a PushTag, an
 * attachment id paired with a type string, a task id string, a creation date and the vs flag, all
 * behind plain accessors. @DynamicUpdate limits Hibernate updates to changed columns. The class
 * has no @JsonInclude, so null fields are serialised under Jackson's default settings rather than
 * being dropped as in the applicant classes.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.PushTag;
import com.elvator.enumrate.UserOAuth;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("推送")
@DynamicUpdate
public class PushMessage {

	/**
	 * aid and clazz are read as a pair; clazz is a free string, so nothing here checks that it
	 * matches the kind of object aid refers to.
	 */
	@ApiBeanDoc("附件ID")
	private int aid;
	@ApiBeanDoc("用户类型")
	private UserOAuth auth;
	@ApiBeanDoc("创建时间")
	private Date cdate;
	@ApiBeanDoc("附件类型")
	private String clazz;
	@ApiBeanDoc("内容")
	private String content;
	/**
	 * Primitive int fields such as id and uid read as 0 until they are set.
	 */
	@ApiBeanDoc("实体ID")
	private int id;
	@ApiBeanDoc("TAG")
	private PushTag tag;
	@ApiBeanDoc("taskId")
	private String taskId;
	@ApiBeanDoc("标题")
	private String title;
	@ApiBeanDoc("用户ID")
	private int uid;
	@ApiBeanDoc("是否有效")
	private boolean vs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public PushTag getTag() {
		return tag;
	}

	public void setTag(PushTag tag) {
		this.tag = tag;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public UserOAuth getAuth() {
		return auth;
	}

	public void setAuth(UserOAuth auth) {
		this.auth = auth;
	}

	public boolean isVs() {
		return vs;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

}
