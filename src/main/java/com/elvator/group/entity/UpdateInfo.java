/*
 * Describes one update package: an int code vc, a version string, a download url, notes, the file
 * size and MD5, a forced flag, a creation date and vs. updateFrom merges an incoming UpdateInfo
 * into this object field by field, so a partial object can change a stored row without erasing the
 * values it leaves blank. forced, cdate, id and vs are never copied by that merge.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;
import com.mm.support.Fusion;

import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

@ApiBeanDoc("更新实体")
@DynamicUpdate
public class UpdateInfo implements IVSBased {
	@ApiBeanDoc("创建时间")
	private Date cdate;
	@ApiBeanDoc("文件MD5校验码")
	private String fileMD5;
	@ApiBeanDoc("文件大小")
	private long fileSize;
	@ApiBeanDoc(" 是否是强制版本")
	private boolean forced;

	@ApiBeanDoc("实体ID")
	private int id;

	@ApiBeanDoc("升级内容")
	private String note;

	@ApiBeanDoc("默认渠道下载地址")
	private String url;

	@ApiBeanDoc("版本号")
	private int vc;

	@ApiBeanDoc("版本实体")
	private String version;

	private boolean vs;

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVc() {
		return vc;
	}

	public void setVc(int vc) {
		this.vc = vc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	@Override
	public boolean isVs() {
		return vs;
	}

	@Override
	public void setVs(boolean vs) {
		this.vs = vs;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileMD5() {
		return fileMD5;
	}

	public void setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
	}

	/**
	 * Ignores any argument that is not an UpdateInfo, including null. Each text field is taken
	 * from the argument only when Fusion.isEmpty reports it as not empty; otherwise the current
	 * value stays.
	 */
	@Override
	public <T extends IVSBased> void updateFrom(T another) {
		if (another instanceof UpdateInfo) {
			UpdateInfo ui = (UpdateInfo) another;
			if (!Fusion.isEmpty(ui.getNote())) {
				setNote(ui.getNote());
			}
			if (!Fusion.isEmpty(ui.getUrl())) {
				setUrl(ui.getUrl());
			}
			// vc goes through the same Fusion.isEmpty check as the strings, so whether 0 counts as
			// empty is decided by that helper.
			if (!Fusion.isEmpty(ui.getVc())) {
				setVc(ui.getVc());
			}
			if (!Fusion.isEmpty(ui.getVersion())) {
				setVersion(ui.getVersion());
			}
			if (!Fusion.isEmpty(ui.getFileMD5())) {
				setFileMD5(ui.getFileMD5());
			}
			System.out.println(ui.getFileSize());
			// fileSize is copied only when set, so an incoming 0 keeps the known size.
			if (ui.getFileSize() != 0) {
				setFileSize(ui.getFileSize());
			}
		}

	}

}
