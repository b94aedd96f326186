/*
 * Asks the server for a newer app version and offers it in a confirm dialog that downloads the APK
 * to a fixed folder on external storage and installs it. For optional updates, dmCheckUpdate
 * remembers the last version code it prompted for, so each version is offered only once unless
 * isCheck is set. The confirm button reuses an earlier download when it parses as this package and
 * its signature set matches the installed app; otherwise it deletes that file and downloads again
 * on a background thread. The download result comes back through a Handler, which repeats the
 * package and signature check before installing and deletes the file if the check fails.
 */
package com.evlelix.grouplibs.modules;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvator.group.entity.UpdateInfo;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMUpdateConfirmDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.DownloadManage;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.ApkPackageParser;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import rx.Subscriber;

public class UpdateStyle {
   public static final String UPDATE_FINAL_STYLE = "update_version";
	private Activity activity;

	public UpdateStyle(Activity context) {
		this.activity = context;
	}

	/**
	 * Returns a new instance on each call, not a shared one.
	 */
	public static UpdateStyle getInstance(Activity context) {
		return new UpdateStyle(context);
	}

	/**
	 * @param isCheck  true:有新版本总是提示,false:非强制更新时同一版本只提示一次
	 */
	public void dmCheckUpdate(final boolean isCheck) {

		// Sent with the request and compared with the version code in the response.
		final int versionCode = AppUtils.getVersionCode(activity);

		HttpMethods.getInstance().checkUpdate(
				new Subscriber<DataResponse<UpdateInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(DataResponse<UpdateInfo> dataResponse) {
						// Only an OK response with a strictly higher version code goes further;
						// errors go to the empty onError, and nothing is shown.
						if (null != dataResponse && dataResponse.getCode() == IResponseCode.RC_OK) {
							final UpdateInfo info = dataResponse.getObject();
							if (info.getVc() > versionCode ){
								if (info.isForced() || isCheck) {
									showVersionInfoAndDownload(info);
								} else if (ToolUtil.getUpdateVersion(activity) < info.getVc()) {
									ToolUtil.setUpdateVersion(activity, info.getVc());
									showVersionInfoAndDownload(info);
								}
							}
						}
					}
				}, versionCode);
	}

	// 显示新版本信息并提供下载
	private void showVersionInfoAndDownload(final UpdateInfo info) {

		//组装下载路径
		final File sdcard = Environment.getExternalStorageDirectory();
		// The dialog and the Handler build the same path from these values, so the file they check
		// is the file the download writes.
		final String targetPath = sdcard.getAbsolutePath() + "/下载/";
		final String downloadFileName = "示例应用V" + info.getVersion() + ".apk";
		/*******下载结果回调*******/
		final Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// MSG_DOWNLOAD_FAIL shows a failure toast, and MSG_DOWNLOAD_SUCESS checks the
				// downloaded file before installing.
				if (msg.what == DownloadManage.MSG_DOWNLOAD_FAIL) {
					ToastUtils.error(activity, "下载失败，请稍候再试！");
				} else if (msg.what == DownloadManage.MSG_DOWNLOAD_SUCESS) {

					String fileName = targetPath + downloadFileName;
					ApkPackageParser apkPackageParser = ApkPackageParser.getInstance(activity, fileName);
					String packageName = apkPackageParser.getPackageName();
					if (packageName != null && packageName.equals(activity.getPackageName())
							&& hasSameSignature(fileName)) {

						//安装app
						AppUtils.installThirdPartyApplication(activity, fileName);
					} else {
						File fileUpdate = new File(fileName);
						if (fileUpdate.exists()) {
							fileUpdate.delete();
						}
						Toast.makeText(activity, "未知错误，请稍后再试或检查网络！", Toast.LENGTH_LONG).show();
					}
				}
			}
		};

		// The left button starts the update and the right button declines; both end by calling
		// onBackPressed.
		DMUpdateConfirmDialog updateConfirmDlg = new DMUpdateConfirmDialog(activity) {
			@Override
			public void onLeftClick() {
				//apk文件本地路径
				final String apkFile = targetPath + downloadFileName;
				final File updateFile = new File(apkFile);
				// A file left from an earlier download is installed directly if it passes the
				// package and signature check.
				if (updateFile.exists()) {
					ApkPackageParser apkPackageParser = ApkPackageParser.getInstance(activity, apkFile);
					String packageName = apkPackageParser.getPackageName();
					if (packageName != null && packageName.equals(activity.getPackageName())
							&& hasSameSignature(apkFile)) {
						//安装程序
						AppUtils.installThirdPartyApplication(activity, apkFile);
						return;
					} else {
						//已存在的同名文件不是本应用的apk时删除
						updateFile.delete();
					}

				}
				ToastUtils.info(activity, "正在下载更新包，请稍候…");
				//开启下载
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadManage.getInstance().downLoadByUrl(activity, info.getUrl(), updateFile, downloadFileName, h, activity.getPackageName());
					}
				}).start();
				// Closes the dialog right after the thread starts, without waiting for the
				// download.
				onBackPressed();
			}

			@Override
			public void onRightClick() {
				onBackPressed();
			}
		};
		updateConfirmDlg.setDialogContent("最新版本：V" + info.getVersion() + "\n"
				+ "新版本大小：" + ToolUtil.getFileSize(info.getFileSize()) + "\n\n"
				+ "更新内容：\n" + info.getNote() + "\n");
		updateConfirmDlg.setLeftButtonText("立即更新");
		updateConfirmDlg.setLeftButtonColor(R.color.warn);
		updateConfirmDlg.setRigthbuttonText("下次再说");
		updateConfirmDlg.setRightButtonColor(R.color.main);
		updateConfirmDlg.setTitle("发现新版本");
		// A forced update cannot be cancelled by touching outside or pressing back, and
		// onClickNoCancle is also called.
		if (info.isForced()) {
			updateConfirmDlg.setCanceledOnTouchOutside(false);
			updateConfirmDlg.setCancelable(false);
			updateConfirmDlg.onClickNoCancle();
		}
		updateConfirmDlg.show();
	}

	// 校验apk签名与当前已安装应用的签名一致
	private boolean hasSameSignature(String apkPath) {
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Returns false when the archive has no signatures, when either signature array is
			// missing, or when this package is not found.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| installedInfo == null || installedInfo.signatures == null) {
				return false;
			}
			// Compares the signatures as sets, so order and duplicates do not matter, but the APK
			// must carry exactly the installed set.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


}
