/*
 * Base dialog fragment that sets its style before creation, sizes and centres its window once the
 * dialog is built, and reports show, dismiss and cancel outcomes to an optional callback. It
 * implements BaseView with a reusable loading dialog in the child fragment manager and with toasts
 * that need an attached context.
 */
package cn.lannoro.lib_public.base.fragmengDialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import app.lib.common.callback.DialogCallback
import app.lib.common.dialog.LoadingDialog
import app.lib.common.view.BaseView

import com.mellivora.refresh.PullRecyclerView
import com.velviria.lib_public.R

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import kotlinx.coroutines.Job

abstract class BaseFragmentDialog : DialogFragment(), BaseView {

    /**
     * Gets true, or false with the caught exception, for show, dismiss and cancel.
     */
    var callback: DialogCallback? = null

    /**
     * Built on the first showLoading call and reused after that; dismissLoading closes only this
     * instance.
     */
    var loadingDialog: LoadingDialog? = null


    override val recyclerView: PullRecyclerView?
        get() = null

    open fun releaseViews() {}

    open fun initStyle() {
        setStyle(2, R.style.DialogStyle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the style is already set when onCreateDialog later builds
        // the dialog.
        initStyle()
        super.onCreate(savedInstanceState)
    }

    open val dialogWidth: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    open val dialogHeight: Int
        get() = WindowManager.LayoutParams.WRAP_CONTENT

    open fun setupDialogWindow(dialog: Dialog) {
        //去掉标题部分
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置dialog全局点击隐藏
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_round_corner_bg)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        //设置大小
        val lp = dialog.window?.attributes
        lp?.height = dialogHeight
        lp?.width = dialogWidth
        //设置dialog在屏幕中间
        lp?.gravity = Gravity.CENTER
        // Assigning the attributes back applies the size and gravity; without a window, lp is null
        // and nothing changes.
        dialog.window?.attributes = lp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs right after the dialog is created and before any content is set, which
        // requestWindowFeature requires.
        setupDialogWindow(dialog)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun showLoadingDialog(outCancelEnable: Boolean, backCancelEnable: Boolean) {
       // A fresh dialog is built on every call and is not kept in loadingDialog, so dismissLoading
       // does not reach it.
       LoadingDialog(LoadingDialogCancelOptions(outCancelEnable, backCancelEnable)).show(childFragmentManager, "loading")
    }

    override fun showLoading(job: Job?, cancelable: Boolean,message:String?) {
        if (loadingDialog == null) {
            // The lambda reads isCancelable from the stored instance when it can, and falls back
            // to the cancelable value of the first call only while the field is still null.
            loadingDialog = LoadingDialog{
                it?.setCanceledOnTouchOutside(false)
                it?.setCancelable(loadingDialog?.isCancelable ?: cancelable)
            }
        }
        loadingDialog?.let {
            it.reset()
            it.message = message
            it.job = job
            it.isCancelable = cancelable
            it.show(childFragmentManager, "loading")
        }
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }
    override fun finishRefresh(success: Boolean, msg: String?, code: Int) {
        recyclerView?.finishRefresh(success, msg, code)
    }

    override fun showToast(msg: String?) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(error: String, code: Int) {
        context?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
    }

    override fun dismiss() {
        // The callback gets true after a normal dismiss, or false with the exception if
        // super.dismiss throws; the exception is not rethrown.
        try {
            super.dismiss()
            callback?.onDismiss(true, null)
        } catch (e: Exception) {
            callback?.onDismiss(false, e)
        }
    }

    /**
     * dialog 回调
     * @param dialog 回调内容
     */
    override fun onCancel(dialog: DialogInterface) {
        try {
            super.onCancel(dialog)
            callback?.onCancel(true, null)
        } catch (e: Exception) {
            callback?.onCancel(false, e)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show is skipped while the dialog is visible; before the dialog exists, dialog
        // is null and showing goes ahead.
        if (dialog?.isShowing == true) {
            return
        }
        try {
            super.show(manager, tag)
            callback?.onShow(manager, tag, true, null)
        } catch (e: Exception) {
            callback?.onShow(manager, tag, false, e)
        }
    }

}
