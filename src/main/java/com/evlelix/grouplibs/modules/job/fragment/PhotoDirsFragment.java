/*
 * Lists the picker activity's photo folders and opens a folder when one is tapped. initData copies
 * the folders out of the activity's map and puts the entry under the all-photos key first. It then
 * hands them to the list adapter, and onItemClick passes the chosen folder back to the activity.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import com.evlelix.grouplibs.modules.job.PhotoPickerActivity;
import com.evlelix.grouplibs.modules.job.adapter.ListPhotoDirAdapter;
import com.evlelix.grouplibs.modules.job.entity.PhotoDir;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件夹列表
 */
public class PhotoDirsFragment extends ListCommonFragment {
    private ListPhotoDirAdapter listPhotoDirAdapter;
    private PhotoPickerActivity photoPickerActivity;

    @Override
    protected void initView() {
        super.initView();
        setToolBarTitle("选择相册");
    }

    @Override
    protected void initData() {
        super.initData();

        // The cast assumes the host is PhotoPickerActivity; any other host throws
        // ClassCastException here.
        photoPickerActivity = (PhotoPickerActivity) getActivity();

        List<PhotoDir> folders = new ArrayList<>();

        Map<String, PhotoDir> photoDirMap = photoPickerActivity.getPhotoDirMap();
        Set<String> keys = photoDirMap.keySet();
        // Other folders keep the map's iteration order, and adding at index 0 moves the all-photos
        // folder to the top wherever it comes up; for example, keys B, all, C give the list all,
        // B, C.
        for (String key : keys) {
            PhotoDir folder;
            if ("所有照片".equals(key)) {
                folder = photoDirMap.get(key);
                folders.add(0, folder);
            } else {
                folders.add(photoDirMap.get(key));
            }
        }

        listPhotoDirAdapter = new ListPhotoDirAdapter(photoPickerActivity, this, folders);
        recyclerView.setAdapter(listPhotoDirAdapter);
    }

    @Override
    public void onItemClick(int position, Object item) {
        PhotoDir photoDir = (PhotoDir) item;
        photoPickerActivity.enterPhotoDir(photoDir);
    }
}
