/*
 * Holds one forum sub-section: its parent Category, moderator and vice moderator, traffic
 * counters, role flags such as advise, feedback, recycle and gambit, and its display order.
 * Counters and flags are plain fields set through setters, with no logic tying them together here.
 * updateFrom is the only method beyond accessors: it copies the editable settings from another
 * Section onto this one and leaves counters, moderators and identity untouched.
 */
package com.elvator.forum.entity;

import com.elvator.group.entity.User;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IFieldId;
import com.mm.persistence.IPinyin;
import com.mm.persistence.IVSBased;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * DynamicUpdate makes Hibernate issue updates with only the changed columns, so bumping one
 * counter does not rewrite the whole row.
 */
@ApiBeanDoc(value = "小分区")
@DynamicUpdate
public class Section implements Serializable, IVSBased, IPinyin,IFieldId {
	
    @ApiBeanDoc(value = "是否为建议区")
    private boolean advise;
    /**
     * With NotFoundAction.IGNORE, a category id pointing to a missing row loads as null instead of
     * failing, so callers must allow getCategory() to return null.
     */
    @ApiBeanDoc(value = "隶属大分区")
    @NotFound(action = NotFoundAction.IGNORE)
    private Category category;
    /**
     * Totals are long, but countToday, count24Hour and hot are int, so only count and countVisit
     * are sized for large lifetime values.
     */
    @ApiBeanDoc(value = "帖子总数")
    private long count;
    @ApiBeanDoc(value = "热度")
    private int count24Hour;
    @ApiBeanDoc(value = "今日帖子数量")
    private int countToday;
    @ApiBeanDoc(value = "浏览总数")
    private long countVisit;
    @ApiBeanDoc(value = "是否为自定义板块")
    private boolean custom;
    @ApiBeanDoc(value = "描述")
    private String description;
    @ApiBeanDoc(value = "是否为反馈区")
    private boolean feedback;
    /**
     * Unlike the fields around it, this field has no ApiBeanDoc, and updateFrom never copies it.
     */
    private SectionForbidden forbidden;
    @ApiBeanDoc(value = "是否为话题区")
    private boolean gambit;
    @ApiBeanDoc(value = "活跃度")
    private int hot;
    @ApiBeanDoc(value = "实体ID")
    private int id;
    @ApiBeanDoc(value = "最新帖子时间")
    private Date lastTopicDate;
    /**
     * Both moderator links load eagerly with the section and, like category, resolve to null when
     * the referenced user row is gone.
     */
    @ApiBeanDoc(value = "副版主")
    @NotFound(action = NotFoundAction.IGNORE)
    @OneToOne(fetch = FetchType.EAGER)
    private User mateModerator;
    @ApiBeanDoc(value = "版主")
    @NotFound(action = NotFoundAction.IGNORE)
    @OneToOne(fetch = FetchType.EAGER)
    private User moderator;
    //人气
    @ApiBeanDoc(value = "人气")
    private int popularity;
    @ApiBeanDoc(value = "是否禁止发布新帖")
    private boolean postForbidden;
    /**
     * setPy overrides IPinyin while getPy is an ordinary getter.
     */
    @ApiBeanDoc(value = "拼音")
    private String py;
    @ApiBeanDoc(value = "是否为回收区")
    private boolean recycle;
    @ApiBeanDoc(value = "订阅总数")
	private int subscriberCount;
    @ApiBeanDoc(value = "标题")
    private String title;
    @ApiBeanDoc(value = "板块类型")
    private SectionType type;
    /**
     * vs is the validity flag exposed through IVSBased; updateFrom does not copy it, so enabling
     * or disabling a section goes through setVs alone.
     */
    @ApiBeanDoc(value = "是否有效")
    private boolean vs;
    @ApiBeanDoc(value = "顺序")
    private int zorder;
    
    public SectionType getType() {
		return type;
	}

	public void setType(SectionType type) {
		this.type = type;
	}

	public boolean isGambit() {
        return gambit;
    }

    public void setGambit(boolean gambit) {
        this.gambit = gambit;
    }

	public int getSubscriberCount() {
		return subscriberCount;
	}

	public void setSubscriberCount(int subscriberCount) {
		this.subscriberCount = subscriberCount;
	}

	public SectionForbidden getForbidden() {
		return forbidden;
	}

	public void setForbidden(SectionForbidden forbidden) {
		this.forbidden = forbidden;
	}

	public int getCount24Hour() {
		return count24Hour;
	}

	public void setCount24Hour(int count24Hour) {
		this.count24Hour = count24Hour;
	}

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public Date getLastTopicDate() {
        return lastTopicDate;
    }

    /**
     * Stores the given Date reference as is, so mutating that Date afterwards also changes this
     * field.
     */
    public void setLastTopicDate(Date lastDate) {
        this.lastTopicDate = lastDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getZorder() {
        return zorder;
    }

    public void setZorder(int order) {
        this.zorder = order;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCountVisit() {
        return countVisit;
    }

    public void setCountVisit(long visitCount) {
        this.countVisit = visitCount;
    }

    public int getCountToday() {
        return countToday;
    }

    public void setCountToday(int countToday) {
        this.countToday = countToday;
    }

    public User getModerator() {
        return moderator;
    }

    public void setModerator(User moderator) {
        this.moderator = moderator;
    }

    public User getMateModerator() {
        return mateModerator;
    }

    public void setMateModerator(User mateModerator) {
        this.mateModerator = mateModerator;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPy() {
        return py;
    }

    @Override
    public void setPy(String py) {
        this.py = py;
    }

    public boolean isAdvise() {
		return advise;
	}

	public void setAdvise(boolean advise) {
		this.advise = advise;
	}

	public boolean isFeedback() {
		return feedback;
	}

	public void setFeedback(boolean feedback) {
		this.feedback = feedback;
	}

	public boolean isPostForbidden() {
		return postForbidden;
	}

	public void setPostForbidden(boolean postForbidden) {
		this.postForbidden = postForbidden;
	}

	public boolean isCustom() {
		return custom;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	@Override
	public boolean isVs() {
		return vs;
	}

	@Override
	public void setVs(boolean vs) {
		this.vs = vs;
	}
	/**
	 * Copies seven settings: title, category, zorder, postForbidden, recycle, advise and feedback.
	 * id, description, custom, gambit, type, forbidden, the moderators, py, vs and every counter
	 * keep their values, and a null or non-Section argument changes nothing. For example, merging
	 * an edit that renames a section and marks it recycle keeps its stored count and countVisit.
	 */
	@Override
	public <T extends IVSBased> void updateFrom(T another) {
		if (another instanceof Section) {
			Section newInstance = (Section) another;
			setTitle(newInstance.getTitle());
			// The Category reference is shared rather than cloned, so both Sections point to the
			// same object afterwards.
			setCategory(newInstance.getCategory());
			setZorder(newInstance.getZorder());
			setPostForbidden(newInstance.isPostForbidden());
			setRecycle(newInstance.isRecycle());
			setAdvise(newInstance.isAdvise());
			setFeedback(newInstance.isFeedback());
		}
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public boolean isRecycle() {
		return recycle;
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}
}
