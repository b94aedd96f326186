/*
 * Lets the user browse device images grouped by folder. After READ_EXTERNAL_STORAGE is granted, an
 * AsyncTask queries MediaStore in the background. It builds photoDirMap: one PhotoDir per parent
 * folder, plus an aggregate "所有照片" entry that holds every photo. On completion it adds the
 * folder-list fragment and opens the aggregate in the photos fragment. enterPhotoDir() switches
 * the photos fragment to a chosen folder and puts each switch on the back stack.
 */
package com.evlelix.grouplibs.modules.job;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.common.CommonFragmentActivity;
import com.evlelix.grouplibs.modules.job.entity.Photo;
import com.evlelix.grouplibs.modules.job.entity.PhotoDir;
import com.evlelix.grouplibs.modules.job.fragment.PhotoDirsFragment;
import com.evlelix.grouplibs.modules.job.fragment.PhotosFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends CommonFragmentActivity {
	/**
	 * Used as the name, path and map key of the aggregate folder that collects every photo.
	 */
	public static final String ALL_PHOTO = "所有照片";
	private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
	/**
	 * Filled by getPhotos() on the background thread and read after the task finishes, in
	 * onPostExecute and through getPhotoDirMap().
	 */
	private Map<String, PhotoDir> photoDirMap;

	private Dialog mProgressDialog;
	private PhotoDirsFragment photoDirsFragment = new PhotoDirsFragment();
	private PhotosFragment photosFragment = new PhotosFragment();

	/**
	 * An AsyncTask instance can run only once; it is started from onCreate() or from the
	 * permission callback, never both in one launch.
	 */
	private AsyncTask getPhotosTask = new AsyncTask() {
		@Override
		protected void onPreExecute() {
			mProgressDialog = ToolUtil.getLoadingDialog(PhotoPickerActivity.this);
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return getPhotos(PhotoPickerActivity.this);
		}

		@Override
		protected void onPostExecute(Object o) {
			mProgressDialog.dismiss();
			// The count is the cursor's row count, taken before rows without a parent folder are
			// skipped.
			int count = (int) o;
			if (count > 0) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.contentFrame, photoDirsFragment);
				fragmentTransaction.commit();
				// The folder list is added first, then hidden by enterPhotoDir() as it opens the
				// aggregate folder.
				enterPhotoDir(photoDirMap.get(ALL_PHOTO));
			} else {
				finish();
				ToastUtils.info("没有搜索到结果", 500);
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查是否有查询外部文件的权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The answer arrives in onRequestPermissionsResult(), which starts the scan or
			// finishes.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
		} else {
			getPhotosTask.execute();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
			// An empty grantResults array, as after an interrupted request, is treated as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getPhotosTask.execute();
			} else {
				finish();
			}
		}
	}

	private int getPhotos(Context context) {
		photoDirMap = new HashMap<>();
		String allPhotosKey = ALL_PHOTO;
		PhotoDir allFolder = new PhotoDir();
		allFolder.setName(allPhotosKey);
		allFolder.setDirPath(allPhotosKey);
		allFolder.setPhotoList(new ArrayList<Photo>());
		photoDirMap.put(allPhotosKey, allFolder);
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// Only JPEG and PNG rows are returned, newest DATE_MODIFIED first, so each folder list
		// keeps that order.
		Cursor mCursor = mContentResolver.query(imageUri, null,
				MediaStore.Images.Media.MIME_TYPE + " in(?, ?)", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		int pathIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int modifiedIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
		int nameIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		int count = mCursor.getCount();
		if (mCursor.moveToFirst()) {
			do {
				String path = mCursor.getString(pathIndex);
				long modifiedDate = mCursor.getLong(modifiedIndex);
				String name = mCursor.getString(nameIndex);
				Photo photo = new Photo();
				photo.setPath(path);
				// DATE_MODIFIED is in seconds and Date takes milliseconds; for example 1500000000
				// becomes 1500000000000.
				photo.setDescription(name + ",照片拍摄时间：" + sdf.format(new Date(modifiedDate * 1000)));
				File parentFile = new File(path).getParentFile();
				// Inside do-while, continue jumps to the moveToNext() check, so this row is
				// skipped without stopping the loop.
				if (parentFile == null) {
					continue;
				}
				String dirPath = parentFile.getAbsolutePath();
				// Every kept photo goes into its own folder and also into the aggregate, so the
				// aggregate lists each kept row once.
				if (photoDirMap.containsKey(dirPath)) {
					photoDirMap.get(dirPath).getPhotoList().add(photo);
					photoDirMap.get(allPhotosKey).getPhotoList().add(photo);
				} else {
					PhotoDir photoDir = new PhotoDir();
					List<Photo> photoList = new ArrayList<>();
					photoList.add(photo);
					photoDir.setPhotoList(photoList);
					photoDir.setDirPath(dirPath);
					// The folder name is the last path segment; "/sdcard/DCIM/Camera" gives
					// "Camera".
					photoDir.setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1, dirPath.length()));
					photoDirMap.put(dirPath, photoDir);
					photoDirMap.get(allPhotosKey).getPhotoList().add(photo);
				}
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		// Returns the raw row count, so onPostExecute treats any image row as a result even if all
		// were skipped.
		return count;
	}

	public void enterPhotoDir(PhotoDir photoDir) {
		photosFragment.setPhotoDir(photoDir);
		// The first call adds the photos fragment and later calls show it again. Both hide the
		// folder list and push a back-stack entry, so Back returns to the folders.
		if (!photosFragment.isAdded()) {
			getFragmentManager().beginTransaction().hide(photoDirsFragment).add(R.id.contentFrame, photosFragment).addToBackStack(null).commit();
		} else {
			getFragmentManager().beginTransaction().hide(photoDirsFragment).show(photosFragment).addToBackStack(null).commit();
		}
		// Tells the fragment to redraw for the directory just set.
		photosFragment.notifyPhotoDirChange();
	}

	public Map<String, PhotoDir> getPhotoDirMap() {
		return photoDirMap;
	}


}
