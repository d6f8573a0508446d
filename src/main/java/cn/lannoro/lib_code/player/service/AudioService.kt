/*
 * Runs a background audio player that plays either looping white noise or the classes of a course,
 * driven by intents that carry an OPERATING code plus optional TYPE and data extras.
 * onStartCommand first applies setting changes (sort mode, sleep timer, speed, seeking), then
 * loads a new item when TYPE is given, then acts on transport codes that end in play, playNext or
 * stopPlayback. play resets and prepares the IjkMediaPlayer for a new item or resumes the current
 * one, and stopPlayback pauses it. Both report to every PlayerManager callback and refresh the
 * foreground notification. Listeners set up in onCreate react to preparation, buffering,
 * completion, seeking and errors. Playback state lives in the companion object so that other code
 * can read it.
 */
package cn.lannoro.lib_code.player.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View

import androidx.core.app.NotificationCompat

import cn.lannoro.lib_code.activity.MainActivity
import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_code.mvp.presenter.CourseRecordPresenter
import cn.lannoro.lib_code.mvp.presenter.TimerPresenter

import com.mellivora.refresh.PullRecyclerView
import com.velviria.lib_code.R

import kotlinx.coroutines.Job

import java.io.File

import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random

import lib.core.code.mvp.view.AudioServiceView
import lib.core.code.notification.AudioNotification
import lib.core.code.player.factory.AudioItemFactory
import lib.core.code.player.manager.PlayerManager
import lib.core.code.player.model.AudioItem
import app.main.App
import lib.core.common.util.FileHelper

import sdk.core.log.SdkDebugSettings

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

import util.ext.logTag
import util.ext.toast

/**
 * 播放音频
 */
class AudioService : Service(), AudioServiceView {

    /**
     * Shared by every instance and readable without a service reference. onDestroy restores
     * playerType, currentAudio and playbackSpeed to their defaults but keeps sortMode, so the sort
     * mode carries over to the next service instance.
     */
    companion object {
        /*当前播放的类型*/
        var playerType: String = "WHITE_NOISE"

        /**
         * Set true by play before preparation finishes and false by stopPlayback, so it tracks the
         * requested state rather than what the player is doing.
         */
        var playing: Boolean = false

        var currentAudio: AudioItem? = null

        /**
         * 0 plays classes in order, 1 repeats the current item through player looping, 2 wraps
         * around at either end of the class list, and 3 picks a random class.
         */
        var sortMode: Int = 0

        var playbackSpeed: Float = 1f
    }

    val tag: String = logTag()

    /**
     * A single player instance is reused for every item through reset, and is released only in
     * onDestroy.
     */
    private val mediaPlayer = IjkMediaPlayer()

    val timerPresenter by lazy { TimerPresenter() }

    private val recordPresenter by lazy { CourseRecordPresenter() }

    private val notificationHelper by lazy { AudioNotification(applicationContext) }

    /**
     * Built with no Looper argument, so it posts to the thread that constructs the service. The
     * progress loop runs there.
     */
    private var handler: Handler = Handler()
    private var progressRunnable: Runnable? = null
    /**
     * Set by the error listener so that the next play of the same id and url prepares again
     * instead of resuming a failed player.
     */
    private var hasError: Boolean = false
    /**
     * When true, the current item is played to its end and then stopped instead of advancing. It
     * is driven by a clock value of -1.
     */
    private var stopOnComplete: Boolean = false
    /**
     * classes, classIndex, bought and course are only filled by a COURSE intent. Prev, next and
     * playNext dereference classes, so they rely on one having arrived first.
     */
    private var classes: List<ClassesBean>? = null
    private var classIndex: Int = 0
    private var bought: Boolean = false
    private var course: CourseBean? = null

    override fun onBind(intent: Intent?): IBinder? {
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, "onBind()")
        }
        // Returning null means the service can only be controlled through startService intents.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // A courseClock of -1 means "stop after current" was chosen earlier, so a recreated
        // service gets that mode back from PlayerManager.
        if (PlayerManager.courseClock != null && PlayerManager.courseClock!! == -1L) {
            stopOnComplete = true
        }
        timerPresenter.attachView(this)
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, "onCreate()")
        }
        //自动重连接
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1L)
        //开启硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L)
        //开启精准定位
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L)
        //关闭 soundtouch
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0L)

        mediaPlayer.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(player: IMediaPlayer) {
                if (SdkDebugSettings.isDebug) {
                    Log.e(tag, "onPrepared()")
                }
                for (callback in PlayerManager.callbacks) {
                    callback.onPrepared(playerType, currentAudio?.id, player)
                }
                // The speed is applied again after each preparation because reset and a new data
                // source start the player fresh.
                startProgressUpdates()
                mediaPlayer.setSpeed(playbackSpeed)
            }
        })

        mediaPlayer.setOnBufferingUpdateListener(object : IMediaPlayer.OnBufferingUpdateListener {
            override fun onBufferingUpdate(player: IMediaPlayer, percent: Int) {
                // The buffered position is the same percentage of the duration. For example, a
                // 200000 ms track at 30 percent gives 6000000 / 100 = 60000 ms.
                val buffer: Long = (player.duration * percent).toFloat().div(100.toFloat()).toLong()
                val message = "onBufferingUpdate(buffer: " + buffer + ", max:" + player.duration + ", percent:" + percent + ")"
                if (SdkDebugSettings.isDebug) {
                    Log.i(tag, message)
                }
                // A zero percent is logged but not sent to callbacks.
                if (percent == 0) {
                    return
                }
                // Relies on currentAudio having been set by play before buffering starts.
                val audioId = currentAudio!!.id
                for (callback in PlayerManager.callbacks) {
                    callback.onBufferingUpdate(playerType, audioId, buffer, percent)
                }
            }
        })

        mediaPlayer.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(player: IMediaPlayer) {
                if (SdkDebugSettings.isDebug) {
                    Log.e(tag, "onCompletion()")
                }
                // playNext does nothing outside course playback, so white noise only ends here via
                // "stop after current". When playNext plays nothing (the last class, a class not
                // bought), playback stops here too.
                if (stopOnComplete) {
                    stopPlayback()
                } else {
                    playing = false
                    playNext()
                    if (!playing) stopPlayback()
                }
            }
        })

        mediaPlayer.setOnSeekCompleteListener(object : IMediaPlayer.OnSeekCompleteListener {
            override fun onSeekComplete(player: IMediaPlayer) {
                val message = "onSeekComplete(" + player.currentPosition + ")"
                if (SdkDebugSettings.isDebug) {
                    Log.e(tag, message)
                }
                // Only when "stop after current" is on and looping is enabled does a seek that
                // lands back at position 0 end playback.
                if (stopOnComplete) {
                    if (mediaPlayer.currentPosition == 0.toLong()
                            && mediaPlayer.isLooping) {
                        stopPlayback()
                    }
                }
            }
        })

        mediaPlayer.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(player: IMediaPlayer, type: Int, extra: Int): Boolean {
                val message = "onInfo(type:" + type + ", extra:" + extra + ")"
                if (SdkDebugSettings.isDebug) {
                    Log.i(tag, message)
                }
                // Returning false leaves every info event unhandled. They are only logged.
                return false
            }
        })
        mediaPlayer.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
                val message = "onError(what:" + what + ", extra:" + extra + ")"
                if (SdkDebugSettings.isDebug) {
                    Log.e(tag, message)
                }
                // stopPlayback pauses and updates the UI. Returning true reports the error as
                // handled.
                hasError = true
                stopPlayback()
                toast("播放出错了")
                return true
            }
        })

    }

    override fun onDestroy() {
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, "onDestroy()")
        }
        timerPresenter.detachView()
        // Playback is stopped and callbacks get onPause before onRelease, and both happen before
        // the player is released.
        stopPlayback()
        for (callback in PlayerManager.callbacks) {
            callback.onRelease()
        }
        playerType = "WHITE_NOISE"
        currentAudio = null
        playbackSpeed = 1f
        //释放
        mediaPlayer.release()
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, "onStartCommand()")
        }
        // Intents without extras, including a restart of the sticky service with a null intent, do
        // nothing.
        if (intent?.extras == null) return START_NOT_STICKY
        // The codes 10006 to 10010 are settings that never start playback, because the second when
        // returns early for them. The codes 10000 to 10005 are transport actions.
        var operating = intent.getIntExtra("OPERATING", -1)

        when (operating) {
            10009 -> {
                val sort: Int = intent.getIntExtra("SORT", 0)
                sortMode = sort
                when (sortMode) {
                    0 -> {
                        toast(R.string.code_player_sort_queue)
                    }
                    1 -> {
                        toast(R.string.code_player_sort_single)
                    }
                    else -> {

                    }
                }
                // Sort mode 1 is single-item repeat, done through the player's own looping. White
                // noise always loops.
                mediaPlayer.isLooping = sortMode == 1 || playerType == "WHITE_NOISE"
            }
            10010 -> {
                timerPresenter.reset()
                // A positive clock is a countdown in milliseconds, and -1 means stop after the
                // current item. 0 or any other negative value cancels the timer.
                val clock = intent.getLongExtra("CLOCK", 0)
                if (clock > 0) {
                    // For example, 1800000 ms shows 30 minutes, and the timer then counts down
                    // with a 1000 ms tick until onTimerFinish stops playback.
                    toast("${clock / 60000}分钟后关闭播放")
                    timerPresenter.start(clock, 1000)
                } else if (clock == -1L) {
                    toast("播放完当前再关闭")
                } else {
                    toast("取消定时服务")
                    PlayerManager.whiteNoiseClock = null
                    PlayerManager.courseClock = null
                }
                // The clock is also stored per player type in PlayerManager, which is where
                // onCreate reads it back after a restart.
                stopOnComplete = clock == -1L
                if (playerType == "WHITE_NOISE") {
                    PlayerManager.whiteNoiseClock = clock
                } else {
                    PlayerManager.courseClock = clock
                }
            }
            10006 -> {
                playbackSpeed = intent.getFloatExtra("SPEED", 1f)
                mediaPlayer.setSpeed(playbackSpeed)
                toast(playbackSpeed.toString() + "倍速度播放")
            }
            10007 -> {
                //按进度比例跳转
                val seek = intent.getFloatExtra("SEEK", -1f)
                if (seek != -1f) {
                    // SEEK is a fraction of the duration. For example, 0.25 of a 300000 ms track
                    // seeks to 75000 ms.
                    val ltoInt = (mediaPlayer.duration * seek).toLong()
                    mediaPlayer.seekTo(ltoInt)
                }
            }
            10008 -> {
                // SEEK here is a relative offset in milliseconds. Negative values rewind and
                // positive values skip ahead.
                val seek = intent.getLongExtra("SEEK", 0)
                if (mediaPlayer.currentPosition > 1000 && seek < 0) {
                    toast("回退".plus(abs(seek) / 1000).plus("秒"))
                }
                // Each toast is shown only when a move in that direction is possible: rewinding
                // needs more than 1000 ms played, and skipping ahead needs the position to be
                // short of the end.
                if (mediaPlayer.currentPosition < mediaPlayer.duration && seek > 0) {
                    toast("快进".plus(seek / 1000).plus("秒"))
                }
                // The target is clamped to the range from 0 to the duration. For example, at 500
                // ms with SEEK -15000 the sum is -14500, which becomes 0, and no rewind toast is
                // shown.
                val pos = mediaPlayer.currentPosition + seek
                var ltoInt = Math.max(pos, 0L)
                ltoInt = Math.min(ltoInt, mediaPlayer.duration)
                mediaPlayer.seekTo(ltoInt)
            }
        }

        val newType = intent.getStringExtra("TYPE")
        // Without a TYPE extra, the current item is kept, so a bare transport code acts on what is
        // already loaded.
        val newAudio: AudioItem? = when (newType) {
            "COURSE" -> {
                // Switching from white noise to a course clears any running sleep timer, and so
                // does the reverse switch below.
                if (playerType != "COURSE") {
                    timerPresenter.reset()
                }
                // The cast requires the COURSE extra to be present, and POSITION must be a valid
                // index into classesList.
                course = intent.getSerializableExtra("COURSE") as CourseBean
                classIndex = intent.getIntExtra("POSITION", 0)
                classes = course!!.classesList
                bought = course?.isBought == "1"

                AudioItemFactory.create(classes!![classIndex], course)
            }
            "WHITE_NOISE" -> {
                // White noise always loops, so "stop after current" is turned off and speed goes
                // back to normal.
                stopOnComplete = false
                course = null

                if (playerType != "WHITE_NOISE") {
                    timerPresenter.reset()
                }
                playbackSpeed = 1f
                val whiteNoiseAudio = intent.getSerializableExtra("DATA") as WhiteNoiseAudio
                AudioItemFactory.create(whiteNoiseAudio, null)
            }
            else -> {
                currentAudio
            }
        }
        // playerType is changed only after both branches have compared against the old type.
        if (newType != null) {
            playerType = newType
        }
        when (operating) {
            10000 -> {
                // 10000 toggles: while playing it pauses, otherwise it falls through to play the
                // current or newly loaded item.
                if (playing) {
                    stopPlayback()
                    return START_STICKY
                }
            }
            // 10001 always falls through to play.
            10001 -> {

            }
            10002 -> {
                stopPlayback()
                return START_STICKY
            }
            10003 -> {
                if (playerType != "COURSE") {
                    return START_STICKY
                }
                // The first class and unbought courses are refused with a toast before any index
                // is computed.
                if (classIndex == 0) {
                    toast("当前已经是第一课时")
                    return START_STICKY
                }
                if (!bought) {
                    toast(R.string.code_please_buy_course)
                    return START_STICKY
                }
                // For example, with sortMode 0 and classIndex 3 the previous class is 2. Sort mode
                // 3 may choose any index, including the current one.
                val position = when {
                    sortMode == 3 -> Random.nextInt(0, classes!!.size)
                    sortMode == 2 -> if (classIndex == 0) classes!!.size - 1 else classIndex - 1
                    else -> if (classIndex >= 1) classIndex - 1 else classIndex
                }
                classIndex = position
                play(AudioItemFactory.create(classes!![classIndex], null))
                return START_STICKY
            }
            10004 -> {
                playNext()
                return START_STICKY
            }
            10005 -> {
                // Stopping the service leads to onDestroy, which pauses, releases the player and
                // removes the notification.
                stopService(Intent(applicationContext, AudioService::class.java))
                return START_STICKY
            }
            else -> {
                return START_STICKY
            }
        }
        play(newAudio)
        return START_STICKY

    }

    fun play(newAudio: AudioItem?) {
        // Audio focus is requested even when newAudio is null and the method returns right after.
        val audioManager = App.getInstance().getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(null,
                //音频流类型
                AudioManager.STREAM_MUSIC,
                //申请焦点类型
                AudioManager.AUDIOFOCUS_GAIN)

        newAudio ?: return
        // Set before preparation so that the notification built at the end shows the pause icon.
        playing = true

        // The same id and url without a previous error counts as a resume: the prepared player
        // restarts where it paused instead of loading the file again.
        if (currentAudio != null && (currentAudio!!.id == newAudio.id && currentAudio!!.url == newAudio.url) && !hasError) {
            startProgressUpdates()
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        } else {
            hasError = false
            currentAudio = newAudio
            // reset clears the old source and options, so looping and the cache path must be set
            // again after it, before prepareAsync.
            mediaPlayer.reset()
            when (playerType) {
                "WHITE_NOISE" -> mediaPlayer.isLooping = true
                else -> mediaPlayer.isLooping = sortMode == 1
            }


            for (callback in PlayerManager.callbacks) {
                // Callbacks are told about the new item before preparation starts. onPrepared
                // follows asynchronously and starts progress updates.
                callback.onAudioChanged(playerType, currentAudio?.id, newAudio.data)
            }

            //设置缓冲文件地址
            val fileName = currentAudio?.fileName ?: throw NullPointerException()
            // The cache file is named after the item and kept in the app's external cache folder,
            // so each item has its own cache path.
            val directory = App.getInstance().getExternalFilesDir(FileHelper.cacheFolderName)!!.path

            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", directory + File.separator + fileName)
            //使用ijkio协议，该协议会缓存文件
            mediaPlayer.dataSource = "ijkio:cache:ffio:" + (currentAudio?.url ?: throw NullPointerException())
            mediaPlayer.prepareAsync()
        }
        if (playerType == "COURSE") {
            // Each play of a course class, whether a resume or a new item, is recorded against the
            // course id.
            recordPresenter.record(course?.id, currentAudio?.id)
        }
        for (callback in PlayerManager.callbacks) {
            callback.onPlay(playerType, currentAudio?.id)
        }
        updateNotification()
    }

    fun playNext() {
        if (playerType != "COURSE") {
            return
        }
        // Reaching the last class stops advancing. When called from onCompletion, this leaves
        // playing false, so playback is then stopped.
        if (classIndex == classes!!.size - 1) {
            toast("当前已经是最后一个课时")
            return
        }
        if (!bought) {
            toast(R.string.code_please_buy_course)
            return
        }
        // For example, with 5 classes, classIndex 2 and sortMode 0, the next class is 3. A random
        // pick equal to the current class makes play resume the same item instead of reloading it.
        val position = when {
            sortMode == 3 -> Random.nextInt(0, classes!!.size)
            sortMode == 2 -> if (classIndex == classes!!.size - 1) 0 else classIndex + 1
            else -> if (classIndex >= classes!!.size - 1) {
                toast("当前已经是最后一个课时")
                classIndex
            } else classIndex + 1
        }
        classIndex = position
        play(AudioItemFactory.create(classes!![classIndex], null))
    }

    fun updateNotification() {
        val notification = notificationHelper
        val context = applicationContext
        // The channel and builder are created once and reused, and the RemoteViews buttons and
        // texts are changed in place on each call.
        if (notification.channel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel("default", "default", NotificationManager.IMPORTANCE_LOW)
            notification.channel = channel
            notification.manager!!.createNotificationChannel(channel)
        }
        if (notification.builder == null) {
            notification.builder = NotificationCompat.Builder(context, "default")
                    .setSmallIcon(R.mipmap.icon_launch)
                    .setCustomContentView(notification.remoteViews)
                    .setOnlyAlertOnce(false)
                    .setAutoCancel(false)
                    .setOngoing(true)
        }
        val activityIntent = Intent(context, MainActivity::class.java)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.notificationLayout,
                PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE))
        //播放/暂停
        val playIntent = Intent(context, AudioService::class.java)
        playIntent.putExtra("OPERATING", 10000)
        // Each button uses its own request code (1 to 4). PendingIntents that differ only in
        // extras would otherwise be treated as the same and overwrite one another.
        val playPendingIntent = PendingIntent.getService(context, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.ivPlayer, playPendingIntent)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.ivPlayerSingle, playPendingIntent)
        //上一个
        val previousIntent = Intent(context, AudioService::class.java)
        previousIntent.putExtra("OPERATING", 10003)
        val previousPendingIntent = PendingIntent.getService(context, 2, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.ivPrevious, previousPendingIntent)
        //下一个
        val nextIntent = Intent(context, AudioService::class.java)
        nextIntent.putExtra("OPERATING", 10004)
        val nextPendingIntent = PendingIntent.getService(context, 3, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.ivNext, nextPendingIntent)
        //关闭
        val cancelIntent = Intent(context, AudioService::class.java)
        cancelIntent.putExtra("OPERATING", 10005)
        val cancelPendingIntent = PendingIntent.getService(context, 4, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notification.remoteViews!!.setOnClickPendingIntent(R.id.btnCancel, cancelPendingIntent)

        val builder = notification.builder!!
        // With no current item, the method returns before startForeground, so no notification is
        // posted.
        val data = currentAudio?.data ?: return
        notificationHelper.remoteViews?.let {
            val icon = if (playing) R.mipmap.code_notification_pause else R.mipmap.code_notification_player
            it.setImageViewResource(R.id.ivPlayerSingle, icon)
            it.setImageViewResource(R.id.ivPlayer, icon)
            when (data) {
                is WhiteNoiseAudio -> it.setTextViewText(R.id.tvTitle, data.name)
                is ClassesBean -> it.setTextViewText(R.id.tvTitle, data.title)
            }
            // White noise shows only the single play/pause button. Courses show the full
            // controller with previous and next.
            if (playerType == "WHITE_NOISE") {
                it.setViewVisibility(R.id.ivPlayerSingle, View.VISIBLE)
                it.setViewVisibility(R.id.controllerLayout, View.GONE)
            } else {
                it.setViewVisibility(R.id.controllerLayout, View.VISIBLE)
                it.setViewVisibility(R.id.ivPlayerSingle, View.GONE)
            }
            it.setViewVisibility(R.id.ivPrevious, View.VISIBLE)
            it.setViewVisibility(R.id.ivNext, View.VISIBLE)
        }
        // The same id of 100 is used on every call, so each call replaces the one notification and
        // keeps the service in the foreground.
        startForeground(100, builder.build())
    }

    override fun onError(error: String, code: Int) {

    }

    override fun onTimerFinish() {
        // The timer ran out: both stored clocks are cleared, listeners are shown zero remaining
        // time, and playback stops.
        PlayerManager.whiteNoiseClock = null
        PlayerManager.courseClock = null
        PlayerManager.updateRemainingTime(0)
        stopPlayback()
    }

    override fun onTimerStart() {

    }

    override fun onTimerTick(time: Long) {
        // Forwards each tick's remaining time to PlayerManager.
        PlayerManager.updateRemainingTime(time)
    }

    override fun onRecordResult(result: String?) {

    }

    override fun onLoadComplete(result: Job?, hadMore: Boolean, loadType: String?) {

    }

    override fun onTimerReset() {
        // Same as onTimerFinish except that playback continues.
        PlayerManager.whiteNoiseClock = null
        PlayerManager.courseClock = null
        PlayerManager.updateRemainingTime(0)
    }

    fun stopPlayback() {
        val audioManager = App.getInstance().getSystemService(AUDIO_SERVICE) as AudioManager
        // Focus is given up and the player is paused, not stopped, so it stays prepared for a
        // resume through play.
        audioManager.abandonAudioFocus(null)
        stopProgressUpdates()
        playing = false
        mediaPlayer.pause()

        for (callback in PlayerManager.callbacks) {
            callback.onPause(playerType, currentAudio?.id)
        }
        updateNotification()
    }

    override fun getRefreshView(): PullRecyclerView? = null

    fun startProgressUpdates() {
        // Cancels any running loop first so that only one progress runnable is ever posted.
        stopProgressUpdates()
        val runnable = object : Runnable {
            override fun run() {
                if (SdkDebugSettings.isDebug) {
                    Log.w(tag, "onProgressCallback(current: ${mediaPlayer.currentPosition}, duration:${mediaPlayer.duration}, buf: ${mediaPlayer.audioCachedDuration})")
                }
                // Relies on currentAudio having been set by play before progress updates start.
                val audioId = currentAudio!!.id
                for (callback in PlayerManager.callbacks) {
                    callback.onProgress(playerType, audioId, mediaPlayer.currentPosition, mediaPlayer.duration)
                }
                //回调间隔随播放速度缩短，最慢按0.5倍速计算
                handler.postDelayed(progressRunnable ?: throw NullPointerException(), (1000 / max(0.5f, playbackSpeed)).toLong())
            }
        }
        progressRunnable = runnable
        handler.post(runnable)
    }

    fun stopProgressUpdates() {
        progressRunnable?.let {
            // Removing pending posts stops the loop, and clearing the field lets the next
            // startProgressUpdates begin from scratch.
            handler.removeCallbacks(it)
            progressRunnable = null
        }
    }

}
