/*
 * Shows a four-column grid of white-noise audios, with the selected audio's picture as a drifting
 * background and as a blurred sheet background, plus a play/pause button and a sleep timer. The
 * presenter loads the list into addAudios. The adapter's submitList then picks an initial
 * selection and passes it through the same item callback a tap uses. That callback updates the
 * visuals and stores the audio in mPresenter.audio, which the play button, the item markers and
 * the player listener all read. Playback is only requested by sending an Intent to AudioService,
 * and the button and list change only when PlayerManager calls back.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager

import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_code.dialog.ClockDialog
import cn.lannoro.lib_code.mvp.presenter.WhiteNoisePresenter
import cn.lannoro.lib_code.player.service.AudioService
import sdk.core.app.BaseAppActivity

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent

import util.ext.actionbarNav
import util.ext.loadRoundImage
import util.ext.onClick
import util.ext.setOnSvgaLoader
import util.ext.statusBar
import util.ext.toDate

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifOptions
import jp.wasabeef.glide.transformations.BlurTransformation

import app.module.code.mvp.view.WhiteNoiseView
import lib.core.code.player.manager.PlayerManager
import app.main.App
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.SpaceItemDecoration

import lib.common.util.StatHelper

import kotlinx.android.synthetic.main.activity_player_white_noise.*
import kotlinx.android.synthetic.main.item_white_noise_player.view.*

import tv.danmaku.ijk.media.player.IMediaPlayer

class WhiteNoisePlayerActivity : BaseAppActivity(), WhiteNoiseView {
    /**
     * Besides loading data, the presenter holds the current selection in its audio property, which
     * this activity and its adapter both read and write.
     */
    private val mPresenter by lazy { WhiteNoisePresenter() }

    /**
     * Built on the first clock tap and then reused, so later taps show the same dialog instance.
     */
    private var clockDialog: ClockDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_white_noise)
        statusBar()
        actionbarNav(layoutActionbar)
        mPresenter.attachView(this)
        onEvent("v120_faxian_tool_enter")

        // Content stays hidden until addAudios receives a non-empty list.
        layoutContent.visibility = View.GONE
        tvClock.visibility = View.GONE
        ivClock.visibility = View.GONE

        // 调整播放按钮的距离
        ivBackground.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The margin scales with the background width. At 375 px wide it is 130, and at
                // 1080 px it is 1080 * 130 / 375 = 374.4, truncated to 374. The same value sets
                // both the play button's bottom margin and the sheet's peek height.
                val margin = (ivBackground.width * 130 / 375f).toInt()
                val playerLayoutParams = ivPlayer.layoutParams as ViewGroup.MarginLayoutParams
                playerLayoutParams.bottomMargin = margin
                val slideLayoutBehavior =
                    (slideLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
                slideLayoutBehavior.peekHeight = margin
                // The listener removes itself after the first layout pass, so the margin is
                // computed only once.
                ivBackground.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // 实现背景的动画
        ivBackground.scaleX = 1.08f
        // Scaling by 8% leaves about 4% of extra image on each side, which matches the ±4% drift
        // below.
        ivBackground.scaleY = 1.08f
        val animationSet = AnimationSet(true)
        val translateAnimation =
            TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0.04f,
                TranslateAnimation.RELATIVE_TO_SELF,
                -0.04f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.04f,
                TranslateAnimation.RELATIVE_TO_SELF,
                -0.04f
            )
        // The image moves diagonally from +4% to -4% of its own size over 10 seconds, then runs
        // back. With repeatCount at Int.MAX_VALUE this loops for as long as the screen lives.
        translateAnimation.duration = 10000
        translateAnimation.repeatCount = Int.MAX_VALUE
        translateAnimation.repeatMode = Animation.REVERSE
        animationSet.addAnimation(translateAnimation)
        ivBackground.animation = animationSet

        rvAudios.layoutManager = GridLayoutManager(this, 4)
        rvAudios.addItemDecoration(SpaceItemDecoration().apply { this.setSpacing(15f, 15f) })
        // Both a tap and submitList's automatic selection run this callback. It changes only the
        // selection and the visuals, never playback.
        adapter = WhiteNoiseAdapter {
            updatePlayButton(PlayerManager.isPlaying("WHITE_NOISE", it.id))

            // 设置背景
            Glide
                .with(this)
                .load(it.picture)
                .into(ivBackground)
            // The second copy has GIF animation turned off and is blurred with radius 25 and
            // sampling 10. It is then center-cropped and given 10 dp corners, for example 3.0 * 10
            // + 0.5 = 30.5, which becomes 30 px at density 3.
            Glide
                .with(this)
                .load(it.picture)
                .placeholder(R.drawable.oms_mmc_transparent)
                .set(GifOptions.DISABLE_ANIMATION, true)
                .transform(
                    BlurTransformation(25, 10),
                    CenterCrop(),
                    RoundedCorners((Resources.getSystem().displayMetrics.density * 10f + 0.5f).toInt())
                )
                .into(ivSlideBg)
            // The presenter stores the selection, and the play button sends this audio to the
            // service.
            mPresenter.audio = it
        }
        rvAudios.adapter = adapter

        ivBack.onClick { finish() }
        // Tapping the countdown text forwards to the icon's handler, so both open the same dialog.
        tvClock.setOnClickListener { ivClock.callOnClick() }
        ivClock.onClick {
            onEvent("v120_faxian_tool_timing")

            if (clockDialog == null) {
                clockDialog = ClockDialog("WHITE_NOISE", {
                    // The chosen duration goes to PlayerManager, and the remaining time comes back
                    // through onClockUpdate.
                    PlayerManager.setClock(this@WhiteNoisePlayerActivity, it.millis)
                })
            }
            clockDialog!!.show(supportFragmentManager, ClockDialog::class.simpleName)
        }
        ivPlayer.onClick {
            onEvent(
                if (ivPlayer.isSelected)
                    "v120_faxian_tool_playbutton_pause"
                else
                    "v120_faxian_tool_playbutton_play"
            )

            // isSelected mirrors the last state passed to updatePlayButton. The branch that logs
            // the pause event sends 10002, and the other branch sends 10001.
            val operating = if (ivPlayer.isSelected) {
                10002
            } else {
                10001
            }
            // The button does not change its own state here; it waits for onPlay or onPause from
            // PlayerManager.
            Intent(this@WhiteNoisePlayerActivity, AudioService::class.java)
                .apply {
                    putExtra("TYPE", "WHITE_NOISE")
                    putExtra("DATA", mPresenter.audio)
                    putExtra("OPERATING", operating)
                    startService(this)
                }
        }

        // Registered here and removed in onDestroy, so callbacks never reach a destroyed activity.
        PlayerManager.addListener(playerListener)

        // Results arrive asynchronously through addAudios.
        mPresenter.loadAudios(1, 100, true)
    }

    override fun addAudios(isRefresh: Boolean, audios: List<WhiteNoiseAudio>?) {
        // A null or empty list hides both the content and the clock icon, because the icon copies
        // the content's visibility.
        layoutContent.visibility = if (audios.isNullOrEmpty()) View.GONE else View.VISIBLE
        ivClock.visibility = layoutContent.visibility
        // submitList also chooses the initial selection before it stores the list.
        adapter.submitList(audios)
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.removeListener(playerListener)
    }

    // 友盟统计事件上报
    private fun onEvent(vararg events: String) {
        // Events are reported against the application context, not this activity.
        val context = App.getInstance()
        // When StatHelper.disabled is set, nothing is reported. Only one or two arguments are
        // handled, and any other count is silently ignored.
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(context, events[0])
                StatHelper.log("统计", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("统计", events[0] + "," + events[1])
                MobclickAgent.onEvent(context, events[0], events[1])
            }
        }
    }

    /**
     * Play and pause events count only when the tag is "WHITE_NOISE" and the id matches the
     * selected audio, so events for other audios leave the button unchanged.
     */
    private val playerListener = object : PlayerManager.PlayerCallback {
        override fun onPrepared(tag: String?, id: String?, player: IMediaPlayer?) {
        }

        override fun onPlay(tag: String?, id: String?) {
            if ("WHITE_NOISE" != tag) return
            if (mPresenter.audio?.id != id) return
            updatePlayButton(true)
            // The whole list is rebound because each cell queries its playing state during
            // binding.
            adapter.notifyDataSetChanged()
        }

        override fun onPause(tag: String?, id: String?) {
            if ("WHITE_NOISE" != tag) return
            if (mPresenter.audio?.id != id) return
            updatePlayButton(false)
            adapter.notifyDataSetChanged()
        }

        // Errors are not filtered by id. They only refresh the list and leave the play button as
        // it is.
        override fun onError(tag: String?, id: String?, error: Any?) {
            if ("WHITE_NOISE" != tag) return
            adapter.notifyDataSetChanged()
        }

        override fun onClockUpdate(millis: Long) {
            // A positive value shows the countdown text in place of the clock icon, and zero or
            // less restores the icon.
            if (millis > 0) {
                tvClock.visibility = View.VISIBLE
                ivClock.visibility = View.INVISIBLE
                // Below one hour the format is "mm:ss", so 90,000 ms uses mm:ss. From 3,600,000 ms
                // upward it switches to "HH:mm:ss".
                tvClock.text = millis.toDate(
                    if (millis < 3600 * 1000) {
                        "mm:ss"
                    } else {
                        "HH:mm:ss"
                    }
                )
            } else {
                tvClock.visibility = View.GONE
                ivClock.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Assigned in onCreate before the listener is registered, so the callbacks always find it
     * initialized.
     */
    private lateinit var adapter: WhiteNoiseAdapter

    inner class WhiteNoiseAdapter(private val onItemClick: (WhiteNoiseAudio) -> Unit) : BaseRecyclerAdapter<WhiteNoiseAudio>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_white_noise_player, parent, false)
            )
        }

        override fun onBindViewHolder(holder: BaseViewHolder, bean: WhiteNoiseAudio) {
            // The playing state is read from PlayerManager on every bind, which is why the callers
            // refresh the whole list.
            val isPlaying = PlayerManager.isPlaying("WHITE_NOISE", bean.id)
            holder.itemView.ivSvg.visibility = if (isPlaying) View.VISIBLE else View.GONE
            holder.itemView.tvAudioName.visibility = if (isPlaying) View.GONE else View.VISIBLE
            if (isPlaying) {
                // While an audio plays, the animation replaces its name text.
                holder.itemView.ivSvg.setOnSvgaLoader("white_noise_playing.svga")
            }

            // The selection marker follows mPresenter.audio and is independent of whether that
            // audio is playing.
            holder.itemView.ivSelect.visibility = if (mPresenter.audio?.id == bean.id) View.VISIBLE else View.GONE
            Glide.with(holder.itemView.ivAudioIcon)
                .loadRoundImage(bean.picture, holder.itemView.ivAudioIcon, 13f, R.drawable.default_image_round_radius13)
            holder.itemView.tvAudioName.text = bean.name
            // Any category not listed falls through to the else label.
            holder.itemView.tvLabel.text = when (bean.category) {
                "relax" -> "放松"
                "sleep" -> "睡眠"
                "think" -> "思考"
                "city" -> "都市"
                "focus" -> "专注"
                "nature" -> "自然"
                "meditation" -> "冥想"
                else -> "其他"
            }
            holder.itemView.onClick {
                onItemClick(bean)

                // The second value appends the 1-based position, so tapping the third cell sends
                // "v120_faxian_tool_choose_click3".
                onEvent(
                    "v120_faxian_tool_choose_click",
                    "v120_faxian_tool_choose_click" + (holder.adapterPosition + 1)
                )

                // Rebinding every cell moves the selection marker off the previously chosen item.
                notifyDataSetChanged()
            }
        }

        /**
         * Prefers the audio AudioService currently holds, but only when the service's type is
         * "WHITE_NOISE". Otherwise the first item is chosen. A null or empty list selects nothing
         * and leaves the previous selection in place. The selection happens before
         * super.submitList, so cells bind with the new marker.
         */
        override fun submitList(list: List<WhiteNoiseAudio>?) {
            var item: WhiteNoiseAudio? = null
            if ("WHITE_NOISE" == AudioService.playerType && list != null) {
                for (i in list) {
                    if (i.id == AudioService.currentAudio?.id) {
                        item = i
                        break
                    }
                }
            }
            if (!list.isNullOrEmpty()) {
                val audio = item ?: list[0]
                onItemClick(audio)
            }
            super.submitList(list)
        }
    }

    /**
     * Besides the icon, this sets isSelected, which the play button's click handler reads to
     * decide between pause and play.
     */
    private fun updatePlayButton(isPlaying: Boolean) {
        ivPlayer.setImageResource(if (isPlaying) R.mipmap.code_player_playing else R.mipmap.code_player_pause)
        ivPlayer.isSelected = isPlaying
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WhiteNoisePlayerActivity::class.java)
            // SINGLE_TOP reuses the existing instance when it is already at the top of the task
            // instead of stacking another.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
