/*
 * Robolectric tests of the main menu: the light-bulb theme switch, the questions dialog, sharing
 * the app, the credits dialog, exit, and the storage permission request made at start. start waits
 * for the first-run database install, so each test begins with a ready database.
 */
package com.brivonix.ibibler3

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brivonix.ibibler3.db.BibleDBOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    private fun start(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { !BibleDBOpenHelper(activity).needsUpgrade() } // the first start installs the database in the background
        return activity
    }

    @Test
    fun theBulbRestartsInTheLightThemeAndTheQuestionsDialogShowsAQuestion() {
        val activity = start()
        // Under the default theme, the bulb shows its off image.
        assertEquals(R.drawable.light_off, shadowOf(activity.findViewById<ImageView>(R.id.imgLightBulb).drawable).createdFromResId)
        activity.findViewById<ImageView>(R.id.imgLightBulb).performClick()
        // The bulb finishes this activity and starts a new one, which shows the light theme and
        // the on image.
        assertTrue(activity.isFinishing)
        val restarted = start(shadowOf(activity).nextStartedActivity)
        assertEquals(R.style.AppTheme_Light, Utils.getCurrentTheme(restarted))
        assertEquals(R.drawable.light_on, shadowOf(restarted.findViewById<ImageView>(R.id.imgLightBulb).drawable).createdFromResId)

        restarted.findViewById<ImageView>(R.id.imgBibleCanonical).performClick()
        val reading = Robolectric.buildActivity(BibleScriptureActivity::class.java, shadowOf(restarted).nextStartedActivity).setup().get()
        // A reading screen opened from the restarted menu takes its verse colour from the light
        // theme's attribute.
        assertEquals(0xFF212121.toInt(), Utils.getColorFromThemeAttribute(reading, R.attr.scriptureVerseContentColor))

        restarted.findViewById<ImageView>(R.id.imgBibleQuestions).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val question = dialog.findViewById<Button>(R.id.btnQuestion)
        val first = question.text.toString()
        // Each question starts with que, and the share below puts ¿Sabías in front of it.
        assertTrue(first, first.startsWith("que "))
        val answer = shadowOf(dialog.findViewById<WebView>(R.id.wvAnswer)).lastLoadDataWithBaseURL
        assertTrue(answer.data.contains("href=\"_scripture_/"))
        // The answer page is loaded with Utils.IBIBLE_SITE_URL as its base, so relative links in
        // it resolve against that URL.
        assertEquals(Utils.IBIBLE_SITE_URL, answer.baseUrl)
        var tries = 0
        // Next question is clicked until the text changes, at most 100 times (tries passes 0 to
        // 99), so drawing the same question again does not fail the test.
        while (question.text.toString() == first && tries++ < 100) dialog.findViewById<ImageView>(R.id.imgNextQuestion).performClick()
        assertTrue(question.text.toString() != first)

        dialog.findViewById<ImageView>(R.id.imgShare).performClick()
        choose(Formatting.FORMAT_WHATSAPP)
        choose(1)
        // With FORMAT_WHATSAPP, the question is wrapped in asterisks and the answer follows on a
        // line that opens with an underscore.
        assertTrue(sharedText(restarted).startsWith("*¿Sabías ${question.text}*\n_"))
    }

    @Test
    fun shareAppCreditsExitAndTheStoragePermissionAnswer() {
        val activity = start()
        activity.findViewById<ImageView>(R.id.imgShareApp).performClick()
        // Sharing the app is answered with a single format choice and yields the fixed promotion
        // text.
        choose(Formatting.FORMAT_WHATSAPP)
        assertEquals("*iBible R3 - \u00a1Tu Biblia Ya! - \u00a1Bajate la app desde el link!*\nhttps://play.google.com/store/apps/details?id=com.brivonix.ibibler3",
            sharedText(activity))

        activity.findViewById<ImageView>(R.id.imgLogo).performClick()
        assertEquals("iBible Release 3 (3.0.d18)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblVersion).text.toString())

        // Starting the menu requested exactly the write-storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.onRequestPermissionsResult(MainActivity.WRITE_EXTERNAL_STORAGE,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        val prefs = activity.getSharedPreferences(Prefs.PREF_ROOT, 0)
        // The preference default here is true, so reading false proves the denial was stored.
        assertEquals(false, prefs.getBoolean(Prefs.PERMISSION_CAN_WRITE_EXTERNAL, true))

        activity.findViewById<ImageView>(R.id.imgExitApp).performClick()
        assertTrue(activity.isFinishing)

        // Once the platform says a rationale should be shown, a new start shows the explanation
        // toast and requests the permission again.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        val again = start()
        assertTrue(ShadowToast.showedToast("Se necesita este permiso para guardar las imágenes en el dispositivo"))
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(again).lastRequestedPermission.requestedPermissions.single())
    }
}
