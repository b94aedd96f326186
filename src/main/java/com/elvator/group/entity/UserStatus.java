package com.elvator.group.entity;

import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;
import com.mm.apidoc.ApiBeanDoc;

import java.util.Date;

/**
 * Only the mail count is derived; the other fields return exactly what was set.
 */
public class UserStatus {
    @ApiBeanDoc(value = "上次同步时间")
    private Date lastTime;

    @ApiBeanDoc(value = "未读回复我的数量")
    private int unreadReplyCount;

    @ApiBeanDoc(value = "未读赞我的数量")
    private int unreadZanCount;

    @ApiBeanDoc(value = "未读邮件")
    private int mailCount;

    public int getUnreadReplyCount() {
        return unreadReplyCount;
    }

    public void setUnreadReplyCount(int unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }

    public int getUnreadZanCount() {
        return unreadZanCount;
    }

    public void setUnreadZanCount(int unreadZanCount) {
        this.unreadZanCount = unreadZanCount;
    }

    /**
     * Adds the unread count from the push-message store on every call, so the getter can differ
     * from what setMailCount stored.
     */
    public int getMailCount() {
        int count = PushMessageSqlManager.getInstance().getUnreadCount();
        return mailCount + count;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }
}
