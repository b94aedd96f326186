/*
 * Serializable log entry for an action on a topic, such as a reward or a report. It holds the
 * whole Topic object, the acting user's nickname, a points value, a remark and a time.
 */
package com.elvator.forum.entity;

import com.mm.apidoc.ApiBeanDoc;
import java.io.Serializable;
import java.util.Date;

/**
 * 帖子记录：打赏、举报等
 */
@ApiBeanDoc("帖子记录")
public class TopicLog implements Serializable {

	@ApiBeanDoc("实体ID")
	private int id;

	/**
	 * Because Topic is a non-transient field here, Java serialization of a TopicLog also
	 * serializes the Topic. It fails if Topic is not Serializable.
	 */
	@ApiBeanDoc("帖子")
	private Topic topic;

	@ApiBeanDoc("昵称")
	private String nickname;

	/**
	 * A plain signed int that is not checked here; any sign or size is kept.
	 */
	@ApiBeanDoc("积分")
	private int value;

	@ApiBeanDoc("备注")
	private String remark;

	@ApiBeanDoc("时间")
	private Date cdate;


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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
