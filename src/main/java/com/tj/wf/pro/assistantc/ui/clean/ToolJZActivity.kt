/*
 * Base and subclasses for the home's one-shot tools. Each screen shows its title and a progress
 * text, waits two seconds on the main looper, then calls work, opens FinishActivity with its
 * from_statu number and finishes itself. The subclasses differ only in the text and in what work
 * writes to MmkvUtil or JZSourceConfig, which the home's click handlers read on the next tap.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import lib.support.base.core.common.config.JZSourceConfig
import org.jetbrains.anko.startActivity

/**
 * A home tool: shows what it does, does it, then ends on FinishActivity with its from_statu.
 */
abstract class ToolJZActivity(private val toolName: String, private val fromStatu: Int) : BaseJZActivity() {
    /**
     * A main-looper handler, so the delayed step runs on the UI thread, where activities may be
     * started.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun setLayoutId() = R.layout.activity_tool

    open fun content() = "正在$toolName..."

    abstract fun work()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.rl_com_title))
        findViewById<TextView>(R.id.tv_common_title).text = toolName
        findViewById<TextView>(R.id.tv_content).text = content()
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
        // Leaving within the 2000 ms delay cancels this whole step in onDestroy, so work never
        // runs and nothing is recorded.
        handler.postDelayed({
            work()
            startActivity<FinishActivity>("from_statu" to fromStatu)
            finish()
        }, 2000)
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every pending callback on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}

class ClearOptActivity : ToolJZActivity("手机优化", 1) {
    /**
     * Records when optimization last ran.
     */
    override fun work() = MmkvUtil.set("clear_opt_time", System.currentTimeMillis())
}

class ClearRubbishActivity : ToolJZActivity("清理垃圾", 2) {
    /**
     * content() runs in initView, two seconds before work sets the size to zero, so the text still
     * shows the size before cleaning.
     */
    override fun content() = "正在清理${JZSourceConfig.getInstance().rubbishSize}MB垃圾..."

    override fun work() {
        // With the size at zero, CleanRubbishListener shows its toast instead of reopening this
        // screen.
        JZSourceConfig.getInstance().rubbishSize = 0.0
    }
}

class PhoneEQLSpeedActivity : ToolJZActivity("手机加速", 3) {
    /**
     * A repeat run frees the share CleanSpeedUpListener drew; a first the share the home shows.
     */
    override fun content(): String {
        val config = JZSourceConfig.getInstance()
        // speed_time is still the previous run's stamp here, because work writes the new one only
        // after the delay.
        val percent = if (MmkvUtil.getLong("speed_time") > 0) config.value else config.speedPercent
        return "正在释放${percent}%内存..."
    }

    /**
     * This stamp starts CleanSpeedUpListener's ten-minute block and marks later runs as repeats.
     */
    override fun work() = MmkvUtil.set("speed_time", System.currentTimeMillis())
}

class BatteryEQLOptActivity : ToolJZActivity("电池修复", 4) {
    /**
     * No state is written; only the text and the finish screen run.
     */
    override fun work() {}
}

class WeEQLChatClearActivity : ToolJZActivity("微信专清", 5) {
    override fun work() {}
}
