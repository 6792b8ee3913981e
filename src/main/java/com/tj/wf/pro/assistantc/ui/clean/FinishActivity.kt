/*
 * Shows a completion screen after a phone task, titled from an integer intent extra, with three
 * shortcuts to further cleaning screens. Each shortcut is wired through RxUtils.doubleClick, then
 * checkPermission with storagePermissions, then loadGGInter. The next activity is started inside
 * the innermost loadGGInter callback.
 */
package com.tj.wf.pro.assistantc.ui.clean

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.StatusBarUtil
import org.jetbrains.anko.startActivity

class FinishActivity : BaseJZActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_finish
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarUtil.darkMode(this, false)
        // The "from_statu" extra defaults to 1 when absent, so a launch without it shows the first
        // title.
        val fromStatue = intent.getIntExtra("from_statu", 1)
        // Codes 1 to 5 each pick a title. Any other value, such as 0 or 6, falls to the else
        // branch, which shows the same text as code 4.
        when (fromStatue) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机优化完成")
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("清理垃圾完成")
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机加速完成")
            }
            4->{
                findViewById<TextView>(R.id.tv_common_title).setText("电池修复完成")

            }
            5->{
                findViewById<TextView>(R.id.tv_common_title).setText("微信专清完成")
            }
            else->{
                findViewById<TextView>(R.id.tv_common_title).setText("电池修复完成")
            }
        }
        // The back icon only finishes this screen. It opens nothing else.
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener{
            finish()
        }
        // This shortcut also calls finish() after launching DeepEQLClearActivity, so this screen
        // is removed from the back stack. The two VideoPhotoActivity shortcuts below leave it in
        // place.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermission(storagePermissions) {
                    loadGGInter {
                        startActivity<DeepEQLClearActivity>()
                        finish()
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermission(storagePermissions) {
                    loadGGInter {
                        // The two VideoPhotoActivity shortcuts differ only in the file_type extra:
                        // 3 here and 2 for ll_tpzq.
                        startActivity<VideoPhotoActivity>(Pair("file_type", 3))
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkPermission(storagePermissions) {
                    loadGGInter {
                        startActivity<VideoPhotoActivity>(Pair("file_type", 2))
                    }
                }
            }
        })
    }
    /**
     * Left empty; all setup is done in initView.
     */
    override fun initData() {

    }

}
