/*
 * Each step reports whether it succeeded and, on failure, its exception; onShow also carries the
 * manager and tag it used.
 */
package app.lib.common.callback

import androidx.fragment.app.FragmentManager

/**
 * What a dialog fragment reports of its show, cancel and dismiss, with the exception if one failed.
 */
interface DialogCallback {
    fun onShow(manager: FragmentManager, tag: String?, success: Boolean, e: Exception?)

    fun onCancel(success: Boolean, e: Exception?)

    fun onDismiss(success: Boolean, e: Exception?)
}
