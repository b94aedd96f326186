/*
 * One photo in the grid: its file path goes to ImageLoader, and its description is read aloud by
 * the screen reader.
 */
package com.evlelix.grouplibs.modules.job.entity;

/**
 * 一张照片
 */
public class Photo {

    /**
     * 文件路径
     */
    private String path;

    /**
     * 读屏用的描述：文件名和拍摄时间
     */
    private String description;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
