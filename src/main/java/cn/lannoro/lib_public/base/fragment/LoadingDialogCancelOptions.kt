/*
 * Callable that sets a dialog's outside-touch and back-key cancel flags; it does nothing for a
 * null dialog.
 */
package cn.lannoro.lib_public.base.fragment

import android.app.Dialog

internal class LoadingDialogCancelOptions(
    private val outCancelEnable:Boolean,
    private val backCancelEnable: Boolean
) : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        dialog?.setCanceledOnTouchOutside(outCancelEnable)
        dialog?.setCancelable(backCancelEnable)
    }
}
