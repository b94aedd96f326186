// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): builds the install dialog and carries out its choices.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

import java.io.File;

public abstract class InstallCreator {
    private static final String PREFS = "update_plugin";
    private static final String KEY_IGNORED_VERSION = "ignored_version";

    private Context context;

    /** The dialog offering to install the downloaded APK at path, or null to offer nothing. */
    public abstract Dialog create(Update update, String path, Activity activity);

    /** Builds this creator's dialog for the downloaded APK and shows it. */
    public final void show(Update update, String path, Activity activity) {
        context = activity.getApplicationContext();
        SafeDialogOper.safeShowDialog(create(update, path, activity));
    }

    /** Hands the APK to the system installer. */
    protected void sendToInstall(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("InstallCreator", "cannot start the installer for " + path, e);
        }
    }

    /** Remembers to offer this version no more. */
    protected void sendCheckIgnore(Update update) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_IGNORED_VERSION, update.getVersionCode()).apply();
    }

    protected void sendUserCancel() {
        Log.i("InstallCreator", "update installation cancelled");
    }

    /** Whether the user chose to ignore this version. */
    public static boolean isIgnored(Context context, Update update) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_IGNORED_VERSION, -1) == update.getVersionCode();
    }

    /** Installs without a dialog, for an auto-install strategy. */
    public final void install(Context context, String path) {
        this.context = context.getApplicationContext();
        sendToInstall(path);
    }
}
