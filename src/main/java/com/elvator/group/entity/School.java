/*
 * Represents a school with a name and a province, city and area location. updateFrom merges
 * another School into this one, copying each incoming text field that Fusion.isEmpty does not
 * report as empty and keeping the current value otherwise.
 */
package com.elvator.group.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;
import com.mm.support.Fusion;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("学校")
@DynamicUpdate
@JsonInclude(JsonInclude.Include.NON_NULL)
public class School implements IVSBased {
	public School() {
	}

	@ApiBeanDoc("区")
	private String area;

	@ApiBeanDoc("城市")
	private String city;

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("名称")
	private String name;

	@ApiBeanDoc("省份")
	private String province;

	@ApiBeanDoc("是否有效")
	private boolean vs;

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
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
		// Any argument that is not a School, including null, leaves this object unchanged, because
		// instanceof is false for null.
		if (another instanceof School) {
			School school = (School) another;
			{
				if (!Fusion.isEmpty(school.getName())) {
					setName(school.getName());
				}
				if (!Fusion.isEmpty(school.getCity())) {
					setCity(school.getCity());
				}
				if (!Fusion.isEmpty(school.getProvince())) {
					setProvince(school.getProvince());
				}
				// This runs after city has been merged, so the test on this object's city sees the
				// incoming city when one was given. An incoming area that comes with a city is
				// copied even if this school had no city, but an area alone is dropped when both
				// cities are empty.
				if (!Fusion.isEmpty(school.getArea()) && !Fusion.isEmpty(getCity())) {
					setArea(school.getArea());
				}
			}
		}
	}

}
