/*
 * Home screen that swaps two fragments in one container on tab taps and checks for an app update
 * when it starts. The update check sends the installed version code and the channel to the
 * injected view model; only a successful answer with update true shows a toast, and any other
 * result shows nothing.
 */
package com.tj.wf.pro.assistantc.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.bean.JZUpdateRequest
import com.tj.wf.pro.assistantc.bean.base.ResultData
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.ui.clean.CleanFragment
import com.tj.wf.pro.assistantc.ui.netspeed.NetSpeedJZFragment
import com.tj.wf.pro.assistantc.util.ChannelUtil
import com.tj.wf.pro.assistantc.util.ToastUtils
import com.tj.wf.pro.assistantc.viewmodel.MainViewModel
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The home (index 0) and the speed test (index 1).
 */
class MainActivity : BaseJZActivity() {
    private val mainViewModel: MainViewModel by viewModel()

    override fun setLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tab_clean.setOnClickListener { show(0) }
        tab_speed.setOnClickListener { show(1) }
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself. An index extra of 1 opens the speed test, and any other value opens the home.
        if (savedInstanceState == null) show(intent.getIntExtra("index", 0))
    }

    private fun show(index: Int) {
        // Each tap builds a new fragment and replaces the current one, so a tab's state is not
        // kept.
        val fragment = if (index == 1) NetSpeedJZFragment() else CleanFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fl_main, fragment).commit()
    }

    @Suppress("DEPRECATION")
    override fun initData() {
        mainViewModel.updateResult.observe(this, Observer {
            if (it is ResultData.Success && it.data.update) ToastUtils.showLong("发现新版本 ${it.data.versionName}：${it.data.content}")
        })
        // versionCode is the deprecated int field, which is why the suppression above is needed.
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        mainViewModel.checkUpdate(JZUpdateRequest(versionCode, ChannelUtil.getChannel(this)))
    }
}
