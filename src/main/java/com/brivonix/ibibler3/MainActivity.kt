/*
 * Builds the app's main menu: it applies the saved theme, opens the shared preferences, passes a
 * write-storage permission check with request code WRITE_EXTERNAL_STORAGE to Utils, wires each
 * icon to a screen or dialog, animates the icons in, and upgrades the Bible database on a
 * background thread when needed. The answer to that permission request arrives in
 * onRequestPermissionsResult and is saved as a boolean in the preferences opened in onCreate. The
 * light bulb icon switches between AppTheme and AppTheme_Light, and its image is kept in step with
 * the current theme.
 */
package com.brivonix.ibibler3

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.Prefs.Companion.PERMISSION_CAN_WRITE_EXTERNAL
import com.brivonix.ibibler3.Prefs.Companion.PREF_ROOT
import com.brivonix.ibibler3.db.BibleDBOpenHelper
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.ProgressDialog
import com.brivonix.ibibler3.dialogs.QuestionsDialog

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MainActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate assigns it; onRequestPermissionsResult dereferences it with !!, so
     * that callback relies on onCreate having run first.
     */
    private var sharedPreferences: SharedPreferences? = null

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {

        when (requestCode) {

            // Only the request code passed in onCreate is handled; any other code is ignored.
            WRITE_EXTERNAL_STORAGE -> {

                val editor = sharedPreferences!!.edit()

                // An empty result array, which Android returns when the request is cancelled, is
                // stored as denied; only the first result is read.
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    editor.putBoolean(PERMISSION_CAN_WRITE_EXTERNAL, true)
                } else {
                    editor.putBoolean(PERMISSION_CAN_WRITE_EXTERNAL, false)
                }
                // apply writes the flag to disk in the background, so this callback does not wait
                // on storage.
                editor.apply()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set last theme selected to the activity
        Utils.onActivityCreateSetTheme(this)

        // The theme must be set before the layout is inflated, or the views would be built with
        // the wrong theme.
        setContentView(R.layout.activity_main)

        //open shared preferences
        sharedPreferences = getSharedPreferences(PREF_ROOT, AppCompatActivity.MODE_PRIVATE)

        // Check if we can write to external resources
        Utils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

        //set the light bulb icon
        refreshLightBulbState()

        // The icon is first refreshed from the current theme, then set for the opposite one before
        // switching; for example, under AppTheme_Light it shows light_off and changes to AppTheme.
        imgLightBulb.setOnClickListener {

            //set the light bulb icon
            refreshLightBulbState()

            if (Utils.getCurrentTheme(this) == R.style.AppTheme_Light) {

                Utils.setImageDrawable(this, imgLightBulb, R.drawable.light_off)
                Utils.changeToTheme(this, R.style.AppTheme)

            } else {

                Utils.setImageDrawable(this, imgLightBulb, R.drawable.light_on)
                Utils.changeToTheme(this, R.style.AppTheme_Light)
            }
        }

        imgShareApp.setOnClickListener {

            // Each choice changes only the markup of the share text; every branch passes
            // FORMAT_NONE and false to ContentSharing.share.
            Formatting.showFormatDialog(this) { _, which ->
                when (which) {
                    Formatting.FORMAT_NONE -> ContentSharing.share(this,
                            "iBible R3 - \u00a1Tu Biblia Ya!\n\u00a1Bajate la app desde el link!\nhttps://play.google.com/store/apps/details?id=com.brivonix.ibibler3",
                            Formatting.FORMAT_NONE, false)
                    Formatting.FORMAT_WHATSAPP -> ContentSharing.share(this,
                            "*iBible R3 - \u00a1Tu Biblia Ya! - \u00a1Bajate la app desde el link!*\nhttps://play.google.com/store/apps/details?id=com.brivonix.ibibler3",
                            Formatting.FORMAT_NONE, false)
                    Formatting.FORMAT_HTML -> ContentSharing.share(this,
                            "<b>iBible R3 - \u00a1Tu Biblia Ya!</b><br/><i>\u00a1Bajate la app desde el link!</i><br/>\n<a href='https://play.google.com/store/apps/details?id=com.brivonix.ibibler3'>Haz click aqu\u00ed para descargar la app!</a>",
                            Formatting.FORMAT_NONE, false)
                }
            }
        }

        imgBibleQuestions.setOnClickListener {

            QuestionsDialog.show(this)
        }

        imgExitApp.setOnClickListener {
            // Closes this activity together with every activity below it in the same task.
            finishAffinity()
        }

        imgLogo.setOnClickListener {
            CreditsDialog.show(this)
        }

        imgBibleCanonical.setOnClickListener {

            val intent = BibleScriptureActivity.newIntent(this)
            startActivity(intent)
        }

        imgBibleChronos.setOnClickListener {

            val intent = BibleChronosActivity.newIntent(this)
            startActivity(intent)
        }

        imgBibleThemes.setOnClickListener {

            val intent = BibleThemesActivity.newIntent(this)
            startActivity(intent)
        }

        imgBibleSearch.setOnClickListener {

            val intent = BibleSearchActivity.newIntentForSearch(this)
            startActivity(intent)
        }

        imgBibleProphecy.setOnClickListener {

            val intent = BibleProphecyActivity.newIntent(this)
            startActivity(intent)
        }

        imgBibleSummary.setOnClickListener {

            val intent = BibleSummaryActivity.newIntent(this)
            startActivity(intent)
        }

        imgBibleHistory.setOnClickListener {

            val intent = BibleBibliographyActivity.newIntent(this)
            startActivity(intent)
        }

        // Only these layouts and icons get the entrance animation; imgLogo keeps its normal state.
        animateIcon(
                lyBibleCanonical,
                lyBibleChronos,
                lyBibleSummary,
                lyBibleThemes,
                lyBibleSearch,
                lyBibleProphecy,
                lyBibleHistory,
                imgShareApp,
                imgLightBulb,
                imgExitApp,
                imgBibleQuestions)

        val helper = BibleDBOpenHelper(this)

        // The upgrade check runs on the main thread, while the slower open, which creates or
        // upgrades the database, runs in doAsync.
        if (helper.needsUpgrade()) {

            // The dialog and the toast are posted with uiThread because they touch views;
            // helper.open().close() runs on the background thread between them.
            doAsync {

                //execute this in a UI thread (cannot be executed from the doAsync thread)
                uiThread { ProgressDialog.show(this@MainActivity, getString(R.string.msg_updating_bible), getString(R.string.msg_wait_a_moment)) }

                //create/upgrade database from the database helper
                helper.open().close()

                //dismiss the progress dialog
                ProgressDialog.close()

                uiThread { Toast.makeText(this@MainActivity, getString(R.string.msg_bible_updated_ok), Toast.LENGTH_SHORT).show() }
            }
        }
        helper.close()
    }


    /**
     * Shows light_on under AppTheme_Light and light_off under any other theme.
     */
    private fun refreshLightBulbState() {

        if (Utils.getCurrentTheme(this) == R.style.AppTheme_Light) {

            Utils.setImageDrawable(this, imgLightBulb, R.drawable.light_on)

        } else {

            Utils.setImageDrawable(this, imgLightBulb, R.drawable.light_off)
        }
    }


    /**
     * Every view starts fully transparent and then fades in over 500 ms after its own 200 ms
     * delay, while both scales run for 2000 ms from 0 up to 1.3, back to 0.9 and then to 1. The
     * set adds a random 250 to 399 ms delay per view, so the icons appear staggered; a set delay
     * of 300 ms, for example, starts the fade at 500 ms.
     */
    private fun animateIcon(vararg view: View) {

        view.forEach {

            it.alpha = 0f
            val fadeInAnim = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = 500
                startDelay = 200
            }

            val scaleXAnim = ObjectAnimator.ofFloat(it, "scaleX", 0f, 1.3f, 0.9f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(it, "scaleY", 0f, 1.3f, 0.9f, 1f)

            scaleXAnim.duration = 2000
            scaleYAnim.duration = 2000

            AnimatorSet().apply {
                interpolator = BounceInterpolator()
                playTogether(fadeInAnim, scaleXAnim, scaleYAnim)
                startDelay = Random.nextLong(250, 400)
                start()
            }
        }
    }



    companion object {

        /**
         * Passed to Utils.checkPermissions in onCreate and matched again in
         * onRequestPermissionsResult.
         */
        const val WRITE_EXTERNAL_STORAGE: Int = 1
    }
}
