/*
 * Reads an APK archive's package name, version name, version code and icon without installing it.
 * getInstance builds the parser, records the file size and runs parse at once. Callers get a
 * filled object or, if parsing fails, one whose fields are null or zero. parse uses reflection on
 * the framework's hidden PackageParser and AssetManager classes, trying two parsePackage
 * signatures. It then builds a Resources over the archive to load its icon, and takes the version
 * data from PackageManager.getPackageArchiveInfo.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * apk文件解析器
 */
public class ApkPackageParser
{
    private Context context;

    private File apkFile;

    private String versionName;

    private int versionCode;

    private Drawable drawable;

    private String packageName;

    private long size;

    /**
     * Size is read once here from File.length, which returns 0 for a nonexistent file, and
     * setApkFile does not refresh it.
     */
    private ApkPackageParser(Context context, String file)
    {
        super();
        this.context = context;
        this.apkFile = new File(file);
        this.size = apkFile.length();
    }

    /**
     * This is the only way to create an instance. Parse errors are caught inside parse, so a bad
     * archive yields an object with unset fields rather than an exception.
     */
    public static ApkPackageParser getInstance(Context context, String file)
    {
        ApkPackageParser apkFileMessage = new ApkPackageParser(context, file);
        apkFileMessage.parse();
        return apkFileMessage;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {

        this.versionCode = versionCode;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public File getApkFile()
    {
        return apkFile;
    }

    /**
     * Replacing the file does not reparse it or change size; it only changes what deleteFile
     * removes.
     */
    public void setApkFile(File apkFile)
    {
        this.apkFile = apkFile;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }

    private void parse()
    {
        try {
            String PATH_PackageParser = "android.content.pm.PackageParser";
            String PATH_AssetManager = "android.content.res.AssetManager";
            Class pkgParserCls = Class.forName(PATH_PackageParser);
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Constructor pkgParserCt = null;
            Object[] valueArgs = null;
            Object pkgParser = null;
            Method pkgParser_parsePackageMtd = null;
            // A NoSuchMethodException here is swallowed. The fallback below runs only if
            // pkgParserCt is still null, that is, when the String constructor was not found.
            try {
                // PackageParser(String) with parsePackage(File, String, DisplayMetrics, int)
                pkgParserCt = pkgParserCls.getConstructor(typeArgs);
                valueArgs = new Object[1];
                valueArgs[0] = apkFile.getPath();
                pkgParser = pkgParserCt.newInstance(valueArgs);
                DisplayMetrics metrics = new DisplayMetrics();
                metrics.setToDefaults();

                typeArgs = new Class[4];
                typeArgs[0] = File.class;
                typeArgs[1] = String.class;
                typeArgs[2] = DisplayMetrics.class;
                typeArgs[3] = Integer.TYPE;
                pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
                valueArgs = new Object[4];
                valueArgs[0] = apkFile;
                valueArgs[1] = apkFile.getPath();
                valueArgs[2] = metrics;
                valueArgs[3] = 0;
            }
            catch (NoSuchMethodException e) {
            }
            // PackageParser() with parsePackage(File, int)
            if (pkgParserCt == null) {
                pkgParserCt = pkgParserCls.getConstructor(new Class[0]);
                pkgParser = pkgParserCt.newInstance(new Object[0]);
                typeArgs = new Class[2];
                typeArgs[0] = File.class;
                typeArgs[1] = Integer.TYPE;
                pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
                valueArgs = new Object[2];
                valueArgs[0] = apkFile;
                valueArgs[1] = 0;
            }
            // This returns the framework's parsed package object. A null result means the archive
            // could not be parsed, and all fields stay unset.
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

            if (pkgParserPkg == null) {
                return;
            }

            // applicationInfo is read from the parsed package by field reflection. When it is null
            // there is nothing to extract.
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            if (appInfoFld.get(pkgParserPkg) == null) {
                return;
            }

            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
            // A fresh AssetManager with the archive's path added lets resource ids from the APK,
            // such as info.icon, resolve against that APK and not this app.
            Class assetMagCls = Class.forName(PATH_AssetManager);
            Object assetMag = assetMagCls.newInstance();
            typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
            valueArgs = new Object[1];
            valueArgs[0] = apkFile.getPath();
            assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
            Resources res = context.getResources();
            typeArgs = new Class[3];
            typeArgs[0] = assetMag.getClass();
            typeArgs[1] = res.getDisplayMetrics().getClass();
            typeArgs[2] = res.getConfiguration().getClass();

            // The Resources constructor is looked up from the runtime classes of the current
            // metrics and configuration. It reuses those objects, so the archive's icon is chosen
            // for this device's display settings.
            Constructor<Resources> resCt = Resources.class.getConstructor(typeArgs);
            valueArgs = new Object[3];
            valueArgs[0] = assetMag;
            valueArgs[1] = res.getDisplayMetrics();
            valueArgs[2] = res.getConfiguration();
            res = resCt.newInstance(valueArgs);

            CharSequence label = null;
            Drawable icon = null;
            String versionName = null;
            int versionCode = 0;
            PackageManager pm = context.getPackageManager();
            if (info != null) {
                // A resource id of 0 means the manifest set none, so the icon stays null.
                if (info.icon != 0) {
                    icon = res.getDrawable(info.icon);
                }

                if (info.labelRes != 0) {
                    label = res.getText(info.labelRes);
                }
                else {
                    label = info.loadLabel(pm).toString();
                    if (label == null || "".equals(label)) {
                        label = apkFile.getName();
                    }
                }
                String packageName = info.packageName;

                // Version data comes from a separate PackageManager call. If that call returns
                // null, versionName stays null and versionCode stays 0.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }

                // The fields are assigned only at this point, so any earlier exception leaves all
                // four at their defaults.
                this.packageName = packageName;
                this.versionName = versionName;
                this.versionCode = versionCode;
                this.drawable = icon;
            }
        }
        catch (Exception e) {
            // Every failure inside parse ends here with only a stack trace, whether the hidden
            // classes are unavailable or the archive is bad.
            e.printStackTrace();
        }
    }

    /**
     * 删除安装包文件
     */
    public void deleteFile()
    {
        // Deletes whatever file apkFile currently holds, which setApkFile may have changed.
        apkFile.delete();
    }
}
