/*
 * Runs a text search over the scriptures and shows the matching verses in a list, one page at a
 * time. A search starts from the launching intent, the search icon or the keyboard's Done key, and
 * goes through fillScriptureIds. That method runs the database query in the background, keeps
 * every matching verse id in scripturesIds, and then works out pageCount on the UI thread.
 * fillScripture then loads only the ids for pageIndex into scripture and the list adapter. The
 * previous and next buttons change pageIndex and call fillScripture again, reusing the stored ids
 * without searching again.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.brivonix.ibibler3.adapter.BibleScriptureItemAdapter
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleBookDB
import com.brivonix.ibibler3.db.BibleScriptureDB
import com.brivonix.ibibler3.db.descriptors.BibleBook
import com.brivonix.ibibler3.db.descriptors.BibleScripture
import com.brivonix.ibibler3.db.descriptors.BibleScriptureSearchOptions
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.ProgressDialog
import com.brivonix.ibibler3.dialogs.SearchOptionsDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BibleSearchActivity : AppCompatActivity() {
    var books: ArrayList<BibleBook>? = null
    var txtSearch: EditText? = null
    var imgSearch: ImageView? = null
    private var adapter: BibleScriptureItemAdapter? = null
    internal var scripture: ArrayList<BibleScripture>? = null
    /**
     * Zero-based index of the page on screen; fillScripture multiplies it by pageSize to find the
     * first id.
     */
    private var pageIndex: Int = 0
    /**
     * Read again from the search options before each page load, so a changed option applies to the
     * next load.
     */
    internal var pageSize: Int = 0
    var lstvSearchResults: ListView? = null
    internal var pageCount: Int = 0
    /**
     * Every matching id in the order the search returned them; each new search replaces the whole
     * list.
     */
    internal var scripturesIds: ArrayList<Int>? = null

    companion object {
        const val INTENT_TEXT_TO_SEARCH = "textToSearch"

        fun newIntentForSearch(ctx: Context, textToSearch: String? = null): Intent {
            val intent = Intent(ctx, BibleSearchActivity::class.java)
            // Sets full match in the search options before the activity starts, so the search run
            // by processIntent uses it.
            BibleScriptureSearchOptions.setIsFullMatch(ctx, true)
            intent.putExtra(INTENT_TEXT_TO_SEARCH, textToSearch)
            return intent
        }

        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, BibleSearchActivity::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.onActivityCreateSetTheme(this)
        this.setContentView(R.layout.bible_search_activity)
        this.pageSize = BibleScriptureSearchOptions.getPageSize(this)
        this.scripturesIds = ArrayList<Int>()

        this.setSupportActionBar(findViewById(R.id.mainToolbar))
        this.refreshActionBar()

		this.books = BibleBookDB.getBooks(this, BibleBookDB.FILTER_BOOK_ALL)

        txtSearch = findViewById<EditText>(R.id.txtWordSearch)
        imgSearch = findViewById<ImageView>(R.id.imgSearch)
        imgSearch?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // A new search always starts on the first page.
                pageIndex = 0
                fillScriptureIds()
            }
        })

        txtSearch!!.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                // The Done key goes through the same path as tapping the icon; returning false
                // marks the event as not consumed.
                if (i == EditorInfo.IME_ACTION_DONE)
                    imgSearch!!.performClick()
                return false
            }
        })

        /*------------------------------------------------------------------
         On Page Next and Previous
        ------------------------------------------------------------------*/
        val imgPreviousPage = findViewById<ImageView>(R.id.imgPreviousPage)
        imgPreviousPage.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Stops at the first page, so pageIndex never goes negative.
                if (pageIndex > 0) {
                    pageIndex--
                    fillScripture()
                }
            }
        })

        val imgNextPage = findViewById<ImageView>(R.id.imgNextPage)
        imgNextPage.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Index of the last page that still holds results
                if (pageIndex < (scripturesIds!!.size - 1) / pageSize) {
                    // With 25 ids and pageSize 10, (25 - 1) / 10 = 2, so pages 0 to 2 can be
                    // reached. With no ids, (0 - 1) / 10 truncates to 0, so the page never
                    // advances.
                    pageIndex = pageIndex + 1
                    fillScripture()
                }
            }
        })

        lstvSearchResults = findViewById<ListView>(R.id.lstvSearchResults)
        // Runs after lstvSearchResults is set, because fillScripture writes into that list.
        processIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.bible_search_menu, menu)
        return true
    }

    /**
     * Counts only the verses on the loaded page, since scripture holds just that page.
     */
    private fun countSelected(): Int {
        var iCount = 0
        if (scripture != null)
            for (scr in scripture!!) {
                if (scr.options.isSelected)
                    iCount++
            }
        return iCount
    }

    fun share() {
        // The format dialog opens only when at least one verse is selected; otherwise a short
        // toast explains why.
        if (countSelected() > 0)
            Formatting.showFormatDialog(this, BibleSearchShareFormatListener(this))
        else {
            val msg = getString(R.string.msg_no_verse_selected)
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnuShareSelection -> {
                share()
                return true
            }
            R.id.mnuShowOptions -> {
                SearchOptionsDialog.show(this)
                return true
            }
            R.id.mnuShowDictionaryDialog -> {
                // Both dictionary dialogs open with an empty string.
                DictionaryDialog.show(this, "")
                return true
            }
            R.id.mnuShowStrongsDialog -> {
                StrongDictionaryDialog.show(this, "")
                return true
            }
            R.id.mnuCanonicalBible -> {
                startActivity(BibleScriptureActivity.newIntent(this))
                return true
            }
            R.id.mnuSummaryBible -> {
                startActivity(BibleSummaryActivity.newIntent(this))
                return true
            }
            R.id.mnuChronosBible -> {
                startActivity(BibleChronosActivity.newIntent(this))
                return true
            }
            R.id.mnuThemesBible -> {
                startActivity(BibleThemesActivity.newIntent(this))
                return true
            }
            R.id.mnuMessianicProphecy -> {
                startActivity(BibleProphecyActivity.newIntent(this))
                return true
            }
			R.id.mnuBibliography -> {
				startActivity(BibleBibliographyActivity.newIntent(this))
				return true
			}
            // Reports the item as handled but does nothing.
            R.id.mnuHelpIBible -> {
                return true
            }
            R.id.mnuAbout -> {
                CreditsDialog.show(this)
                return true
            }
            else -> return false
        }
    }

    private fun processIntent(intent: Intent?) {
        if (intent != null) {
            if (txtSearch != null)
                // When the activity is started from newIntent, no text extra is set, and
                // fillScriptureIds returns at once on the blank text.
                txtSearch!!.setText(intent.getStringExtra(INTENT_TEXT_TO_SEARCH))
            fillScriptureIds()
        }
    }

    /**
     * -1 means no search has run yet and shows the default subtitle; any other value is formatted
     * into the subtitle as the match count.
     */
    internal fun refreshActionBar(matchesFound: Int = -1) {
        val mainToolbar = this.findViewById<Toolbar>(R.id.mainToolbar)
        mainToolbar.setTitle(this.getResources().getString(R.string.app_name))

        if (matchesFound == -1) {
            mainToolbar.subtitle = getString(R.string.bible_search_subtitle)
        } else {
            val fmtSubTitle = getString(R.string.bible_search_result_text)
            val msgSubTitle = String.format(fmtSubTitle, matchesFound)
            mainToolbar.subtitle = msgSubTitle
        }
    }

    private fun fillScriptureIds() {
        val search = txtSearch?.text.toString()
        // Blank or whitespace-only text starts no search and leaves the current results as they
        // are.
        if (search.trim() == "") return
        doAsync {
            uiThread {
                // Posted to the UI thread before the query, so the progress dialog shows while the
                // background work runs.
                ProgressDialog.show(this@BibleSearchActivity, "Realizando búsqueda", "Aguarda un momento...") }
            // Fetches only ids, so one query covers all matches and later page changes need no new
            // search.
            scripturesIds = BibleScriptureDB.getScriptureIdsForSearch(this@BibleSearchActivity, txtSearch?.text.toString())
            uiThread {
				// Page size is read again here, so pageCount matches the slicing done in
				// fillScripture.
				pageSize = BibleScriptureSearchOptions.getPageSize(this@BibleSearchActivity)
				refreshActionBar(scripturesIds!!.size)
                // Ceiling division: 25 ids with pageSize 10 give 25 / 10 = 2 and a remainder of 5,
                // so pageCount becomes 3. With 0 ids it stays 0.
                pageCount = scripturesIds!!.size / pageSize
                if (scripturesIds!!.size % pageSize > 0) pageCount++
                fillScripture()
                // Closed only after the first page is loaded and shown.
                ProgressDialog.close()
            }
        }
    }

    internal fun fillScripture() {
        val ctx = this
        pageSize = BibleScriptureSearchOptions.getPageSize(this)
        var ids = ArrayList<String>()
        // For pageIndex 2 with pageSize 10 the range is 20 until 30. With 25 ids the break after
        // 24 leaves ids 20 to 24.
        for (i in (pageIndex * pageSize) until ((pageIndex * pageSize) + pageSize)) {
            if (i >= scripturesIds!!.size) break
            ids.add(scripturesIds!![i].toString())
        }

        // The page's ids go in as one comma-separated string, together with the search text.
        scripture = BibleScriptureDB.getScriptureForSearch(ctx,
			txtSearch?.text.toString(),
			ids.joinToString(","))

        // Every verse shows its search header. Strong's mode is used only when the search-in
        // option is the Strong's type; otherwise normal mode is used.
        for (scr in scripture!!) {
            scr.options.isShowingSearchHeader = true
            if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG)
                scr.options.mode = VerseView.MODE_STRONGS
            else
                scr.options.mode = VerseView.MODE_NORMAL
        }

        // The adapter is created once; later pages replace its contents instead of setting a new
        // adapter.
        if (adapter == null) {
            adapter = BibleScriptureItemAdapter(ctx, 0, scripture)
            lstvSearchResults?.setAdapter(adapter)
        }
        else {
            adapter?.clear()
            adapter?.addAll(scripture!!)
        }
        // Moves back to the top so a new page does not open at the old scroll position.
        lstvSearchResults?.setSelection(0)
        lstvSearchResults?.setScrollY(0)
		// An empty page shows the no-results message; otherwise the label shows the one-based page
		// number out of pageCount.
		if (scripture!!.size == 0)
			findViewById<TextView>(R.id.lblPageResults).text = getString(R.string.msg_no_results_found)
		else
			findViewById<TextView>(R.id.lblPageResults).text = "Pág. ${pageIndex + 1} de $pageCount"
    }

}
