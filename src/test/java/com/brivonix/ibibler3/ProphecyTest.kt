/*
 * Robolectric tests of the messianic-prophecy screen drive BibleProphecyActivity the way a user
 * would and read its list back through the shared items() helper. The first test goes from the
 * category shown at start, through the link spans of one row, to sharing one selected prophecy in
 * two formats. For that it relies on choose() answering the format dialog and then the second
 * dialog in the order the share menu opens them. The second test checks that the category arrows
 * stop at both ends. It also checks that the last category shown carries over into a freshly built
 * activity.
 */
package com.brivonix.ibibler3

import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.brivonix.ibibler3.components.ProphecyView
import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProphecyTest {

    /**
     * setup() creates, starts and resumes the activity, so the list and the category button are
     * filled before any assertion. A second call in the same test shows what the first instance
     * left behind.
     */
    private fun open() = Robolectric.buildActivity(BibleProphecyActivity::class.java,
        BibleProphecyActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()

    private fun titles(activity: BibleProphecyActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.lstvProphecies)
        // Turns each adapter row into its title, so assertions compare the order of prophecies in
        // the current category.
        return list.items<BibleMessianicProphecy>().map { it.title }
    }

    @Test
    fun aCategoryListsItsPropheciesAndSharesTheSelectedOne() {
        val activity = open()
        assertEquals("Su nacimiento", activity.findViewById<Button>(R.id.btnCategory).text.toString())
        assertEquals(listOf("Nacería de una virgen", "Nacería en Belén"), titles(activity))

        val list = activity.findViewById<ListView>(R.id.lstvProphecies)
        // Asks the adapter for a new row view at position 1, the Bethlehem prophecy, instead of
        // reading a laid-out child. The switch on this row is clicked later to select that
        // prophecy.
        val row = list.adapter.getView(1, null, list) as ProphecyView
        // Each label carries exactly one URL span, and its prefix names the kind of link:
        // _scripture_ for references, _year_ for the date.
        assertEquals(listOf("_scripture_/Mi_5:2"), links(row.findViewById(R.id.lblProphecyRefs)))
        assertEquals(listOf("_year_/700_aC"), links(row.findViewById(R.id.lblProphecyDate)))
        assertEquals(listOf("_scripture_/Mt_2:1"), links(row.findViewById(R.id.lblProphecyRefFulfillment)))

        // Sharing with nothing selected must stop at a toast instead of opening the format dialog.
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        assertEquals(activity.getString(R.string.msg_no_verse_selected), ShadowToast.getTextOfLatestToast())
        row.findViewById<Switch>(R.id.swSelectProphecyItem).performClick()
        assertTrue(row.isSelected)
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // Two list dialogs open in turn: first the format, picked by its Formatting constant as
        // the index, then a second one where entry 1 is taken.
        choose(Formatting.FORMAT_HTML)
        choose(1)
        // The started activity is a chooser whose EXTRA_INTENT holds the real send intent. Its
        // MIME type follows the chosen format.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("text/html", sent.type)
        val text = sent.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT).toString()
        // Only the selected prophecy appears: heading, title, reference and date come first, and
        // the unselected virgin-birth prophecy is absent.
        assertTrue(text, text.startsWith("Profecías mesiánicas\nNacería en Belén\nReferencia: Mi_5:2\nProfetizado aprox. 700 a.C."))
        assertTrue(text, text.contains("Cumplimiento: Mt_2:1") && !text.contains("virgen"))

        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // Sharing again without reselecting shows the selection outlives a share. In this format
        // the heading and title are wrapped in asterisks and the values in underscores.
        choose(Formatting.FORMAT_WHATSAPP)
        choose(1)
        val whatsApp = sharedText(activity)
        assertTrue(whatsApp, whatsApp.startsWith("*Profecías mesiánicas*\n*Nacería en Belén*\nReferencia: _Mi_5:2_\nProfetizado aprox. _700 a.C._\n"))
    }

    @Test
    fun categoryArrowsStopAtTheEndsAndTheCategoryIsRemembered() {
        val activity = open()
        // At the first category the back arrow does nothing, rather than wrapping around to the
        // last one.
        activity.findViewById<ImageView>(R.id.imgPrevCategory).performClick()
        assertEquals("Su nacimiento", activity.findViewById<Button>(R.id.btnCategory).text.toString())
        // Five forward taps reach or pass the last category, and the test expects the arrow to
        // stop there.
        repeat(5) { activity.findViewById<ImageView>(R.id.imgNextCategory).performClick() }
        assertEquals("Su segunda venida", activity.findViewById<Button>(R.id.btnCategory).text.toString())
        assertEquals(listOf("Vendría con las nubes del cielo"), titles(activity))
        // A new activity built after the taps opens on the last category shown, so the choice is
        // stored outside the activity instance.
        assertEquals("Su segunda venida", open().findViewById<Button>(R.id.btnCategory).text.toString())
    }
}
