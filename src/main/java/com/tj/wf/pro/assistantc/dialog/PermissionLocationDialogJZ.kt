/*
 * Shows a location permission prompt on JZCommonDialog with three controls: the close icon and the
 * cancel button only dismiss, while the sure button calls onClickListen first and then dismisses.
 */
package com.tj.wf.pro.assistantc.dialog

import android.animation.AnimatorSet
import android.content.Context

import com.tj.wf.pro.assistantc.R

import app.util.common.ext.helper.permission.click
import kotlinx.android.synthetic.main.dialog_permission_location.*

class PermissionLocationDialogJZ : JZCommonDialog {
    private val mContext: Context
    // With no setter method here, callers assign this public property directly.
    var onClickListen: OnClickListen? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_permission_location
    }

    override fun init() {
        iv_close.click {
            dismiss()
        }
        tv_sure.click {
            // A null listener is skipped, so the button then just closes the dialog.
            onClickListen?.onClickAgree()
            dismiss()

        }
        tv_cancel.click {
            dismiss()
        }

    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
