/*
 * Plays the classes of one course through AudioService and shows that playback on screen. onCreate
 * reads the course id, product id and a type from the launching intent and asks the presenter for
 * the course. It also wires each control either to a PlayerManager call or to an Intent sent to
 * AudioService. The presenter answers through showClasses, which stores the course, class list and
 * position and sends the first command. Play-related commands go through sendAudioCommand, which
 * packs the course, its classes and the current position into each request. The inner
 * PlaybackListener is registered in onCreate and removed in onDestroy; it handles only "COURSE"
 * callbacks and updates the seek bar, times, title and play button.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import app.module.code.mvp.view.CoursePlayerView
import lib.core.code.player.manager.PlayerManager
import app.main.App

import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.dialog.ClockDialog
import cn.lannoro.lib_code.dialog.PlayerListDialog
import cn.lannoro.lib_code.dialog.SpeedDialog
import cn.lannoro.lib_code.mvp.presenter.CoursePlayerPresenter
import cn.lannoro.lib_code.player.service.AudioService
import sdk.core.app.BaseAppActivity

import com.bumptech.glide.Glide
import com.velviria.lib_code.R
import com.talvavan.pay.singlepay.MMCV3Pay
import com.umeng.analytics.MobclickAgent

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_course_player.*


import tv.danmaku.ijk.media.player.IMediaPlayer
import util.ext.toast
import util.ext.toDate
import util.ext.statusBar
import util.ext.onClick
import util.ext.loadRoundImage
import util.ext.actionbarNav
import lib.common.util.StatHelper


class CoursePlayerActivity : BaseAppActivity(), CoursePlayerView {

    /**
     * Set only in showClasses, together with classesList; sendAudioCommand does nothing until it
     * is set.
     */
    private lateinit var course: CourseBean
    private lateinit var classesList: ArrayList<ClassesBean>
    /**
     * Index into classesList of the class treated as current. It is changed by showClasses, the
     * list dialog and onAudioChanged, and every command from sendAudioCommand carries it.
     */
    private var position = 0
    private var clockDialog: ClockDialog? = null
    private var speedDialog: SpeedDialog? = null
    private var playerListDialog: PlayerListDialog? = null
    private val presenter: CoursePlayerPresenter by lazy { CoursePlayerPresenter() }
    /**
     * Operation code sent once the course has loaded, taken from the "Type" extra and defaulting
     * to 10001.
     */
    private var type = 10001
    /**
     * The cast expects the presenter to pass an ArrayList, and a null list makes it throw.
     * position must be a valid index into dataList.
     */
    override fun showClasses(
        courseBean: CourseBean,
        dataList: List<ClassesBean>?,
        position: Int
    ) {
        this.course = courseBean
        this.classesList = dataList as ArrayList<ClassesBean>
        this.position = position

        // The content stays hidden from onCreate until the course data arrives.
        scrollView.visibility = View.VISIBLE
        // The same icon is drawn twice: blurred as the backdrop and rounded as the cover.
        Glide.with(this).load(course.icon)
            .transform(BlurTransformation(25, 10)).into(ivBackground)
        Glide.with(this).loadRoundImage(course.icon, ivIcon, 17f)
        tvClassName.text = dataList[position].title
        // The audition entry is hidden only when isBought is exactly "1".
        tvAudition.visibility = if (course.isBought == "1") View.GONE else View.VISIBLE
        // The seek bar stays disabled until onPlay or onPrepared enables it, so a drag cannot send
        // a seek before media is ready.
        seekBar.isEnabled = false
        tvClock.visibility = View.GONE
        // Now that course is set, sendAudioCommand no longer returns early, so this starts the
        // session with the launch type.
        sendAudioCommand(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("Type", 10001)
        setContentView(R.layout.activity_course_player)
        statusBar()
        actionbarNav(layoutActionbar)
        presenter.attachView(this)
        stat("v120_faxian_courseplay_enter")
        scrollView.visibility = View.GONE
        // The icon follows the sort mode the service already holds.
        updateSortIcon(AudioService.sortMode)
        // Registered before loading begins and removed in onDestroy.
        PlayerManager.addListener(playbackListener)
        val courseId = intent.getStringExtra("ID")
        val productId = intent.getStringExtra("ProductId")
        // Missing extras are passed to the presenter as empty strings.
        presenter.loadCourseData(courseId ?: "", productId ?: "")
        ivBack.onClick {
            stat("v120_faxian_courseplay_background")
            finish()
        }
        tvAudition.onClick {
            stat("v120_faxian_courseplay_xiangqingye")
            CourseDetailsActivity.launch(this, course.id)
            finish()
        }
        ivPrevious.onClick { sendAudioCommand(10003) }
        ivNext.onClick { sendAudioCommand(10004) }
        // isSelected turns true only when onPlay sees the current class and false when onPause
        // does. A tap while playing therefore sends 10002, and any other tap sends 10001.
        ivPlayer.onClick {
            stat(if (ivPlayer.isSelected) "v120_faxian_courseplay_playbutton_pause" else "v120_faxian_courseplay_playbutton_play")
            sendAudioCommand(if (ivPlayer.isSelected) 10002 else 10001)
        }
        // The countdown text replaces the clock icon while a timer runs, so tapping the text does
        // the same as tapping the icon.
        tvClock.setOnClickListener { ivClock.callOnClick() }
        ivClock.onClick {
            stat("v120_faxian_courseplay_timing")
            // The dialog is built once and reused. Each choice hands its millis to
            // PlayerManager.setClock.
            if (clockDialog == null) {
                clockDialog = ClockDialog("COURSE") {
                    PlayerManager.setClock(this, it.millis)
                }
            }
            clockDialog!!.show(
                supportFragmentManager,
                ClockDialog::class.java.simpleName
            )
        }
        ivSpeed.onClick {
            stat("v120_faxian_courseplay_speed")
            // The speed goes to the service as operation 10006 with a SPEED extra. The dialog
            // opens set to AudioService.playbackSpeed.
            if (speedDialog == null) {
                speedDialog = SpeedDialog {
                    val intent = Intent(this, AudioService::class.java)
                    intent.putExtra("OPERATING", 10006)
                    intent.putExtra("SPEED", it)
                    startService(intent)
                }
            }
            speedDialog!!.showWithSpeed(
                supportFragmentManager,
                SpeedDialog::class.java.simpleName, AudioService.playbackSpeed
            )
        }
        ivList.onClick {
            // Taps do nothing until showClasses has supplied the list.
            if (!::classesList.isInitialized) return@onClick
            stat("v120_faxian_courseplay_bofanglist")
            // The dialog keeps the list it was given when it was first opened.
            if (playerListDialog == null) {
                playerListDialog = PlayerListDialog {
                    // An unbought course plays only its first, free class.
                    if (course.isBought != "1" && it != 0) {
                        // 未购买时提示购买课程
                        toast(R.string.code_please_buy_course)
                        return@PlayerListDialog
                    }
                    // The chosen index is stored before the command is sent, so the service
                    // receives the new POSITION.
                    this.position = it
                    sendAudioCommand(10001)
                }
                playerListDialog?.classes = classesList
            }
            playerListDialog!!.show(
                supportFragmentManager,
                PlayerListDialog::class.java.simpleName
            )
        }
        ivUndo.onClick {
            stat("v120_faxian_courseplay_back")
            // Both buttons use PlayerManager.forward with a signed offset in milliseconds, 15
            // seconds either way.
            PlayerManager.forward(this, -15000L)
        }
        ivRedo.onClick {
            stat("v120_faxian_courseplay_fast")
            PlayerManager.forward(this, 15000L)
        }
        ivSort.onClick {
            stat("v120_faxian_courseplay_bofangshunxv")
            // Flips between 0 and 1: 0 becomes 1 and 1 becomes 0, while a stored 3 becomes 0.
            val newSortMode = (AudioService.sortMode + 1) % 2
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra("OPERATING", 10009)
            intent.putExtra("SORT", newSortMode)
            startService(intent)
            // The icon is updated from the value just sent, without waiting for the service.
            updateSortIcon(newSortMode)
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Fires only when the finger lifts, so one drag sends one seek. The fraction sent is
            // progress over max, so 250 of 1000 goes as 0.25 with operation 10007.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val context: Context = this@CoursePlayerActivity
                val seek = seekBar.progress.toFloat() / seekBar.max
                val intent = Intent(context, AudioService::class.java)
                intent.putExtra("OPERATING", 10007)
                intent.putExtra("SEEK", seek)
                context.startService(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Payment status is checked each time the screen resumes.
        MMCV3Pay.InstanceHolder.instance.checkPayStatus()
    }

    // 友盟统计事件，使用应用级 Context
    private fun stat(vararg events: String) {
        val context: Context = App.getInstance()
        // Nothing is recorded while StatHelper.disabled is set. One argument sends just the event
        // id, two send the id plus a value, and any other count is dropped.
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(context, events[0])
                StatHelper.log("\u7edf\u8ba1", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("\u7edf\u8ba1", "${events[0]},${events[1]}")
                MobclickAgent.onEvent(context, events[0], events[1])
            }
        }
    }

    /**
     * Modes 0 and any unknown value share one icon. Mode 3 has its own icon, although the toggle
     * here only produces 0 or 1.
     */
    private fun updateSortIcon(sort: Int) {
        ivSort.setImageResource(
            when (sort) {
                0 -> R.mipmap.course_player_sort_2
                1 -> R.mipmap.course_player_sort_4
                3 -> R.mipmap.course_player_sort_3
                else -> R.mipmap.course_player_sort_2
            }
        )
    }

    private fun sendAudioCommand(op: Int) {
        // nothing to play before the course has come
        if (!::course.isInitialized) return
        val intent = Intent(this, AudioService::class.java)
        intent.putExtra("TYPE", "COURSE")
        // The current list is attached to the course before sending, so the service receives the
        // classes inside the COURSE extra.
        course.classesList = classesList
        intent.putExtra("COURSE", course)
        intent.putExtra("POSITION", position)
        intent.putExtra("OPERATING", op)
        startService(intent)
    }

    private inner class PlaybackListener : PlayerManager.PlayerCallback {

        override fun onBufferingUpdate(tag: String?, id: String?, mills: Long, progress: Int) {
            if (tag != "COURSE") return
            // Buffered percent is scaled to the bar: with max 1000, 40 percent gives 400.
            seekBar.secondaryProgress = (seekBar.max * progress / 100f).toInt()
        }

        /**
         * Not filtered by tag. Timers of an hour or more (3,600,000 ms) use HH:mm:ss; shorter ones
         * use mm:ss.
         */
        override fun onClockUpdate(timer: Long) {
            if (timer > 0) {
                tvClock.visibility = View.VISIBLE
                ivClock.visibility = View.INVISIBLE
                val time = timer
                tvClock.text = time.toDate(
                    if (time >= 60 * 60 * 1000) "HH:mm:ss" else "mm:ss"
                )
            } else {
                tvClock.visibility = View.GONE
                ivClock.visibility = View.VISIBLE
            }
        }

        override fun onPause(tag: String?, id: String?) {
            if (tag != "COURSE" || !::classesList.isInitialized) return
            // Pauses of any class other than the current one leave the button alone.
            if (classesList[position].id == id) {
                ivPlayer.setImageResource(R.mipmap.course_player_pause)
                ivPlayer.isSelected = false
            }
        }

        override fun onAudioChanged(tag: String?, id: String?, any: Any?) {
            if (tag != "COURSE" || !::classesList.isInitialized) return
            if (any !is ClassesBean) return
            // Progress and times reset to zero until the new class reports its own.
            playerListDialog?.adapter?.notifyDataSetChanged()
            seekBar.isEnabled = false
            seekBar.progress = 0
            seekBar.secondaryProgress = 0
            tvProgress.text = "00:00"
            tvMax.text = "00:00"
            // Looks up the new class by id to update the title and position.
            classesList.forEachIndexed { curPosition, classes ->
                if (classes.id == id) {
                    tvClassName.text = classes.title
                    position = curPosition
                    // This returns from onAudioChanged itself, so the first matching id wins. If no id
                    // matches, the title and position stay unchanged.
                    return
                }
            }
        }

        override fun onPlay(tag: String?, id: String?) {
            if (tag != "COURSE" || !::classesList.isInitialized) return
            seekBar.isEnabled = true
            // The seek bar is enabled for any course playback, but the button changes only for the
            // current class.
            if (classesList[position].id == id) {
                ivPlayer.setImageResource(R.mipmap.course_player_playing)
                ivPlayer.isSelected = true
            }
        }

        override fun onPrepared(tag: String?, id: String?, duration: IMediaPlayer?) {
            if (tag != "COURSE") return
            seekBar.isEnabled = true
            // Without a player object only the bar is enabled. With one, its position and duration
            // are pushed through onProgress at once.
            duration ?: return
            onProgress(tag, id, duration.currentPosition, duration.duration)
        }

        override fun onProgress(tag: String?, id: String?, progress: Long, duration: Long) {
            if (tag != "COURSE") return
            // With max 1000, 90,000 ms of 360,000 ms gives 250.
            seekBar.progress = (seekBar.max * (progress.toFloat() / duration)).toInt()
            val max = duration
            val start = progress
            // Each time picks its format separately, so 59:00 of a 62-minute class shows mm:ss
            // next to HH:mm:ss.
            tvProgress.text = start.toDate(
                if (progress >= 60 * 60 * 1000) "HH:mm:ss" else "mm:ss"
            )
            tvMax.text = max.toDate(
                if (duration >= 60 * 60 * 1000) "HH:mm:ss" else "mm:ss"
            )
        }
    }

    /**
     * A single instance, so onDestroy removes the same object that onCreate added.
     */
    private val playbackListener = PlaybackListener()

    override fun onDestroy() {
        // Removed before super so that later callbacks no longer update this activity's views.
        PlayerManager.removeListener(playbackListener)
        super.onDestroy()
    }

    companion object {
        fun startActivity(context: Context, id: String?, productId: String?, type: Int) {
            context.startActivity(Intent(context, CoursePlayerActivity::class.java).apply {
                // With SINGLE_TOP, an existing player at the top of the task is reused instead of
                // stacking a second one, and onCreate does not read the new extras again.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("ID", id)
                putExtra("ProductId", productId)
                putExtra("Type", type)
            })
        }
    }
}
