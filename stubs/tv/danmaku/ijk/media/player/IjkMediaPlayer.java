// Stand-in for ijkplayer's IjkMediaPlayer (its native code cannot load here): hands on to
// android.media.MediaPlayer. Options are kept but not used (there is no disk cache); an
// "ijkio:cache:ffio:" data source plays its address directly.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final String CACHE_PROTOCOL = "ijkio:cache:ffio:";

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path.startsWith(CACHE_PROTOCOL) ? path.substring(CACHE_PROTOCOL.length()) : path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        prepared = false;
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        // Before preparation ends, this pause does nothing, unlike ijkplayer, which passes pause
        // to its native player in any state.
        if (prepared) {
            player.pause();
        }
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void setSpeed(float speed) {
        // A speed set before preparation ends is dropped, not kept for later, unlike ijkplayer,
        // which sets the rate in any state.
        if (prepared) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** There is no cache: what is buffered is the whole prepared audio. */
    public long getAudioCachedDuration() {
        return getDuration();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // ijkplayer starts a prepared source unless told not to
            if (!Long.valueOf(0).equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"))) {
                player.start();
            }
            // A null listener throws here, unlike ijkplayer, which skips listeners that are not
            // set.
            listener.onPrepared(this);
        });
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }
}
