/*
 * Gathers static helpers that activities share: theme switching persisted in shared preferences,
 * runtime permission requests, launching video and browser intents, routing in-app link URLs to
 * dictionary, reference and chronology screens, HTML parsing, theme attribute lookups and dialog
 * sizing. Everything sits in a companion object, so callers use Utils.name without an instance,
 * and the theme preference is the only state kept between calls. The theme helpers depend on call
 * order: changeToTheme stores an id and recreates the activity, and onActivityCreateSetTheme must
 * then run in the new instance before its views are inflated.
 */
package com.brivonix.ibibler3

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.ReferencesDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

class Utils {
    companion object {

        @Suppress("DEPRECATION")
        fun setImageDrawable( ctx: Context,  img: ImageView, @DrawableRes  drw: Int)
        {
            // On Lollipop and later the drawable is loaded through the context, so theme
            // attributes it references resolve against ctx's theme; older releases fall back to
            // setImageResource with the raw id.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                img.setImageDrawable(ctx.getDrawable(drw));
            else
                img.setImageResource(drw);
        }



        const val BRIVONIX_SITE_ROOT = "https://vendor.example"
        const val RAE_SITE_ROOT = "http://dle.rae.es/srv/search?w="
        const val IBIBLE_SITE_URL = "https://vendor.example/ibibler3"
        const val GOOGLE_PLAY_STORE_BASE_URL: String = "https://play.google.com/store/apps/details?id=com.brivonix.ibibler3"

        /**
         * These are compile-time constants built by template from IBIBLE_SITE_URL, so changing
         * that root moves all four image locations.
         */
        const val IBIBLE_BIBLE_CHAPTER_IMAGES_URL: String = "${IBIBLE_SITE_URL}/resources/bible_images"
        const val IBIBLE_BIBLE_SUMMARY_IMAGES_URL: String = "${IBIBLE_SITE_URL}/resources/books_images"
        const val IBIBLE_BIBLE_DICTIONARY_IMAGES_URL: String = "${IBIBLE_SITE_URL}/resources/dictionary_images"
        const val IBIBLE_BIBLE_BIBLIOGRAPHY_IMAGES_URL: String = "${IBIBLE_SITE_URL}/resources/bibliography_images"

        const val IBIBLE_XREF_SCRIPTURE_PREFIX : String = "_scripture_"
        const val IBIBLE_XREF_MEANING_PREFIX : String = "_dict_"
        const val IBIBLE_XREF_SUMMARY_PREFIX : String = "_summ_"
        const val IBIBLE_XREF_STRONG_PREFIX : String = "_strong_"
        const val IBIBLE_XREF_YEAR_PREFIX : String = "_year_"

        /**
         * apply() updates the in-memory preferences at once and writes to disk in the background,
         * so the restarted instance of the same activity class already reads the new theme id.
         */
        fun changeToTheme(act: Activity, themeId: Int) {
            val prefs = act.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
            val ed = prefs.edit()
            ed.putInt(Prefs.THEME, themeId)
            ed.apply()
            act.finish()

            act.startActivity(Intent(act, act.javaClass))
        }

        /**
         * Falls back to R.style.AppTheme when changeToTheme has never stored an id.
         */
        fun getCurrentTheme(act: Activity): Int {
            val prefs = act.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
            return prefs.getInt(Prefs.THEME, R.style.AppTheme)
        }

        /**
         * setTheme only affects views inflated afterwards, so this must be called before the
         * activity sets its content view.
         */
        fun onActivityCreateSetTheme(act: Activity) {
            val prefs = act.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
            act.setTheme(prefs.getInt(Prefs.THEME, R.style.AppTheme))
        }

        fun checkPermissions(act: AppCompatActivity, permission: String, localPermission: Int) {

            // Below Android 6.0 permissions are granted at install time, so nothing happens there;
            // otherwise a missing permission is always requested, with the toast added only when
            // the system suggests a rationale, and the result returns to the activity's permission
            // callback under localPermission as the request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) {
                        Toast.makeText(act, "Se necesita este permiso para guardar las imágenes en el dispositivo", Toast.LENGTH_LONG).show()
                    }
                    ActivityCompat.requestPermissions(act, arrayOf(permission), localPermission)
                }
            }
        }

        fun playYoutubeVideo(ctx: Context, videoId: String) {
            // Tries the YouTube app's vnd.youtube scheme first; if no activity handles it, retries
            // with the web watch URL, and if that also fails shows a toast instead of throwing.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
            intent.putExtra("VIDEO_ID", videoId)
            intent.putExtra("force_fullscreen", true)
            try {

                ctx.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {

                val intent2 = Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + videoId))
                try {

                    ctx.startActivity(intent2)
                } catch (ex2: ActivityNotFoundException) {

                    val toast = Toast.makeText(ctx, "No se encontró ninguna aplicación para reproducir el video",
                            Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

        }

        // The reference has the form "<year>_<era>"; anything else maps to a fallback year.
        private fun processYearRef(ctx: Context, ref: String) {

            // Exactly two parts are needed: "586_<acronym>" yields -586 when the era equals
            // acronym_before_christ, "33_<other>" yields 33, and a ref with no underscore or
            // several gives BEFORE_TIME_YEAR.
            val parts = ref.split("_")
            val yearval: Long =
            when {
                parts.size == 2 -> {
                     var yy = parts[0].toLong()
                     // Uppercasing first lets " de JC" in any letter case collapse to a trailing C
                     // before the comparison.
                     val era = parts[1].toUpperCase().replace(" DE JC", "C")
                    if (era == ctx.getString(R.string.acronym_before_christ)) {
                        yy = -yy
                    }
                    yy
                }
                else -> BibleChronosActivity.BEFORE_TIME_YEAR
            }
            ctx.startActivity(BibleChronosActivity.newIntentGotoYear(ctx, yearval))

        }

        fun processLink(ctx: Context, url: String) {

            // Every occurrence of the site root plus slash is removed, then the regexes are tried
            // in order and the first match wins; each must match the whole suffix, so replacing it
            // with "$1" leaves only the first capture group. Unmatched links open with ACTION_VIEW
            // using the original url, not the stripped suffix.
            val suffixUrl = url.replace(BRIVONIX_SITE_ROOT + "/", "")
            when {
                VerseView.STRONG_LINK_REGEX.matches(suffixUrl) -> {
                    val strong = VerseView.STRONG_LINK_REGEX.replace(suffixUrl, "$1")
                    StrongDictionaryDialog.show(ctx, strong)
                }
                VerseView.DICTIONARY_WORD_LINK_REGEX.matches(suffixUrl) -> {
                    val word = VerseView.DICTIONARY_WORD_LINK_REGEX.replace(suffixUrl, "$1")
                    DictionaryDialog.show(ctx, word)
                }
                VerseView.XREF_FULL_LINK_REGEX.matches(suffixUrl) -> {
                    val suffix = VerseView.XREF_FULL_LINK_REGEX.replace(suffixUrl, "$1")
                    ReferencesDialog.show(ctx, suffix)
                }
                BibleChronosActivity.YEAR_LINK_REGEX.matches(suffixUrl) -> {
                    val ref = BibleChronosActivity.YEAR_LINK_REGEX.replace(suffixUrl, "$1")
                    processYearRef(ctx, ref)
                }
                else -> {
                    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }

        fun getSpannedHtmlString(content: String?): Spanned? {
            var result :  Spanned? = null
            if ( content != null) {
                // Null input gives null; API 24 and later use compact mode, which separates block
                // elements with single line breaks.
                result = if ( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N)
                     Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
                else
                     Html.fromHtml(content);
            }
            return result
        }
        fun getResIdFromAttribute(activity: Activity, attr: Int): Int {
            // An attr of 0 returns 0 without a lookup; resourceId also stays 0 when the attribute
            // resolves to a literal value rather than a resource.
            if (attr == 0) return 0
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(attr, typedValue, true)
            return typedValue.resourceId
        }

        fun getColorFromThemeAttribute( ctx: Context,  attr: Int): Int
        {
            val element = TypedValue()
            ctx.theme.resolveAttribute(attr, element, true)
            // For a color literal, data holds the ARGB int.
            return element.data
        }

        fun getColorAsHex( color_int: Int):String
        {
            // Masks off the alpha byte: 0xFF336699 gives "#336699" and 0x0000000A gives "#00000A".
            return String.format("#%06X", 0xFFFFFF and color_int)
        }
        fun setDialogWidthHeightPercentageAndShow(ctx: Context, dlg: Dialog?, width_percentage: Float, height_percentage: Float) {
            val displayMetrics = DisplayMetrics()
            val windowManager = ctx
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dlg?.getWindow()?.getAttributes())
            // Percentages are fractions of the display size in pixels, so 0.9 of a 1080-pixel
            // width gives 972.
            layoutParams.width = (screenWidth * width_percentage).toInt()

            layoutParams.height = (screenHeight * height_percentage).toInt()

            // The copied attributes are set after show(), so they apply to the window once it is
            // displayed.
            dlg?.show()
            dlg?.window?.setAttributes(layoutParams)
        }

                }
    }
