/*
 * Click handler for phone speed-up: after the two loadGG steps it blocks repeat use by the
 * speed_time that PhoneEQLSpeedActivity stores, and otherwise opens that screen. On a repeat run
 * it first writes a random percent into JZSourceConfig.value, which that screen then shows instead
 * of speedPercent.
 */
package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.loadGGDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.ToastUtils
import kotlin.random.Random
import lib.support.base.core.common.config.JZSourceConfig
import org.jetbrains.anko.support.v4.startActivityForResult

class CleanSpeedUpListener(private val fragment: CleanFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().loadGGInter {
            fragment.requireActivity().loadGGDialog {
                // Blocks the speed screen for 10 minutes (600,000 ms) after the stored speed_time;
                // an unset time of 0 always passes.
                if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") <= 10 * 60 * 1000) {
                    ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                } else {
                    //就是再次检测的时候伪造数据
                    if (MmkvUtil.getLong("speed_time") > 0) {
                        // A stored time above zero marks a repeat run; value then gets a random
                        // number from 35 to 59.
                        JZSourceConfig.getInstance().value = Random.nextInt(25) + 35
                    }
                    // PhoneEQLSpeedActivity stores a new speed_time when its work runs, which
                    // restarts the ten-minute block.
                    fragment.startActivityForResult<PhoneEQLSpeedActivity>(999)
                }
            }
        }
    }

}
