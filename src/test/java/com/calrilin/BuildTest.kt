/*
 * Checks that the lazily built application is the app's own class, with the expected package and a
 * label that matches app_name, once the key store provider is installed.
 */
package com.calrilin

import com.peldavo.app.YourIdApplication
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)  // built after the key store is in place
class BuildTest {
    @Test
    fun manifestAndAppResourcesResolve() {
        // This must come before getApplication, which builds the lazily loaded application.
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is YourIdApplication)
        assertEquals("com.calrilin", app.packageName)
        // The label is loaded from the manifest through the package manager.
        assertEquals(app.getString(R.string.app_name), app.applicationInfo.loadLabel(app.packageManager).toString())
    }
}
