/*
 * A plain holder of three integer speed-test figures, all starting at zero.
 */
package speedtest.sdk.core.net.base.speed.model

class NetSpeedInfo {
    var nds = 0
    var maxSpeed = 0
    var delay = 0
}
