/*
 * Collects app-wide helpers for the device flow: version lookups, paths to the calibration ROM and
 * the options file in the app's files directory, a check against the stored device list, and byte
 * conversions. generateOption builds an Option from fixed tuning values plus saved preferences. It
 * writes that Option as JSON to the path getOptionJSONName returns. The mutable frameWidth is
 * shared state read by generateOption, so it must be set before the options file is generated. The
 * three byte helpers all use little-endian order, so one helper's output can be fed to another.
 */
package com.ralranix.ieye.util

import android.content.Context
import android.content.pm.PackageManager

import com.alibaba.fastjson.JSON
import com.ralranix.ieye.IEyeApplication
import com.ralranix.ieye.model.Device
import com.ralranix.ieye.model.Option
import com.ralranix.ieye.model.OptionDumpArg
import com.ralranix.ieye.model.OptionEyeArg
import com.ralranix.ieye.model.OptionSgbmArg
import com.ralranix.ieye.model.OptionSoundArg

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

object IEyeHelper {
    /**
     * Read only when generateOption fills the eye arguments; changing it afterwards does not alter
     * an options file already written.
     */
    var frameWidth = 320

    val appVersionCode: Int
        get() {
            // Stays 0 when the package lookup fails, so callers get 0 instead of an exception.
            var versionCode = 0
            try {
                val pi = IEyeApplication.context.packageManager.getPackageInfo(IEyeApplication.context.packageName, 0)
                versionCode = pi.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

    val minAppVersionCode: Int
        get() = 1

    val appVersionName: String
        get() {
            var versionName = ""
            try {
                val pi = IEyeApplication.context.packageManager.getPackageInfo(IEyeApplication.context.packageName, 0)
                versionName = pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionName
        }

    val locale: Locale
        get() = Locale.getDefault()

    val hostUrl: String
        get() {
            return PreferenceUtil.getString("PreferenceHostUrl", "http://api.vendor.example:8080")
        }

    fun isFWExist(): Boolean {
        // Builds the same ROM path as fwFile and getRomFilePath, but from the application context;
        // returns false when filesDir is null.
        var mMobile: File? = IEyeApplication.context.filesDir
        if (mMobile != null) {
            mMobile = File(mMobile.absoluteFile.toString() + "/" + romFileName)
            return mMobile.exists()
        }
        return false
    }

    fun checkISNewDevice(serialNum: String): Boolean {
        // The stored list is parsed again on every call; a null result means no devices are known,
        // so the serial counts as new.
        val list: MutableList<Device>? = JSON.parseArray(PreferenceUtil.getString("PreferenceDeviceList", ""), Device::class.java)
        if (list != null) {
            // Matching ignores case, so a serial "ab12" matches a stored "AB12" and the device is
            // not new.
            val count = list.count { it.deviceId.equals(serialNum,true) }
            return count == 0
        }
        return true
    }

    fun fwFile(): File? {
        val filesDir = IEyeApplication.context.filesDir
        return if (filesDir != null) File(filesDir.absoluteFile.toString() + "/" + romFileName) else null
    }

    fun generateOption(context: Context) {
        val option = Option()
        option.romFileName = romFileName
        val obstacleDetection = OptionEyeArg()
        // Eye height is the saved height less 200; with the default of 1700 this gives 1500.
        obstacleDetection.eyeHeight = PreferenceUtil.getInt("PreferenceHeight", 1700) - 200
        obstacleDetection.r = 0.1f
        obstacleDetection.thita = 25f
        obstacleDetection.m = 1f
        obstacleDetection.hmax = 500
        var ground = 200
        val hasGround = PreferenceUtil.getBoolean("PreferenceBackgroundToggle", true)
        // Turning the background toggle off replaces the 200 default with a far larger value.
        if (!hasGround) {
            ground = 9000000
        }
        obstacleDetection.belowgroundHeight = ground
        obstacleDetection.frameHeight = 240
        obstacleDetection.frameWidth = frameWidth
        option.eyeArg = obstacleDetection
        val sgbmArg = OptionSgbmArg()
        sgbmArg.p1 = 8
        sgbmArg.p2 = 128
        sgbmArg.sadSize = 15
        sgbmArg.uniqueRatio = 30
        sgbmArg.disp12MaxDiff = 1
        sgbmArg.blobWindowSize = 100
        sgbmArg.blobRange = 32
        option.sgbmArg = sgbmArg
        val sound = OptionSoundArg()
        sound.genSound = 1
        sound.soundLen = 0.5f
        sound.numPoint = 40
        sound.mfilterWin = 9
        option.soundArg = sound
        val dump = OptionDumpArg()
        dump.framePerDump = 1
        dump.dumpCount = 8
        dump.dumpOptImgOriginal = 1
        dump.dumpOptImgRectified = 0
        dump.dumpOptImgDisp32F = 0
        dump.dumpOptImgDisp8U = 0
        dump.dumpOptImg3DPoint = 0
        dump.dumpOptImgPoint32F = 0
        dump.dumpOptMostClosePoint = 0
        option.dumpArg = dump
        // The serialized option is copied into the options file; an IOException is only printed,
        // so the caller cannot tell that the write failed.
        val json = JSON.toJSONString(option)
        try {
            val file = File(getOptionJSONName(context))
            val inputStream = ByteArrayInputStream(json.toByteArray())
            AssetCopyer.copy(file, inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun getRomFilePath(context: Context): String {
        return context.filesDir.absolutePath + "/" + romFileName
    }

    fun getOptionJSONName(context: Context): String {
        return context.filesDir.absolutePath + "/options.json"
    }

    val romFileName: String
        get() = "calib_rom"

    fun float2byte(f: Float): ByteArray {

        // Example: 1.0f has bits 0x3F800000, which fill b high byte first as [3F,80,00,00]; the
        // reversal below turns this into [00,00,80,3F], the same little-endian order
        // intToByteArray produces.
        val fbit = java.lang.Float.floatToIntBits(f)

        val b = ByteArray(4)
        for (i in b.indices) {
            b[i] = (fbit shr 24 - i * 8).toByte()
        }

        val len = b.size
        val dest = ByteArray(len)
        System.arraycopy(b, 0, dest, 0, len)
        var temp: Byte
        // 将顺位第i位与倒数第i位交换
        for (i in 0 until len / 2) {
            temp = dest[i]
            dest[i] = dest[len - i - 1]
            dest[len - i - 1] = temp
        }

        return dest

    }

    fun byte2Int(b: ByteArray): Int {
        // Reads only the first four bytes, low byte first; an array shorter than four throws
        // BufferUnderflowException.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).int
    }

    fun intToByteArray(value: Int): ByteArray {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
    }
}
