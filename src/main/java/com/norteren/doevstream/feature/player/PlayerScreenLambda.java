package com.norteren.doevstream.feature.player;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.atomic.AtomicLong;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.key.KeyEvent;

import kotlin.jvm.functions.Function1;

/**
 * Wraps the captured player state so a key event calls seekByPointer with the same AtomicLong,
 * state, player and step each time.
 */
public final /* synthetic */ class PlayerScreenLambda implements Function1 {
    public final /* synthetic */ AtomicLong lastPosition;
    public final /* synthetic */ MutableState state;
    public final /* synthetic */ ExoPlayer player;
    public final /* synthetic */ long stepMs;

    public PlayerScreenLambda(AtomicLong lastPosition, MutableState state, ExoPlayer player, long stepMs) {
        this.lastPosition = lastPosition;
        this.state = state;
        this.player = player;
        this.stepMs = stepMs;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a KeyEvent; any other type throws ClassCastException.
        return PlayerScreenKt.seekByPointer(lastPosition, state, player, stepMs, ((KeyEvent) obj).getNativeKeyEvent());
    }
}
