/*
 * Handles a tap on a white-noise item. It reports a click event labelled with the item's one-based
 * position, then sends the audio to AudioService as a start-service request. The isPlaying flag,
 * fixed at construction, picks the operation code. The code sent therefore follows the state when
 * the listener was created, not when the tap happens.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.view.View
import lib.common.util.StatHelper
import app.main.App
import cn.lannoro.lib_public.adapter.holder.ItemHolder
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_code.player.service.AudioService
import com.umeng.analytics.MobclickAgent

/**
 * 播放
 * [holder] 点击视图
 * [bean] 音乐
 */
class WhiteNoiseClickListener(private val holder: ItemHolder, private val bean: WhiteNoiseAudio, private val isPlaying: Boolean) :

        (View) -> Unit {

    override fun invoke(view: View) {

        val event = "v120_faxian_tool_click"
        // The label appends the position plus one, so the first item gives
        // "v120_faxian_tool_click1".
        val event01 = event.plus((holder.adapterPosition + 1).toString())

        val eventIds = arrayOf(event, event01)
        record(eventIds)

        Intent(view.context, AudioService::class.java).apply {
            // The service receives the audio under "DATA", the kind under "TYPE" and the operation
            // code under "OPERATING".
            putExtra("DATA", bean)
            putExtra("TYPE", "WHITE_NOISE")
            putExtra("OPERATING", if (isPlaying) 10002
            else 10001)

            view.context.startService(this)
        }
    }

    /**
     * Reports the events to Umeng and logs them, unless statistics are disabled.
     */
    private fun record(ids: Array<String>) {
        val context = App.getInstance()
        if (!StatHelper.disabled) {
            if (ids.size == 1) {
                MobclickAgent.onEvent(context, ids[0])
                StatHelper.log("统计", ids[0])
            }
            if (ids.size == 2) {
                StatHelper.log("统计", ids[0] + "," + ids[1])
                MobclickAgent.onEvent(context, ids[0], ids[1])
            }
        }
    }
}
