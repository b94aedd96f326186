/*
 * Static helpers that read facts about the running app and device (version, network, installed app
 * labels, identifiers, storage state), hash text to MD5 hex, launch an APK install, and log stored
 * push messages. No state is kept between calls. Each method stands alone apart from two
 * groupings: the two version getters share one package lookup, and getSN joins the MAC and IMEI
 * readers.
 */
package com.evlelix.grouplibs.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evlelix.grouplibs.modules.personalcenter.storage.ClientPushMessage;
import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
* @Description 公共方法类
*/
public class AppUtils {

	/**
	 * Reads from the calling app's own package lookup, shared with getVersionCode.
	 */
	public static String getVersionName(Context pContext) {
		PackageInfo info = getPackageInfo(pContext);
		return info.versionName;
	}

	public static int getVersionCode(Context pContext) {
		PackageInfo info = getPackageInfo(pContext);
		return info.versionCode;
	}

	/**
	 * Looks up the caller's own package; any exception is printed and null is returned instead.
	 */
	private static PackageInfo getPackageInfo(Context pContext) {
		PackageInfo info = null;
		try {
			PackageManager pm = pContext.getPackageManager();
			info = pm.getPackageInfo(pContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取当前网络类型 ，判断是否有网络 @return -1：没有网络 0：移动网络 1：WIFI网络
	 */
	public static int getNetworkType(Context context) {
		// Starts at -1 so that a missing service or no usable active network both report "no
		// network".
		int netType = -1;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			return netType;
		}

		NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			// Passes through the ConnectivityManager type constant, so mobile gives 0 and Wi-Fi
			// gives 1, and other types such as ethernet come back as their own values.
			netType = activeNetInfo.getType();
		}

		return netType;
	}

	/**
	 * 根据包名获取应用程序名字
	 * 
	 */
	public static String getApplicationName(Context mContext,
			final String packageName) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mContext.getPackageManager();
			// Flag 0 requests no extra metadata; an unknown package makes this method return null.
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			return null;
		}
		return (String) packageManager
				.getApplicationLabel(applicationInfo);
	}

	public static String getSN(Context context) {
		// Plain string concatenation: with no Wi-Fi info and a failed IMEI read this gives
		// "ffffffffffff" followed by "".
		return getMAC(context) + getIMEI(context);
	}

	/**
	 * 获取设备IMEI，获取失败时返回空字符串
	 */
	public static String getIMEI(Context context) {
		// Any exception, including a missing permission, is swallowed and the empty string is
		// returned.
		try {
			TelephonyManager phoneMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (phoneMgr != null) {
				return phoneMgr.getDeviceId();
			}

		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 网络唯一识别码：MAC地址,指用于识别网络中不同计算机身分。
	 */
	public static String getMAC(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		// Falls back to a fixed string of twelve 'f' characters when the Wi-Fi service or its
		// connection info is unavailable.
		return null != wifiInfo ? wifiInfo.getMacAddress() : "ffffffffffff";
	}

	/**
	 * 将明文密码转成MD5
	 */
	public static String getMD5passwd(String password) {
		String passwd = password;

		// Return the input unchanged if cleartext is empty
		if (TextUtils.isEmpty(password))
			return password;
		try {

			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes of the input.
			byte[] result = digest.digest(passwd.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(result.length * 2);

			for (byte b : result) {
				// Masking with 255 maps a signed byte to 0–255 (-1 becomes 255, "ff"), and values
				// below 16 get a leading zero so every byte yields exactly two hex digits, e.g. 10
				// gives "0a".
				if ((b & 255) < 16)
					sb.append("0");
				sb.append(Integer.toHexString(b & 255));
			}

			passwd = sb.toString();

		} catch (NoSuchAlgorithmException ignored) {

		} catch (UnsupportedEncodingException ignored) {
		}

		// If either exception was caught, passwd still holds the original input, which is what
		// gets returned.
		return passwd;
	}

	/**
	 * 判断是否存在SD卡.
	 */
	public static boolean isExitsSdcard() {
		// Only the fully mounted state counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 安装第三方应用程序
	 * 
	 * @param filePathName
	 *            全路径
	 */
	public static boolean installThirdPartyApplication(Context context,
			String filePathName) {
		// Opens the file as an APK via an ACTION_VIEW intent; the method returns true whenever
		// startActivity does not throw.
		final File file = new File(filePathName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		return true;
	}

	/**
	 * Queries five push-message tags one after another and writes each stored message to the debug
	 * log; a null result for a tag is skipped.
	 */
	public static void dumpSavedPushMessages() {
		List<ClientPushMessage> chatHistoryMessages = PushMessageSqlManager
				.getInstance().queryPushMessageByTag("SYSTEM");
		if (chatHistoryMessages != null) {
			for (ClientPushMessage message : chatHistoryMessages) {
				UtilLog.d("SYSTEM push message:" + message.toString());
			}
		}
		chatHistoryMessages = PushMessageSqlManager.getInstance()
				.queryPushMessageByTag("TOPIC");
		if (chatHistoryMessages != null) {
			for (ClientPushMessage message : chatHistoryMessages) {
				UtilLog.d("TOPIC push message:" + message.toString());
			}
		}
		chatHistoryMessages = PushMessageSqlManager.getInstance()
				.queryPushMessageByTag("SHOP");
		if (chatHistoryMessages != null) {
			for (ClientPushMessage message : chatHistoryMessages) {
				UtilLog.d("SHOP push message:" + message.toString());
			}
		}
		chatHistoryMessages = PushMessageSqlManager.getInstance()
				.queryPushMessageByTag("RECRUIMENT");
		if (chatHistoryMessages != null) {
			for (ClientPushMessage message : chatHistoryMessages) {
				UtilLog.d("RECRUIMENT push message:" + message.toString());
			}
		}
		chatHistoryMessages = PushMessageSqlManager.getInstance()
				.queryPushMessageByTag("INTENTION");
		if (chatHistoryMessages != null) {
			for (ClientPushMessage message : chatHistoryMessages) {
				UtilLog.d("INTENTION push message:" + message.toString());
			}
		}
	}
}
