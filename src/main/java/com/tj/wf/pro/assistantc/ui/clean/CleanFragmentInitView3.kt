package com.tj.wf.pro.assistantc.ui.clean

import app.shared.common.base.core.config.JZSourceConfig
import app.shared.common.base.core.ext.runAction
import app.shared.common.base.core.ext.runOnClick
import com.tj.wf.pro.assistantc.util.RxUtils
import com.tj.wf.pro.assistantc.util.ToastUtils
import org.jetbrains.anko.support.v4.startActivityForResult

class CleanFragmentInitView3(private val fragment: CleanFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().runOnClick {
            fragment.requireActivity().runAction {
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
