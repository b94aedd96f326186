/*
 * Report summary for one topic. It holds the section id, the Topic object, the reason enum, a
 * report count, a handling remark, a handled flag and the creation time.
 */
package com.elvator.forum.entity;

import com.elvator.enumrate.ReportReason;
import com.mm.apidoc.ApiBeanDoc;
import java.util.Date;

/**
 * 被举报的帖子
 */
@ApiBeanDoc("帖子举报")
public class TopicReport {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("版块")
	private int fid;

	/**
	 * The section is kept as an int id while the topic is kept as a full object, so the two are
	 * not checked against each other.
	 */
	@ApiBeanDoc("帖子")
	private Topic topic;

	@ApiBeanDoc("举报原因")
	private ReportReason reason;

	/**
	 * A plain int with no range check; it is set from outside and never incremented here.
	 */
	@ApiBeanDoc("举报次数")
	private int reportCount;

	@ApiBeanDoc("处理说明")
	private String remark;

	/**
	 * A new TopicReport starts with handled false until setHandled is called.
	 */
	@ApiBeanDoc("是否已处理")
	private boolean handled;

	@ApiBeanDoc("时间")
	private Date cdate;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public ReportReason getReason() {
		return reason;
	}

	public void setReason(ReportReason reason) {
		this.reason = reason;
	}

	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
