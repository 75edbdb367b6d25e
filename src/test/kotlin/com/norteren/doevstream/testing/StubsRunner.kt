/*
 * Starts the stub servers when the runner is built and keeps their classes and Gson out of
 * Robolectric's instrumenting class loader, so a test and the servers use the same classes and one
 * shared state. Excluding stubs.Stubs by name makes this configuration differ from others, so it
 * gets a sandbox of its own.
 */
package com.norteren.doevstream.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with the stand-ins of stubs/ running: they start once per JVM, outside the sandbox, so
 * a test and the servers share one copy of their state (e-mailed codes, rows, Trakt approvals).
 */
class StubsRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        stubs.Stubs.start()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.")
            .doNotAcquirePackage("com.google.gson.") // the rows the stand-ins hand a test are Gson objects
            .doNotAcquireClass("stubs.Stubs") // sandboxes are shared by equal configurations: this one differs
            .build()
}
