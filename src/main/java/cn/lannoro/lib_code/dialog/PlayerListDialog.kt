/*
 * Shows a bottom sheet listing the classes set in `classes`. The row that PlayerManager reports as
 * current is highlighted. On view creation it sets up the list, a divider and the cancel button,
 * and hands `classes` to the adapter once. Tapping a row logs an event with the 1-based row
 * number, passes the 0-based position to itemClickListener and closes the sheet.
 */
package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import lib.core.code.player.manager.PlayerManager
import app.main.App
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.DividerDecoration

import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper
import kotlinx.android.synthetic.main.dialog_player_list.*
import kotlinx.android.synthetic.main.item_dialog_player_list.view.*
import util.ext.setSelectedStyle
import util.ext.onClick
import util.ext.dpToPx

class PlayerListDialog(private val itemClickListener: (Int) -> Unit) : BaseFragmentDialog() {

    var adapter: PlayerListAdapter? = null

    /**
     * Must be set before the view is created. Changes made later are not passed to the adapter.
     */
    var classes: List<ClassesBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_player_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvClasses.layoutManager = LinearLayoutManager(context)

        // Throws if the dialog is not attached to a context.
        val divideColor = ContextCompat.getColor(context!!, R.color.divider)
        rvClasses.addItemDecoration(
                DividerDecoration().apply {
                    // The float dp result is truncated by toInt(), so a value below 1 pixel
                    // becomes 0.
                    setDivider(0,
                            divideColor, 0.5F.dpToPx().toInt(), 15.dpToPx()
                    )
                }
        )
        adapter = PlayerListAdapter(itemClickListener)
        rvClasses.adapter = adapter
        adapter?.setData(classes)
        btnCancel.onClick {
            trackEvent("v120_faxian_courseplay_bofanglistpop_close")
            dismiss()
        }
    }

    override fun initStyle() {
        setStyle(STYLE_NORMAL, R.style.TzDialog_Bottom)
    }

    override fun setupDialogWindow(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A dim amount of 0 leaves the screen behind the sheet undarkened.
        dialog.window?.setDimAmount(0.0f)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)

        // The changed attributes are assigned back to the window so that full width, wrapped
        // height and bottom gravity take effect.
        dialog.window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.BOTTOM
            dialog.window!!.attributes = it
        }
    }

    inner class PlayerListAdapter(private val onChange: (position: Int) -> Unit) : BaseRecyclerAdapter<ClassesBean>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_player_list, parent, false)
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // Throws if the adapter has no item at this position.
            val bean = getItem(position)!!
            // The highlight is worked out only at bind time, so a change of the current class
            // shows only after the row is rebound.
            val isSelect = PlayerManager.isCurrent("COURSE", bean.id)
            // A resource id of 0 sets no end drawable, which clears the icon on recycled rows.
            val selectIcon = if (isSelect) R.mipmap.code_select else 0
            holder.itemView.tvName.text = bean.title
            holder.itemView.tvName.setSelectedStyle(isSelect)
            holder.itemView.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectIcon, 0)
            holder.itemView.tvDuration.text = bean.duration
            holder.itemView.onClick {
                // The label is the row's 1-based number, so the third row sends "3". The position
                // is the one captured when the row was bound.
                trackEvent("v120_faxian_courseplay_bofanglistpop_click", "${position + 1}")
                // The listener is called before the dialog is dismissed.
                onChange(position)
                dismiss()
            }
        }
    }
}

/** Sends a Umeng event; a second id, if given, is sent as the event label. */
private fun trackEvent(vararg ids: String) {
    val context: Context = App.getInstance()
    if (!StatHelper.disabled) {
        // Only one or two ids are handled. Zero or three or more ids send and log nothing, and a
        // disabled StatHelper skips both.
        if (ids.size == 1) {
            MobclickAgent.onEvent(context, ids[0])
            StatHelper.log("\u7edf\u8ba1", ids[0])
        }
        if (ids.size == 2) {
            StatHelper.log("\u7edf\u8ba1", "${ids[0]},${ids[1]}")
            MobclickAgent.onEvent(context, ids[0], ids[1])
        }
    }
}
