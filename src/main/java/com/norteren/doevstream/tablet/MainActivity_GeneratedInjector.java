/*
 * Declares the one method, reached by casting the activity's component, that fills a
 * MainActivity's injected fields.
 */
package com.norteren.doevstream.tablet;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
