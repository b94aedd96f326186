/*
 * Builds the storage paths used for voice files and downloads, under the app cache directory or,
 * when external storage is mounted, the external storage root. Some methods create the directory
 * and return a File, or null when it cannot be created; others only return the path string and
 * leave creating it to the caller.
 */
package com.evlelix.grouplibs.common.utils;

import android.os.Environment;

import com.evlelix.grouplibs.DMGroupApp;

import java.io.File;

/**
 * @Description 缓存文件存储类
 */
public class FileAccessor {

	public static final String TAG = FileAccessor.class.getName();

	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	public final static String IMESSAGE_WAV_DOWNLOAD = "/dmgroup/download/";

	public final static String IMESSAGE_VOICE = "/dmgroup/voice";
	public final static String IMESSAGE_RECODER = "/dmgroup/recoder";

	/**
	 * Ensures the app cache directory exists and returns it, or null if mkdirs fails.
	 */
	public static File getCacherPathName() {
		String pathName = DMGroupApp.getInstance().getAppContext()
				.getCacheDir().getAbsolutePath();
		if (pathName == null) {
			return null;
		}

		File fileName = new File(pathName);
		if (!fileName.exists()) {
			if (!fileName.mkdirs()) {
				return null;
			}
		}

		return fileName;

	}

	/**
	 * Same as the cache directory lookup, but for its "/dmgroup/voice" subfolder.
	 */
	public static File getVoicePathName() {
		String pathName = DMGroupApp.getInstance().getAppContext()
				.getCacheDir().getAbsolutePath();
		if (pathName == null) {
			return null;
		}
		String path = pathName + IMESSAGE_VOICE;
		File fileName = new File(path);
		if (!fileName.exists()) {
			if (!fileName.mkdirs()) {
				return null;
			}
		}

		return fileName;

	}

	/**
	 * Only builds the "/dmgroup/recoder" path under the cache directory; nothing is created on
	 * disk.
	 */
	public static String getRecoderPathName() {
		String pathName = DMGroupApp.getInstance().getAppContext()
				.getCacheDir().getAbsolutePath();
		if (pathName == null) {
			return null;
		}
		pathName = pathName + IMESSAGE_RECODER;
		return pathName;

	}

	/**
	 * Uses the external storage root when it is mounted, otherwise the cache directory, then
	 * appends "/dmgroup/download/"; the directory is not created here.
	 */
	public static String getRecoderDownloadPathName() {
		String pathName;
		
		if(isExistExternalStore()){  //有SD卡
		    pathName= Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			pathName= DMGroupApp.getInstance().getAppContext().getCacheDir().getAbsolutePath();
		}
		if (pathName == null) {
			return null;
		}
		pathName = pathName + IMESSAGE_WAV_DOWNLOAD;
		return pathName;

	}
	/**
	 * 判断是否挂载SD卡
	 */
	public static boolean isExistExternalStore() {
		// Only the fully mounted state counts as present.
		String sdCardState = Environment.getExternalStorageState();
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)){ // 判断是否安装有外置的SDCard
			return true;
		}
		return false;
	}

}
