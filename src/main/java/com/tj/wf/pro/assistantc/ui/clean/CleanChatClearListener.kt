package com.tj.wf.pro.assistantc.ui.clean

import com.base.library.common.utils.permission.PermissionUtils
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Requests the file and app permissions, then opens [WeEQLChatClearActivity] for result.
 **/
class CleanChatClearListener(private val fragment: CleanFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Unlike CleanPermissionListener, the general permission list is not requested here; only
        // file, then app.
        PermissionUtils.requestFilePermission(fragment.requireActivity()) {
            PermissionUtils.requestAppPermission(fragment.requireActivity()) {
                // Same request code 888 as CleanPermissionListener, so both results arrive under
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
