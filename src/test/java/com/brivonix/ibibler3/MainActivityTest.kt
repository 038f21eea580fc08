/*
 * Robolectric test that the launcher intent resolves to exactly one activity, MainActivity.
 * Starting it that way gives the default theme and twelve visible main-menu icons, each with a
 * click listener.
 */
package com.brivonix.ibibler3

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherIntentStartsMainActivityWithItsMenu() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() fails the test unless exactly one activity in the package answers the launcher
        // intent.
        val resolved = context.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, resolved.name)

        // The class is loaded by its resolved name, so the test starts whatever the manifest
        // declares rather than a fixed class.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(resolved.name) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launcher).setup().get()

        assertEquals(R.style.AppTheme, Utils.getCurrentTheme(activity))
        for (id in listOf(R.id.imgBibleCanonical, R.id.imgBibleChronos, R.id.imgBibleSummary, R.id.imgBibleThemes,
                R.id.imgBibleSearch, R.id.imgBibleProphecy, R.id.imgBibleHistory, R.id.imgBibleQuestions,
                R.id.imgShareApp, R.id.imgLightBulb, R.id.imgExitApp, R.id.imgLogo)) {
            val icon = activity.findViewById<ImageView>(id)
            assertEquals(View.VISIBLE, icon.visibility)
            assertTrue(icon.hasOnClickListeners())
        }
    }
}
