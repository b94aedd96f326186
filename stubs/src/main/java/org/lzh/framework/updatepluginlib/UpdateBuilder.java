// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): checks the configured URL for a newer version, downloads and offers it.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * check() fetches the configured URL on a background thread and parses the body with the
 * configured parser. An update that the parser does not mark ignored, whose version code is
 * above the installed one and that the user has not ignored is offered by the strategy: asked
 * about first if it says so, downloaded (with a progress dialog if it says so), then installed
 * at once or offered through the InstallCreator's dialog.
 */
public final class UpdateBuilder {
    private static final String TAG = "UpdateBuilder";

    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateStrategy strategy;
    private InstallCreator installCreator;

    private UpdateBuilder() {
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateBuilder installDialogCreator(InstallCreator installCreator) {
        this.installCreator = installCreator;
        return this;
    }

    public void check() {
        final UpdateConfig config = UpdateConfig.getConfig();
        final String url = config.getUrl();
        final UpdateParser parser = config.getJsonParser();
        final Application app = config.getApplication();
        if (url == null || parser == null || app == null) {
            Log.w(TAG, "update check not configured");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Update update;
                try {
                    update = parser.parse(new String(fetch(url, null), "UTF-8"));
                } catch (Exception e) {
                    Log.w(TAG, "update check failed: " + url, e);
                    return;
                }
                if (update == null || update.isIgnore() || update.getVersionCode() <= installedVersionCode(app)
                        || InstallCreator.isIgnored(app, update)) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        offer(config, update);
                    }
                });
            }
        }, "update-check").start();
    }

    private void offer(final UpdateConfig config, final Update update) {
        Activity activity = config.getResumedActivity();
        if (activity == null) {
            return;
        }
        if (strategy == null || !strategy.isShowUpdateDialog(update)) {
            download(config, update);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(config, update);
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        SafeDialogOper.safeShowDialog(builder.create());
    }

    private void download(final UpdateConfig config, final Update update) {
        Activity activity = config.getResumedActivity();
        final ProgressDialog progress;
        if (strategy != null && strategy.isShowDownloadDialog() && activity != null) {
            progress = new ProgressDialog(activity);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.setMessage(update.getVersionName());
            SafeDialogOper.safeShowDialog(progress);
        } else {
            progress = null;
        }
        final Application app = config.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File apk = new File(dir != null ? dir : app.getFilesDir(), "update_" + update.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    fetch(update.getUpdateUrl(), new Download(apk, progress));
                    done = true;
                } catch (IOException e) {
                    Log.w(TAG, "update download failed: " + update.getUpdateUrl(), e);
                    done = false;
                }
                final boolean downloaded = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        SafeDialogOper.safeDismissDialog(progress);
                        if (downloaded) {
                            install(config, update, apk.getAbsolutePath());
                        }
                    }
                });
            }
        }, "update-download").start();
    }

    private void install(UpdateConfig config, Update update, String path) {
        InstallCreator creator = installCreator;
        Activity activity = config.getResumedActivity();
        if (creator == null) {
            return;
        }
        if (strategy != null && strategy.isAutoInstall()) {
            creator.install(config.getApplication(), path);
        } else if (activity != null) {
            creator.show(update, path, activity);
        }
    }

    private static int installedVersionCode(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Where a download goes: a file, with the percentage shown in a progress dialog. */
    private final class Download {
        final File file;
        final ProgressDialog progress;

        Download(File file, ProgressDialog progress) {
            this.file = file;
            this.progress = progress;
        }
    }

    /** GETs url; returns the body, or writes it to the download's file and returns null. */
    private byte[] fetch(String url, final Download download) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            final long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = download == null ? new ByteArrayOutputStream() : new FileOutputStream(download.file);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int shown = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (download != null && download.progress != null && length > 0) {
                        final int percent = (int) (total * 100 / length);
                        if (percent == shown) {
                            continue;
                        }
                        shown = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                download.progress.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return download == null ? ((ByteArrayOutputStream) out).toByteArray() : null;
        } finally {
            connection.disconnect();
        }
    }
}
