package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Asks for the storage permissions, then opens [WeEQLChatClearActivity] for result.
 **/
class CleanChatClearListener(private val fragment: CleanFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Unlike CleanShortVideoListener, no ad dialog comes before the launch.
        fragment.requireActivity().checkPermission(storagePermissions) {
            fragment.requireActivity().loadGGInter {
                // Same request code 888 as CleanShortVideoListener, so both results arrive under
                // one code.
                fragment.startActivityForResult(
                    AnkoInternals.createIntent(
                        fragment.requireActivity(),
                        WeEQLChatClearActivity::class.java,
                        emptyArray<Pair<String, Any?>>()
                    ),
                    888
                )
            }
        }
    }
}
