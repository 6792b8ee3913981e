/*
 * Consent dialog on the shared dialog base: two links open stored agreement addresses, and the two
 * buttons close the dialog and report agree or delay through the callback.
 */
package com.tj.wf.pro.assistantc.ui.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.util.common.ext.helper.permission.click
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.dialog.JZCommonDialog
import com.tj.wf.pro.assistantc.util.MmkvUtil
import kotlinx.android.synthetic.main.dialog_agreement.*

/**
 * The privacy consent asked on first launch, with the agreements' addresses that the splash stored.
 */
class AgreementJZDialog(private val activity: Activity, private val callBack: AgreementCallBack) :
    JZCommonDialog(activity) {

    companion object {
        fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
            // Not cancelable, so neither the back key nor a tap outside closes it without a
            // choice.
            AgreementJZDialog(activity, callBack).apply { setCancelable(false) }.show()
        }
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    override fun getContentViewId() = R.layout.dialog_agreement

    override fun init() {
        tv_user.click { open("user_agreement") }
        tv_privacy.click { open("privacy_agreement") }
        tv_sure.click {
            // Dismiss comes first, so the callback runs with the dialog already closing.
            dismiss()
            callBack.onAgree()
        }
        tv_cancel.click {
            dismiss()
            callBack.onDelay()
        }
    }

    private fun open(key: String) {
        // With no stored address the tap does nothing.
        val url = MmkvUtil.getString(key) ?: return
        // If no app can handle the address, startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
