/*
 * Click handler for the short-video cleaner. It differs from the photo handler only in its
 * file_type extra of 3, and like that handler, and unlike the battery and rubbish ones, it needs
 * the storage permission before anything else.
 */
package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGDialog
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Asks for the storage permissions, then opens [VideoPhotoActivity] on short videos for result.
 **/
class CleanShortVideoListener(private val fragment: CleanFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Each request runs inside the previous one's callback, so the activity opens only after
        // all three callbacks fire.
        fragment.requireActivity().checkPermission(storagePermissions) {
            fragment.requireActivity().loadGGInter {
                // Photo results also come back with 888, so the fragment cannot tell the two
                // screens apart by request code alone.
                fragment.requireActivity().loadGGDialog {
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
