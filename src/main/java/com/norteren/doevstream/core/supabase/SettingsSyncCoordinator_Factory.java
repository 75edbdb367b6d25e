/*
 * Supplies SettingsSyncCoordinator objects, which need no inputs. create() always returns the
 * single factory in InstanceHolder, and get() or newInstance() construct a new coordinator every
 * time.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;

public final class SettingsSyncCoordinator_Factory implements Provider {
	public static SettingsSyncCoordinator_Factory create() {
		return SettingsSyncCoordinator_Factory.InstanceHolder.INSTANCE;
	}

	public static SettingsSyncCoordinator newInstance() {
		return new SettingsSyncCoordinator();
	}

	@Override
	public SettingsSyncCoordinator get() {
		return newInstance();
	}

	public static final class InstanceHolder {
		static final SettingsSyncCoordinator_Factory INSTANCE = new SettingsSyncCoordinator_Factory();

		private InstanceHolder() {}
	}
}
