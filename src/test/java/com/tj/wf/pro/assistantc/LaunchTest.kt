/*
 * Tests the splash and main screens against the stub server. On first launch the consent dialog
 * shows; agreeing stores consent, starts Koin and opens main five seconds later, declining closes
 * the splash, and stored consent skips the dialog. Other tests check the agreement links saved
 * from the server, the tab main shows with its update toast, and feedback results through
 * FeedbackViewModel. Every test ends with stopKoin so the next one can start Koin again.
 */
package com.tj.wf.pro.assistantc

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.common.base.privacy.agreement.state.PrivacyAgreementState
import com.tj.wf.pro.assistantc.bean.JZFeedbackBean
import com.tj.wf.pro.assistantc.bean.base.ResultData
import com.tj.wf.pro.assistantc.ui.MainActivity
import com.tj.wf.pro.assistantc.ui.clean.CleanFragment
import com.tj.wf.pro.assistantc.ui.netspeed.NetSpeedJZFragment
import com.tj.wf.pro.assistantc.ui.splash.SplashActivityJZ
import com.tj.wf.pro.assistantc.util.MmkvUtil
import com.tj.wf.pro.assistantc.viewmodel.FeedbackViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun server() = StubServer.use()

    @After
    fun stop() = stopKoin()

    private fun launch() = Robolectric.buildActivity(SplashActivityJZ::class.java).setup().get()

    @Test
    fun firstLaunchAsksConsentThenOpensMainAfterFiveSeconds() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Back is consumed while the dialog shows, so it neither closes the splash nor skips
        // consent.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(PrivacyAgreementState.isPrivacyAgreed())
        // Agreeing leaves a Koin context started.
        assertNotNull(GlobalContext.getOrNull())
        // At four seconds nothing has started yet; one more second starts main and finishes the
        // splash.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        follow(splash, MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineClosesTheSplash() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyAgreementState.isPrivacyAgreed())
        // Six seconds after declining, still nothing has started.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        PrivacyAgreementState.setPrivacyAgreed(true)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun agreementLinksComeFromTheServerAndOpenFromTheDialog() {
        launch()
        // Waits on one key, then expects the other three links to be stored along with it, each
        // under the stub server's protocol path.
        waitFor { MmkvUtil.getString("detailed_list_agreement") != null }
        val base = "http://127.0.0.1:8899/protocol/"
        assertEquals(base + "privacy", MmkvUtil.getString("privacy_agreement"))
        assertEquals(base + "user", MmkvUtil.getString("user_agreement"))
        assertEquals(base + "sdk-list", MmkvUtil.getString("sdk_list_agreement"))
        // The privacy link in the dialog opens the stored privacy URL in a view intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(base + "privacy", opened.dataString)
    }

    @Test
    fun mainShowsTheHomeOrTheSpeedTestAndTellsOfAnUpdate() {
        val main = launchMain()
        // With no tab given, main shows only CleanFragment, and the update check against the stub
        // server ends in a toast naming the new version.
        assertTrue(main.supportFragmentManager.fragments.single() is CleanFragment)
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("发现新版本 1.1") == true }
        stopKoin()
        // Main opened with tab 1 shows the speed test. Tapping the clean tab replaces it, leaving
        // a single fragment.
        val speed = launchMain(1)
        assertTrue(speed.supportFragmentManager.fragments.single() is NetSpeedJZFragment)
        speed.findViewById<View>(R.id.tab_clean).performClick()
        shadowOf(speed.mainLooper).idle()
        assertTrue(speed.supportFragmentManager.fragments.single() is CleanFragment)
    }

    @Test
    fun feedbackReachesTheServer() {
        launchMain()
        val feedback = GlobalContext.get().get<FeedbackViewModel>()
        feedback.feedback(JZFeedbackBean("清理很快", null))
        waitFor { feedback.feedbackResult.value != null }
        assertEquals(ResultData.Success("感谢您的反馈"), feedback.feedbackResult.value)
        feedback.feedback(JZFeedbackBean(" ", null))
        // The server refuses blank content, and its message reaches the Error's exception.
        waitFor { feedback.feedbackResult.value is ResultData.Error }
        val error = feedback.feedbackResult.value as ResultData.Error
        assertTrue(error.exception.message!!.contains("反馈内容不能为空"))
        // Points the server URL at an address where nothing answers, so the next request fails.
        System.setProperty("server.url", "http://127.0.0.1:1/")
        // Cleared first, because the old Error would satisfy the wait at once.
        feedback.feedbackResult.value = null
        feedback.feedback(JZFeedbackBean("清理很快", null))
        waitFor { feedback.feedbackResult.value != null }
        assertTrue(feedback.feedbackResult.value is ResultData.Error)
    }
}
