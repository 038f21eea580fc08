/*
 * Shows the summary sections of the Bible books in a WebView, one section at a time, with buttons
 * that step between books and sections. onCreate builds a CSS header from theme colors, loads the
 * book list, wires the navigation buttons and then lets processIntent choose the starting
 * position, either from a navigate-to intent or from saved preferences. Each move ends in
 * loadContent, which fetches the section for the current indexes, rewrites its HTML, shows it and
 * saves the position so that a plain launch resumes there. The book picker sets currentBookIndex
 * and currentSectionIndex and calls loadContent through BibleSummaryBookChosenListener.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleBookDB
import com.brivonix.ibibler3.db.BibleBookSummaryDB
import com.brivonix.ibibler3.db.BibleBookVideoDB
import com.brivonix.ibibler3.db.descriptors.BibleBook
import com.brivonix.ibibler3.db.descriptors.BibleBookSummary
import com.brivonix.ibibler3.db.descriptors.BibleBookVideo
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

import kotlinx.android.synthetic.main.bible_summary_activity.*

import org.jetbrains.anko.selector

class BibleSummaryActivity : AppCompatActivity() {
    /**
     * Holds the section on screen; it is replaced on each successful loadContent and left as it
     * was when the lookup returns null.
     */
    var bookSummary: BibleBookSummary? = null
    /**
     * Filled once in onCreate before any content loads; the current position is a zero-based index
     * into this list.
     */
    var books: ArrayList<BibleBook>? = null
    /**
     * The navigation buttons keep this in 0..books.size-1 and the section index in
     * 0..sectionsCount-1 of the current book.
     */
    var currentBookIndex: Int = 0
    var currentSectionIndex: Int = 0

    /**
     * Built from theme colors in onCreate; each section is loaded as HTML_HEADER + content +
     * HTML_FOOTER.
     */
    var HTML_CSS: String = ""
    var HTML_FOOTER: String = "</body></html>"
    var HTML_HEADER: String = ""

    companion object {
        /**
         * A plain launch carries no navigate extra, so processIntent falls back to the last saved
         * position.
         */
        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, BibleSummaryActivity::class.java)
        }

        /**
         * bookIndex is stored directly as currentBookIndex, so it is zero-based, and the screen
         * opens at that book's first section.
         */
        fun newNavigateToIntent(ctx: Context, bookIndex: Int): Intent {
            val i: Intent = Intent(ctx, BibleSummaryActivity::class.java)

            i.putExtra(INTENT_ID, INTENT_NAVIGATETO)
            i.putExtra(INTENT_BOOKINDEX, bookIndex)

            return i
        }

        /**
         * Only an INTENT_ID value equal to INTENT_NAVIGATETO makes processIntent read
         * INTENT_BOOKINDEX.
         */
        const val INTENT_ID = "NAVIGATE_TO"
        const val INTENT_NAVIGATETO = 100
        const val INTENT_BOOKINDEX = "bookIndex"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.onActivityCreateSetTheme(this)

        this.setContentView(R.layout.bible_summary_activity)

        // Returning true keeps the WebView from loading clicked links itself and hands them to
        // Utils.processLink; API N and later get the request-based callback, older versions the
        // URL-string overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wvBookContent!!.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    Utils.processLink(this@BibleSummaryActivity, request?.url.toString())
                    return true
                }
            }
        } else {
            wvBookContent!!.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    Utils.processLink(this@BibleSummaryActivity, url.toString())
                    return true
                }
            }
        }

        setSupportActionBar(mainToolbar)


        // The rules are added in order: body text color, selection colors, h2/h3 colors, link
        // color and the scripture-link class, each read from a theme attribute after
        // Utils.onActivityCreateSetTheme has run.
        HTML_CSS = "p {text-align: justify;} body {"
        HTML_CSS += "font-size: 1.3rem;"

        var colorFromThemeAttribute: Int = Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseContentColor)
        HTML_CSS += "color: ${Utils.getColorAsHex(colorFromThemeAttribute)};"

        colorFromThemeAttribute = Utils.getColorFromThemeAttribute(this, R.attr.selectedTextFgColor)
        val selectedTextBgColor = Utils.getColorFromThemeAttribute(this, R.attr.selectedTextBgColor)
        HTML_CSS += "} ::selection { background-color: ${Utils.getColorAsHex(selectedTextBgColor)}; color: ${Utils.getColorAsHex(colorFromThemeAttribute)}; } "

        colorFromThemeAttribute = Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseTitleColor)
        HTML_CSS += "h2{color: ${Utils.getColorAsHex(colorFromThemeAttribute)};} "
        HTML_CSS += "h3{color: ${Utils.getColorAsHex(colorFromThemeAttribute)};}"

        colorFromThemeAttribute = Utils.getColorFromThemeAttribute(this, R.attr.bibleChronosRefH)
        HTML_CSS += "a{color: ${Utils.getColorAsHex(colorFromThemeAttribute)};}"

        colorFromThemeAttribute = Utils.getColorFromThemeAttribute(this, R.attr.scriptureVerseReferenceColor)
        HTML_CSS += ".ibible-link-scripture {color: ${Utils.getColorAsHex(colorFromThemeAttribute)};}"

        // Must be built after HTML_CSS is complete, because the string is embedded at this point
        // and later changes to HTML_CSS would not reach it.
        HTML_HEADER = "<html><head><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>$HTML_CSS</style></head><body>"

        // The books must be loaded before processIntent, because loadContent and the button
        // handlers index into books.
        this.fillBooks()

        // Starts at the first section of the first book; processIntent below may overwrite both
        // values.
        this.currentBookIndex = 0
        this.currentSectionIndex = 0

        btnBookName.setOnClickListener(BibleSummaryBookButtonListener(this))

        imgPrevBook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Nothing happens at the first book; moving to another book always restarts at its
                // section 0.
                if (currentBookIndex != 0) {
                    --currentBookIndex
                    currentSectionIndex = 0

                    this@BibleSummaryActivity.loadContent()
                }
            }
        })

        imgNextBook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With 3 books the last valid index is 2, so a click at index 2 does nothing.
                if (currentBookIndex < books!!.size - 1){
                    ++currentBookIndex
                    currentSectionIndex = 0

                    this@BibleSummaryActivity.loadContent()
                }
            }
        })

        imgPrevSection.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                if (currentSectionIndex != 0) {
                    --currentSectionIndex

                    this@BibleSummaryActivity.loadContent()
                }
            }
        })

        imgNextSection.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // The bound comes from the current book's sectionsCount; with 4 sections the index
                // stops at 3.
                if (currentSectionIndex < books!![currentBookIndex].sectionsCount-1) {
                    ++currentSectionIndex

                    this@BibleSummaryActivity.loadContent()
                }
            }
        })

        // The wide viewport lets the viewport meta tag in HTML_HEADER apply; TEXT_AUTOSIZING is
        // only available from KitKat.
        wvBookContent.settings.useWideViewPort = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvBookContent.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }
        
        // Runs last, so the listeners, WebView settings and book list are ready before the first
        // section loads.
        processIntent(intent)
    }

    /**
     * Internal so the book picker listener can call it after changing the indexes; if the database
     * returns no section, the screen is left as it was and nothing is saved.
     */
    internal fun loadContent() {
        this.bookSummary = BibleBookSummaryDB.getBookSection(this, books!![currentBookIndex].idBook, currentSectionIndex)

        if (this.bookSummary != null) {
            // The asset URL prefix is rewritten to the remote resource base, then the year and
            // full cross-reference patterns from BibleChronosActivity and VerseView are replaced
            // with their templates, each pass working on the result of the one before.
            this.bookSummary!!.content = this.bookSummary!!.content!!.replace("file:///android_asset", "https://app-host.example/ibibler3/resources/")

            bookSummary!!.content = BibleChronosActivity.YEAR_REGEX.replace(bookSummary!!.content!!, BibleChronosActivity.YEAR_REPLACEMENT)
            bookSummary!!.content = VerseView.XREF_FULL_REGEX.replace(bookSummary!!.content!!, VerseView.XREF_FULL_REPLACEMENT)

            btnBookName.text = books!![currentBookIndex].longName
            btnSectionName.text = this.bookSummary?.title

            // The base URL makes relative links in the content resolve against
            // Utils.IBIBLE_SITE_URL; the transparent background lets the activity background show
            // behind the text.
            wvBookContent.loadDataWithBaseURL(Utils.IBIBLE_SITE_URL, (HTML_HEADER + this.bookSummary?.content + HTML_FOOTER), "text/html", "UTF-8", null)
            wvBookContent.setBackgroundColor(Color.TRANSPARENT)
            wvBookContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // Saved on each successful load, so loadPrefs resumes here on the next plain launch.
            savePrefs(currentBookIndex, currentSectionIndex)

            // Returns to the top so a new section does not open at the previous scroll offset.
            wvBookContent.scrollY = 0
        }
    }

    /**
     * The size of this list is the upper bound used by the next-book button.
     */
    private fun fillBooks() {
        this.books = BibleBookDB.getBooks(this, BibleBookDB.FILTER_BOOK_ALL)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.bible_summary_menu, menu)

        return true
    }

    /**
     * Each handled item returns true; any other id falls through to false so the framework can
     * handle it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnuAbout -> {
                CreditsDialog.show(this@BibleSummaryActivity)
                return true
            }

            R.id.mnuAdvancedSearch -> {
                this.startActivity(BibleSearchActivity.newIntentForSearch(this))
                return true
            }

            R.id.mnuBibliography -> {
                this.startActivity(BibleBibliographyActivity.newIntent(this))
                return true
            }

            R.id.mnuBookVideo -> {
                // The query gets the zero-based index plus one, so the first book is requested as
                // 1.
                val videos: ArrayList<BibleBookVideo> = BibleBookVideoDB.getVideosByBook(this, currentBookIndex+1)

                // With no videos a toast is shown and with exactly one it plays at once; with
                // more, the selector's position i indexes videos directly, because the labels were
                // added in the same order.
                if (videos.size > 0) {
                    if (videos.size == 1) {
                        Utils.playYoutubeVideo(this, videos[0].youtubeId)
                    } else {
                        val labels: java.util.ArrayList<String> = java.util.ArrayList<String>()
                        for(video: BibleBookVideo in videos) {
                            labels.add(video.label)
                        }

                        selector(getString(R.string.msg_choose_a_video), labels) { _, i -> Utils.playYoutubeVideo(this@BibleSummaryActivity, videos[i].youtubeId) }
                    }
                } else {
                    val noVideo = getString(R.string.msg_no_videos_available)
                    Toast.makeText(this, noVideo,Toast.LENGTH_SHORT).show()
                }
                return true
            }

            R.id.mnuCanonicalBible -> {
                // Opens the scripture view at chapter 1 of the current book, passed as index plus
                // one.
                this.startActivity(BibleScriptureActivity.newNavigateToIntent(this, currentBookIndex + 1, 1))
                return true
            }

            R.id.mnuChronosBible -> {
                this.startActivity(BibleChronosActivity.newIntent(this))
                return true
            }

            R.id.mnuHelpIBible -> {
                return true
            }

            R.id.mnuMessianicProphecy -> {
                this.startActivity(BibleProphecyActivity.newIntent(this))
                return true
            }


            R.id.mnuShowDictionaryDialog -> {
                DictionaryDialog.show(this, "")
                return true
            }

            
            R.id.mnuShareSelection -> {
                return true
            }

            R.id.mnuShowStrongsDialog -> {
                StrongDictionaryDialog.show(this, "")
                return true
            }

            R.id.mnuThemesBible -> {
                this.startActivity(BibleThemesActivity.newIntent(this))
                return true
            }
            


        }
        return false
    }

    /**
     * Falls back to book 0, section 0 when nothing was saved, then loads that position.
     */
    private fun loadPrefs() {
        val prefs: SharedPreferences = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)

        currentBookIndex = prefs.getInt(Prefs.PREF_SUMMARY_LASTBOOK, 0)
        currentSectionIndex = prefs.getInt(Prefs.PREF_SUMMARY_LASTSECTION, 0)

        loadContent()
    }

    /**
     * apply() writes in the background, so this returns without waiting for the disk.
     */
    private fun savePrefs(bk:Int, section:Int) {
        val prefs: SharedPreferences? = this.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs!!.edit()

        editor.putInt(Prefs.PREF_SUMMARY_LASTBOOK, bk)
        editor.putInt(Prefs.PREF_SUMMARY_LASTSECTION, section)
        editor.apply()
    }
    
    /**
     * A navigate-to intent opens its book at section 0 without reading preferences; anything else,
     * including a missing INTENT_ID extra (read as -1) or a null intent, resumes the saved
     * position.
     */
    private fun processIntent(i: Intent?) {
        if (i != null) {
            if (i.getIntExtra(INTENT_ID, -1) ==  INTENT_NAVIGATETO) {
                this.currentBookIndex = i.getIntExtra(INTENT_BOOKINDEX, 0)
                this.currentSectionIndex = 0

                loadContent()
            } else {
                loadPrefs()
            }
        } else {
            loadPrefs()
        }
    }


}
