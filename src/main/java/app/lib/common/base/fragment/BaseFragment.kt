/*
 * Inflates the subclass's layout without attaching it to the container. Once the view exists, it
 * runs initView, initListener and then refreshData, so listeners find their views ready and the
 * first load starts with both in place. A presenter's toasts and errors are shown as short Toasts.
 */
package app.lib.common.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.lib.common.view.BaseView

/**
 * Base of the list fragments: the layout, then views, listeners and the first load, in that order.
 */
abstract class BaseFragment : Fragment(), BaseView {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initListener()

    open fun refreshData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        refreshData()
    }

    override fun showToast(msg: String?) {
        // context is null once the fragment is detached, so a toast from a request that finishes
        // late is dropped.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(error: String, code: Int) = showToast(error)
}
