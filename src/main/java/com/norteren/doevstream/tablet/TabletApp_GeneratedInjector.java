/*
 * Declares the single method through which a TabletApp instance receives its injected
 * dependencies.
 */
package com.norteren.doevstream.tablet;

public interface TabletApp_GeneratedInjector {
    void injectTabletApp(TabletApp receiver0);
}
