/*
 * Shows a bibliography book one chapter at a time in a WebView, with arrow buttons to step through
 * books and chapters. onCreate builds a CSS header from the theme once, loads the book list,
 * restores the last position from shared preferences and renders it. Each navigation click changes
 * currentBookIndex or currentChapter and calls loadContent, which fetches the chapter, rewrites
 * its HTML, shows it and saves the position. Link taps inside the page go to Utils.processLink
 * instead of being loaded by the WebView, and the options menu opens other reading screens and
 * dialogs.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleBibliographyDB
import com.brivonix.ibibler3.db.descriptors.BibleBibliographyBook
import com.brivonix.ibibler3.db.descriptors.BibleBibliographyChapter
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

import kotlinx.android.synthetic.main.bible_bibliography_activity.*

class BibleBibliographyActivity : AppCompatActivity() {

    companion object {
        fun newIntent(ctx : Context): Intent {
            return Intent(ctx, BibleBibliographyActivity::class.java)
        }
    }

    // Zero-based index into books; currentChapter is one-based and bounded by that book's
    // chapterCount. Both are restored in loadPrefs and written back by each loadContent.
    var currentBookIndex = 0
    var currentChapter = 1
    // Set by fillBooks in onCreate before any click handler or loadContent can run; the !!
    // dereferences below depend on that order.
    var books : ArrayList<BibleBibliographyBook>? = null
    var bookChapter : BibleBibliographyChapter? = null

    // HTML_CSS and HTML_HEADER start empty and are built in onCreate from theme attributes, so
    // loadContent must run only after that block. HTML_FOOTER closes the body and document that
    // the header opens.
    var HTML_CSS = ""
    var HTML_HEADER = ""
    var HTML_FOOTER = "</body></html>"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.onActivityCreateSetTheme(this)

        setContentView(R.layout.bible_bibliography_activity)

        // From API 24 (N) the WebView calls the WebResourceRequest overload, and older versions
        // call the String overload, so each gets its own client. Returning true keeps the WebView
        // from navigating, so Utils.processLink handles every link tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wvBookContent.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    Utils.processLink(this@BibleBibliographyActivity, request?.url.toString())
                    return true
                }
            }
        } else {
            wvBookContent.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Utils.processLink(this@BibleBibliographyActivity, url)
                    return true
                }
            }
        }

        setSupportActionBar(mainToolbar)

        // Colours come from the theme that Utils.onActivityCreateSetTheme applied above. They are
        // turned into hex so the page text, selection, headings, links and scripture-reference
        // spans match the native screens.
        HTML_CSS = "p {text-align: justify;} body {"
        HTML_CSS += "font-size: 1.3rem;"

        HTML_CSS += "color: " + Utils.getColorAsHex(Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseContentColor)) + ";"
        val fgSelTextColor = Utils.getColorFromThemeAttribute(this, R.attr.selectedTextFgColor)
        val bgSelTextColor = Utils.getColorFromThemeAttribute(this, R.attr.selectedTextBgColor)
        HTML_CSS += "} ::selection { background-color: ${Utils.getColorAsHex(bgSelTextColor)}; color: ${Utils.getColorAsHex(fgSelTextColor)}; } "

        val titleColor = Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseTitleColor)
        HTML_CSS += "h2{color: " + Utils.getColorAsHex(titleColor) + ";} h3{color: " + Utils.getColorAsHex(titleColor) +";}"
        HTML_CSS += "a{color: " + Utils.getColorAsHex(Utils.getColorFromThemeAttribute(this, R.attr.bibleChronosRefH)) + ";}"
        HTML_CSS += ".ibible-link-scripture {color: " + Utils.getColorAsHex(Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseReferenceColor)) + ";}"
        HTML_CSS += "</style>"
        HTML_HEADER = "<html><head><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>" + HTML_CSS + "</style></head><body>"

        // The book list must be in place before loadPrefs, loadContent and the click handlers,
        // since all of them index books.
        fillBooks()

        // Changing book always resets to chapter 1. The guards keep the index within 0..size-1:
        // with 5 books, next does nothing at index 4 and previous does nothing at index 0.
        imgPrevBook.setOnClickListener {
            if (currentBookIndex != 0) {
                currentBookIndex--
                currentChapter = 1
                loadContent()
            }
        }

        imgNextBook.setOnClickListener {
            if (currentBookIndex < books!!.size - 1) {
                currentBookIndex++
                currentChapter = 1
                loadContent()
            }
        }

        // Chapter steps stay within 1..chapterCount of the current book. For example, in a
        // 3-chapter book, next is ignored on chapter 3.
        imgPrevChapter.setOnClickListener {
            if (currentChapter != 1) {
                currentChapter--
                loadContent()
            }
        }

        imgNextChapter.setOnClickListener {
            if (currentChapter < books!![currentBookIndex].chapterCount) {
                currentChapter++
                loadContent()
            }
        }

        wvBookContent.settings.useWideViewPort = true

        // TEXT_AUTOSIZING exists only from KITKAT. With the wide viewport and the viewport meta
        // tag, it fits text to the screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvBookContent.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        // The saved position is restored before the first render, so the reader reopens where they
        // left off. processIntent runs after the content is shown.
        loadPrefs()
        loadContent()
        processIntent(intent)
    }

    // Book 0 and chapter 1 are the defaults when nothing has been saved yet.
    private fun loadPrefs() {
        val prefs = getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);
        currentBookIndex = prefs.getInt(Prefs.PREF_BIBLIOGRAPHY_LASTBOOK, 0)
        currentChapter = prefs.getInt(Prefs.PREF_BIBLIOGRAPHY_LASTCHAPTER, 1)
    }

    // apply() writes in the background. loadContent calls this on every render, including the
    // first one from onCreate, so the latest position shown is the one remembered.
    private fun savePrefs() {
        val prefs = getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE);
        val editor = prefs.edit()
        editor.putInt(Prefs.PREF_BIBLIOGRAPHY_LASTBOOK, currentBookIndex)
        editor.putInt(Prefs.PREF_BIBLIOGRAPHY_LASTCHAPTER, currentChapter)
        editor.apply()
    }

    // If the database returns null for the chapter, the page and the titles keep their previous
    // content, but the position is still saved.
    private fun loadContent() {
        bookChapter = BibleBibliographyDB.getBookChapter(this, books!![currentBookIndex].idBibliography, currentChapter)

        bookChapter?.let {
            // Turn scripture cross-references and years into links, and point local assets to the remote resources
            var html = it.content.replace(VerseView.XREF_FULL_REGEX, VerseView.XREF_FULL_REPLACEMENT)
            html = html.replace(BibleChronosActivity.YEAR_REGEX, BibleChronosActivity.YEAR_REPLACEMENT)
            html = html.replace("file:///android_asset", "https://app-resources.example/ibibler3/resources/")

            btnBookName.text = books!![currentBookIndex].title
            btnChapterName.text = bookChapter?.title

            // Relative links in the chapter resolve against Utils.IBIBLE_SITE_URL. The header and
            // footer wrap the fragment into a full styled page.
            wvBookContent.loadDataWithBaseURL(Utils.IBIBLE_SITE_URL, "$HTML_HEADER$html$HTML_FOOTER", "text/html", "UTF-8", null)
            // A transparent background lets the themed activity background show behind the
            // CSS-coloured text.
            wvBookContent.setBackgroundColor(Color.TRANSPARENT)

            wvBookContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // Each new chapter starts at the top instead of keeping the previous scroll offset.
            wvBookContent.scrollY = 0
        }

        savePrefs()
    }

    private fun fillBooks() {
        books = BibleBibliographyDB.getBooks(this)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.bible_bibliography_menu, menu)
        return true
    }

    // Each handled item returns true from inside its branch. Unknown ids fall through to false so
    // the framework can handle them. Both dictionary dialogs open with an empty search term.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.mnuAdvancedSearch -> {
                startActivity(BibleSearchActivity.newIntent(this))
                return true
            }

            R.id.mnuChronosBible -> {
                startActivity(BibleChronosActivity.newIntent(this))
                return true
            }

            R.id.mnuCanonicalBible -> {
                startActivity(BibleScriptureActivity.newIntent(this))
                return true
            }

            R.id.mnuThemesBible -> {
                startActivity(BibleThemesActivity.newIntent(this))
                return true
            }

            R.id.mnuSummaryBible -> {
                startActivity(BibleSummaryActivity.newIntent(this))
                return true
            }

            R.id.mnuMessianicProphecy -> {
                startActivity(BibleProphecyActivity.newIntent(this))
                return true
            }

            R.id.mnuHelpIBible -> {
                return true
            }

            R.id.mnuShowDictionaryDialog -> {
                DictionaryDialog.show(this, "")
                return true
            }

            R.id.mnuShowStrongsDialog -> {
                StrongDictionaryDialog.show(this, "")
                return true
            }

            R.id.mnuShareSelection -> {
                return true
            }

            R.id.mnuAbout -> {
                CreditsDialog.show(this)
                return true
            }

            else -> false
        }
    }

    private fun processIntent(i: Intent?) {
    }
}
