package com.norteren.doevstream.feature.player;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.ComposeState;
import unnamed.ComposeTextStyle;
import unnamed.PointerScope;

/**
 * Wraps the captured player state so a pointer event calls seekByPointer with the same AtomicLong,
 * state, player and step each time.
 */
public final /* synthetic */ class PlayerScreenLambda implements ComposeTextStyle {
    public final /* synthetic */ AtomicLong lastPosition;
    public final /* synthetic */ ComposeState state;
    public final /* synthetic */ ExoPlayer player;
    public final /* synthetic */ long stepMs;

    public PlayerScreenLambda(AtomicLong lastPosition, ComposeState state, ExoPlayer player, long stepMs) {
        this.lastPosition = lastPosition;
        this.state = state;
        this.player = player;
        this.stepMs = stepMs;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a PointerScope; any other type throws ClassCastException.
        return PlayerScreenKt$PlayerScreen$18$1.seekByPointer(lastPosition, state, player, stepMs, (PointerScope) obj);
    }
}
