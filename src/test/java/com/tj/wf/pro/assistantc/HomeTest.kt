/*
 * Tests MainActivity's home screen. Each test starts the stub server, grants storage and launches
 * main, and afterwards stopKoin ends the Koin context so the next launch can start it again.
 * runTool taps a tool, lets its screen finish into FinishActivity and hands RESULT_OK back to
 * main. The tests then check the home figures, the tools' ten-minute waits, the deep-clean and
 * finish-screen entries, and both answers to the storage request.
 */
package com.tj.wf.pro.assistantc

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import app.util.common.ext.helper.permission.storagePermissions
import com.tj.wf.pro.assistantc.dialog.BZEQLDialog
import com.tj.wf.pro.assistantc.dialog.PermissionDialog
import com.tj.wf.pro.assistantc.ui.MainActivity
import com.tj.wf.pro.assistantc.ui.clean.*
import com.tj.wf.pro.assistantc.util.MmkvUtil
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        StubServer.use()
        grantStorage()
        main = launchMain()
    }

    @After
    fun stop() = stopKoin()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun tap(id: Int) {
        // Idling moves Robolectric's clock a second ahead, so a one-second tap guard such as
        // RxUtils.doubleClick accepts this tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        main.findViewById<View>(id).performClick()
        shadowOf(main.mainLooper).idle()
    }

    /** Taps the tool, lets its screen work, hands its result back to the home; returns the finish screen. */
    private fun <T : Activity> runTool(id: Int, tool: Class<T>, title: String): FinishActivity {
        tap(id)
        val screen = follow(main, tool)
        // Peeked rather than taken, so the started activity stays queued; its intent is kept so
        // main can be answered later.
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        // Two seconds let the tool's screen finish its work, close, and start the finish screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)
        val finish = follow(screen, FinishActivity::class.java)
        assertEquals(title, text(finish, R.id.tv_common_title))
        // Answers main's request with RESULT_OK, as the tool would when it returns.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        return finish
    }

    @Test
    fun dashboardFollowsTheBatteryAndKeepsTheScoreTenMinutes() {
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // Runs the posted battery update, so the percent label has changed before it is read.
        shadowOf(main.mainLooper).idle()
        assertEquals("57%", text(main, R.id.tv_percent))
        // A stored score of 42 must survive an optimisation done within the last ten minutes.
        MmkvUtil.set("clear_opt_score", 42)
        runTool(R.id.iv_lijql, ClearOptActivity::class.java, "手机优化完成")
        assertTrue(System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") < 60_000)
        assertEquals("42", text(main, R.id.tv_safe_score))
        // Moving the last optimisation eleven minutes back and launching again makes main compute
        // a new score. That score is expected to fall between 65 and 79 and to be stored back.
        MmkvUtil.set("clear_opt_time", System.currentTimeMillis() - 11 * 60 * 1000)
        stopKoin()
        val score = text(launchMain(), R.id.tv_safe_score).toInt()
        assertTrue(score in 65..79)
        assertEquals(score, MmkvUtil.getInt("clear_opt_score"))
    }

    @Test
    fun rubbishCleansToNothing() {
        runTool(R.id.rl_rubbish, ClearRubbishActivity::class.java, "清理垃圾完成")
        // After cleaning, the rubbish size reads zero, and a further tap only shows a toast and
        // starts nothing.
        assertEquals("0.0MB", text(main, R.id.tv_rubbish_size))
        tap(R.id.rl_rubbish)
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun speedUpWaitsTenMinutes() {
        runTool(R.id.rl_speedup, PhoneEQLSpeedActivity::class.java, "手机加速完成")
        // The speed-up time is stored, and a second tap within ten minutes is refused with a
        // toast.
        assertTrue(MmkvUtil.getLong("speed_time") > 0)
        tap(R.id.rl_speedup)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun batteryAndWeChatEndOnTheirFinishScreens() {
        runTool(R.id.rl_dcxf, BatteryEQLOptActivity::class.java, "电池修复完成")
        runTool(R.id.ll_wxzq, WeEQLChatClearActivity::class.java, "微信专清完成")
    }

    @Test
    fun deepCleanOpensTheCleaners() {
        tap(R.id.rl_sdql)
        val deep = follow(main, DeepEQLClearActivity::class.java)
        deep.findViewById<View>(R.id.tv_audio).performClick()
        follow(deep, AudioFileActivity::class.java)
        deep.findViewById<View>(R.id.tv_pkg).performClick()
        follow(deep, InstallPkgActivity::class.java)
        deep.findViewById<View>(R.id.tv_video).performClick()
        // The video entry opens VideoPhotoActivity with file_type 1, which lists photos and videos
        // together.
        assertEquals(1, follow(deep, VideoPhotoActivity::class.java).intent.getIntExtra("file_type", 0))
    }

    @Test
    fun finishScreenEntries() {
        val finish = runTool(R.id.rl_dcxf, BatteryEQLOptActivity::class.java, "电池修复完成")
        finish.findViewById<View>(R.id.ll_dspzq).performClick()
        // From the finish screen, 3 opens videos and 2 opens photos. The deep-clean entry also
        // closes the finish screen.
        assertEquals(3, follow(finish, VideoPhotoActivity::class.java).intent.getIntExtra("file_type", 0))
        finish.findViewById<View>(R.id.ll_tpzq).performClick()
        assertEquals(2, follow(finish, VideoPhotoActivity::class.java).intent.getIntExtra("file_type", 0))
        finish.findViewById<View>(R.id.ll_sdql).performClick()
        follow(finish, DeepEQLClearActivity::class.java)
        assertTrue(finish.isFinishing)
    }

    /** Taps photo clean without the storage permission, agrees, and answers the system's request. */
    private fun askStorage(result: Int) {
        // Storage is denied first, so photo clean has to ask for it through PermissionDialog.
        shadowOf(app).denyPermissions(*storagePermissions)
        tap(R.id.ll_tpzq)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        val request = shadowOf(main).lastRequestedPermission
        // Granted before the result is delivered, so main's own check after the answer sees the
        // permission.
        if (result == PackageManager.PERMISSION_GRANTED) grantStorage()
        // Every requested permission gets the same answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        shadowOf(main.mainLooper).idle()
    }

    @Test
    fun refusedStorageIsExplained() {
        askStorage(PackageManager.PERMISSION_DENIED)
        assertTrue(ShadowDialog.getLatestDialog() is BZEQLDialog)
        // A refusal shows BZEQLDialog instead of opening the screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun grantedStorageOpensTheScreenOnce() {
        askStorage(PackageManager.PERMISSION_GRANTED)
        assertEquals(2, follow(main, VideoPhotoActivity::class.java).intent.getIntExtra("file_type", 0))
        // Only one VideoPhotoActivity start is queued after a grant.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
