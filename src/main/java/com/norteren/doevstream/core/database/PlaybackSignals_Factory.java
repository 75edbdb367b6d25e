/*
 * Supplies PlaybackSignals objects through the Provider interface; the factory itself is one
 * shared instance, but each get call builds a new PlaybackSignals that needs no inputs.
 */
package com.norteren.doevstream.core.database;

import dagger.internal.Provider;

public final class PlaybackSignals_Factory implements Provider {
    public static PlaybackSignals_Factory create() { return InstanceHolder.INSTANCE; }
    public static PlaybackSignals newInstance() { return new PlaybackSignals(); }
    @Override public PlaybackSignals get() { return newInstance(); }
    public static final class InstanceHolder { static final PlaybackSignals_Factory INSTANCE = new PlaybackSignals_Factory(); private InstanceHolder() {} }
}
