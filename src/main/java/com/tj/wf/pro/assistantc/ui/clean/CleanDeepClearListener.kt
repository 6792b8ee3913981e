/*
 * Click handler that opens deep clean. Storage permission comes first, then the two loadGG steps,
 * each nested in the previous callback, and finally a launch whose result returns to the fragment.
 */
package com.tj.wf.pro.assistantc.ui.clean

import app.util.common.ext.helper.permission.checkPermission
import app.util.common.ext.helper.permission.loadGGDialog
import app.util.common.ext.helper.permission.loadGGInter
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.util.RxUtils
import org.jetbrains.anko.internals.AnkoInternals

class CleanDeepClearListener(private val fragment: CleanFragment): RxUtils.OnEvent {
    override fun onEventClick() {
        // The launch runs only from the innermost callback, so the request, check and prompt steps
        // always come first, in that order.
        fragment.requireActivity().checkPermission(storagePermissions) {
            // Each requireActivity() call throws if the fragment has detached before its callback
            // fires.
            fragment.requireActivity().loadGGInter {
                // The empty array below means the intent carries no extras.
                fragment.requireActivity().loadGGDialog {
                    // Request code 999 tags the result returned to this fragment.
                    fragment.startActivityForResult(
                        AnkoInternals.createIntent(fragment.requireActivity(), DeepEQLClearActivity::class.java, arrayOf()),
                        999
                    )
                }
            }
        }
    }
}
