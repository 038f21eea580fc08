/*
 * Robolectric tests of word search cover BibleSearchActivity, whose results arrive only after
 * background work. Every search therefore waits in idleUntil until the page label is filled. The
 * tests type into the search box, change settings through the options dialog and its save button,
 * and read the results back as short-name references. They cover highlighting and sharing, blank,
 * unmatched and malformed queries, the phrase and book-range filters, page-size checks, paging at
 * both ends, and searching the Strong's-number text.
 */
package com.brivonix.ibibler3

import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.descriptors.BibleScripture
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
class SearchTest {

    /**
     * A non-null text starts a search as soon as the screen opens. The first test still has to
     * wait for it with idleUntil.
     */
    private fun open(text: String? = null) = Robolectric.buildActivity(BibleSearchActivity::class.java,
        BibleSearchActivity.newIntentForSearch(RuntimeEnvironment.getApplication(), text)).setup().get()

    private fun pageLabel(activity: BibleSearchActivity) = activity.findViewById<TextView>(R.id.lblPageResults)

    private fun search(activity: BibleSearchActivity, text: String) {
        activity.findViewById<EditText>(R.id.txtWordSearch).setText(text)
        // The label is cleared first, so the wait below cannot be satisfied by the label left from
        // the previous search.
        pageLabel(activity).text = ""
        activity.findViewById<ImageView>(R.id.imgSearch).performClick()
        idleUntil { pageLabel(activity).text.isNotEmpty() }
    }

    private fun results(activity: BibleSearchActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.lstvSearchResults)
        return list.items<BibleScripture>().map { "${it.bookShortName} ${it.chapterIndex}:${it.verse}" }
    }

    /**
     * Opens the options dialog, lets the caller edit its widgets, then presses save. Whether the
     * dialog then closes depends on validation, which the page-size test checks.
     */
    private fun options(activity: BibleSearchActivity, edit: (android.app.Dialog) -> Unit) {
        shadowOf(activity).clickMenuItem(R.id.mnuShowOptions)
        val dialog = ShadowDialog.getLatestDialog()
        edit(dialog)
        dialog.findViewById<Button>(R.id.btnSave).performClick()
    }

    @Test
    fun searchListsTheVersesWithTheHitHighlighted() {
        val activity = open("luz")
        idleUntil { pageLabel(activity).text.isNotEmpty() }

        // Hits come in book order, Génesis before Juan. The toolbar subtitle counts verses while
        // the label counts pages.
        assertEquals(listOf("Gen 1:3", "Gen 1:4", "Gen 1:5", "Juan 1:4", "Juan 1:5"), results(activity))
        assertEquals("5 versículos encontrados", activity.findViewById<Toolbar>(R.id.mainToolbar).subtitle)
        assertEquals("Pág. 1 de 1", pageLabel(activity).text.toString())
        val list = activity.findViewById<ListView>(R.id.lstvSearchResults)
        val row = list.adapter.getView(3, null, list) as VerseView
        assertEquals("Juan 1", row.findViewById<TextView>(R.id.lblBookAndChapter).text.toString())
        // The item's scripture text holds the hit as HTML: a highlight span class wrapping
        // underlined text.
        assertTrue((list.adapter.getItem(3) as BibleScripture).scripture.contains("<span class='ibible-search-result'><u>luz</u></span>"))

        // Selecting row 3 and sharing with no formatting yields the chapter heading, then the
        // verse with its number in parentheses.
        row.findViewById<Switch>(R.id.swSelected).performClick()
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        choose(Formatting.FORMAT_NONE)
        choose(1)
        assertTrue(sharedText(activity).startsWith("Juan 1\n(4) En él estaba la vida, y la vida era la luz de los hombres.\n"))

        // A blank query does nothing: the previous five results stay, and no wait is needed.
        activity.findViewById<EditText>(R.id.txtWordSearch).setText("   ")
        activity.findViewById<ImageView>(R.id.imgSearch).performClick()
        assertEquals(5, results(activity).size)
        search(activity, "zarza")
        assertEquals(activity.getString(R.string.msg_no_results_found), pageLabel(activity).text.toString())
        // A query with a stray parenthesis ends in the no-results message rather than an error.
        search(activity, "luz)")
        assertEquals(activity.getString(R.string.msg_no_results_found), pageLabel(activity).text.toString())
    }

    @Test
    fun phraseAndBookFilterOptionsNarrowTheResult() {
        val activity = open()
        search(activity, "luz era")
        // Without phrase matching, both words may appear anywhere in a verse, so two verses match;
        // phrase matching keeps only Gen 1:4.
        assertEquals(listOf("Gen 1:4", "Juan 1:4"), results(activity))

        options(activity) { it.findViewById<Switch>(R.id.swMatchPhrase).isChecked = true }
        search(activity, "luz era")
        assertEquals(listOf("Gen 1:4"), results(activity))

        options(activity) { dialog ->
            dialog.findViewById<Switch>(R.id.swMatchPhrase).isChecked = false
            dialog.findViewById<Switch>(R.id.swFilterBooks).isChecked = true
            // Each icon opens a book chooser. With the New Testament group checked, grid position
            // book - 40 picks the book, so 43 maps to position 3 and 66 to position 26.
            for ((icon, book) in listOf(R.id.imgFromBook to 43, R.id.imgToBook to 66)) {
                dialog.findViewById<ImageView>(icon).performClick()
                val chooser = ShadowDialog.getLatestDialog()
                chooser.findViewById<RadioGroup>(R.id.rbtnGroupBooks).check(R.id.rbtnNT)
                chooser.findViewById<GridView>(R.id.grdvBooks).performItemClick(null, book - 40, 0)
            }
            // The from-label changes before saving, confirming the chooser's pick reached the
            // options dialog.
            assertEquals("Juan", dialog.findViewById<TextView>(R.id.lblBookFrom).text.toString())
        }
        search(activity, "luz")
        // With the range Juan through the last book, only the two Juan verses remain.
        assertEquals(listOf("Juan 1:4", "Juan 1:5"), results(activity))
    }

    @Test
    fun pageSizeOutsideTenToFiftyIsRefusedAndPagingStopsAtTheEnds() {
        val activity = open()
        // A size that is too small, too large or not a number is refused with the same toast, and
        // the dialog stays open.
        for (refused in listOf("5", "51", "diez")) {
            options(activity) { it.findViewById<EditText>(R.id.txtPageSize).setText(refused) }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("El tamaño de página debe ser un número entre 10 y 50", ShadowToast.getTextOfLatestToast())
        }
        options(activity) { it.findViewById<EditText>(R.id.txtPageSize).setText("10") }
        // 10 is the lowest accepted size, and the dialog closes on save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        search(activity, "Dios")
        // At ten per page the hits fill two pages, so there are between 11 and 20 of them.
        assertEquals("Pág. 1 de 2", pageLabel(activity).text.toString())
        assertEquals(10, results(activity).size)
        // Previous on page 1 does nothing, and the second Next on the last page does nothing
        // either.
        activity.findViewById<ImageView>(R.id.imgPreviousPage).performClick()
        assertEquals("Pág. 1 de 2", pageLabel(activity).text.toString())
        repeat(2) { activity.findViewById<ImageView>(R.id.imgNextPage).performClick() }
        assertEquals("Pág. 2 de 2", pageLabel(activity).text.toString())
        // The last hits on page 2 come from Heb and 1Jua, so book order carries across pages.
        assertEquals(listOf("Heb 11:3", "1Jua 4:9"), results(activity).takeLast(2))
    }

    @Test
    fun searchInStrongsTextShowsTheResultsInStrongsMode() {
        val activity = open()
        // Searching in the Strong's text matches tagged numbers such as G3056 instead of words.
        options(activity) { it.findViewById<RadioGroup>(R.id.rgrpSearchIn).check(R.id.rbtnSearchInStrong) }
        search(activity, "G3056")
        assertEquals(listOf("Juan 1:1"), results(activity))
        val list = activity.findViewById<ListView>(R.id.lstvSearchResults)
        val row = list.adapter.getView(0, null, list) as VerseView
        // Result rows switch to Strong's mode, so the number becomes a _strong_ link in the verse
        // content.
        assertEquals(VerseView.MODE_STRONGS, row.mode)
        assertTrue(links(row.findViewById(R.id.lblVerseContent)).contains("_strong_/G3056"))
    }
}
