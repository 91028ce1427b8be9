/*
 * Stands in for ExoPlayer 2's old ExoPlayerFactory, which the registry's ExoPlayer (2.14.2, on the
 * class path) no longer has: newSimpleInstance hands the work on to the real
 * SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
