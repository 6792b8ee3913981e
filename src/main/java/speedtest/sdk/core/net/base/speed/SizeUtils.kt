/*
 * Turns byte counts into a value and a unit, for example 1536 → 1.5 KB and 5242880 → 5 MB.
 * formatDouble prints values with two decimals and a point.
 */
package speedtest.sdk.core.net.base.speed

import java.util.Locale

object SizeUtils {
    class SizeValue(val value: Double, val unit: String)

    /**
     * Bytes in the largest of KB, MB and GB that keeps the value at 1 or more.
     */
    fun formartkbSize(bytes: Long): SizeValue {
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < 2) {
            value /= 1024
            unit++
        }
        return SizeValue(value, arrayOf("KB", "MB", "GB")[unit])
    }

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
