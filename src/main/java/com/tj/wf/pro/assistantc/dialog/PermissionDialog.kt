/*
 * Shows a permission prompt built on JZCommonDialog, which takes its layout, setup, animations and
 * width from the overridden hooks. The init step wires both buttons and picks the message from
 * type. Confirming calls the optional listener and then closes the dialog, while cancelling only
 * closes it.
 */
package com.tj.wf.pro.assistantc.dialog

import android.animation.AnimatorSet
import android.content.Context

import com.tj.wf.pro.assistantc.R

import app.util.common.ext.helper.permission.click
import kotlinx.android.synthetic.main.dialog_permmission.*

class PermissionDialog : JZCommonDialog {
    private val mContext: Context
    var onClickListen: OnClickListen? = null

    /**
     * 0 sd 卡权限   1  相机
     */
    var type = 0


    // Because type defaults to 0, omitting it shows the storage message.
    constructor(context: Context, type: Int = 0) : super(context) {
        mContext = context
        this.type = type
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_permmission
    }

    override fun init() {
        tv_sure.click {
            // The listener runs before dismiss; when none is set, the button only closes the
            // dialog.
            onClickListen?.onClickAgree()
            dismiss()

        }
        tv_cancel.click {
            dismiss()
        }

        // Any type other than 0 or 1 leaves tv_content with whatever text the layout gives it.
        if (type==0){
            tv_content.text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
        }else if(type==1){
            tv_content.text = "当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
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

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
