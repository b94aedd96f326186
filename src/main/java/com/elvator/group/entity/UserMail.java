/*
 * Site message for the recipient uid, with a title, content and category. The clazz and aid fields
 * name a related object by type string and int id. The readed flag starts false on a new object.
 */
package com.elvator.group.entity;

import com.elvator.enumrate.MailCategory;
import com.mm.apidoc.ApiBeanDoc;
import java.util.Date;

/**
 * 站内信；clazz/aid 指向关联的对象，比如好友申请
 */
@ApiBeanDoc("站内信")
public class UserMail {

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("收信人")
	private int uid;

	@ApiBeanDoc("标题")
	private String title;

	@ApiBeanDoc("内容")
	private String content;

	@ApiBeanDoc("分类")
	private MailCategory category;

	/**
	 * A plain string, so nothing here checks that it names a real type or that it matches aid.
	 */
	@ApiBeanDoc("关联对象的类型")
	private String clazz;

	/**
	 * It defaults to 0 when no related object is set; only clazz tells how to read the id.
	 */
	@ApiBeanDoc("关联对象ID")
	private int aid;

	/**
	 * Changing the flag here updates only this object; it persists nowhere by itself.
	 */
	@ApiBeanDoc("是否已读")
	private boolean readed;

	@ApiBeanDoc("时间")
	private Date cdate;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MailCategory getCategory() {
		return category;
	}

	public void setCategory(MailCategory category) {
		this.category = category;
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

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
}
