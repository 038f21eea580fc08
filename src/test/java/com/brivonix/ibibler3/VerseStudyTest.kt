/*
 * Robolectric tests of the verse-study tools share this file with the helpers the other screen
 * tests use. links() and tapLink() reach into a TextView's URL spans and its link handler,
 * choose() answers the latest list dialog, and sharedText() unwraps the chooser intent. The verse
 * tests open Génesis 1 and take rows straight from the adapter. They exercise sharing, Strong's
 * mode, the per-verse tools and comment sources, how the hermeneutics lookup handles its database,
 * and splitting long content into parts. The dialog helpers only work when called right after the
 * action that opened the dialog.
 */
package com.brivonix.ibibler3

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleDBOpenHelper
import com.brivonix.ibibler3.db.BibleHermeneuticsDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Expects the text to be Spanned and returns the URLs of its URLSpans, in the order getSpans gives
 * them, for example "_strong_/H7225".
 */
fun links(view: TextView): List<String> =
    (view.text as Spanned).let { text -> text.getSpans(0, text.length, URLSpan::class.java).map { it.url } }

/**
 * Invokes the view's link handler as a tap would, so the view must use a TextViewLinkHandler as
 * its movement method.
 */
fun tapLink(view: TextView, url: String) = (view.movementMethod as TextViewLinkHandler).onLinkClick(url)

/** Picks an entry of the latest list dialog (format, split, part, selector). */
fun choose(index: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())

/**
 * Takes the next started activity as a chooser and returns the text of the send intent it wraps.
 * Robolectric removes that activity from the queue once read, so each share can be read only once.
 */
fun sharedText(activity: android.app.Activity): String =
    shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

@RunWith(RobolectricTestRunner::class)
class VerseStudyTest {

    /**
     * Each call builds a new activity on book 1, chapter 1 and returns it with its verse list.
     */
    private fun genesis1(): Pair<BibleScriptureActivity, ListView> {
        val activity = Robolectric.buildActivity(BibleScriptureActivity::class.java,
            BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().get()
        return activity to activity.findViewById(R.id.lstvScripture)
    }

    /**
     * Builds a detached row for the position. The tests click on it and then check what the
     * activity or a dialog shows.
     */
    private fun row(list: ListView, position: Int) = list.adapter.getView(position, null, list) as VerseView

    @Test
    fun twoSelectedVersesAreSharedAsWhatsAppText() {
        val (activity, list) = genesis1()
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // Sharing with no verse selected shows a toast instead of a dialog.
        assertEquals(activity.getString(R.string.msg_no_verse_selected), ShadowToast.getTextOfLatestToast())

        row(list, 0).findViewById<Switch>(R.id.swSelected).performClick()
        row(list, 2).findViewById<Switch>(R.id.swSelected).performClick()
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // The chat format gives a bold chapter heading, each verse number in triple backticks,
        // italic verse text, and the closing line after blank lines.
        choose(Formatting.FORMAT_WHATSAPP)
        choose(1) // not split

        // Verses 1 and 3 appear and the unselected verse 2 is skipped.
        assertEquals("*Génesis 1*\n```1``` _En el principio crió Dios los cielos y la tierra._\n" +
                "```3``` _Y dijo Dios: Sea la luz: y fué la luz._\n\n\n```Creado con iBible R3 - Descargalo desde PlayStore ya!```",
            sharedText(activity))
    }

    @Test
    fun strongsModeLinksHebrewNumbersAndOpensTheStrongsDialog() {
        val (_, list) = genesis1()
        val verse = row(list, 0)
        // Switching the row to Strong's mode turns the Hebrew numbers into _strong_ links. Codes
        // such as H8804 are not shown in the text.
        verse.findViewById<ImageView>(R.id.imgStrongs).performClick()
        val content = verse.findViewById<TextView>(R.id.lblVerseContent)
        assertEquals(listOf("_strong_/H7225", "_strong_/H1254", "_strong_/H430", "_strong_/H8064", "_strong_/H776"), links(content))
        assertFalse(content.text.contains("H8804"))

        // The Strong's dialog opens with the tapped number in its search box. Its entry links to
        // itself and to a related number.
        tapLink(content, "_strong_/H7225")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("H7225", dialog.findViewById<EditText>(R.id.txtReferenceSearch).text.toString())
        val meaning = dialog.findViewById<TextView>(R.id.lblContent)
        assertTrue(meaning.text.startsWith("H7225\nreshít: principio"))
        assertEquals(listOf("_strong_/H7225", "_strong_/H7218"), links(meaning))
    }

    @Test
    fun optionsEnableOnlyTheToolsTheVerseHasAndEachToolShowsItsContent() {
        val (activity, list) = genesis1()
        val fourth = row(list, 3)
        // Tapping the verse number shows the options bar. Each tool button is enabled only when
        // the verse has that kind of content, so verse 4 offers references only.
        fourth.findViewById<TextView>(R.id.lblVerseIndex).performClick()
        assertEquals(View.VISIBLE, fourth.findViewById<View>(R.id.lyOptions).visibility)
        assertTrue(fourth.findViewById<View>(R.id.imgReferences).isEnabled)
        assertFalse(fourth.findViewById<View>(R.id.imgComments).isEnabled)
        assertFalse(fourth.findViewById<View>(R.id.imgHermeneutics).isEnabled)
        assertFalse(fourth.findViewById<View>(R.id.imgTranslationCorrection).isEnabled)
        fourth.findViewById<ImageView>(R.id.imgReferences).performClick()
        val references = fourth.findViewById<TextView>(R.id.lblReferences)
        assertEquals(View.VISIBLE, references.visibility)
        // References open inline in the row rather than in a dialog.
        assertEquals(listOf("_scripture_/Jn_1:4-5", "_scripture_/Gn_1:3"), links(references))

        val first = row(list, 0)
        first.findViewById<TextView>(R.id.lblVerseIndex).performClick()
        first.findViewById<ImageView>(R.id.imgHermeneutics).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblContent).text.startsWith("Contexto"))
        first.findViewById<ImageView>(R.id.imgComments).performClick()
        // Only comment sources that have a comment for verse 1 are visible; here two of the four.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.imgCommentIBible, R.id.imgCommentBP, R.id.imgCommentMH, R.id.imgCommentWB).map { first.findViewById<View>(it).visibility })

        first.findViewById<ImageView>(R.id.imgCommentIBible).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("iBible", dialog.findViewById<TextView>(R.id.lblCommentSource).text.toString())
        val comment = dialog.findViewById<TextView>(R.id.lblContent)
        assertEquals(listOf("_scripture_/Jn_1:1-3", "_year_/1445_aC"), links(comment))
        // A year link starts the chronology activity, with the aC suffix turning the year
        // negative: 1445_aC becomes -1445.
        tapLink(comment, "_year_/1445_aC")
        val chronos = shadowOf(activity).nextStartedActivity
        assertEquals(BibleChronosActivity::class.java.name, chronos.component!!.className)
        assertEquals(-1445L, chronos.getLongExtra(BibleChronosActivity.INTENT_YEAR, 0))
    }

    @Test
    fun theVerseLookupOfHermeneuticsFindsItsSectionAndClosesTheDatabase() {
        val ctx = RuntimeEnvironment.getApplication()
        // Counts open databases through SQLiteDatabase's non-public getActiveDatabases, called by
        // reflection, so the test can see whether the lookup leaves a connection open.
        fun openDatabases() = (SQLiteDatabase::class.java.getDeclaredMethod("getActiveDatabases").apply { isAccessible = true }
            .invoke(null) as List<*>).count { (it as SQLiteDatabase).isOpen }
        // Doing the install first keeps the open-and-close of the install step out of the count
        // below.
        BibleDBOpenHelper(ctx).open().close() // installs the database
        val before = openDatabases()
        // Book 43, chapter 1, verse 3 falls in exactly one section; single() fails when none or
        // several match.
        assertTrue(BibleHermeneuticsDB.getHermeneutics(ctx, 43, 1, 3).single().content!!.startsWith("<h3>El prólogo de Juan"))
        // An unchanged count shows getHermeneutics closes every database it opens.
        assertEquals(before, openDatabases())
    }

    @Test
    fun longContentIsSplitIntoPartsThatJoinBackToIt() {
        val (activity, _) = genesis1()
        // 1700 repeating digits give a string that is easy to check and longer than two chunks.
        val content = (1..1700).joinToString("") { (it % 10).toString() }
        var chosen = -1
        // The callback receives the dialog and the chosen part index.
        Formatting.showContentSplitPartsDialog(activity, content) { _, part -> chosen = part }
        val parts = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        // 1700 characters yield three parts, numbered from 0.
        assertEquals(listOf("Parte 0", "Parte 1", "Parte 2"), (0 until parts.count).map { parts.getItem(it).toString() })
        choose(2)
        assertEquals(2, chosen)
        // Chunks hold 800 characters, so 1700 splits as 800 + 800 + 100, and joining the parts in
        // order restores the content exactly.
        assertEquals(listOf(800, 800, 100), (0..2).map { Formatting.getChunk(content, it).length })
        assertEquals(content, (0..2).joinToString("") { Formatting.getChunk(content, it) })
    }
}
