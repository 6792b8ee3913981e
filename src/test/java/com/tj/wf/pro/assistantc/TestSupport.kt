/*
 * Shared helpers for the Robolectric tests. StubServer starts the Python stub server the first
 * time its URL is read and hands that URL to the app through the server.url system property.
 * waitFor polls a condition while pumping the main looper. launchMain records privacy consent and
 * runs the post-consent setup before it builds MainActivity. follow turns the last intent an
 * activity started into a running activity of the expected class.
 */
package com.tj.wf.pro.assistantc

import android.app.Activity
import android.os.Looper
import app.util.common.ext.helper.permission.storagePermissions
import com.common.base.privacy.agreement.state.PrivacyAgreementState
import com.tj.wf.pro.assistantc.app.JZMyApplication
import com.tj.wf.pro.assistantc.ui.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration

/** The stub server (stubs/server.py), started once on a free port, and the app pointed at it. */
object StubServer {
    val url: String by lazy {
        // Binding port 0 makes the OS pick a free port; the socket is closed at once so the Python
        // process can bind that number.
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("python3", "stubs/server.py", "$port").inheritIO().start()
        // Because url is lazy, the server lives for the whole JVM run, and the hook ends it when
        // the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the server accepts connections, or fails after waitFor's ten seconds.
        waitFor { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
        "http://127.0.0.1:$port/"
    }

    fun use() {
        // Only the first call starts the server; later calls reuse the cached URL.
        System.setProperty("server.url", url)
    }
}

/** Runs the main looper until the condition holds, for at most ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Sleeping lets background threads progress, and idling the main looper also runs posted
        // UI work and advances Robolectric's clock; this is done only on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

val app get() = RuntimeEnvironment.getApplication() as JZMyApplication

/** MainActivity as a later launch opens it: consent given, the app set up after it. */
fun launchMain(index: Int = 0): MainActivity {
    PrivacyAgreementState.setPrivacyAgreed(true)
    app.initAfterAgree()
    val intent = android.content.Intent(app, MainActivity::class.java).putExtra("index", index)
    // setup() takes the activity through create, start, resume and visible.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

fun grantStorage() = shadowOf(app).grantPermissions(*storagePermissions)

/** Opens the activity that [from] started last, as Android would, and checks its class. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> follow(from: Activity, expected: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    // With no started intent the class name is null, so the assertion fails before an activity is
    // built.
    assertEquals(expected.name, intent?.component?.className)
    return Robolectric.buildActivity(expected, intent).setup().get()
}

/** A file of the given name in the device's shared storage. */
fun sharedFile(name: String): File =
    File(android.os.Environment.getExternalStorageDirectory(), name).apply { parentFile?.mkdirs(); writeText(name) }
