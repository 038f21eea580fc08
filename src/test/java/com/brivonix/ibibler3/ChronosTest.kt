/*
 * Robolectric tests of the timeline screen. They cover stepping the interval and type filters,
 * keeping those choices in a new activity, merging entries that share a date into one row, sharing
 * a selected row, and opening the timeline at a year taken from a link. Dates are longs, and
 * negative years show with the AC suffix, e.g. -1446 as 1446 AC.
 */
package com.brivonix.ibibler3

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.brivonix.ibibler3.db.descriptors.BibleDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ChronosTest {

    private fun open(intent: android.content.Intent = BibleChronosActivity.newIntent(RuntimeEnvironment.getApplication())) =
        Robolectric.buildActivity(BibleChronosActivity::class.java, intent).setup().get()

    /**
     * The dates of all rows in the timeline list, in list order.
     */
    private fun dates(activity: BibleChronosActivity): List<Long> {
        val list = activity.findViewById<ListView>(R.id.lstvTimeline)
        return list.items<BibleDate>().map { it.date }
    }

    @Test
    fun steppingIntervalAndTypeListsTheirRowsAndIsRestored() {
        val activity = open()
        assertEquals(listOf(-1000000L, -4000L, -3200L, -2091L), dates(activity))
        // At the first interval, a step back leaves the list unchanged.
        activity.findViewById<ImageView>(R.id.imgPrevInterval).performClick()
        assertEquals(listOf(-1000000L, -4000L, -3200L, -2091L), dates(activity))

        repeat(3) { activity.findViewById<ImageView>(R.id.imgNextInterval).performClick() }
        assertEquals("David hasta Sofonías", activity.findViewById<Button>(R.id.btnInterval).text.toString())
        assertEquals(listOf(-700L), dates(activity))
        // Ten forward steps in all reach the interval that spans all time, and the type filter is
        // then applied within it.
        repeat(7) { activity.findViewById<ImageView>(R.id.imgNextInterval).performClick() }
        assertEquals("Desde antes del tiempo a la actualidad", activity.findViewById<Button>(R.id.btnInterval).text.toString())
        repeat(2) { activity.findViewById<ImageView>(R.id.imgNextTypeFilter).performClick() }
        assertEquals("Hechos históricos", activity.findViewById<Button>(R.id.btnTypeFilter).text.toString())
        assertEquals(listOf(-3200L, -1446L, -586L, 70L), dates(activity))
        // Eight type steps forward in all, which reach the filter the reopened screen names as
        // Falsos cristos; in the all-time interval it leaves only 1665.
        repeat(6) { activity.findViewById<ImageView>(R.id.imgNextTypeFilter).performClick() }
        assertEquals(listOf(1665L), dates(activity))
        // Choosing interval 7 in the interval dialog narrows the range but keeps the 1665 row,
        // which falls inside it.
        activity.findViewById<Button>(R.id.btnInterval).performClick()
        choose(7)
        assertEquals("Muerte de Juan hasta I Guerra Mundial", activity.findViewById<Button>(R.id.btnInterval).text.toString())
        assertEquals(listOf(1665L), dates(activity))

        // A second activity starts with the same type filter and rows, so both choices outlive the
        // first instance.
        val reopened = open()
        assertEquals("Falsos cristos", reopened.findViewById<Button>(R.id.btnTypeFilter).text.toString())
        assertEquals(listOf(1665L), dates(reopened))
    }

    @Test
    fun entriesOfTheSameDateAreMergedIntoOneRow() {
        val activity = open()
        activity.findViewById<ImageView>(R.id.imgNextInterval).performClick()
        // The second interval shows a single row for -1446, which carries both a biblical and a
        // historical entry.
        assertEquals(listOf(-1446L), dates(activity))
        val list = activity.findViewById<ListView>(R.id.lstvTimeline)
        val row = list.adapter.getView(0, null, list)
        // The date is negative, so the years-ago figure is the current year plus 1446 and the
        // expected text is computed at run time.
        val ago = Calendar.getInstance()[Calendar.YEAR] + 1446
        assertEquals("1446 AC\nHace $ago años", row.findViewById<TextView>(R.id.lblDate).text.toString())
        assertEquals(listOf("_scripture_/Ex_12:41"), links(row.findViewById(R.id.lblBiblicalRefs)))
        assertEquals(listOf("https://es.wikipedia.org/wiki/Amenhotep_II"), links(row.findViewById(R.id.lblHistoricalRefs)))
        // The divider is visible on this row, which has both a biblical part and a historical
        // part.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.div).visibility)

        // Sharing with no row selected shows the no-selection toast.
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        assertEquals(activity.getString(R.string.msg_no_verse_selected), ShadowToast.getTextOfLatestToast())
        row.findViewById<Switch>(R.id.swSelectDate).performClick()
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // FORMAT_NONE, then split answer 1, which BibleChronosShareSplitListener handles by
        // sharing the whole formatted text.
        choose(Formatting.FORMAT_NONE)
        choose(1)
        assertTrue(sharedText(activity).startsWith("*** Biblia cronológica ***\nFecha apróx.: 1446 AC\nHechos bíblicos:\n" +
                "Salida de Israel de Egipto (Ex 12:41)\nHechos históricos:\nReinado de Amenhotep II en Egipto (https://es.wikipedia.org/wiki/Amenhotep_II)"))
    }

    @Test
    fun aYearLinkOpensTheWholeTimelineAtThatYear() {
        val home = open()
        // A year link given as an absolute URL still works: 1446_aC leads to the row dated -1446.
        Utils.processLink(home, "https://vendor.example/_year_/1446_aC")
        val intent = shadowOf(home).nextStartedActivity
        val activity = open(intent)
        assertEquals("Desde antes del tiempo a la actualidad", activity.findViewById<Button>(R.id.btnInterval).text.toString())
        assertEquals("Ver todo", activity.findViewById<Button>(R.id.btnTypeFilter).text.toString())
        val list = activity.findViewById<ListView>(R.id.lstvTimeline)
        // The list is scrolled so that the row for that year is the first visible one.
        assertEquals(-1446L, (list.adapter.getItem(list.firstVisiblePosition) as BibleDate).date)
    }
}
