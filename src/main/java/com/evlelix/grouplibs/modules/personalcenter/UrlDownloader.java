package com.evlelix.grouplibs.modules.personalcenter;

import android.os.Handler;

import com.evlelix.grouplibs.common.utils.UtilLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads one URL into mPath/mFileName on its own thread and reports status through the handler
 * as MSG_DL_* messages. Progress arg1 is a percentage in steps of 10.
 */
public class UrlDownloader extends Thread {

	public static final int MSG_DL_FINISHED	= 1;
	public static final int MSG_DL_PROGRESS	= 2;
	public static final int MSG_DL_FAILED	= 3;

	private String mAddr, mPath, mFileName;

	/*
	 * used to record the former request result: If it's succeed or not.
	 */
	private boolean isSuccess = false;
	
	/*
	 * used to record the length of content downloaded.
	 */
	private long mSize = 0;


	/**
	 * Multiplier that turns the tenth-counter into a percentage, so step 3 is reported as 30.
	 */
	final int mDlStatusReportPeriod = 10;

	/*
	 * fields to identify content downloading progress
	 */

	private int mContentLength = -1;
	private int mContentDlReportSize = -1;
	private int mContentDlProgress = -1;

	/**
	 * Handler receiving the download status messages
	 */
	private Handler mContentDlHandler = null;

	public UrlDownloader(String url, String local_path, String newFileName, Handler handler) {
		UtilLog.d("-------UrlDownloader------");
		mAddr = makeEncodedUrl(url);
		mPath = local_path;
		mFileName = newFileName;
		mContentDlHandler = handler;
	}

	/**
	 * Returns "" when the URL cannot be parsed or its file part is not found in the string. run
	 * then fails on new URL("") and reports MSG_DL_FAILED.
	 */
	private String makeEncodedUrl(String urlStr) {
		String encodedUrl = "";
		try {
			URL url = new URL(urlStr);
			String urlFile = url.getFile();
			int fileRightShift = urlStr.indexOf(urlFile);
			if (fileRightShift > -1) {
				encodedUrl = urlStr.substring(0, fileRightShift + 1) + URLEncoder.encode(urlFile.substring(1), "utf-8");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedUrl;

	}
	/**
	 * fileSize enables progress reports. Without it, or with a value of 0 or less,
	 * mContentDlReportSize stays -1 and only the finish and fail messages are sent.
	 */
	public UrlDownloader(String url, String local_path, String newFileName, Handler handler, int fileSize) {
		this(url, local_path, newFileName, handler);
		mContentLength = fileSize;
	}

	@Override
	public void run() {

		BufferedOutputStream mOutputStream = null;
		byte[] rTemp = new byte[8192];

		boolean gotTimeoutError = false;
		// The mSize used to mark the size it 'mSize' points last time,
		// If current mSize is larger than the last one, mean the connect is Okay,
		// reset the connection, otherwise it's really a timeout error.
		long lastRetrySize = -1;
		// Loops only to retry after a timeout; every other path reaches the break at the end.
		while(true) {
			HttpURLConnection conn = null;
			BufferedInputStream bis = null;
			try {
				URL url = new URL(mAddr);
				conn = (HttpURLConnection) url.openConnection();

				if(conn == null) {
					isSuccess = true;
					break;
				}
				// Set timeout to 5 seconds
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				// Server doesn't give us offline caches
				conn.setUseCaches(false);
				// gotTimeoutError stays true once set, so every later attempt asks for the bytes
				// after mSize.
				if(gotTimeoutError) {
					// We have to request the left content.
					conn.setRequestProperty("Range", String.format("bytes=%d-", mSize));
				}
				conn.setRequestMethod("GET");
				// Let's start the Web request
				int respCode = conn.getResponseCode();

				if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {

					File tmpPath = new File(mPath);
					if (!tmpPath.exists()) {
						tmpPath.mkdirs();
					}
					
					int percent = 10;
					if (mContentLength > 0) {
						// Example: 1,000,000 bytes gives a step of 100,000, one report per tenth.
						// A length below 10 gives 0, which turns reports off.
						mContentDlReportSize = mContentLength / percent;
					}
					
					bis = new BufferedInputStream(conn.getInputStream(), 8192);

					// A full response restarts the file; a partial one appends to the open stream
					if (mOutputStream == null || respCode == HttpURLConnection.HTTP_OK) {
						if (mOutputStream != null) {
							mOutputStream.close();
						}
						mSize = 0;
						// Opened without append, so an existing file of that name is overwritten.
						mOutputStream = new BufferedOutputStream(new FileOutputStream(new File(mPath, mFileName)));
					}

					while (true) {
						int len = bis.read(rTemp);
						if (len != -1) {
							mSize += len;
							mOutputStream.write(rTemp, 0, len);
							if (mContentDlReportSize > 0) {
								// Example: mSize 250,000 with a step of 100,000 gives 2, sent once
								// as 20.
								int tmpProgress = (int) mSize / mContentDlReportSize;
								if (mContentDlProgress != tmpProgress) {
									mContentDlProgress = tmpProgress;
									notifyToClient(MSG_DL_PROGRESS, mContentDlProgress * mDlStatusReportPeriod, -1, null);
								}
							}
						} else {
							break;
						}
					}
					bis.close();
					mOutputStream.close();
					UtilLog.d( "------------MSG_DL_FINISHED------");
					isSuccess = true;
					notifyToClient(MSG_DL_FINISHED, isSuccess ? 1 : 0, -1, "Success to download file as " + mPath + "/" + mFileName);
				} else {
					notifyToClient(MSG_DL_FAILED, -1, -1, "Error Code: " + respCode);
				}
				conn.disconnect();
				isSuccess = true;
			} catch (MalformedURLException e) {
			    isSuccess = false;
			    notifyToClient(MSG_DL_FAILED, -1, -1, e.getMessage());
			} catch (SocketTimeoutException e) {
				// Used to detect if there're some bytes downloaded.
				// There may be 3 or more timeouts, but, if some bytes were downloaded,
				// then, we will continue
				if(mSize > lastRetrySize) {
					lastRetrySize = mSize;
					gotTimeoutError = true;
					continue;
				} // else fall through.
				isSuccess = false;
				notifyToClient(MSG_DL_FAILED, -1, -1, e.getMessage());
			} catch (Exception e) {
				isSuccess = false;
				notifyToClient(MSG_DL_FAILED, -1, -1, e.getMessage());
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			break;
		}
		if (mOutputStream != null) {
			try {
				mOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Sends a status message to the client handler
	void notifyToClient(int what, int arg1, int arg2, Object obj) {
		if (mContentDlHandler != null) {
			mContentDlHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}
}
