/*
 * Constant ids and the sales channel that requests send; debug mode is read from DebugConfig on
 * every access.
 */
package app.lib.common.config

import app.config.DebugConfig

/** The app's ids on the operating, order and pay APIs, as the Java screens send them. */
object AppConfig {
    const val APP_ID = "YOUR_APP_ID"
    const val APP_CODE = "YOUR_APP_CODE"

    /** The sales channel an order and a web page are opened for. */
    const val channel = "app_az_2069"

    /** The app's product on the pay service, which also names its pay channels. */
    const val productId = "10091"
    /**
     * The pay app id is the product id itself, so the two always match.
     */
    const val payAppId = productId

    const val isGm = false

    val isDebug get() = DebugConfig.debug
}
