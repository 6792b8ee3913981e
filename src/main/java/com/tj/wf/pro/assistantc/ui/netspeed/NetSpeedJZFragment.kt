/*
 * Runs a network speed test and shows its live readouts. initView wires the back, start and
 * history buttons and resets the display. A start tap first checks connectivity, then calls
 * startSpeed. startSpeed animates placeholder numbers, starts the fragment-scoped
 * NetSpeedViewModel and observes its speedResult. Each status code fills one readout, and status 6
 * schedules a delayed task that saves a history entry, resets the screen and opens the finish
 * screen. The start button's text doubles as the running flag.
 */
package com.tj.wf.pro.assistantc.ui.netspeed

import android.os.Handler

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.ui.base.BaseJZFragment
import com.tj.wf.pro.assistantc.util.DateUtils
import com.tj.wf.pro.assistantc.util.DeviceUtils
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import com.tj.wf.pro.assistantc.util.ToastUtils
import com.tj.wf.pro.assistantc.util.isInternetAvailable

import kotlinx.android.synthetic.main.fragment_netspeed_jz.*
import lib.support.base.core.common.config.JZSourceConfig

import org.jetbrains.anko.support.v4.startActivity

import speedtest.sdk.core.net.base.ext.checkNetwork
import speedtest.sdk.core.net.base.speed.SizeUtils
import speedtest.sdk.core.net.base.speed.model.NetSpeedInfo
import speedtest.sdk.core.net.base.speed.viewmodel.NetSpeedViewModel

import java.util.Date

class NetSpeedJZFragment : BaseJZFragment() {

    /**
     * Uses the looper of the thread that constructs the fragment. It holds the delayed finish task
     * so onDestroy can drop it.
     */
    private val handler = Handler()

    private var mSpeedViewModel: NetSpeedViewModel? = null
    /**
     * Replaced with a fresh instance on every run before the observer is attached. The observer
     * dereferences it with !!.
     */
    private var mSpeedInfo: NetSpeedInfo? = null
    /**
     * Zeroes every readout and restores the idle label. The start handler only starts a run while
     * that label is showing, so this is what re-enables starting.
     */
    private fun reStart() {
        tv_wifi_name.text = JZSourceConfig.getInstance().wifiName
        tv_speed.text = "0"
        tv_down_speed.text = "0"
        tv_up_speed.text = "0"
        tv_nds.text = "0"
        tv_start.text = "开始测速"
    }

    private fun startSpeed() {
        // Placeholder animations between fixed bounds over 2000 ms, shown until real values
        // overwrite the text.
        tv_nds.startAnim("10","20")
        tv_nds.setDuration(2000)
        tv_up_speed.startAnim("1.00","20.00")
        tv_up_speed.setDuration(2000)
        tv_down_speed.startAnim("1","20")
        tv_down_speed.setDuration(2000)
        // ViewModelProviders.of(this) returns the same instance for this fragment on every call.
        mSpeedViewModel = ViewModelProviders.of(this).get(NetSpeedViewModel::class.java)
        mSpeedViewModel!!.start()
        mSpeedInfo = NetSpeedInfo()
        mSpeedViewModel!!.speedResult.observe(this, Observer { speedStatus ->
            if (speedStatus != null) {
                var status = speedStatus.status
                val value = speedStatus.value
                when (status) {
                    // A positive value is shown as is and stored truncated, so 23.7 shows "23.7"
                    // and nds becomes 23. Zero or negative shows "0.00" and stores -1.
                    3 ->
                        if (value > 0) {
                            tv_nds.text = "$value"
                            mSpeedInfo!!.nds= value.toInt()
                        } else {
                            tv_nds.text = "0.00"
                            mSpeedInfo!!.nds= -1

                        }
                    // The value is truncated to Long before kb formatting.
                    4 -> tv_down_speed.text = SizeUtils.formatDouble(SizeUtils.formartkbSize(value.toLong()).value)
                    5 -> {
                        val sequenceValue = SizeUtils.formartkbSize(value.toLong())
                        tv_speed.text=SizeUtils.formatDouble(sequenceValue.value)
                        tv_up_speed.text = "${SizeUtils.formatDouble(sequenceValue.value)}"
                        // The raw double is compared against the stored int, so with maxSpeed 100
                        // a value of 100.5 passes and stores 100 again.
                        if (value> mSpeedInfo!!.maxSpeed)mSpeedInfo!!.maxSpeed=value.toInt()
                        // The formatted string is parsed back to Float for the shared config.
                        JZSourceConfig.getInstance().speed=SizeUtils.formatDouble(sequenceValue.value).toFloat()
                    }
                    6 -> {
                        mSpeedInfo!!.delay=value.toInt()
                        handler.postDelayed({
                            // Clears every pending callback on this handler, not just this task.
                            handler.removeCallbacksAndMessages(null)
                            ToastUtils.showLong("测速完成")
                            val netSpeedBean= NetSpeedBean()
                            netSpeedBean.wifiName=tv_wifi_name.text.toString()
                            netSpeedBean.downSpeed=tv_up_speed.text.toString()
                            netSpeedBean.upSpeed=tv_down_speed.text.toString()
                            netSpeedBean.nds=tv_nds.text.toString()
                            netSpeedBean.deviceName=DeviceUtils.getModel()
                            netSpeedBean.createTime= DateUtils.dateToStr(Date(),"yyyy-MM-dd HH:mm")
                            NetSpeedHistoryUtils.addNetSpeed(netSpeedBean)
                            // Reset runs before launching the finish screen so that returning
                            // shows the idle state.
                            reStart()
                            startActivity<NetSpeedFinishJZActivity>("netspeetbean" to netSpeedBean)

                        },500)
                    }
                }
            }
        })
    }
    override fun initData() {

    }

    override fun initView() {
        MmkvUtil.set("isFirst1", true)
        StatusBarUtil.setPaddingSmart(requireActivity(),rl_main_top)
        iv_back.setOnClickListener {
            requireActivity().finish()
        }
        RxUtils.doubleClick(tv_start, object : RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().checkNetwork {
                    if (!isInternetAvailable()) {
                        ToastUtils.showLong("当前无网络，请连接网络")
                        return@checkNetwork
                    }
                    // Ignores taps while a run is in progress, since the label then reads
                    // something other than the idle text.
                    if (tv_start.text == "开始测速") {
                        tv_start.text = "测速中..."
                        startSpeed()
                    }
                }
            }
        })
        RxUtils.doubleClick(iv_history,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<NetSpeedHistoryJZActivity>()
            }
        })
        reStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending finish task so it cannot touch views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
    override fun setLayoutResId(): Int {
        return R.layout.fragment_netspeed_jz
    }
}
