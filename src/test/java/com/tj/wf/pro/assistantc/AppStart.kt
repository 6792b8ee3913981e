/*
 * Walks the real launch path under Robolectric. It builds the manifest's launcher activity, prints
 * its visible texts, taps the dialog's sure button and advances the main looper five seconds. It
 * then builds the activity the splash started and prints it along with any toast.
 */
package com.tj.wf.pro.assistantc

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit

/**
 * The start (README): Robolectric as the host, from the manifest's Application and launcher
 * activity, printing each screen it reaches. The stub server must be running.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Collects the texts of shown TextViews depth-first, buttons included. A hidden view drops its
     * whole subtree, and blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(activity: Activity) {
        // Runs a second of posted work first, so the screen has settled before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("== ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   dialog: ${texts(it.window!!.decorView)}") }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        print(splash)
        println("-- the user agrees")
        // Assumes a fresh install, where the consent dialog is the latest dialog; without that
        // dialog this line throws.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // Gives the main screen one real second, so answers from the stub server can arrive before
        // printing.
        val answered = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > answered }
        print(main)
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
    }
}
