package com.calrilin

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until the start lands: YourIdApplication is not in the build yet
class BuildTest {
    @Test
    fun manifestAndAppResourcesResolve() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.calrilin", app.packageName)
        assertEquals(app.getString(R.string.app_name), app.applicationInfo.loadLabel(app.packageManager).toString())
    }
}
