/*
 * Shows the Bible cross-references for one topic at a time, with the topic list loaded once from
 * BibleTopicDB and the chosen position kept in currentTopicIndex. The previous and next arrows and
 * a single-choice topic dialog each change that index and then call fillXRefs. fillXRefs reloads
 * the references, refreshes the list and the button title, and saves the index to shared
 * preferences. On creation the starting index comes from an idBibleTopic extra when it names a
 * topic, and otherwise from the saved index. The options menu shares the selected references
 * through Formatting and ContentSharing, or opens other screens and dialogs.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.brivonix.ibibler3.adapter.BibleTopicRefItemAdapter
import com.brivonix.ibibler3.db.BibleTopicDB
import com.brivonix.ibibler3.db.descriptors.BibleTopic
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef
import com.brivonix.ibibler3.dialogs.CreditsDialog
import com.brivonix.ibibler3.dialogs.DictionaryDialog
import com.brivonix.ibibler3.dialogs.StrongDictionaryDialog

class BibleThemesActivity : AppCompatActivity() {
    /**
     * Filled by fillTopics in onCreate. Later code dereferences it with !!, so it must be loaded
     * before processIntent or any click handler runs.
     */
    var topics: ArrayList<BibleTopic>? = null
    var xrefs: ArrayList<BibleTopicRef>? = null
    /**
     * A position in topics, not a topic id. It is written by the navigation handlers,
     * processIntent and loadPrefs, and persisted by savePrefs.
     */
    var currentTopicIndex: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.bible_themes_activity)
        val toolbar: Toolbar = findViewById(R.id.mainToolbar)
        setSupportActionBar(toolbar)

        // Must run before processIntent at the end of onCreate, which searches topics and then
        // reads topics[currentTopicIndex].
        fillTopics()
        val imgPrevTopic: ImageView = findViewById(R.id.imgPrevTopic)
        imgPrevTopic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Stops at the first topic instead of wrapping around to the last one.
                if (currentTopicIndex > 0) {
                    currentTopicIndex--
                    fillXRefs()
                }
            }
        })
        val btnTopic: Button = findViewById(R.id.btnTopic)
        btnTopic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@BibleThemesActivity)
                builder.setTitle("Elija un tema")
                val ctx: Context = this@BibleThemesActivity
                val list = topics!!.map { it.name }
                val adapter =
                    ArrayAdapter(
                        ctx,
                        android.R.layout.select_dialog_singlechoice,
                        list
                    )
                builder.setNegativeButton("Cerrar",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(d: DialogInterface, which: Int) {
                            d.dismiss()
                        }
                    })
                // which is the tapped row, and the rows follow the order of topics, so it can be
                // used directly as the index.
                builder.setAdapter(adapter, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        currentTopicIndex = which
                        fillXRefs()
                    }
                })
                builder.show()
            }
        })
        val imgNextTopic: ImageView = findViewById(R.id.imgNextTopic)
        imgNextTopic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With 10 topics the last valid index is 9, so at index 9 this arrow does nothing.
                if (currentTopicIndex < topics!!.size - 1) {
                    currentTopicIndex++
                    fillXRefs()
                }
            }

        })

        processIntent(intent)
    }

    private fun loadPrefs() {
        val prefs: SharedPreferences = getSharedPreferences(
            Prefs.PREF_ROOT, Context.MODE_PRIVATE
        )
        // Falls back to the first topic when no index has been saved yet.
        currentTopicIndex = prefs.getInt(Prefs.PREF_THEMATIC_BIBLE_LASTINDEX, 0)
    }

    private fun savePrefs() {
        val prefs: SharedPreferences = getSharedPreferences(
            Prefs.PREF_ROOT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putInt(Prefs.PREF_THEMATIC_BIBLE_LASTINDEX, currentTopicIndex)
        editor.apply()
    }

    companion object {
        /**
         * The default -1 makes processIntent ignore the extra and restore the saved topic instead.
         */
        fun newIntent(ctx: Context, idBibleTopic: Int = -1): Intent {
            val intent: Intent = Intent(ctx, BibleThemesActivity::class.java)
            intent.putExtra("idBibleTopic", idBibleTopic)
            return intent
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.bible_prophecy_menu, menu)
        return true
    }

    var adapter: BibleTopicRefItemAdapter? = null
    /**
     * Returns 0 when no references are loaded yet, because xrefs is then null.
     */
    fun countSelected(): Int {
        var sel = 0
        xrefs?.forEach {
            if (it.options.isSelected) {
                sel++
            }
        }
        return sel
    }
    fun share() {
        if (countSelected() > 0) {
            // which is the format the user picked. It goes to both the formatter and
            // ContentSharing, so the text and the MIME type match.
            Formatting.showFormatDialog(this) {
                _, which ->
                val t = topics!![currentTopicIndex]
                val content = Formatting.formatTopicXRefs(t, xrefs, which)
                ContentSharing.share(this, content, which)
            }

        } else {
            val text = getString(R.string.msg_no_verse_selected)
            val duration = Toast.LENGTH_SHORT

            val toast = Toast.makeText(this, text, duration)
            toast.show()

        }

    }
    /**
     * Handled items return true; any other id returns false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnuShareSelection -> {
                share()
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
            R.id.mnuSummaryBible -> {
                val i = BibleSummaryActivity.newIntent(this)
                startActivity(i)
                return true
            }
            R.id.mnuChronosBible -> {
                val i = BibleChronosActivity.newIntent(this)
                startActivity(i)
                return true
            }
            R.id.mnuCanonicalBible -> {
                val i = BibleScriptureActivity.newIntent(this)
                startActivity(i)
                return true
            }
            R.id.mnuHelpIBible -> {
                return true
            }
            R.id.mnuBibliography -> {
                val i = BibleBibliographyActivity.newIntent(this)
                startActivity(i)
                return true
            }
            R.id.mnuAdvancedSearch -> {
                val i = BibleSearchActivity.newIntentForSearch(this)
                startActivity(i)
                return true
            }

            R.id.mnuAbout -> {
                CreditsDialog.show(this)
                return true
            }
        }
        return false
    }

    private fun processIntent(i: Intent) {
        if (i.hasExtra("idBibleTopic")) {
            val id = i.getIntExtra("idBibleTopic", -1)
            if (id != -1) {
                val topicList: ArrayList<BibleTopic> = topics!!
                val selected: ArrayList<BibleTopic> = ArrayList()
                for (e in topicList) {
                    if (e.idBibleTopic == id) {
                        selected.add(e)
                    }
                }
                // Example: an extra of 7, where the topic with id 7 sits at position 3, gives
                // index 3. An id with no matching topic falls back to 0 rather than to the saved
                // index.
                val idx = if (!selected.isEmpty()) topicList.indexOf(selected[0]) else 0
                currentTopicIndex = idx
            } else {
                loadPrefs()
            }
        } else {
            loadPrefs()
        }
        // Runs on every path, so the list and the title always reflect the chosen index.
        fillXRefs()
    }

    internal fun fillXRefs() {
        val ctx: Context = this
        xrefs = BibleTopicDB.getXRefs(ctx, topics!![currentTopicIndex].idBibleTopic)
        // The adapter is built once, around the first loaded list. Later calls swap its contents
        // with clear and addAll instead of creating a new adapter.
        if (adapter == null) {
            adapter = BibleTopicRefItemAdapter(ctx, 0, xrefs as ArrayList<BibleTopicRef?>?)
            findViewById<ListView>(R.id.lstvXRefs)?.setAdapter(adapter)
        } else {
            adapter?.clear()
            adapter?.addAll(xrefs!!)
        }
        // Returns to the top so that a new topic does not open at the previous topic's scroll
        // position.
        findViewById<ListView>(R.id.lstvXRefs)?.setSelection(0)
        findViewById<ListView>(R.id.lstvXRefs)?.setScrollY(0)
        refreshTitle()
        // Because the index is saved on each change, loadPrefs restores the last topic viewed the
        // next time the screen opens without a topic id.
        savePrefs()
    }

    private fun refreshTitle() {
        val btnTopic: Button = findViewById(R.id.btnTopic)
        // Shows the topic name with its reference count; for example, a topic with 12 references
        // reads "Name (12)".
        btnTopic.text = "${topics!![currentTopicIndex].name} (${xrefs?.size.toString()})"
    }

    private fun fillTopics() {
        topics = BibleTopicDB.getTopics(this)
        // A reset only; processIntent sets the real starting index afterwards.
        currentTopicIndex = 0
    }
}
