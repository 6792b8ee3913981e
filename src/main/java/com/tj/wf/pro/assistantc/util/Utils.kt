/*
 * Stateless helpers for views, toasts, dates, the device and the network. Toasts and the
 * connectivity check go through JZMyApplication.context. safeApiCall turns any exception thrown by
 * a repository call into a ResultData.Error. Only the tap guard keeps state, and it keeps it
 * inside the listener it sets.
 */
package com.tj.wf.pro.assistantc.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import com.tj.wf.pro.assistantc.app.JZMyApplication
import com.tj.wf.pro.assistantc.bean.base.ResultData
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * A tap within a second of the last one that counted is ignored.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Each call gets its own value, so each view has its own guard, and the starting value of
        // 0 lets the first tap through. Example: taps at 5000, 5500 and 6000 ms. The first counts
        // and sets 6000, the second is dropped, and the third counts.
        var next = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now >= next) {
                next = now + 1000
                onEvent.onEventClick()
            }
        }
    }
}

object StatusBarUtil {
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Adds the status bar height to the current top padding, so each further call on the same
        // view adds it again.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * dark: dark status bar text and icons, for a light title bar.
     */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Sets or clears only the light-status-bar bit and leaves the other visibility flags as
        // they were.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}

object ToastUtils {
    /**
     * The application context lets callers without an activity show toasts, but the call still has
     * to come from the main thread.
     */
    fun showShort(text: String) = Toast.makeText(JZMyApplication.context, text, Toast.LENGTH_SHORT).show()
    fun showLong(text: String) = Toast.makeText(JZMyApplication.context, text, Toast.LENGTH_LONG).show()
}

object DateUtils {
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

object DeviceUtils {
    fun getModel(): String = Build.MODEL
}

object ChannelUtil {
    /**
     * The CHANNEL meta-data of the manifest.
     */
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL") ?: ""
}

@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val manager = JZMyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> = try {
    call()
} catch (e: Exception) {
    // A value returned by call, an Error included, passes through unchanged. Only thrown
    // exceptions are wrapped, and the wrapper keeps their message and the original exception as
    // its cause.
    ResultData.Error(IOException(e.message, e))
}
