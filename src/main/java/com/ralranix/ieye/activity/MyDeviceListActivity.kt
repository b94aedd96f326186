/*
 * Screen that lists the user's devices. It first shows an empty list, then requests the devices
 * with the stored access token and fills that list in place when the reply comes. On success the
 * list is also cached in preferences as JSON. On failure a short toast is shown and the list keeps
 * what it had.
 */
package com.ralranix.ieye.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.ralranix.ieye.model.Device
import com.ralranix.ieye.network.IFeedBack
import com.ralranix.ieye.network.NetResult
import com.ralranix.ieye.network.request.GetDeviceListRequest
import com.ralranix.ieye.util.PreferenceUtil
import com.ralranix.ieye.util.ToastUtil
import com.ralranix.nvDemo.R

class MyDeviceListActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.nv_activity_device_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.device)
        // The adapter holds this same list instance, so the callback refills it in place instead
        // of building a new adapter.
        val items: MutableList<Device> = ArrayList()
        val deviceListAdapter = DeviceListAdapter(items, this)
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.device_rv)
        recyclerView.layoutManager = manager
        findViewById<RecyclerView>(R.id.device_rv).adapter = deviceListAdapter
        // Gives an empty string when no token is stored; the request is still sent.
        val accessToken = PreferenceUtil.getString("PreferenceAccessToken", "")
        val back = object : IFeedBack {
            override fun feedBack(netResult: NetResult<Any>) {
                if (netResult.isSuccess) {
                    // GetDeviceListRequest sets object to the parsed List<Device> on success.
                    val result = netResult.`object` as MutableList<Device>
                    items.clear()
                    items.addAll(result)
                    // Needed because the adapter reads items directly and has no other way to
                    // learn the list changed.
                    deviceListAdapter.notifyDataSetChanged()
                    // Stores the fresh list as JSON under "PreferenceDeviceList", replacing any
                    // earlier value.
                    PreferenceUtil.commitString("PreferenceDeviceList", JSON.toJSONString(result))
                } else {
                    ToastUtil.showShortToast(R.string.network_error)
                }
            }
        }
        val getDeviceListRequest = GetDeviceListRequest(accessToken, back)
        getDeviceListRequest.doRequest()
    }
}
