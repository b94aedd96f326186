/*
 * Records one redemption of an integral goods item by a user: the item, the user, a cdkey and its
 * status, the operator's id and nickname, and creation and operation times. For physical goods it
 * also holds a delivery address, shipping status, courier and tracking number. It is a plain
 * mutable bean with no logic, and @DynamicUpdate limits Hibernate updates to changed columns.
 */
package com.elvator.group.entity;

import com.mm.apidoc.ApiBeanDoc;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 兑换表
 */
@ApiBeanDoc("商品兑换记录")
@DynamicUpdate
public class ExchangeLog implements Serializable {

    @ApiBeanDoc("实体ID")
    private int id;

    /**
     * With NotFoundAction.IGNORE, Hibernate leaves this reference null when the referenced row no
     * longer exists, instead of throwing. Readers must null-check targetUser, commodityIntegral
     * and userAddress.
     */
    @ApiBeanDoc("兑换的用户")
    @NotFound(action = NotFoundAction.IGNORE)
    private User targetUser;

    @ApiBeanDoc("兑换码状态")
    private ExchangeStatus status;

    @ApiBeanDoc("关联的商品")
    @NotFound(action = NotFoundAction.IGNORE)
    private CommodityIntegral commodityIntegral;

    @ApiBeanDoc("兑换码")
    private String cdkey;

    /**
     * tid and nickname describe the operator, not the redeeming user. tid is a plain int and is 0
     * on a new instance until it is set.
     */
    @ApiBeanDoc("操作员的id")
    private int tid;

    @ApiBeanDoc("创建时间")
    private Date cdate;

    /**
     * odate is kept separately from cdate. This class sets neither, so both stay null until
     * assigned.
     */
    @ApiBeanDoc("操作时间")
    private Date odate;

    @ApiBeanDoc("操作员的昵称")
    private String nickname;

    @ApiBeanDoc("收货地址/实物有效")
    @NotFound(action = NotFoundAction.IGNORE)
    private UserAddress userAddress;

    /**
     * shipmentsStatus, express and expressNumber are only meaningful for physical goods. Nothing
     * here enforces that, so they may be null for other redemption ways.
     */
    @ApiBeanDoc("商品发货状态/仅实物有效")
    private ShipmentsStatus shipmentsStatus;

    @ApiBeanDoc("快递/仅实物有效")
    private Express express;

    /**
     * expressNumber is free text with no format check. It pairs with the courier constant chosen
     * in express.
     */
    @ApiBeanDoc("快递订单号/仅实物有效")
    private String expressNumber;

    @ApiBeanDoc("备注")
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public ExchangeStatus getStatus() {
        return status;
    }

    public void setStatus(ExchangeStatus status) {
        this.status = status;
    }

    public CommodityIntegral getCommodityIntegral() {
        return commodityIntegral;
    }

    public void setCommodityIntegral(CommodityIntegral commodityIntegral) {
        this.commodityIntegral = commodityIntegral;
    }

    public String getCdkey() {
        return cdkey;
    }

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Date getCdate() {
        return cdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public Date getOdate() {
        return odate;
    }

    public void setOdate(Date odate) {
        this.odate = odate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public ShipmentsStatus getShipmentsStatus() {
        return shipmentsStatus;
    }

    public void setShipmentsStatus(ShipmentsStatus shipmentsStatus) {
        this.shipmentsStatus = shipmentsStatus;
    }

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
