/*
 * Runs one speed test in viewModelScope in three phases (ping, download, upload), each on the IO
 * dispatcher. Each phase posts SpeedStatus values to speedResult from the main thread, and the
 * test ends with status 6. Every phase catches its own failure, so a failed phase never stops the
 * next one.
 */
package speedtest.sdk.core.net.base.speed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tj.wf.pro.assistantc.net.serverUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * status 3: the latency of a first small request in ms (-1 when it failed); 5: the download speed in
 * bytes per second, sampled while downloading; 4: the upload speed in bytes per second (0 when it
 * failed); 6: the end, with the latency.
 */
class SpeedStatus(val status: Int, val value: Long)

/**
 * Measures the network against the app's server.
 */
class NetSpeedViewModel : ViewModel() {
    val speedResult = MutableLiveData<SpeedStatus>()
    private val client = OkHttpClient()

    /**
     * execute blocks, so this is only called inside Dispatchers.IO. A body makes the request a
     * POST; no body makes it a GET.
     */
    private fun call(path: String, body: RequestBody? = null) =
        client.newCall(Request.Builder().url(serverUrl() + path).method(if (body == null) "GET" else "POST", body).build()).execute()

    fun start() = viewModelScope.launch {
        // A new test's observer gets no status left from the last test.
        speedResult.value = null
        val delay = withContext(Dispatchers.IO) {
            runCatching {
                val begin = System.currentTimeMillis()
                call("speed/ping").close()
                System.currentTimeMillis() - begin
            }.getOrDefault(-1L)
        }
        speedResult.value = SpeedStatus(3, delay)
        withContext(Dispatchers.IO) {
            runCatching {
                call("speed/download?size=$DOWNLOAD_SIZE").body()!!.byteStream().use { input ->
                    val buffer = ByteArray(8192)
                    var bytes = 0L
                    var begin = System.nanoTime()
                    while (true) {
                        val read = input.read(buffer)
                        if (read > 0) bytes += read
                        val now = System.nanoTime()
                        if (bytes > 0 && (read < 0 || now - begin >= SAMPLE_NANOS)) {
                            // Gives bytes per second over the sample: 5,000,000 bytes in
                            // 200,000,000 ns gives 25,000,000. maxOf avoids dividing by zero, and
                            // the end of the stream flushes the last partial sample.
                            val speed = bytes * 1_000_000_000L / maxOf(now - begin, 1L)
                            // LiveData.setValue has to run on the main thread, so each sample is
                            // posted from there.
                            withContext(Dispatchers.Main) { speedResult.value = SpeedStatus(5, speed) }
                            bytes = 0
                            begin = now
                        }
                        if (read < 0) break
                    }
                }
            }
        }
        speedResult.value = SpeedStatus(4, withContext(Dispatchers.IO) {
            runCatching {
                val begin = System.nanoTime()
                call("speed/upload", RequestBody.create(null, ByteArray(UPLOAD_SIZE))).close()
                // Timed from sending until the response is closed, so the time includes the
                // server's reply: 2,097,152 bytes in one second gives 2,097,152.
                UPLOAD_SIZE * 1_000_000_000L / maxOf(System.nanoTime() - begin, 1L)
            }.getOrDefault(0L)
        })
        speedResult.value = SpeedStatus(6, delay)
    }

    private companion object {
        /**
         * Downloads 8 MiB and uploads 2 MiB, with a download sample taken every 200 ms.
         */
        const val DOWNLOAD_SIZE = 8 shl 20
        const val UPLOAD_SIZE = 2 shl 20
        const val SAMPLE_NANOS = 200_000_000L
    }
}
