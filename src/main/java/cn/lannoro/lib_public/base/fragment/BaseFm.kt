/*
 * Base fragment that inflates the layout a subclass names, then calls initViews before the
 * framework's view-created step and releaseViews after the view is destroyed. Its tab-selection
 * callbacks are empty, so subclasses override only the ones they use. It implements BaseView with
 * the same loading-dialog and toast handling as the dialog base.
 */
package cn.lannoro.lib_public.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.lib.common.dialog.LoadingDialog
import app.lib.common.view.BaseView

import com.google.android.material.tabs.TabLayout
import com.mellivora.refresh.PullRecyclerView


import kotlinx.coroutines.Job

abstract class BaseFm : Fragment(), TabLayout.OnTabSelectedListener, BaseView {

    var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the container only supplies the layout params.
        val layoutId = layoutId
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    open fun releaseViews() {}

    abstract val layoutId: Int

    override fun onTabSelected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        super.onViewCreated(view, savedInstanceState)

    }

    override fun showLoadingDialog(outCancelEnable: Boolean, backCancelEnable: Boolean) {
        // This dialog is not stored in loadingDialog, so dismissLoading does not reach it.
        LoadingDialog(LoadingDialogCancelOptions(outCancelEnable, backCancelEnable)).show(childFragmentManager, "loading")
    }

    override fun showLoading(job: Job?, cancelable: Boolean,message:String?) {
        if (loadingDialog == null) {
            // One instance serves every later call; each show resets it and applies the new
            // message, job and cancel flag.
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
        // Nothing is shown while the fragment is detached and context is null.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }

    }

    override fun showError(error: String, code: Int) {
        // The code argument is not used.
        context?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }

    }

    /**
     * Null unless overridden, which leaves finishRefresh without effect.
     */
    override val recyclerView: PullRecyclerView?
        get() = null

    abstract fun initViews()

}
