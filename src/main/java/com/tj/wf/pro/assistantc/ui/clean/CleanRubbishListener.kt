/*
 * Click handler for the rubbish cleaner: after the two loadGG steps it reads the shared
 * JZSourceConfig rubbish size and either shows a toast or opens the cleaning screen.
 * ClearRubbishActivity sets that size to zero when it runs, so a tap after cleaning only shows the
 * toast.
 */
package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.loadGGDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.ToastUtils
import lib.support.base.core.common.config.JZSourceConfig
import org.jetbrains.anko.support.v4.startActivityForResult

class CleanRubbishListener(private val fragment: CleanFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().loadGGInter {
            fragment.requireActivity().loadGGDialog {
                // A size of zero or below leaves nothing to clean, so only a toast is shown and
                // the cleaning screen is not opened.
                if (JZSourceConfig.getInstance().rubbishSize <= 0.0) {
                    ToastUtils.showLong("暂无垃圾可清理")
                } else {
                    // The speed and battery launches reuse request code 999.
                    fragment.startActivityForResult<ClearRubbishActivity>(999)
                }
            }
        }
    }

}
