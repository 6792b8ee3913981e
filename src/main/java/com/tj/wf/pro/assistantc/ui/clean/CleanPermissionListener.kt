package com.tj.wf.pro.assistantc.ui.clean

import com.base.library.common.utils.permission.PermissionUtils
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Requests the general, file and app permissions one after another, then opens
 * [VideoPhotoActivity] for result.
 **/
class CleanPermissionListener(private val fragment: CleanFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Each request runs inside the previous one's callback, so the activity opens only after
        // all three callbacks fire.
        PermissionUtils.requestPermissions(fragment.requireActivity(), *PermissionUtils.permissions()) {
            PermissionUtils.requestFilePermission(fragment.requireActivity()) {
                PermissionUtils.requestAppPermission(fragment.requireActivity()) {
                    // requireActivity() throws if the fragment is detached when this runs. Request
                    // code 888 is shared with CleanChatClearListener.
                    fragment.startActivityForResult(
                        AnkoInternals.createIntent(
                            fragment.requireActivity(),
                            VideoPhotoActivity::class.java,
                            arrayOf("file_type" to 3)
                        ),
                        888
                    )
                }
            }
        }
    }
}
