/*
 * A process-wide object between AudioService and the screens. Screens register PlayerCallback
 * instances in callbacks, and steer the service by starting it with an Intent whose extras carry
 * an operation code and its argument. isPlaying and isCurrent read AudioService's static state
 * directly, and updateRemainingTime stores the time left and tells every callback.
 */
package lib.core.code.player.manager

import android.content.Context
import android.content.Intent
import cn.lannoro.lib_code.player.service.AudioService
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * What the audio service tells the screens: the callbacks it fires as it plays, and the sleep
 * timers set for each kind of audio (null: none; -1: after the current one).
 */
object PlayerManager {
    /** A screen's view of the player; every call has a default, a screen overrides what it shows. */
    interface PlayerCallback {
        fun onPrepared(type: String?, id: String?, player: IMediaPlayer?) {}

        fun onBufferingUpdate(type: String?, id: String?, buffer: Long, percent: Int) {}

        fun onRelease() {}

        fun onAudioChanged(type: String?, id: String?, data: Any?) {}

        fun onPlay(type: String?, id: String?) {}

        fun onPause(type: String?, id: String?) {}

        fun onError(type: String?, id: String?, error: Any?) {}

        fun onProgress(type: String?, id: String?, current: Long, duration: Long) {}

        fun onClockUpdate(remaining: Long) {}
    }

    /**
     * A plain ArrayList with no locking; it keeps order and duplicates.
     */
    val callbacks = ArrayList<PlayerCallback>()

    /**
     * Courses and white noise each keep their own setting, so changing one leaves the other as it
     * was.
     */
    var courseClock: Long? = null

    var whiteNoiseClock: Long? = null

    /** The sleep timer's time left, in milliseconds; 0 when it ran out or was cancelled. */
    var remainingTime = 0L
        /**
         * Only updateRemainingTime writes it.
         */
        private set

    fun addListener(callback: PlayerCallback) {
        // No duplicate check: a callback added twice is called twice until it is removed twice.
        callbacks.add(callback)
    }

    fun removeListener(callback: PlayerCallback) {
        // Removes one occurrence; a callback that is not registered is ignored.
        callbacks.remove(callback)
    }

    /** Whether the service is playing that audio of that kind now. */
    fun isPlaying(type: String, id: String?) = AudioService.playing && isCurrent(type, id)

    /** Whether that audio of that kind is the one the service has, playing or paused. */
    fun isCurrent(type: String, id: String?) = AudioService.playerType == type && AudioService.currentAudio?.id == id

    /** Moves the playing audio on by [millis], back when negative. */
    fun forward(context: Context, millis: Long) {
        // startService starts the service if needed and delivers the Intent; SEEK carries millis
        // as given, negative included.
        context.startService(Intent(context, AudioService::class.java).putExtra("OPERATING", 10008).putExtra("SEEK", millis))
    }

    /** Sets the sleep timer of what plays: minutes in milliseconds, -1 after the current audio, 0 off. */
    fun setClock(context: Context, millis: Long) {
        // CLOCK carries the value as given: 0, -1 or a length in milliseconds.
        context.startService(Intent(context, AudioService::class.java).putExtra("OPERATING", 10010).putExtra("CLOCK", millis))
    }

    fun updateRemainingTime(remaining: Long) {
        remainingTime = remaining
        // Loops over a copy, so a callback that adds or removes listeners inside onClockUpdate
        // does not break the iteration.
        for (callback in ArrayList(callbacks)) {
            callback.onClockUpdate(remaining)
        }
    }
}
