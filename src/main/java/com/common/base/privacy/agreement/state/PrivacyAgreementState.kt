/*
 * Stores the privacy-consent flag under one preferences key; it reads false until it is set.
 */
package com.common.base.privacy.agreement.state

import com.tj.wf.pro.assistantc.util.MmkvUtil

object PrivacyAgreementState {
    fun isPrivacyAgreed() = MmkvUtil.getBoolean("privacy_agreed")

    fun setPrivacyAgreed(agreed: Boolean) = MmkvUtil.set("privacy_agreed", agreed)
}
