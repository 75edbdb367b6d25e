/*
 * Checks that resource ids from the core UI module and from the app's own R resolve in the app's
 * merged resources. Two strings come back with their English text, the title formatting its
 * argument. The logo drawable loads, and the package name matches the app id. A bare Application
 * is enough, since only resources are read.
 */
package com.norteren.doevstream.tablet

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun treeIdsReachTheLinkedResources() {
        assertEquals("Back", context.getString(com.norteren.doevstream.core.ui.R.string.common_back))
        assertEquals(
            "Kids is locked",
            context.getString(com.norteren.doevstream.core.ui.R.string.pin_protect_title, "Kids"),
        )
        assertNotNull(context.getDrawable(R.drawable.tv_logo))
        assertEquals("com.norteren.doevstream.tablet", context.packageName)
    }
}
