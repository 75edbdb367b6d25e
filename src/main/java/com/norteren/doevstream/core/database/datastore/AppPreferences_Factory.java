/*
 * Creates AppPreferences objects from an Android Context supplied by a wrapped provider. The
 * Context is fetched on each get call rather than at create time, so each call returns a new
 * instance.
 */
package com.norteren.doevstream.core.database.datastore;

import android.content.Context;

import dagger.internal.Provider;

public final class AppPreferences_Factory implements Provider {
    private final Provider contextProvider;
    private AppPreferences_Factory(Provider contextProvider) { this.contextProvider = contextProvider; }
    public static AppPreferences_Factory create(Provider contextProvider) { return new AppPreferences_Factory(contextProvider); }
    public static AppPreferences newInstance(Context context) { return new AppPreferences(context); }
    @Override public AppPreferences get() { return newInstance((Context) contextProvider.get()); }
}
