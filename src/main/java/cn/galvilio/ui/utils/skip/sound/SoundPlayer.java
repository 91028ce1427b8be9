/*
 * Wraps one ExoPlayer instance to play a single media URI and report readiness and completion. The
 * constructor creates the player, and setUri or setSourceWithRepeat must store the URI before
 * play, which builds a media source from it, attaches a state listener and starts preparing. The
 * listener forwards the ready and ended states to the optional PreparedListener and
 * CompletionListener. release stops and frees the underlying player.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class SoundPlayer {

    public Context context;
    public SimpleExoPlayer player;
    /**
     * Read only by play; while it is null, Uri.parse in play throws and the catch there just
     * prints the stack trace.
     */
    public String uri;
    public CompletionListener completionListener;
    public PreparedListener preparedListener;

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Builds the player with a default track selector; no media is loaded until play.
     */
    @SuppressLint("RestrictedApi")
    public SoundPlayer(Context context) {
        this.context = context;
        TrackSelector trackSelector = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector);

    }

    /**
     * Stores the URI without changing the repeat mode; ignored when there is no player.
     */
    public void setUri(String uri) {
        if (player == null) {
            return;
        }
        this.uri = uri;

    }

    // repeat 是否重复
    public void setSourceWithRepeat(String uri, boolean repeat) {
        if (player == null) {
            return;
        }

        if (repeat) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }

        this.uri = uri;
    }


    @SuppressLint("RestrictedApi")
    public void play() {
        if (player == null) {
            return;
        }
        Log.e("PlayUtil3 sound", "play");
        try {
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "BaseApplication"));
            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uri));

            // A new listener is registered on every call of play; only the state-change callback
            // does anything.
            player.addListener(new Player.EventListener() {

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_IDLE: {
                            Log.e("PlayUtil3 sound", "Player.STATE_IDLE");
                            break;
                        }
                        case Player.STATE_BUFFERING: {
                            Log.e("PlayUtil3 sound", "Player.STATE_BUFFERING");
                            break;
                        }
                        // READY can be reported again after later buffering, so onPrepared may run
                        // more than once.
                        case Player.STATE_READY: {
                            Log.e("PlayUtil3 sound", "Player.STATE_READY");
                            if (preparedListener != null) {
                                preparedListener.onPrepared();
                            }
                            break;
                        }
                        // With REPEAT_MODE_ALL on a single source playback wraps around instead of
                        // ending, so onComplete is reached only when repeat was not turned on.
                        case Player.STATE_ENDED: {
                            Log.e("PlayUtil3 sound", "Player.STATE_ENDED");
                            if (completionListener != null) {
                                completionListener.onComplete();
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }
            });

            // Setting playWhenReady before prepare makes playback start as soon as the source is
            // ready, with no second call.
            player.setPlayWhenReady(true);
            player.prepare(mediaSource);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stops, then releases the player; the field still refers to the released player afterwards.
     */
    @SuppressLint("RestrictedApi")
    public void release() {
        if (player != null) {
            player.stop();
            player.release();

        }
    }


    /**
     * Invoked from the listener in play each time the player reaches READY.
     */
    public interface PreparedListener {
        void onPrepared();
    }

    /**
     * Invoked from the listener in play when the player reaches ENDED.
     */
    public interface CompletionListener {
        void onComplete();
    }
}
