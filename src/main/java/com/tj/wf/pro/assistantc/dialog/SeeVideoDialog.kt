/*
 * Shows a prompt on JZCommonDialog from the dialog_see_video layout. The sure button calls the
 * optional onClickListen and then dismisses, and cancel only dismisses.
 */
package com.tj.wf.pro.assistantc.dialog

import android.animation.AnimatorSet
import android.content.Context

import com.tj.wf.pro.assistantc.R

import app.util.common.ext.helper.permission.click
import kotlinx.android.synthetic.main.dialog_see_video.*

class SeeVideoDialog : JZCommonDialog {
    private val mContext: Context
    var onClickListen: OnClickListen? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_see_video
    }

    override fun init() {
        tv_sure.click {
            // The callback runs before dismiss; if no listener is set, nothing happens beyond
            // closing.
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

    // Replaces any earlier listener, since only one is kept.
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
