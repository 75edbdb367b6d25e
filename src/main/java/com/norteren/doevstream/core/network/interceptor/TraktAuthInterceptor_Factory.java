/*
 * Supplies TraktAuthInterceptor objects, which need no inputs. create() returns one shared factory
 * held in InstanceHolder, while get() and newInstance() build a new interceptor on every call.
 */
package com.norteren.doevstream.core.network.interceptor;

import dagger.internal.Provider;

public final class TraktAuthInterceptor_Factory implements Provider {
	public static TraktAuthInterceptor_Factory create() {
		return TraktAuthInterceptor_Factory.InstanceHolder.INSTANCE;
	}

	public static TraktAuthInterceptor newInstance() {
		return new TraktAuthInterceptor();
	}

	@Override
	public TraktAuthInterceptor get() {
		return newInstance();
	}

	public static final class InstanceHolder {
		static final TraktAuthInterceptor_Factory INSTANCE = new TraktAuthInterceptor_Factory();

		private InstanceHolder() {}
	}
}
