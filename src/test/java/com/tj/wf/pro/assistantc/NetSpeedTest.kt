/*
 * Robolectric tests of the speed-test screen that MainActivity opens at index 1, run against the
 * local stub server with a faked Wi-Fi network named TestWifi. Each test drives the screen by
 * clicking tv_start and reads the labels back. The first test then follows the started activities
 * to the result and history screens. Koin is stopped after every test so the next launch sets the
 * app up from scratch.
 */
package com.tj.wf.pro.assistantc

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import com.tj.wf.pro.assistantc.dialog.PermissionLocationDialogJZ
import com.tj.wf.pro.assistantc.ui.MainActivity
import com.tj.wf.pro.assistantc.ui.netspeed.*
import org.junit.*
import org.junit.Assert.*
import android.os.SystemClock
import org.junit.runner.RunWith
import androidx.lifecycle.ViewModelProviders
import speedtest.sdk.core.net.base.speed.SizeUtils
import speedtest.sdk.core.net.base.speed.viewmodel.NetSpeedViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NetSpeedTest {
    // Rebuilt by start before every test, so no test sees another's screen.
    private lateinit var main: MainActivity

    @Before
    fun start() {
        StubServer.use()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("TestWifi")
        // The connection info is set before the launch so the SSID is already there when the
        // screen reads it.
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        main = launchMain(1)
    }

    @After
    fun stop() = stopKoin()

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun tapStart() = main.findViewById<View>(R.id.tv_start).performClick()

    @Test
    fun speedTestMeasuresSavesAndShowsItsResult() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        tapStart()
        // The label changes as soon as the tap is handled, before any measurement arrives.
        assertEquals("测速中...", text(R.id.tv_start))
        var upload = -1L
        val speed = ViewModelProviders.of(main.supportFragmentManager.fragments[0]).get(NetSpeedViewModel::class.java)
        speed.speedResult.observeForever { if (it?.status == 4) upload = it.value }
        waitFor { text(R.id.tv_speed) != "0" }
        // The second tap comes only after tv_speed shows a reading, with the wall clock set one
        // second past uptime.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
        tapStart()
        assertEquals("测速中...", text(R.id.tv_start))
        waitFor { text(R.id.tv_start) == "开始测速" }
        // A finished run opens NetSpeedFinishJZActivity with its result as the serializable extra
        // netspeetbean.
        val bean = follow(main, NetSpeedFinishJZActivity::class.java).intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        val settled = System.currentTimeMillis() + 1500
        // Running the looper for another 1.5 s of wall time checks that nothing else is started
        // after the finish screen.
        waitFor { System.currentTimeMillis() > settled }
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(bean.downSpeed!!.toDouble() > 0)
        assertTrue(bean.nds!!.toDouble() >= 0)
        assertTrue(upload > 0)
        // upSpeed must be the observed raw value passed through formartkbSize and then
        // formatDouble.
        assertEquals(SizeUtils.formatDouble(SizeUtils.formartkbSize(upload).value), bean.upSpeed)
        assertEquals("TestWifi", text(R.id.tv_wifi_name))
        // One finished run leaves exactly one history entry; the third run below must raise it to
        // two.
        assertEquals(1, NetSpeedHistoryUtils.getNetSpeedList().size)
        main.findViewById<View>(R.id.iv_history).performClick()
        val history = follow(main, NetSpeedHistoryJZActivity::class.java)
        assertEquals(bean.toString(), history.findViewById<TextView>(R.id.tv_content).text.toString())
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
        tapStart()
        // Checked right after the tap, before the looper runs, so a result with status 6 at this
        // point fails.
        assertNotEquals(6, speed.speedResult.value?.status)
        assertEquals("测速中...", text(R.id.tv_start))
        waitFor { text(R.id.tv_start) == "开始测速" }
        assertEquals(2, NetSpeedHistoryUtils.getNetSpeedList().size)
    }

    @Test
    fun noNetworkStartsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        tapStart()
        // With no active network the tap only shows this toast and the label keeps its idle text.
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", text(R.id.tv_start))
    }

    @Test
    fun locationIsAskedBeforeTheWifiNameIsRead() {
        tapStart()
        // Without location permission the tap opens the explanation dialog instead of starting a
        // run.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionLocationDialogJZ)
        assertEquals("开始测速", text(R.id.tv_start))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The test grants the permission and hands the result to the activity itself; 0 is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        // Runs the work that the result handler posts, so the label and config below are up to
        // date.
        shadowOf(main.mainLooper).idle()
        assertEquals("测速中...", text(R.id.tv_start))
        // The Wi-Fi name is read into JZSourceConfig only once the permission has been granted.
        assertEquals("TestWifi", lib.support.base.core.common.config.JZSourceConfig.getInstance().wifiName)
    }
}
