/*
 * Shows a bottom sheet listing five playback speeds and reports the one the user taps. The caller
 * opens it through showWithSpeed so the current speed is known before rows are bound. onCreateView
 * fills speedList, onViewCreated wires up the list and the cancel button, and the inner adapter
 * marks the row equal to selectedSpeed. Tapping a row stores that speed, passes it to the
 * constructor's listener, logs a statistics event and closes the dialog; cancel logs its own event
 * and closes without calling the listener.
 */
package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.App
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.DividerDecoration
import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.dialog_speed.*
import kotlinx.android.synthetic.main.item_clock.view.*
import util.ext.setSelectedStyle
import util.ext.onClick
import util.ext.dpToPx
import lib.common.util.StatHelper

class SpeedDialog(private val speedChangeListener: (Float) -> Unit) : BaseFragmentDialog() {

    lateinit var speedList: List<Float>
    /**
     * Null until showWithSpeed runs; while it is null no row matches, so no row is marked.
     */
    var selectedSpeed: Float? = null

    override fun initStyle() {
        setStyle(STYLE_NORMAL, R.style.TzDialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Rebuilt each time the view is created, and the order here is the row order: 0.7f is row
        // one and 2.0f is row five.
        speedList = arrayListOf(0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
        return inflater.inflate(R.layout.dialog_speed, container, false)
    }

    /**
     * DialogFragment.show only commits a fragment transaction that runs later, so selectedSpeed is
     * still assigned before the adapter binds its rows.
     */
    fun showWithSpeed(manager: FragmentManager, tag: String?, speed: Float) {
        super.show(manager, tag)
        selectedSpeed = speed
    }

    override fun setupDialogWindow(dialog: Dialog) {

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim amount of zero leaves the screen behind the sheet undarkened.
        dialog.window?.setDimAmount(0f)
        // Clearing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            // Writing the attributes back to the window is what applies the width, height and
            // gravity changes.
            dialog.window!!.attributes = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvSpeed.layoutManager = LinearLayoutManager(context)
        rvSpeed.addItemDecoration(DividerDecoration().apply {
            setDivider(0, ContextCompat.getColor(context!!, R.color.divider), 0.5f.dpToPx().toInt(), 15.dpToPx())
        })
        var adapter = SpeedAdapter(speedChangeListener)
        rvSpeed.adapter = adapter
        // speedList is filled in onCreateView, which runs before this method, so the lateinit list
        // is ready here.
        adapter.setData(speedList)

        btnCancel.onClick {
            // Umeng statistics event
            val events = arrayOf("v120_faxian_courseplay_speedpop_close")
            val appContext = App.getInstance()
            // Nothing is sent or logged while statistics are disabled. A single event name is sent
            // alone; a pair sends the first name as the event and the second as its label.
            if (!StatHelper.disabled) {
                if (events.size == 1) {
                    MobclickAgent.onEvent(appContext, events[0])
                    StatHelper.log("统计", events[0])
                }
                if (events.size == 2) {
                    StatHelper.log("统计", "${events[0]},${events[1]}")
                    MobclickAgent.onEvent(appContext, events[0], events[1])
                }
            }
            // Closing here never calls speedChangeListener, so the caller keeps its current speed.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class SpeedAdapter(private val onChange: (Float) -> Unit) : BaseRecyclerAdapter<Float>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_clock, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, bean: Float) {
            // A value of 1.5f is shown as "1.5x".
            holder.itemView.tvText.text = "${bean}x"
            holder.itemView.tvText.setSelectedStyle(bean == selectedSpeed)
            // Passing 0 as the drawable id removes the check icon, so a row that no longer matches
            // selectedSpeed loses it when it is rebound.
            val img = if (bean == selectedSpeed) R.mipmap.code_select else 0
            holder.itemView.tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0)
            holder.itemView.onClick {
                // Umeng statistics event with the clicked position as label
                val events = arrayOf(
                    "v120_faxian_courseplay_speedpop_click",
                    "v120_faxian_courseplay_speedpop_click${holder.bindingAdapterPosition + 1}"
                )
                // The label adds one to the adapter position, so tapping the third row (position
                // 2) logs the click event with a label ending in 3.
                val appContext = App.getInstance()
                if (!StatHelper.disabled) {
                    if (events.size == 1) {
                        MobclickAgent.onEvent(appContext, events[0])
                        StatHelper.log("统计", events[0])
                    }
                    if (events.size == 2) {
                        StatHelper.log("统计", "${events[0]},${events[1]}")
                        MobclickAgent.onEvent(appContext, events[0], events[1])
                    }
                }
                // The new speed is stored before the redraw so that the tapped row is the one
                // marked; the listener receives the same value.
                selectedSpeed = bean
                onChange(bean)
                notifyDataSetChanged()
                dismiss()
            }
        }
    }

}
