/*
 * Shows messianic prophecies one category at a time in a list, with arrows stepping through five
 * fixed category labels and the last viewed index kept in shared preferences. onCreate builds the
 * labels, wires the arrows, restores the saved index and only then fills the list. Every fill
 * reloads the rows from BibleMessianicProphecyDB, reuses one adapter after the first load, scrolls
 * back to the top and saves the index again. Sharing counts the selected flags of the loaded
 * prophecies and then chains format, split and part dialogs before handing text to ContentSharing.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.adapter.BibleProphecyItemAdapter
import com.brivonix.ibibler3.db.BibleMessianicProphecyDB
import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

class BibleProphecyActivity : AppCompatActivity() {
    /**
     * The order of the adds defines each label's index, which is the same index used for
     * currentIdCategory and the database query.
     */
    var categories: ArrayList<String>? = null
    /**
     * Kept between 0 and 4 by the arrow handlers, and overwritten from preferences by loadPrefs.
     */
    var currentIdCategory = 0
    var adapter: BibleProphecyItemAdapter? = null
    var lstvProphecies: ListView? = null
    var prophecies: ArrayList<BibleMessianicProphecy>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.bible_prophecy_activity)
        setSupportActionBar(findViewById(R.id.mainToolbar))
        categories = ArrayList()
        categories!!.add("Su nacimiento")
        categories!!.add("Su objetivo")
        categories!!.add("Su sufrimiento")
        categories!!.add("Su muerte y resurrección")
        categories!!.add("Su segunda venida")
        val imgPrevCategory = findViewById<ImageView>(R.id.imgPrevCategory)
        imgPrevCategory.setOnClickListener {
            // Stops at the first category; a click at index 0 neither changes the index nor
            // reloads.
            if (currentIdCategory > 0) {
                --currentIdCategory
                fillProphecies()
            }
        }
        val imgNextCategory = findViewById<ImageView>(R.id.imgNextCategory)
        imgNextCategory.setOnClickListener {
            // 4 is the last index of the five labels, so adding a label means raising this bound
            // too.
            if (currentIdCategory < 4) {
                ++currentIdCategory
                fillProphecies()
            }
        }
        lstvProphecies = findViewById(R.id.lstvProphecies)
        // Must run before processIntent so the first fill uses the restored index instead of 0.
        loadPrefs()
        processIntent(intent)
    }

    private fun loadPrefs() {
        val prefs = getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
        currentIdCategory = prefs.getInt(Prefs.PREF_PROPHECY_LASTINDEX, 0)
    }

    private fun savePrefs() {
        val prefs = getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(Prefs.PREF_PROPHECY_LASTINDEX, currentIdCategory)
        editor.apply()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bible_prophecy_menu, menu)
        return true
    }

    /**
     * Returns 0 before anything is loaded; with three of ten rows ticked it returns 3.
     */
    fun countSelected(): Int {
        var rtn = 0
        if (prophecies != null) {
            for (p in prophecies!!) {
                if (p.options.isSelected) {
                    ++rtn
                }
            }
        }
        return rtn
    }

    fun share() {
        // The count only gates the dialogs; the whole prophecies list is passed to
        // formatProphecies along with the chosen format index.
        if (countSelected() > 0) {
            Formatting.showFormatDialog(this) { _, formatOptionIndex ->
                Formatting.showContentSplitOptionDialog(this@BibleProphecyActivity) { _, optionIndex ->
                    val str = Formatting.formatProphecies(prophecies, formatOptionIndex)
                    // Split option 0 opens a part picker and shares only chunk partIndex of str;
                    // any other option shares the full text at once.
                    if (optionIndex == 0) {
                        Formatting.showContentSplitPartsDialog(this@BibleProphecyActivity, str) { _, partIndex -> ContentSharing.share(this@BibleProphecyActivity, Formatting.getChunk(str, partIndex), formatOptionIndex) }
                    } else {
                        ContentSharing.share(this@BibleProphecyActivity, str, formatOptionIndex)
                    }
                }
            }
        } else {
            val msg = getString(R.string.msg_no_verse_selected)
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnuSummaryBible -> {
                startActivity(BibleSummaryActivity.newIntent(this))
                return true
            }
            R.id.mnuThemesBible -> {
                startActivity(BibleThemesActivity.newIntent(this))
                return true
            }
            R.id.mnuAbout -> {
                CreditsDialog.show(this)
                return true
            }
            R.id.mnuAdvancedSearch -> {
                startActivity(BibleSearchActivity.newIntentForSearch(this))
                return true
            }
            R.id.mnuBibliography -> {
                startActivity(BibleBibliographyActivity.newIntent(this))
                return true
            }
            R.id.mnuCanonicalBible -> {
                startActivity(BibleScriptureActivity.newIntent(this))
                return true
            }
            R.id.mnuChronosBible -> {
                startActivity(BibleChronosActivity.newIntent(this))
                return true
            }
            R.id.mnuShareSelection -> {
                share()
                return true
            }
            // Consumes the click without doing anything.
            R.id.mnuHelpIBible -> return true

            R.id.mnuShowDictionaryDialog -> {
                DictionaryDialog.show(this, "")
                return true
            }
            R.id.mnuShowStrongsDialog -> {
                StrongDictionaryDialog.show(this, "")
                return true
            }
            else -> {}
        }
        // Reached only for items not matched above, so the menu system may handle them elsewhere.
        return false
    }

    /**
     * The intent is not read; this only triggers the first fill.
     */
    private fun processIntent(intent: Intent) {
        fillProphecies()
    }

    private fun fillProphecies() {
        val btnCategory = findViewById<Button>(R.id.btnCategory)
        btnCategory.text = categories!![currentIdCategory]
        prophecies = BibleMessianicProphecyDB.getMessianicProphecy(this, currentIdCategory)
        // The first fill creates and attaches the adapter; later fills clear and refill that same
        // adapter so the ListView keeps it.
        if (adapter == null) {
            adapter = BibleProphecyItemAdapter(this, 0, prophecies as ArrayList<BibleMessianicProphecy?>?)
            lstvProphecies?.adapter = adapter
        } else {
            adapter?.clear()
            adapter?.addAll(prophecies!!)
        }
        // Moves back to the top so a new category does not open at the previous scroll position.
        lstvProphecies?.setSelection(0)
        lstvProphecies?.scrollY = 0
        // Runs on every fill, including the first one from onCreate, so the stored index always
        // matches the shown category.
        savePrefs()
    }

    companion object {
        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, BibleProphecyActivity::class.java)
        }
    }
}
