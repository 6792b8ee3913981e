/*
 * Registers for the sticky battery broadcast when the view model is created, so the current level
 * arrives right away, and unregisters in onCleared.
 */
package lib.support.base.core.common.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tj.wf.pro.assistantc.bean.BatteryEQLChangeEvent

/**
 * The battery level, as a percent, from the system's battery broadcast.
 */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    val events = MutableLiveData<BatteryEQLChangeEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The level becomes a percent by integer division: 57 of 100 gives 57, and 2 of 3
            // gives 66. A missing level (-1) or a zero scale posts nothing.
            if (level >= 0 && scale > 0) events.value = BatteryEQLChangeEvent(level * 100 / scale)
        }
    }

    init {
        // Registered on the application context, so the receiver outlives any activity until
        // onCleared runs.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() = getApplication<Application>().unregisterReceiver(receiver)
}
