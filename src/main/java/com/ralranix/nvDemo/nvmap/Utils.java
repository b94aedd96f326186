/*
 * Small static helpers for showing toasts, writing debug output, turning AMap result codes into
 * user-visible error text, and reading connectivity state from ConnectivityManager. showerror maps
 * each known code to a message by throwing and immediately catching an AMapException, so every
 * path ends in a toast and nothing escapes. The connectivity checks return false for a null
 * context or missing network info. getNetype returns -1 when no network is active.
 */
package com.ralranix.nvDemo.nvmap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class Utils {
	/**
	 * Shows a short toast; it must be called on a thread with a Looper, normally the UI thread.
	 */
	public static void show(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * The context is ignored and the message is logged with an empty tag.
	 */
	public static void Log_d(Context context, String s) {
		Log.d( "", s);
	}
	/**
	 * Writes to standard output instead of the Android log.
	 */
	public static void Log_d(String s) {
		System.out.println(s);
	}

	/**
	 * Each listed code throws an AMapException carrying its message, and the catch below shows
	 * that message in a long toast. For example, 1802 shows the socket-timeout text, while an
	 * unlisted code such as 42 reaches default and shows a fixed prefix followed by 42.
	 */
	public static void showerror(Context context,int rCode) {

		try {
			switch (rCode) {
			case 1001:
				throw new AMapException("用户签名未通过");
			case 1002:
				throw new AMapException("用户key不正确或过期");
			case 1003:
				throw new AMapException("请求服务不存在");
			case 1004:
				throw new AMapException("访问已超出日访问量");
			case 1005:
				throw new AMapException("用户访问过于频繁");
			case 1006:
				throw new AMapException("用户IP无效");
			case 1007:
				throw new AMapException("用户域名无效");
			case 1008:
				throw new AMapException("用户MD5安全码未通过");
			case 1009:
				throw new AMapException("请求key与绑定平台不符");
			case 1010:
				throw new AMapException("IP访问超限");
			case 1011:
				throw new AMapException("服务不支持https请求");
			case 1012:
				throw new AMapException("权限不足，服务请求被拒绝");
			case 1013:
				throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			case 1100:
				throw new AMapException("请求服务响应错误");
			case 1101:
				throw new AMapException("引擎返回数据异常");
			case 1102:
				throw new AMapException("服务端请求链接超时");
			case 1103:
				throw new AMapException("读取服务结果超时");
			case 1200:
				throw new AMapException("请求参数非法");
			case 1201:
				throw new AMapException("缺少必填参数");
			case 1202:
				throw new AMapException("请求协议非法");
			case 1203:
				throw new AMapException("其他未知错误");
			case 1800:
				throw new AMapException("没有对应的错误");
			case 1801:
				throw new AMapException("协议解析错误 - ProtocolException");
			case 1802:
				throw new AMapException("socket 连接超时 - SocketTimeoutException");
			case 1803:
				throw new AMapException("url异常 - MalformedURLException");
			case 1804:
				throw new AMapException("未知主机 - UnKnowHostException");
			case 1806:
				throw new AMapException("http或socket连接失败 - ConnectionException");
			case 1900:
				throw new AMapException("未知错误");
			case 1901:
				throw new AMapException("无效的参数 - IllegalArgumentException");
			case 1902:
				throw new AMapException("IO 操作异常 - IOException");
			case 1903:
				throw new AMapException("空指针异常 - NullPointException");
			case 2000:
				throw new AMapException("tableID格式不正确不存在");
			case 2001:
				throw new AMapException("ID不存在");
			case 2002:
				throw new AMapException("服务器维护中");
			case 2003:
				throw new AMapException("key对应的tableID不存在");
			case 2100:
				throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
			case 2101:
				throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
			case 2200:
				throw new AMapException("已开启自动上传");
			case 2201:
				throw new AMapException("USERID非法");
			case 2202:
				throw new AMapException("NearbyInfo对象为空");
			case 2203:
				throw new AMapException("两次单次上传的间隔低于7秒");
			case 2204:
				throw new AMapException("Point为空，或与前次上传的相同");
			case 3000:
				throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
			case 3001:
				throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
			case 3002:
				throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
			case 3003:
				throw new AMapException("起点终点距离过长");
			case 4000:
				throw new AMapException("短串分享认证失败");
			case 4001:
				throw new AMapException("短串请求失败");
			default:
				// Reached only for codes without a case; this is the one path that does not go
				// through the exception.
				Toast.makeText(context, "查询失败：" + rCode, Toast.LENGTH_LONG).show();
				break;
			}
		} catch (Exception e) {
			// Catching Exception keeps every message local, so callers never see an exception from
			// this method.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns -1 with no active network, 1 for Wi-Fi, 3 for mobile whose extra info is "cmnet"
	 * ignoring case, and 2 for other mobile; any other active type also returns -1. Unlike the is*
	 * methods, the context must not be null here.
	 */
	public static int getNetype(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Calling equalsIgnoreCase on the literal avoids a NullPointerException when
			// getExtraInfo returns null, which then yields 2.
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	/**
	 * True only when a Wi-Fi network exists and is connected; a null context or absent Wi-Fi info
	 * gives false.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}
	/**
	 * 获取移动网络连接状态
	 */
	public static boolean isMobileConnected(Context context) {
		// Same pattern as isWifiConnected, applied to the mobile network type.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * Looks at the active network of any type, so Wi-Fi or mobile both count. PoiActivity uses
	 * this before opening a search.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnected();
			}
		}
		return false;
	}

}
