// Stand-in for RxPermissions, which no registry serves: asks the system for runtime permissions through
// the activity's result registry and emits one Permission for each name asked.
package app.permissions.rx

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class Permission(val name: String, val granted: Boolean)

class RxPermissions(private val activity: FragmentActivity) {
    /**
     * Unlike RxPermissions, which answers already granted permissions at once, this always
     * launches a system request.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "rx_permissions", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            permissions.forEach { emitter.onNext(Permission(it, result[it] == true)) }
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }
}
