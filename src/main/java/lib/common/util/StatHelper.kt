/*
 * @JvmField and @JvmStatic let Java read StatHelper.disabled and call StatHelper.log without
 * INSTANCE; log hands tag and message to SdkDebugSettings.debug.
 */
package lib.common.util

import sdk.core.log.SdkDebugSettings

/**
 * The statistics switch and log of the Kotlin screens: while [disabled], no event is sent.
 */
object StatHelper {
    @JvmField
    var disabled = false

    @JvmStatic
    fun log(tag: String, msg: String) = SdkDebugSettings.debug(tag, msg)
}
