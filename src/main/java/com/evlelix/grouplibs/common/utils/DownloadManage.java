/*
 * Singleton wrapper around the system DownloadManager with two ways to start a download: a voice
 * file for a topic, or a caller-supplied URL and file reported back through a Handler. Each start
 * registers a fresh completion receiver on the application context, then enqueues a request and
 * remembers its id. When the system broadcasts completion, the receiver checks that id, queries
 * the final status and either sends a success or failure message to the Handler, or, on the voice
 * path, records the saved file path in the conversation database. Only the most recently enqueued
 * id is tracked, so starting a second download replaces the first as far as the receiver is
 * concerned.
 */
package com.evlelix.grouplibs.common.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;

import java.io.File;

/**
 * @Description 管理下载类
 */
public class DownloadManage {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static DownloadManage downloadManage;
	private DownloadManager downManager;// 系统下载管理器
	/**
	 * Id of the most recent enqueued request; completions for any other id are ignored.
	 */
	private long downId;// 下载任务id
	private DownloadCompleteBroadcast broadcast;// 下载完成的监听接收器
	private boolean isDownloadComplete;// 标记是否下载完成
	public final static int MSG_DOWNLOAD_SUCESS = 200;
	public final static int MSG_DOWNLOAD_FAIL = 500;
	/**
	 * Non-null only after downLoadByUrl; this decides which branch the receiver takes.
	 */
	private Handler mHandle;
	private String packageName;
	private String tag;
	private String downloadedFilePath;

	public boolean isDownloadComplete() {
		return isDownloadComplete;
	}

	public void setDownloadComplete(boolean isDownloadComplete) {
		this.isDownloadComplete = isDownloadComplete;
	}

	public static DownloadManage getInstance() {
		if (downloadManage == null) {
			downloadManage = new DownloadManage();
		}
		return downloadManage;
	}

	/**
	 * @discroption 开始下载
	 */
	public void download(Context mContext, String path,int topicId) {
		// Clearing the handler makes the receiver use the topic-tag branch and write a download
		// record.
		tag=String.valueOf(topicId);
		mHandle = null;
		setDownloadComplete(false);
		// Registering before enqueueing means the completion broadcast cannot arrive while no
		// receiver is listening.
		registerBroadcast(mContext);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(path));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 设置通知栏显示
		request.setTitle("下载");
		request.setDescription("语音正在下载");
		request.setAllowedOverRoaming(true);

		String mydir= FileAccessor.IMESSAGE_WAV_DOWNLOAD;
		File file=new File(mydir);
		if (!file.exists()) {
			file.mkdirs();// 创建下载目录
		}

		String mypath="voice_post_"+topicId+ ".wav";
		// For topic 42 this is the external storage root followed by
		// "/dmgroup/download/voice_post_42.wav", the path later stored in the database.
		downloadedFilePath= Environment.getExternalStorageDirectory().getAbsolutePath() + mydir+mypath;
		File file2=new File(downloadedFilePath);
		// Any earlier file for the same topic is removed before the new request runs.
		if (file2.exists()){
			file2.delete();
		}
		try {
			request.setDestinationInExternalPublicDir(mydir, mypath);// 设置文件存放路径
		}catch (IllegalStateException e){
			unRegisterBroadcast(mContext);
			return;
		}
		downManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downId = downManager.enqueue(request);
	}

	/**
	 * The caller picks the destination file; packageName is echoed back as the message object so
	 * the handler can tell what finished.
	 */
	public void downLoadByUrl(Context mContext, String downLoadUrl,
			File file, String filePath, Handler mHandle,
			String packageName) {
		this.mHandle = mHandle;
		this.packageName=packageName;

		registerBroadcast(mContext);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downLoadUrl));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 设置通知栏显示
		request.setTitle(filePath);
		request.setDescription("正在下载");
		request.setDestinationUri(Uri.fromFile(file));
		request.setAllowedOverRoaming(true);
		downManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downId = downManager.enqueue(request);
	}

	/**
	 * @discroption 取消下载
	 */
	public void cancleDown() {
		// Only the last enqueued id can be cancelled; before any download this does nothing.
		if (downManager != null) {
			downManager.remove(downId);
		}
	}

	/**
	 * 注册下载广播
	 */
	public void registerBroadcast(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Dropping any previous receiver first keeps at most one registered at a time.
		unRegisterBroadcast(context);
		broadcast = new DownloadCompleteBroadcast();
		context.getApplicationContext().registerReceiver(broadcast, intentFilter);
	}

	/**
	 * 取消下载广播
	 */
	public void unRegisterBroadcast(Context context) {
		if (broadcast != null) {
			context.getApplicationContext().unregisterReceiver(broadcast);
			broadcast = null;
		}
	}

	public class DownloadCompleteBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// Set for every completion broadcast, even one whose id does not match this
				// download.
				setDownloadComplete(true);
				// Defaults to -1 when the extra is missing.
				long completeDownId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (downId == completeDownId) {
					boolean success = false;
					Cursor cursor = downManager.query(new DownloadManager.Query().setFilterById(completeDownId));
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							// Success means the status column equals STATUS_SUCCESSFUL; an empty
							// cursor or any other status leaves it false.
							success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
						}
						cursor.close();
					}
					if (mHandle != null) {
						Message messgae = new Message();
						messgae.obj = packageName;
						// Sends 200 on success and 500 otherwise.
						messgae.what = success ? MSG_DOWNLOAD_SUCESS : MSG_DOWNLOAD_FAIL;
						mHandle.sendMessage(messgae);
						unRegisterBroadcast(context);
					}else if (!TextUtils.isEmpty(tag)) {
						unRegisterBroadcast(context);
						if (success) {
							ConversationSqlManager.getInstance().insertOrUpdateDownloadRecorder(tag,downloadedFilePath);
						}
					}
				}
			}
		}
	}
}
