/*
 * Builds a POST that registers one device id for the stored access token. Both values are
 * serialized into one JSON string, which goes under the "JSON" key of the params map that
 * OkHttpRequest sends. Reply handling matches the device-list request. A reply body is parsed as a
 * list of Device and delivered with the success code through runOnUiThread. An error delivers only
 * its code.
 */
package com.ralranix.ieye.network.request

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralranix.ieye.model.Device
import com.ralranix.ieye.network.CompleteParseBlock
import com.ralranix.ieye.network.HttpResponse
import com.ralranix.ieye.network.IFeedBack
import com.ralranix.ieye.network.NetResult
import com.ralranix.ieye.network.OkHttpRequest
import com.ralranix.ieye.util.PreferenceUtil
import okhttp3.Headers

public class RegisterDeviceRequest(private val deviceId: String, private val iFeedBack: IFeedBack) : OkHttpRequest() {
    override fun toRequestURL(): String {
        return "/rest/v1/device"
    }

    override fun toHttpMethod(): String {
        return "POST"
    }

    override fun toHttpType(): String {
        return "JSON"
    }

    override fun requestTag(): String? {
        return null
    }

    override fun toHttpRequestParams(params: MutableMap<String, Any>) {
        val
                map = HashMap<String, String>()
        map.put("deviceId", deviceId)
        // The token is read from preferences when the params are built, not passed in; it is an
        // empty string if none is stored.
        map.put("accessToken", PreferenceUtil.getString("PreferenceAccessToken", ""))
        // With deviceId "abc" and token "t" this gives {"deviceId":"abc","accessToken":"t"},
        // though HashMap does not fix the key order.
        val json = JSON.toJSONString(map)
        params.put("JSON", json)
    }

    override fun toHttpRequestHeader(header: MutableMap<String, String>) {
    }

    override fun jsonResponseHandler(): HttpResponse<*> {
        return object : CompleteParseBlock {
            override fun getParseClazz(): Class<*> {
                return String::class.java
            }

            override fun parse(jsonString: String) {
                val netResult = NetResult<Any>(NetResult.SUCCESS_CODE)
                val gson = Gson()
                // The reply is parsed as a device list, the same as in GetDeviceListRequest.
                val list = gson.fromJson<List<Device>>(jsonString, object : TypeToken<List<Device>>() {}.type)
                netResult.`object` = list
                runOnUiThread(iFeedBack, netResult)
            }

            override fun error(e: Exception, header: Headers?, code: Int, message: String) {
                // No object is attached, so the feedback only gets the failing code.
                val netResult = NetResult<Any>(code)
                runOnUiThread(iFeedBack, netResult)
            }
        }
    }
}
