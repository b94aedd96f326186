/*
 * Modes for handling a bean, each carrying a Chinese display label; only NEW and UPDATE report
 * that the next icon shows.
 */
package com.evlelix.grouplibs.modules.job.enumrate;

public enum  BeanOperate {
    NEW("新建"),
    UPDATE("修改"),
    CHECK("查看"),
    OTHERCHECK("别人查看"),
    RECORDCHECK("记录查看");

    private String des;

    BeanOperate(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean showNextIcon() {
        return this == NEW || this == UPDATE;
    }
}
