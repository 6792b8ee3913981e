/*
 * Holds activity helpers for runtime permission checks and confirmation dialogs. checkPermission
 * uses areGranted, which asks isGranted about each permission against the application context.
 * When any permission is missing, it shows a permission dialog and requests the permissions only
 * after the user agrees. The three load helpers just run their callback at once, and
 * deleteFileDialog reaches its callback through loadGGVideo once the user agrees.
 */
package app.util.common.ext.helper.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tj.wf.pro.assistantc.app.JZMyApplication
import com.tj.wf.pro.assistantc.dialog.BZEQLDialog
import com.tj.wf.pro.assistantc.dialog.DeleteFileDialog
import com.tj.wf.pro.assistantc.dialog.PermissionDialog
import app.permissions.rx.RxPermissions

val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)


fun FragmentActivity.checkPermission(
    permissions: Array<String>, callback: (() -> Unit)?
) {
    // When everything is already granted, no dialog appears and the callback runs at once; an
    // empty array also lands here, since areGranted has nothing to reject.
    if (areGranted(*permissions)) {
        callback?.invoke()
    } else {
        PermissionDialog(
            this
        ).apply {
            setOnClickAgree(object : PermissionDialog.OnClickListen {
                override fun onClickAgree() {
                    // requestEach emits once per permission; the callback runs once, when all are
                    // granted.
                    RxPermissions(this@checkPermission).requestEach(*permissions).all { it.granted }.subscribe { granted ->
                        if (granted) {
                            callback?.invoke()
                        } else {
                            // Reached when any requested permission was denied; the callback is
                            // not run in that case.
                            BZEQLDialog(this@checkPermission, 0).show()
                        }
                    }
                }
            })
        }.show()
    }
}

fun Activity.loadGGVideo(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * Below API 23 (Android 6.0) permissions are granted at install, so this returns true without
 * querying.
 */
fun isGranted(permission: String): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(
        JZMyApplication.context,
        permission
    ) == PackageManager.PERMISSION_GRANTED

fun Activity.loadGGInter(callback: (() -> Unit)?) {
    callback?.invoke()
}

inline fun <T : View> T.click(crossinline block: (T) -> Unit) {
    setOnClickListener {
        block(it as T)
    }
}

/**
 * Stops at the first missing permission: for storagePermissions with write denied, read is never
 * checked.
 */
fun areGranted(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (!isGranted(permission)) {
            return false
        }
    }
    return true
}

fun Activity.loadGGDialog(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun Activity.deleteFileDialog(
    size: Int,
    callback: (() -> Unit)?
) {
    DeleteFileDialog(this, size).apply {
        setOnClickAgree(object : DeleteFileDialog.OnClickListen {
            override fun onClickAgree() {
                // The callback runs as soon as the user agrees, because loadGGVideo invokes it
                // directly.
                loadGGVideo {
                    callback?.invoke()
                }
            }
        })
    }.show()
}
