/*
 * A static slot with no instances; it stays null until the pay flow assigns it.
 */
package app.module.code.callback;

import sdk.base.config.SdkConfig;

/**
 * The pay flow's SDK configuration, made on first payment.
 */
public final class PayConfigHolder {
    public static SdkConfig sdkConfig;

    private PayConfigHolder() {
    }
}
