/*
 * Empty interface with no methods, so it declares no contract.
 */
package app.download.util;

public interface DownloadListener {
}
