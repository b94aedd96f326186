/*
 * Plain row model for a command list. It holds the title or button text, an optional side
 * description, the arrow flag, the view type and layout hints. Only the int constructor reads a
 * string resource, through the application context, so the application instance must already
 * exist. The no-argument constructor leaves id at 0 and command null.
 */
package com.evlelix.grouplibs.modules.job.entity;

import com.evlelix.grouplibs.DMGroupApp;

/**
 * ListCommandAdapter 的一行。viewType：1 文字行（标题、说明、箭头），2 蓝色按钮，3 白色按钮。
 */
public class CommandItem {

    /**
     * 用字符串资源创建时为该资源ID，点击时据此区分是哪一行
     */
    private int id;

    /**
     * 标题，或按钮上的文字
     */
    private String command;

    /**
     * 标题右侧的说明
     */
    private String des;

    /**
     * The arrow is shown unless turned off.
     */
    private boolean showNextIcon = true;

    /**
     * Rows are text rows unless set otherwise.
     */
    private int viewType = 1;

    /**
     * 标题颜色（颜色资源ID）
     */
    private int titleColor;

    /**
     * 与上一行的间距（尺寸资源ID）
     */
    private int marginTop;

    /**
     * Text for screen readers; null until set.
     */
    private String contentDescription;

    public CommandItem() {
    }

    /**
     * @param strResId 字符串资源ID，作为 id，其文字作为标题
     */
    public CommandItem(int strResId) {
        // Since id equals the resource id, a click handler can compare it directly with R.string
        // values.
        this.id = strResId;
        this.command = DMGroupApp.getInstance().getAppContext().getString(strResId);
    }

    public int getId() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isShowNextIcon() {
        return showNextIcon;
    }

    public void setShowNextIcon(boolean showNextIcon) {
        this.showNextIcon = showNextIcon;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
