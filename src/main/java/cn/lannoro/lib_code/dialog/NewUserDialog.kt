/*
 * A promotional dialog that cannot be cancelled and shows one image: either a bundled drawable or
 * a remote image loaded with Glide, chosen by mode. Tapping the image opens product details for
 * one fixed product id, or hands the bean's action and content to an ActionDispatcher, and then
 * dismisses. Views are looked up through an id cache that is cleared when the view is destroyed.
 */
package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import app.download.action.ActionDispatcher
import app.download.action.DefaultActionHandler

import cn.lannoro.lib_code.activity.IQProductDetailsActivity
import cn.lannoro.lib_code.bean.NewUserDialogBean
import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog

import com.velviria.lib_code.R

import com.bumptech.glide.Glide

import util.ext.dpToPx
import util.ext.onClick

import java.util.HashMap

class NewUserDialog : BaseFragmentDialog() {
    /**
     * Supplies the remote image URL, the product id and the action used on tap; it may be null and
     * is only read with safe calls.
     */
    var bean: NewUserDialogBean? = null
    /**
     * 1 shows the bundled image and 2 loads bean.bg_url; any other value leaves the image as the
     * layout defines it. It must be set before onViewCreated runs.
     */
    var mode = 1

    var viewCache: HashMap<Int?, View?>? = null

    override fun setupDialogWindow(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(false)
        // Neither the back key nor outside taps close it; only tapping the image dismisses it.
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 30 dp side padding keeps the full-width window inset from the screen edges.
        if (dialog.window != null) dialog.window?.decorView?.setPadding(
            30.dpToPx(),
            0,
            30.dpToPx(),
            0
        )

        val toolbarLp = if (dialog.window != null) dialog.window?.attributes else null
        if (toolbarLp != null) {
            toolbarLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            toolbarLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = toolbarLp
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(com.velviria.lib_public.R.layout.new_user_dialog, container, false)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (1 == mode) {
            (findCachedViewById(R.id.ivNewUser) as ImageView)
                .setImageResource(
                    com.velviria.lib_public.R.drawable.new_user_dialog_bg1
                )
        } else if (2 == mode) {
            Glide.with(this).load(bean?.bg_url).into(findCachedViewById(R.id.ivNewUser) as ImageView)
        }
        (findCachedViewById(R.id.ivNewUser) as ImageView).onClick {
            // One fixed product id goes straight to the product details screen; every other id,
            // including null, goes through the generic action dispatcher.
            if (bean?.productId == "zhi_shang_ping_gu") {
                IQProductDetailsActivity.start(context, bean?.productId)
            } else {
                ActionDispatcher().apply {
                    handler = DefaultActionHandler()
                }.dispatchAction(context, bean?.action, bean?.actionContent)
            }
            // Runs after either branch, so a tap on the image always closes the dialog.
            dismiss()
        }
    }

    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun initStyle() {
        setStyle(STYLE_NORMAL, R.style.TzBaseDialog)
    }

    // Looks up a view of the content once and keeps it by id
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing entry is searched for again in the root view; before the view exists, the
        // method returns null without caching.
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
