package cn.lannoro.lib_public.base.fragmengDialog

import android.app.Dialog

internal class LoadingDialogCancelOptions(
    private val outCancelEnable:Boolean,
    private val backCancelEnable: Boolean
) : (Dialog?) -> Unit {
    /**
     * Applies the two cancel flags; a null dialog is ignored.
     */
    override fun invoke(p1: Dialog?) {
        p1?.setCanceledOnTouchOutside(outCancelEnable)
        p1?.setCancelable(backCancelEnable)
    }
}
