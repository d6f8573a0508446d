/*
 * Holds the debug switch that ApiUrls reads to pick development hosts.
 */
package app.config;

public final class DebugConfig {
    public static boolean debug = false;
}
