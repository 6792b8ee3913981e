/*
 * Sets up a cleaning home screen. On startup it fills the shared JZSourceConfig singleton with a
 * random rubbish size and speed percent, resets the stored "speed_time", and shows battery percent
 * from BatteryViewModel events. Each tile gets its listener through RxUtils.doubleClick. The top
 * image asks for storage permission, then runs loadGGInter, then starts ClearOptActivity with
 * request code 999. updateUI shows the config values and a score kept in MMKV. onActivityResult
 * reruns updateUI when request 999 returns, so the screen refreshes after that activity closes.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.bean.BatteryEQLChangeEvent
import com.tj.wf.pro.assistantc.ui.base.BaseJZFragment
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import lib.support.base.core.common.config.JZSourceConfig
import lib.support.base.core.common.viewmodel.BatteryViewModel
import java.util.Locale
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.random.Random

class CleanFragment : BaseJZFragment() {
    /**
     * Holds -1 until the first battery event arrives. After that it holds the latest percent from
     * the observer.
     */
    var percent: Int = -1

    override fun initView() {
        val mActivity = requireActivity()
        val view: RelativeLayout = requireView().findViewById(R.id.ll_home_top)
        StatusBarUtil.setPaddingSmart(mActivity, view)
        val sourceConfig = JZSourceConfig.getInstance()
        //模拟垃圾大小
        val parseDouble = String.format(Locale.US, "%.2f", Random.nextDouble(160.0) + 270.0).toDouble()
        sourceConfig.rubbishSize = parseDouble

        // nextInt(25) yields 0 to 24, so speedPercent ends up between 35 and 59.
        val randomInt = Random.nextInt(25) + 35
        //模拟
        JZSourceConfig.getInstance().speedPercent = randomInt

        MmkvUtil.set("speed_time", 0L)
        val mViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // The fragment is the lifecycle owner, so updates reach the TextView only while the
        // fragment is active.
        mViewModel.events.observe(this, object : Observer<BatteryEQLChangeEvent> {
            override fun onChanged(t: BatteryEQLChangeEvent) {
                percent = t.percent
                requireView().findViewById<TextView>(R.id.tv_percent).setText("${percent}%")
            }
        })

        val ivLijql = requireView().findViewById<ImageView>(R.id.iv_lijql)
        RxUtils.doubleClick(ivLijql, object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkPermission(storagePermissions) {
                    requireActivity().loadGGInter {
                        startActivityForResult(
                            AnkoInternals.createIntent(requireActivity(), ClearOptActivity::class.java, arrayOf()),
                            999
                        )
                    }
                }
            }
        })

        val rlRubbish = requireView().findViewById<RelativeLayout>(R.id.rl_rubbish)
        // Each tile listener gets this fragment as its constructor argument.
        RxUtils.doubleClick(rlRubbish, CleanRubbishListener(this))
        val rlSpeedup = requireView().findViewById<RelativeLayout>(R.id.rl_speedup)
        RxUtils.doubleClick(rlSpeedup, CleanSpeedUpListener(this))
        val rlDcxf = requireView().findViewById<RelativeLayout>(R.id.rl_dcxf)
        RxUtils.doubleClick(rlDcxf, CleanBatteryListener(this))
        val rlSdql = requireView().findViewById<RelativeLayout>(R.id.rl_sdql)
        RxUtils.doubleClick(rlSdql, CleanDeepClearListener(this))
        val llTpzq = requireView().findViewById<RelativeLayout>(R.id.ll_tpzq)
        RxUtils.doubleClick(llTpzq, CleanPhotoListener(this))
        val llDspzq = requireView().findViewById<RelativeLayout>(R.id.ll_dspzq)
        RxUtils.doubleClick(llDspzq, CleanShortVideoListener(this))
        val llWxzq = requireView().findViewById<RelativeLayout>(R.id.ll_wxzq)
        RxUtils.doubleClick(llWxzq, CleanChatClearListener(this))
        loadGGN()
        updateUI()
    }

    private fun updateUI() {
        // The limit is 10 × 60 × 1000 = 600000 ms. Past that, a new score from 65 to 79 is drawn
        // and saved. Within it, the saved score is shown again.
        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") > (10 * 60 * 1000 /*10分钟*/)) {
            //模拟
            val randomInt = Random.nextInt(15) + 65
            MmkvUtil.set("clear_opt_score", randomInt)
            requireView().findViewById<TextView>(R.id.tv_safe_score).setText(randomInt.toString())
        } else {
            requireView().findViewById<TextView>(R.id.tv_safe_score)
                .setText(MmkvUtil.getInt("clear_opt_score").toString())
        }

        // These values come from the singleton fields set in initView, so this call must run after
        // those assignments.
        requireView().findViewById<TextView>(R.id.tv_rubbish_size)
            .setText("${JZSourceConfig.getInstance().rubbishSize}MB")
        requireView().findViewById<TextView>(R.id.tv_speedup)
            .setText("${JZSourceConfig.getInstance().speedPercent}%已占用")
    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int = R.layout.fragment_clean

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 888 || requestCode == 999) {
            loadGGN()
        }
        // Only request 999, the ClearOptActivity launch, refreshes the score and the size texts.
        if (requestCode == 999) {
            updateUI()
        }
    }

    private fun loadGGN() {
    }

}
