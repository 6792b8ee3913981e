/*
 * Holds one speed-test result and keeps a history of them as a Gson JSON array in a single
 * preferences string.
 */
package com.tj.wf.pro.assistantc.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tj.wf.pro.assistantc.util.MmkvUtil
import java.io.Serializable

/**
 * Serializable so it can travel as an intent extra; toString is the text the result and history
 * screens show.
 */
class NetSpeedBean : Serializable {
    var wifiName: String? = null
    var downSpeed: String? = null
    var upSpeed: String? = null
    var nds: String? = null
    var deviceName: String? = null
    var createTime: String? = null

    override fun toString() =
        "$createTime  $deviceName\nWi-Fi：$wifiName\n下载：$downSpeed  上传：$upSpeed  延迟：${nds}ms"
}

/**
 * The speed tests' results, newest first.
 */
object NetSpeedHistoryUtils {
    private const val KEY = "net_speed_history"

    /**
     * A missing key yields an empty list, so callers always get a list they can add to.
     */
    fun getNetSpeedList(): MutableList<NetSpeedBean> =
        MmkvUtil.getString(KEY)?.let { Gson().fromJson(it, object : TypeToken<MutableList<NetSpeedBean>>() {}.type) }
            ?: ArrayList()

    fun addNetSpeed(netSpeedBean: NetSpeedBean) {
        // The whole list is read and rewritten on each add; inserting at index 0 keeps the newest
        // first.
        val list = getNetSpeedList()
        list.add(0, netSpeedBean)
        MmkvUtil.set(KEY, Gson().toJson(list))
    }
}
