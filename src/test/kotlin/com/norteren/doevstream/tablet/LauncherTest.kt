/*
 * Resolves the MAIN intent once for the ordinary launcher category and once for the leanback one,
 * restricted to the app's package. Each must find exactly MainActivity, so none, or a second
 * activity answering either category, fails the test. Only the manifest is needed, so it runs
 * under the plain Robolectric runner with a bare Application.
 */
package com.norteren.doevstream.tablet

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LauncherTest {
    /** The phone launcher and the TV (leanback) launcher both find the app's MainActivity. */
    @Test
    fun mainActivityAnswersBothLaunchers() {
        val context = RuntimeEnvironment.getApplication()
        for (category in listOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER)) {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(context.packageName)
            val found = context.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }
            // The category is the assertion message, so a failure names the launcher that did not
            // match.
            assertEquals(category, listOf("com.norteren.doevstream.tablet.MainActivity"), found)
        }
    }
}
