/*
 * Models a goods item bought with integral, with total and redeemed copy counters, four date
 * fields, a level limit, and enum-typed kind, redemption way and sale status. It takes part in
 * persistence through IVSBased: isVs and setVs expose a validity flag, and updateFrom merges
 * editable fields from another instance. @DynamicUpdate makes Hibernate write only the columns
 * whose values changed, so a merge that leaves a field equal produces no write for that column.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;
import com.mm.persistence.IVSBased;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 积分商品
 *
 */
@ApiBeanDoc("积分商品")
@DynamicUpdate
public class CommodityIntegral implements IVSBased, Serializable {

    @ApiBeanDoc("实体ID")
    private int id;

    @ApiBeanDoc("商品的标题")
    private String title;

    /**
     * copies and convertCopies are independent longs, and nothing here keeps convertCopies at or
     * below copies. Remaining stock has to be computed by the caller, for example 100 - 37 = 63
     * copies left.
     */
    @ApiBeanDoc("总数")
    private long copies;

    @ApiBeanDoc("已经兑换了多少份")
    private long convertCopies;

    @ApiBeanDoc("需要的积分")
    private int integral;

    @ApiBeanDoc("兑换级别限制")
    private int lv;

    @ApiBeanDoc("商品内容")
    private String content;

    @ApiBeanDoc("发布人的id")
    private int uid;

    /**
     * edate, bdate, fdate and cdate are separate nullable dates, and no ordering between them is
     * enforced here.
     */
    @ApiBeanDoc("兑换到期时间")
    private Date edate;

    @ApiBeanDoc("开始时间")
    private Date bdate;

    @ApiBeanDoc("结束时间")
    private Date fdate;

    @ApiBeanDoc("创建时间")
    private Date cdate;

    @ApiBeanDoc("商品类型")
    private CommodityIntegralType type;

    @ApiBeanDoc("兑换方式")
    private CommodityIntegralWay way;

    @ApiBeanDoc("是否有效")
    private boolean vs;

    @ApiBeanDoc("商品状态")
    private CommodityIntegralStatus status;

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

    public long getCopies() {
        return copies;
    }

    public void setCopies(long copies) {
        this.copies = copies;
    }

    public long getConvertCopies() {
        return convertCopies;
    }

    public void setConvertCopies(long convertCopies) {
        this.convertCopies = convertCopies;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Date getEdate() {
        return edate;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    public Date getBdate() {
        return bdate;
    }

    public void setBdate(Date bdate) {
        this.bdate = bdate;
    }

    public Date getFdate() {
        return fdate;
    }

    public void setFdate(Date fdate) {
        this.fdate = fdate;
    }

    public Date getCdate() {
        return cdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public CommodityIntegralType getType() {
        return type;
    }

    public void setType(CommodityIntegralType type) {
        this.type = type;
    }

    public CommodityIntegralWay getWay() {
        return way;
    }

    public void setWay(CommodityIntegralWay way) {
        this.way = way;
    }

    @Override
    public boolean isVs() {
        return this.vs;
    }

    @Override
    public void setVs(boolean vs) {
        this.vs = vs;
    }

    /**
     * Copies title, the four dates, content, copies, integral and lv from another
     * CommodityIntegral. id, convertCopies, uid, type, way, vs and status keep their current
     * values. Any other IVSBased argument leaves this object unchanged, and so does null, because
     * instanceof is false for null.
     */
    @Override
    public <T extends IVSBased> void updateFrom(T another) {
        if (another instanceof CommodityIntegral) {
            // The cast cannot fail because the instanceof check above has already passed.
            CommodityIntegral ci = CommodityIntegral.class.cast(another);
            this.setTitle(ci.getTitle());
            this.setBdate(ci.getBdate());
            this.setCdate(ci.getCdate());
            this.setContent(ci.getContent());
            this.setCopies(ci.getCopies());
            this.setEdate(ci.getEdate());
            this.setFdate(ci.getFdate());
            this.setIntegral(ci.getIntegral());
            this.setLv(ci.getLv());
        }
    }

    /**
     * updateFrom does not carry status over, so a change of sale status has to be applied through
     * setStatus.
     */
    public CommodityIntegralStatus getStatus() {
        return status;
    }

    public void setStatus(CommodityIntegralStatus status) {
        this.status = status;
    }
}
