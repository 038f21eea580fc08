/*
 * Robolectric tests of chapter reading build BibleScriptureActivity from one of its intent
 * factories. They check the verse list, the toolbar subtitle and the navigator's position after
 * the arrows, the book chooser, the chapter keypad, the title search and the video menu. Verses
 * are read back as "book chapter:verse" strings, so assertions also pin the test data's verse
 * counts: five in Génesis 1 and three in Génesis 2. Dialogs are reached through
 * ShadowDialog.getLatestDialog(), so each step inspects the dialog it has just opened. Where a
 * test reopens the screen with the plain intent, it relies on the last position being stored.
 */
package com.brivonix.ibibler3

import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brivonix.ibibler3.components.BibleScriptureNavigator
import com.brivonix.ibibler3.db.descriptors.BibleScripture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScriptureReadingTest {

    /**
     * setup() runs the full start-up, so the navigator has loaded its chapter before the test
     * reads the list.
     */
    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(BibleScriptureActivity::class.java, intent).setup().get()

    private fun verses(activity: BibleScriptureActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.lstvScripture)
        // Uses the long book name and the chapter index, so verse 3 of the first chapter of book 1
        // reads "Génesis 1:3".
        return list.items<BibleScripture>().map { "${it.bookLongName} ${it.chapterIndex}:${it.verse}" }
    }

    @Test
    fun navigateToIntentShowsTheChapterAndTheNextArrowMovesOnAndIsRemembered() {
        val ctx = RuntimeEnvironment.getApplication()
        // The arguments are book 1, chapter 1 and verse 3, yet all five verses are listed, so the
        // verse argument does not narrow the list.
        val activity = open(BibleScriptureActivity.newNavigateToIntent(ctx, 1, 1, 3))
        assertEquals((1..5).map { "Génesis 1:$it" }, verses(activity))
        assertEquals("Génesis 1", activity.findViewById<Toolbar>(R.id.mainToolbar).subtitle)

        activity.findViewById<ImageView>(R.id.imgNextChapter).performClick()
        assertEquals((1..3).map { "Génesis 2:$it" }, verses(activity))
        assertEquals("Génesis 2", activity.findViewById<Toolbar>(R.id.mainToolbar).subtitle)

        // newIntent carries no position, so seeing Génesis 2 proves that the chapter reached by
        // the arrow was stored and reused.
        val reopened = open(BibleScriptureActivity.newIntent(ctx))
        assertEquals((1..3).map { "Génesis 2:$it" }, verses(reopened))
    }

    @Test
    fun previousArrowCrossesIntoThePreviousBooksLastChapter() {
        // Starting at book 43, chapter 1, the back arrow crosses into book 42 at its last chapter,
        // 24, instead of stopping.
        val activity = open(BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 43, 1))
        activity.findViewById<ImageView>(R.id.imgPrevChapter).performClick()
        val navigator = activity.findViewById<BibleScriptureNavigator>(R.id.bibleScriptureNavigator)
        assertEquals(42 to 24, navigator.currentBookId to navigator.currentChapter)
        assertEquals("Lucas 24", activity.findViewById<Toolbar>(R.id.mainToolbar).subtitle)
    }

    @Test
    fun bookChooserFiltersAndGoesToTheChosenBook() {
        val activity = open(BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 1, 1))
        activity.findViewById<Button>(R.id.btnBook).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        // Checking a group radio button refilters the grid at once. The gospel group yields four
        // books, compared here by shortName2.
        dialog.findViewById<RadioGroup>(R.id.rbtnGroupBooks).check(R.id.rbtnEv)
        val grid = dialog.findViewById<GridView>(R.id.grdvBooks)
        assertEquals(listOf("Mat", "Mar", "Luc", "Juan"), grid.items<com.brivonix.ibibler3.db.descriptors.BibleBook>().map { it.shortName2 })
        // Position 3 is the fourth gospel, Juan. Picking it closes the dialog and loads that
        // book's chapter 1.
        grid.performItemClick(null, 3, 3)
        assertFalse(dialog.isShowing)
        assertEquals((1..5).map { "Juan 1:$it" }, verses(activity))

        activity.findViewById<Button>(R.id.btnBook).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // The reopened chooser keeps the group chosen last time instead of going back to its
        // default.
        assertEquals(R.id.rbtnEv, dialog.findViewById<RadioGroup>(R.id.rbtnGroupBooks).checkedRadioButtonId)
    }

    @Test
    fun chapterKeypadRefusesTooLargeNumbersAndTakesAValidOneAtOnce() {
        val activity = open(BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 1, 1))
        val navigator = activity.findViewById<BibleScriptureNavigator>(R.id.bibleScriptureNavigator)
        activity.findViewById<Button>(R.id.btnChapter).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Local helper that clicks a key of the keypad dialog opened just above.
        fun key(id: Int) = dialog.findViewById<android.view.View>(id).performClick()

        // Typing 5 and 5 gives 55, which is refused: after OK the dialog stays open and the
        // navigator is still on chapter 1.
        key(R.id.btnNumSel5); key(R.id.btnNumSel5); key(R.id.imgOK)
        assertTrue(dialog.isShowing)
        assertEquals(1, navigator.currentChapter)

        // After the delete key, a single 7 leads to chapter 7 with no OK press. The dialog closes
        // by itself and the chapter button shows the new number.
        key(R.id.imgDelete); key(R.id.btnNumSel7)
        assertFalse(dialog.isShowing)
        assertEquals(7, navigator.currentChapter)
        assertEquals("7", activity.findViewById<Button>(R.id.btnChapter).text.toString())
    }

    @Test
    fun titlesGoToTheirVerseAndSeveralVideosGetASelectorWhoseFirstEntryCloses() {
        val activity = open(BibleScriptureActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 1, 1))
        // The title search lists three titles for the test data. Tapping the third jumps to its
        // verse, and the list then holds only that verse.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.mnuSearchByTitle)
        val titles = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lstvTitles)
        assertEquals(3, titles.adapter.count)
        titles.performItemClick(null, 2, 2)
        assertEquals(listOf("Génesis 3:15"), verses(activity))

        // navigateTo is called directly to reach book 43, whose video menu opens a selector dialog
        // instead of launching a video at once.
        activity.findViewById<BibleScriptureNavigator>(R.id.bibleScriptureNavigator).navigateTo(43, 1)
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.mnuBookVideo)
        // Entry 0 of the selector only closes it; no activity is started.
        choose(0)
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.mnuBookVideo)
        // Entry 2 starts a viewer whose data is a vnd.youtube URI.
        choose(2)
        assertEquals("vnd.youtube:RUfh_wOsauk", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)
    }
}
