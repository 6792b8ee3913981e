/*
 * Click handler for the battery tool: it runs loadGGInter, then loadGGDialog in that callback, and
 * only from the innermost callback opens the battery screen for a result.
 */
package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.loadGGDialog
import app.util.common.ext.helper.permission.loadGGInter
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.support.v4.startActivityForResult

class CleanBatteryListener(private val fragment: CleanFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().loadGGInter {
            fragment.requireActivity().loadGGDialog {
                // No precondition is checked here, so the battery screen always opens, with the
                // shared request code 999.
                fragment.startActivityForResult<BatteryEQLOptActivity>(999)
            }
        }
    }

}
