/*
 * A permission-refused prompt built on the shared dialog base: init fills the text and wires both
 * buttons once the layout is set.
 */
package com.tj.wf.pro.assistantc.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.util.common.ext.helper.permission.click
import com.tj.wf.pro.assistantc.R
import kotlinx.android.synthetic.main.dialog_permmission.*

/**
 * Shown when a permission was refused: 0 storage, 1 camera. Sure opens the app's settings page.
 */
class BZEQLDialog(context: Context, private val type: Int) : JZCommonDialog(context) {
    override fun getContentViewId() = R.layout.dialog_permmission

    override fun init() {
        // Any type other than 1 falls through to the storage wording, so 0 and unknown values read
        // the same.
        tv_content.text = "您拒绝了" + (if (type == 1) "相机" else "存储") + "权限，功能无法正常使用。请到设置中开启。"
        tv_sure.text = "去设置"
        tv_sure.click {
            // The package URI opens this app's own details page in system settings.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
            dismiss()
        }
        tv_cancel.click { dismiss() }
    }
}
