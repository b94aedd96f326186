/*
 * Groups the photos of one album folder under that folder's name and path.
 */
package com.evlelix.grouplibs.modules.job.entity;

import java.util.List;

/**
 * 一个相册文件夹及其中的照片
 */
public class PhotoDir {

    /**
     * 文件夹名
     */
    private String name;

    /**
     * 文件夹路径
     */
    private String dirPath;

    /**
     * Null until setPhotoList is called.
     */
    private List<Photo> photoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
