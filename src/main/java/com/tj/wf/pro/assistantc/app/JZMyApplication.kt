/*
 * Application entry point that publishes itself as a process-wide context and starts dependency
 * injection only once privacy consent is recorded.
 */
package com.tj.wf.pro.assistantc.app

import android.app.Application
import android.content.Context
import app.assistant.core.di.koin.modules.modules
import com.common.base.privacy.agreement.state.PrivacyAgreementState
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class JZMyApplication : Application() {
    companion object {
        lateinit var context: Context
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        // These statics must be set first, because MmkvUtil reads the context through them,
        // including in the consent check just below.
        context = this
        instance = this
        if (PrivacyAgreementState.isPrivacyAgreed()) {
            initAfterAgree()
        }
    }

    /**
     * What may run only once the user has agreed to the privacy policy.
     */
    fun initAfterAgree() {
        // Koin allows one start per process, so this must run at most once.
        startKoin {
            androidContext(this@JZMyApplication)
            modules(modules)
        }
    }
}
