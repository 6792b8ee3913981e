package com.tj.wf.pro.assistantc.ui.clean

import app.shared.common.base.core.ext.runAction
import app.shared.common.base.core.ext.runOnClick
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.support.v4.startActivityForResult

class CleanFragmentInitView5(private val fragment: CleanFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().runOnClick {
            fragment.requireActivity().runAction {
                // No precondition is checked here, so the battery screen always opens, with the
                // shared request code 999.
                fragment.startActivityForResult<BatteryEQLOptActivity>(999)
            }
        }
    }

}
