/*
 * Two dialogs for the cleaners' delete flow, both on the permission layout. One asks before
 * deleting and reports a confirm through a listener; the other acknowledges completion with a
 * single button.
 */
package com.tj.wf.pro.assistantc.dialog

import android.content.Context
import android.view.View
import app.util.common.ext.helper.permission.click
import com.tj.wf.pro.assistantc.R
import kotlinx.android.synthetic.main.dialog_permmission.*

/**
 * Asks to delete the size files chosen.
 */
class DeleteFileDialog(context: Context, private val size: Int) : JZCommonDialog(context) {
    // Optional; with no listener set, confirming only closes the dialog.
    private var onClickListen: OnClickListen? = null

    override fun getContentViewId() = R.layout.dialog_permmission

    override fun init() {
        tv_content.text = "确定删除选中的${size}个文件吗？删除后无法恢复。"
        tv_sure.text = "删除"
        tv_sure.click {
            // The listener is called before dismiss, so its work starts while the dialog is still
            // showing.
            onClickListen?.onClickAgree()
            dismiss()
        }
        tv_cancel.click { dismiss() }
    }

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}

/**
 * Says the files were deleted.
 */
class DeleteFileFinishDialog(context: Context) : JZCommonDialog(context) {
    override fun getContentViewId() = R.layout.dialog_permmission

    override fun init() {
        tv_content.text = "文件已删除"
        // Cancel is hidden, so the single remaining button both acknowledges and closes.
        tv_cancel.visibility = View.GONE
        tv_sure.click { dismiss() }
    }
}
