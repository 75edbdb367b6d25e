/*
 * Declares the hook that a component calls to fill the injected fields of a BootReceiver.
 */
package com.norteren.doevstream.feature.home;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
