/*
 * Two read-only text screens on the tool layout: the base fills the title and the content once in
 * initView from text(), and each subclass supplies that text.
 */
package com.tj.wf.pro.assistantc.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.StatusBarUtil

/**
 * A title bar and a text: the speed test's result, or its history.
 */
abstract class NetSpeedTextActivity(private val screenTitle: String) : BaseJZActivity() {
    override fun setLayoutId() = R.layout.activity_tool

    abstract fun text(): String

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.rl_com_title))
        findViewById<TextView>(R.id.tv_common_title).text = screenTitle
        findViewById<TextView>(R.id.tv_content).text = text()
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
    }

    override fun initData() {}
}

class NetSpeedFinishJZActivity : NetSpeedTextActivity("测速结果") {
    /**
     * Reads the NetSpeedBean passed under netspeetbean; with no such extra, toString on null gives
     * the text null.
     */
    override fun text() = intent.getSerializableExtra("netspeetbean").toString()
}

class NetSpeedHistoryJZActivity : NetSpeedTextActivity("测速记录") {
    /**
     * Entries are separated by a blank line, and an empty history shows a placeholder.
     */
    override fun text() = NetSpeedHistoryUtils.getNetSpeedList().joinToString("\n\n").ifEmpty { "暂无测速记录" }
}
