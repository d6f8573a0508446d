/*
 * The contract for a screen that receives a list of audios, possibly null, with a refresh flag.
 */
package app.module.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.WhiteNoiseAudio

/** The white-noise player: a page of audios. */
interface WhiteNoiseView : BaseView {
    fun addAudios(isRefresh: Boolean, audios: List<WhiteNoiseAudio>?)
}
