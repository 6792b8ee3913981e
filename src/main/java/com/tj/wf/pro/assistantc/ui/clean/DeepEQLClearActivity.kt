/*
 * Deep-clean menu with three entries, each opening one cleaner screen, registered through
 * RxUtils.doubleClick; the back arrow finishes the screen.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import org.jetbrains.anko.startActivity

/**
 * Deep clean: the audio, install-package and video/photo cleaners.
 */
class DeepEQLClearActivity : BaseJZActivity() {
    override fun setLayoutId() = R.layout.activity_deep_clean

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.rl_com_title))
        findViewById<TextView>(R.id.tv_common_title).text = "深度清理"
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
        entry(R.id.tv_audio) { startActivity<AudioFileActivity>() }
        entry(R.id.tv_pkg) { startActivity<InstallPkgActivity>() }
        // file_type 1 is sent here, while the home's photo and short-video handlers send 2 and 3,
        // so the screen gets a different value from each caller.
        entry(R.id.tv_video) { startActivity<VideoPhotoActivity>("file_type" to 1) }
    }

    /**
     * Adapts a plain lambda to RxUtils.OnEvent so each entry is registered in one line; these
     * launches use startActivity, so no result comes back here.
     */
    private fun entry(id: Int, open: () -> Unit) = RxUtils.doubleClick(findViewById(id), object : RxUtils.OnEvent {
        override fun onEventClick() = open()
    })

    /**
     * There is nothing to load; everything is set in initView.
     */
    override fun initData() {}
}
