/*
 * One shared, unsynchronised instance of mutable figures. checkNetwork writes wifiName, and every
 * field starts at zero or empty.
 */
package lib.support.base.core.common.config

/**
 * The figures the screens share while the app runs.
 */
class JZSourceConfig private constructor() {
    var rubbishSize = 0.0
    var speedPercent = 0
    var value = 0
    var wifiName = ""
    var speed = 0f

    companion object {
        private val instance = JZSourceConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
