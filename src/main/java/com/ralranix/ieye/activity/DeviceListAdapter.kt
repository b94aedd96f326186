/*
 * Shows a list of Device records in a RecyclerView, one row per item, with the device id and its
 * creation time. Each bind and each count reads the list it was given. A caller that changes that
 * list must therefore notify the adapter itself.
 */
package com.ralranix.ieye.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralranix.ieye.model.Device
import com.ralranix.ieye.util.DateUtil
import com.ralranix.nvDemo.R
import java.util.Date

class DeviceListAdapter(val items: List<Device>, val context: Context) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

    /**
     * Built on first use from the given context and then reused for every row.
     */
    private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // while RecyclerView adds the view itself.
        val view = mLayoutInflater.inflate(R.layout.adapter_device_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.view) {
            findViewById<TextView>(R.id.device_item_tv).text = items[position].deviceId
            // createDtm is wrapped in Date, so it is read as epoch milliseconds; the pattern gives
            // a four-digit year, then two-digit month and day, split by slashes.
            findViewById<TextView>(R.id.device_item_create_tv).text = DateUtil.formatDateToString(Date(items[position].createDtm), "yyyy/MM/dd")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
