/*
 * Shows a bottom sheet where the user picks a timer length for white noise or a course player,
 * reports the pick through a callback and then closes. onCreateView builds the option list and
 * onViewCreated hands it to a RecyclerView adapter. show copies the current clock value from
 * PlayerManager into selectedMillis, and the adapter compares each row against that value to mark
 * the selected one. Row taps and the cancel button log analytics events keyed by type before
 * dismissing, and only a row tap calls onTimeSelected.
 */
package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.main.App
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.DividerDecoration
import lib.core.code.player.manager.PlayerManager

import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog

import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent

import lib.common.util.StatHelper

import util.ext.dpToPx
import util.ext.onClick
import util.ext.setSelectedStyle

/**
 * type picks the option set and the event names: "WHITE_NOISE" gets the long-duration options, and
 * any other value gets the play-to-end option. Only "WHITE_NOISE" and "COURSE" log events.
 * onTimeSelected receives the tapped option.
 */
class ClockDialog(
    private val type: String,
    private val onTimeSelected: (TimeOption) -> Unit
) : BaseFragmentDialog() {

    /**
     * millis is a duration in milliseconds, so 10 minutes is 10 * 60 * 1000 = 600000. The value -1
     * means close when playback finishes, and 0 turns the clock off.
     */
    class TimeOption(val text: String, val millis: Long)

    private lateinit var times: MutableList<TimeOption>
    /**
     * Stays null until show runs. While it is null, no option's millis matches, so no row is drawn
     * as selected.
     */
    private var selectedMillis: Long? = null

    override fun initStyle() {
        setStyle(STYLE_NORMAL, R.style.TzDialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The list is built here rather than in the constructor because getString needs an
        // attached context. It is rebuilt each time the view is created.
        times = mutableListOf(
            TimeOption(
                "10${getString(R.string.public_minute)}",
                10 * 60 * 1000L
            ),
            TimeOption(
                "30${getString(R.string.public_minute)}",
                30 * 60 * 1000L
            ),
            TimeOption(
                "60${getString(R.string.public_minute)}",
                60 * 60 * 1000L
            )
        )
        // White noise gets 90 and 120 minute extras, giving six rows. Other types get the
        // play-to-end row instead, giving five rows. Both lists end with the off option.
        if (type == "WHITE_NOISE") {
            times.add(
                TimeOption(
                    "90${getString(R.string.public_minute)}",
                    90 * 60 * 1000L
                )
            )
            times.add(
                TimeOption(
                    "120${getString(R.string.public_minute)}",
                    120 * 60 * 1000L
                )
            )
        } else {
            // -1: close when playback finishes
            times.add(TimeOption(getString(R.string.public_play_finish_close), -1))
        }
        // 0: turn the clock off
        times.add(TimeOption(getString(R.string.public_clock_close), 0))
        return inflater.inflate(R.layout.dialog_clock, container, false)
    }

    /**
     * Makes the window full width and wrap height, pins it to the bottom with no dimming, and lets
     * a touch outside or the back key cancel it.
     */
    override fun setupDialogWindow(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.0f)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.BOTTOM
            // The edited params are assigned back so the window applies the new width, height and
            // gravity.
            dialog.window!!.attributes = it
        }
    }

    /**
     * This is an inner class so it can read the dialog's type and selectedMillis while binding
     * rows and handling clicks.
     */
    inner class ClockAdapter(
        private val onChange: (TimeOption) -> Unit
    ) : BaseRecyclerAdapter<TimeOption>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_clock, parent, false)
            )
        }

        override fun onBindViewHolder(holder: BaseViewHolder, bean: TimeOption) {
            holder.itemView.findViewById<TextView>(R.id.tvText).text = bean.text
            // A row counts as selected when its millis equals selectedMillis. For example, a
            // course clock of -1 marks the play-to-end row, and that row also gets the check icon
            // from the lines below.
            holder.itemView.findViewById<TextView>(R.id.tvText).setSelectedStyle(bean.millis == selectedMillis)
            val drawableRight = if (bean.millis == selectedMillis) {
                R.mipmap.code_select
            } else {
                // A resource id of 0 clears the right-hand drawable, so rows that are no longer
                // selected lose the check.
                0
            }
            holder.itemView.findViewById<TextView>(R.id.tvText)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
            holder.itemView.onClick {
                when (type) {
                    "WHITE_NOISE" -> {
                        // The second event name appends the row's 1-based position, so tapping the
                        // third white-noise row sends the suffix 3.
                        val events = arrayOf(
                            "v120_faxian_tool_timing_click",
                            "v120_faxian_tool_timing_click${holder.adapterPosition + 1}"
                        )
                        val context = App.getInstance()
                        if (!StatHelper.disabled) {
                            StatHelper.log("统计", "${events[0]},${events[1]}")
                            MobclickAgent.onEvent(context, events[0], events[1])
                        }
                    }
                    "COURSE" -> {
                        val events = arrayOf(
                            "v120_faxian_courseplay_timingpop_click",
                            "v120_faxian_courseplay_timingpop_click${holder.adapterPosition + 1}"
                        )
                        val context = App.getInstance()
                        if (!StatHelper.disabled) {
                            StatHelper.log("统计", "${events[0]},${events[1]}")
                            MobclickAgent.onEvent(context, events[0], events[1])
                        }
                    }
                }
                // The tap flow records the choice, hands it to the caller, and then closes the
                // sheet.
                selectedMillis = bean.millis
                onChange(bean)
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvTime)
            .layoutManager = LinearLayoutManager(context)
        val color = ContextCompat.getColor(context!!, R.color.divider)
        requireView().findViewById<RecyclerView>(R.id.rvTime)
            .addItemDecoration(
                DividerDecoration().apply {
                    setDivider(0, color, 0.5f.dpToPx().toInt(), 15.dpToPx())
                }
            )
        // Passing onTimeSelected here is what routes a row tap back to whoever created the dialog.
        val adapter: BaseRecyclerAdapter<TimeOption> = ClockAdapter(onTimeSelected)
        requireView().findViewById<RecyclerView>(R.id.rvTime)
            .setAdapter(adapter)
        // times is filled in onCreateView, which runs before onViewCreated, so the lateinit list
        // is already set at this point.
        adapter.setData(times)
        // Cancel only logs and dismisses. It never calls onTimeSelected.
        requireView().findViewById<TextView>(R.id.btnCancel).onClick {
            when (type) {
                "WHITE_NOISE" -> {
                    val events = arrayOf("v120_faxian_tool_timing_click", "v120_faxian_tool_timing_close")
                    val context = App.getInstance()
                    if (!StatHelper.disabled) {
                        // The array length chooses between sending one bare event name and sending
                        // a name with a label.
                        if (events.size == 1) {
                            MobclickAgent.onEvent(context, events[0])
                            StatHelper.log("统计", events[0])
                        }
                        if (events.size == 2) {
                            StatHelper.log("统计", "${events[0]},${events[1]}")
                            MobclickAgent.onEvent(context, events[0], events[1])
                        }
                    }
                }
                "COURSE" -> {
                    val events = arrayOf(
                        "v120_faxian_courseplay_timingpop_close",
                        "v120_faxian_courseplay_timingpop_close"
                    )
                    val context = App.getInstance()
                    if (!StatHelper.disabled) {
                        if (events.size == 1) {
                            MobclickAgent.onEvent(context, events[0])
                            StatHelper.log("统计", events[0])
                        }
                        if (events.size == 2) {
                            StatHelper.log("统计", "${events[0]},${events[1]}")
                            MobclickAgent.onEvent(context, events[0], events[1])
                        }
                    }
                }
            }
            dismiss()
        }
    }

    /**
     * The clock value is read after super.show, and rows read it only when they bind. A
     * white-noise dialog reads whiteNoiseClock, and every other type reads courseClock.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        selectedMillis = if (type == "WHITE_NOISE") {
            PlayerManager.whiteNoiseClock
        } else {
            PlayerManager.courseClock
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
