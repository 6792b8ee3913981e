package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Requests the file and app permissions, then opens [WeEQLChatClearActivity] for result.
 **/
class CleanChatClearListener(private val fragment: CleanFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Unlike CleanPermissionListener, the general permission list is not requested here; only
        // file, then app.
        fragment.requireActivity().checkPermission(storagePermissions) {
            fragment.requireActivity().loadGGInter {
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
