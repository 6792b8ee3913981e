package com.tj.wf.pro.assistantc.ui.clean

import com.tj.wf.pro.assistantc.util.RxUtils
import lib.common.base.core.util.permission.PermissionUtils
import org.jetbrains.anko.internals.AnkoInternals

class CleanFragmentInitView6(private val fragment: CleanFragment): RxUtils.OnEvent {
    override fun onEventClick() {
        val activity = this.fragment.requireActivity()
        val permissions = PermissionUtils.getRequiredPermissions()
        // The launch runs only from the innermost callback, so the request, check and prompt steps
        // always come first, in that order.
        PermissionUtils.requestPermissions(activity, *permissions) {
            PermissionUtils.runAfterCheck(this.fragment.requireActivity()) {
                PermissionUtils.runAfterPrompt(this.fragment.requireActivity()) {
                    // Request code 999 tags the result returned to this fragment.
                    this.fragment.startActivityForResult(
                        AnkoInternals.createIntent(this.fragment.requireActivity(), DeepEQLClearActivity::class.java, arrayOf()),
                        999
                    )
                }
            }
        }
    }
}
