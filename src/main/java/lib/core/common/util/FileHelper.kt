/*
 * Only the folder's name, a compile-time constant; the base directory comes from its users.
 */
package lib.core.common.util

/** Where downloaded audio is kept, under the app's external files. */
object FileHelper {
    const val cacheFolderName = "audio"
}
