/*
 * Stores a top-level forum category with a title, icon, display order and validity flag.
 * updateFrom lets an edited instance overwrite a persisted one.
 */
package com.elvator.forum.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;

import java.io.Serializable;

import org.hibernate.annotations.DynamicUpdate;

/**
 * NON_NULL drops a null icon or title from JSON output, while the primitive fields always appear;
 * DynamicUpdate makes Hibernate write only changed columns.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiBeanDoc(value = "大分区")
@DynamicUpdate
public class Category implements Serializable,IVSBased{
	@ApiBeanDoc(value = "ICON地址")
    private String icon;
    @ApiBeanDoc(value = "实体ID")
    private int id;
    @ApiBeanDoc(value = "标题")
    private String title;
    @ApiBeanDoc(value = "是否有效")
    private boolean vs;
    @ApiBeanDoc(value = "顺序")
    private int zorder;

    @Override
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

    public int getZorder() {
        return zorder;
    }

    public void setZorder(int order) {
        this.zorder = order;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

	@Override
	public boolean isVs() {
		return vs;
	}

	@Override
	public void setVs(boolean vs) {
		this.vs = vs;
	}

	@Override
	public <T extends IVSBased> void updateFrom(T another) {
		if (another instanceof Category) {
			Category newInstance = (Category) another;
			setTitle(newInstance.getTitle());
			setZorder(newInstance.getZorder());
		}
	}

    
}
