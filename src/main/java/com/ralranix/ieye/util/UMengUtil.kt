/*
 * Reports analytics events through MobclickAgent, and each method sends one fixed event name. The
 * money, color and lumen detect events attach the input source and the user id. The detect_normal
 * event attaches only the user id, and the remaining events send no attributes. The user id comes
 * from the stored user-info JSON, parsed anew on every call, so it reflects whatever user info was
 * saved last.
 */
package com.ralranix.ieye.util

import android.content.Context

import com.alibaba.fastjson.JSON
import com.ralranix.ieye.model.User
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

object UMengUtil {
    /**
     * Keys and values of the attribute map sent with the detect events.
     */
    private val USER_ID = "userId"
    private val INPUT = "input"
    private val INPUT_CAMERA = "inputCamera"
    private val INPUT_GLASS = "inputGlass"

    fun eventOnGetLocation(context: Context) {
        MobclickAgent.onEvent(context, "get_location")
    }

    fun eventOnDetectMoney(context: Context, input: Int) {
        val map = HashMap<String, String>()
        // User info is reread from preferences for each event rather than cached.
        val user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User::class.java)
        // An input of 1 is reported as camera; every other value, including 0 or a negative
        // number, is reported as glass.
        map.put(INPUT, if (input == 1) INPUT_CAMERA else INPUT_GLASS)
        map.put(USER_ID, user.uid)
        MobclickAgent.onEvent(context, "detect_money", map)
    }

    fun eventOnDetectColor(context: Context, input: Int) {
        val map = HashMap<String, String>()
        val user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User::class.java)
        map.put(INPUT, if (input == 1) INPUT_CAMERA else INPUT_GLASS)
        map.put(USER_ID, user.uid)
        MobclickAgent.onEvent(context, "detect_color", map)
    }

    fun eventOnDetectLumen(context: Context, input: Int) {
        val map = HashMap<String, String>()
        val user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User::class.java)
        map.put(INPUT, if (input == 1) INPUT_CAMERA else INPUT_GLASS)
        map.put(USER_ID, user.uid)
        MobclickAgent.onEvent(context, "detect_lumen", map)
    }

    fun eventOnDetectNormal(context: Context) {
        val map = HashMap<String, String>()
        // Unlike the other detect events, this one carries no input source, only the user id.
        val user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User::class.java)
        map.put(USER_ID, user.uid)
        MobclickAgent.onEvent(context, "detect_normal", map)
    }

    fun eventOnDetectUp(context: Context) {
        MobclickAgent.onEvent(context, "detect_up")
    }

    fun eventOnDetectDown(context: Context) {
        MobclickAgent.onEvent(context, "detect_down")
    }

    fun eventOnBBSClick(context: Context) {
        MobclickAgent.onEvent(context, "use_bbs")
    }

    fun eventOnTTSSetting(context: Context) {
        MobclickAgent.onEvent(context, "tts_setting")
    }

    fun eventOnClickPerceptive(context: Context) {
        MobclickAgent.onEvent(context, "click_perceptive")
    }
}
