/*
 * Robolectric tests of three lookup dialogs opened from the reading screen: the dictionary, the
 * Strong's dictionary and the scripture references dialog. Each test drives a dialog the way a
 * user would, by tapping links in verse or dialog text or by typing into a search field and
 * clicking search. It then checks the shown text, its links, the back and forward history buttons,
 * and what sharing and jumping to the Bible produce.
 */
package com.brivonix.ibibler3

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.brivonix.ibibler3.components.VerseView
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

@RunWith(RobolectricTestRunner::class)
class DictionariesTest {

    private fun reading() = Robolectric.buildActivity(BibleScriptureActivity::class.java,
        BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().get()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Types into the given field and clicks the dialog's search icon, the same path a user takes.
     */
    private fun Dialog.search(field: Int, text: String) {
        findViewById<EditText>(field).setText(text)
        findViewById<ImageView>(R.id.imgSearch).performClick()
    }

    @Test
    fun aDictionaryLinkInAVerseShowsTheMeaningAndTheHistoryStepsBackAndForward() {
        val activity = reading()
        val list = activity.findViewById<ListView>(R.id.lstvScripture)
        // The verse at adapter position 2, the third of the chapter, built directly from the
        // adapter.
        val verse = list.adapter.getView(2, null, list) as VerseView
        // After the dictionaries icon is clicked, the verse text carries two links to the same
        // entry.
        verse.findViewById<ImageView>(R.id.imgDictionaries).performClick()
        val content = verse.findViewById<TextView>(R.id.lblVerseContent)
        assertEquals(listOf("_dict_/luz", "_dict_/luz"), links(content))
        tapLink(content, "_dict_/luz")

        val dialog = ShadowDialog.getLatestDialog()
        val meaning = dialog.findViewById<TextView>(R.id.lblContent)
        assertTrue(meaning.text.startsWith("Claridad que hace visibles las cosas."))
        assertEquals(listOf("_scripture_/Gn_1:3", "_dict_/verbo", "_scripture_/Jn_1:4"), links(meaning))
        // The first entry shows a pager with one page; once a link leads to another entry, the
        // pager is hidden.
        assertEquals(View.VISIBLE, dialog.findViewById<ViewPager>(R.id.viewPagerDialog).visibility)
        assertEquals(1, dialog.findViewById<ViewPager>(R.id.viewPagerDialog).adapter!!.count)
        val back = dialog.findViewById<View>(R.id.imgDictBack)
        val forward = dialog.findViewById<View>(R.id.imgDictForward)
        // A fresh history has nothing to step to in either direction.
        assertFalse(back.isEnabled || forward.isEnabled)

        tapLink(meaning, "_dict_/verbo")
        assertTrue(meaning.text.startsWith("Traducción del griego logos"))
        assertEquals(View.GONE, dialog.findViewById<ViewPager>(R.id.viewPagerDialog).visibility)
        assertTrue(back.isEnabled && !forward.isEnabled)
        // Back returns to luz and enables forward, and forward then returns to verbo; each step
        // refills the word field.
        back.performClick()
        assertEquals("luz", dialog.text(R.id.txtWordSearch))
        assertTrue(!back.isEnabled && forward.isEnabled)
        forward.performClick()
        assertEquals("verbo", dialog.text(R.id.txtWordSearch))
        // A dictionary link still opens its entry when a host comes before the _dict_ path.
        tapLink(meaning, "https://bible-app.example/_dict_/luz")
        assertEquals("luz", dialog.text(R.id.txtWordSearch))
        assertTrue(meaning.text.startsWith("Claridad"))

        // A different word can lead to the same entry: palabra shows the same text as verbo.
        dialog.search(R.id.txtWordSearch, "palabra")
        assertTrue(meaning.text.startsWith("Traducción del griego logos"))
        dialog.findViewById<ImageView>(R.id.imgShare).performClick()
        choose(Formatting.FORMAT_NONE)
        // FORMAT_NONE, then split answer 1, shares the word and its entry as one text.
        choose(1)
        assertTrue(sharedText(activity).startsWith("palabra\nTraducción del griego logos (G3056)"))
        dialog.findViewById<ImageView>(R.id.imgSearchInBible).performClick()
        assertEquals("palabra", shadowOf(activity).nextStartedActivity.getStringExtra(BibleSearchActivity.INTENT_TEXT_TO_SEARCH))

        // An empty search shows the no-results message, and searching the Bible with empty input
        // is refused with a toast.
        dialog.search(R.id.txtWordSearch, "")
        assertEquals(activity.getString(R.string.msg_no_results_found), meaning.text.toString())
        dialog.findViewById<ImageView>(R.id.imgSearchInBible).performClick()
        assertEquals(activity.getString(R.string.msg_dictionary_empty_input), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun strongsDialogFindsNumbersAndWordsAndFollowsNumberLinks() {
        val activity = reading()
        // Opening the Strong's dialog from the menu with no input shows the hint toast straight
        // away.
        shadowOf(activity).clickMenuItem(R.id.mnuShowStrongsDialog)
        assertEquals("Debe colocar la referencia Strong o palabra a buscar", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.lblContent)

        dialog.search(R.id.txtReferenceSearch, "principio")
        // A word search lists each matching Strong number as a link, and tapping one fills the
        // reference field and shows that entry.
        assertEquals(listOf("_strong_/G746", "_strong_/H7225"), links(content))
        tapLink(content, "_strong_/G746")
        assertEquals("G746", dialog.text(R.id.txtReferenceSearch))
        assertTrue(content.text.startsWith("G746\narjé: principio"))
        tapLink(content, "_strong_/H7225")
        assertTrue(content.text.startsWith("H7225\nreshít"))

        // Two entries were opened by link, so back is enabled; it returns to G746, which in turn
        // enables forward.
        val back = dialog.findViewById<View>(R.id.imgStrongBack)
        assertTrue(back.isEnabled)
        back.performClick()
        assertEquals("G746", dialog.text(R.id.txtReferenceSearch))
        assertTrue(dialog.findViewById<View>(R.id.imgStrongForward).isEnabled)

        // An unknown number shows the no-results message, and a link with a host before the
        // _strong_ path still opens its entry.
        dialog.search(R.id.txtReferenceSearch, "H9999")
        assertEquals(activity.getString(R.string.msg_no_results_found), content.text.toString())
        tapLink(content, "https://publisher.example/_strong_/H7225")
        assertTrue(content.text.startsWith("H7225\nreshít"))
    }

    @Test
    fun referencesDialogReadsEachReferenceForm() {
        val activity = reading()
        // A scripture link opens the references dialog with the reference written in readable
        // form.
        Utils.processLink(activity, "_scripture_/Gn_1:1")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Gn 1:1", dialog.text(R.id.txtReferenceSearch))
        // Verse numbers of the shown text: skips the heading line and blank lines, then keeps what
        // comes before each non-breaking space.
        fun verses() = dialog.text(R.id.lblContent).lines().drop(1).filter { it.isNotBlank() }.map { it.substringBefore('\u00A0') }

        assertEquals(listOf("1"), verses())
        // Each single-chapter form (whole chapter, range and list) shows just the requested verses
        // and hides the chapter links.
        for ((reference, expected) in listOf("Gn 1" to listOf("1", "2", "3", "4", "5"), "Gn 1:2-4" to listOf("2", "3", "4"),
                "Gn 1:1,3,5" to listOf("1", "3", "5"))) {
            dialog.search(R.id.txtReferenceSearch, reference)
            // The reference is the assertion message, so a failure names the form that broke.
            assertEquals(reference, expected, verses())
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.lblChapterRefs).visibility)
        }

        val chapters = dialog.findViewById<TextView>(R.id.lblChapterRefs)
        // A chapter range or list adds one link per chapter and shows the first chapter's verses.
        dialog.search(R.id.txtReferenceSearch, "Gn 1-3")
        assertEquals(listOf("Gn_1", "Gn_2", "Gn_3"), links(chapters))
        assertEquals(listOf("1", "2", "3", "4", "5"), verses())
        dialog.search(R.id.txtReferenceSearch, "Gn 2,3")
        assertEquals(listOf("Gn_2", "Gn_3"), links(chapters))
        tapLink(chapters, "Gn_3")
        assertEquals(listOf("15"), verses())

        // Go to scripture opens the reading screen at the chapter and verse now shown: book 1,
        // chapter 3, verse 15.
        dialog.findViewById<ImageView>(R.id.imgGotoScripture).performClick()
        val goTo = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(1, 3, 15), listOf("bookIndex", "chapterIndex", "verseIndex").map { goTo.getIntExtra(it, 0) })

        // An unknown book abbreviation opens the dialog with the no-results message.
        Utils.processLink(activity, "_scripture_/Xy_1")
        assertEquals(activity.getString(R.string.msg_no_results_found), ShadowDialog.getLatestDialog().text(R.id.lblContent))
    }
}
