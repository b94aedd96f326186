/*
 * Describes a GET request for the device list, with the access token as a query parameter and no
 * body params or headers. OkHttpRequest takes the URL, method, type and response handler from
 * these overrides. The handler parses the reply body as a JSON array of Device and hands a
 * NetResult to the feedback through runOnUiThread. On error the NetResult carries only the error
 * code.
 */
package com.ralranix.ieye.network.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralranix.ieye.model.Device
import com.ralranix.ieye.network.CompleteParseBlock
import com.ralranix.ieye.network.HttpResponse
import com.ralranix.ieye.network.IFeedBack
import com.ralranix.ieye.network.NetResult
import com.ralranix.ieye.network.OkHttpRequest
import okhttp3.Headers

/**
 * to get all devices
 */
public class GetDeviceListRequest(private val accessToken: String, private val iFeedBack: IFeedBack) : OkHttpRequest() {

    override fun toHttpRequestParams(params: MutableMap<String, Any>?) {
    }

    override fun toHttpRequestHeader(header: MutableMap<String, String>?) {
    }

    override fun toRequestURL(): String {
        // The token goes into the query string as given; an empty token yields "accessToken=" with
        // nothing after it.
        return "/rest/v1/devicelist?accessToken=${accessToken}"
    }

    override fun toHttpMethod(): String {
        return "GET"
    }

    override fun toHttpType(): String {
        return "JSON"
    }

    override fun requestTag(): String? {
        return null
    }

    override fun jsonResponseHandler(): HttpResponse<*> {
        return object : CompleteParseBlock {
            override fun getParseClazz(): Class<*> {
                // The body reaches parse as a raw String, and Gson turns it into objects below.
                return String::class.java
            }

            override fun parse(jsonString: String) {
                // Any body that reaches parse is reported with SUCCESS_CODE. The error path forwards
                // the real code instead.
                val netResult = NetResult<Any>(NetResult.SUCCESS_CODE)
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic List<Device> type at runtime,
                // so Gson builds Device objects instead of plain maps.
                val list = gson.fromJson<List<Device>>(jsonString, object : TypeToken<List<Device>>() {}.type)
                netResult.`object` = list
                runOnUiThread(iFeedBack, netResult)
            }

            override fun error(e: Exception, header: Headers?, code: Int, message: String) {
                // object is left unset, so callers must check isSuccess before reading it.
                val netResult = NetResult<Any>(code)
                runOnUiThread(iFeedBack, netResult)
            }
        }
    }
}
