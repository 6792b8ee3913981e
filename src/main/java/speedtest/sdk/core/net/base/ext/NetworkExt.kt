/*
 * Stores the connected Wi-Fi name in JZSourceConfig and then runs block. This happens at once when
 * fine location is already granted; otherwise it happens after the dialog's agree button and the
 * system's permission request.
 */
package speedtest.sdk.core.net.base.ext

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import androidx.fragment.app.FragmentActivity
import app.permissions.rx.RxPermissions
import app.util.common.ext.helper.permission.areGranted
import com.tj.wf.pro.assistantc.dialog.PermissionLocationDialogJZ
import lib.support.base.core.common.config.JZSourceConfig

/**
 * Reads the Wi-Fi name, which needs the location permission, then runs the block. Without the
 * permission it first asks for it through PermissionLocationDialogJZ.
 */
fun FragmentActivity.checkNetwork(block: () -> Unit) {
    // The Wi-Fi name arrives wrapped in quote marks, which are trimmed, and a missing connection
    // stores an empty name. The block always runs after the name has been stored.
    val readAndRun = {
        @Suppress("DEPRECATION")
        val ssid = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ssid
        JZSourceConfig.getInstance().wifiName = ssid?.trim('"') ?: ""
        block()
    }
    if (areGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
        readAndRun()
        return
    }
    PermissionLocationDialogJZ(this).apply {
        onClickListen = object : PermissionLocationDialogJZ.OnClickListen {
            override fun onClickAgree() {
                // lastElement emits once after the request ends, so readAndRun runs whether or not
                // the permission was given.
                RxPermissions(this@checkNetwork).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                    .lastElement().subscribe { readAndRun() }
            }
        }
    }.show()
}
