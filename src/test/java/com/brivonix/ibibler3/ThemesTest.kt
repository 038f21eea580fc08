/*
 * Robolectric tests of the topics screen build BibleThemesActivity with a topic id or -1. They
 * check the topic button, which shows the name followed by its reference count, and the
 * cross-reference list read back through items(). The first test follows a reference link into its
 * verse dialog, then shares two selected references as plain text. The second steps through topics
 * with the arrows and picks one from the list. It relies on the chosen topic being stored across
 * activity instances.
 */
package com.brivonix.ibibler3

import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.brivonix.ibibler3.components.TopicXRefView
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ThemesTest {

    /**
     * With the default -1, the screen shows the stored topic, or the first one when none is
     * stored, as the two open() calls in the second test show.
     */
    private fun open(idBibleTopic: Int = -1) = Robolectric.buildActivity(BibleThemesActivity::class.java,
        BibleThemesActivity.newIntent(RuntimeEnvironment.getApplication(), idBibleTopic)).setup().get()

    private fun refs(activity: BibleThemesActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.lstvXRefs)
        return list.items<BibleTopicRef>().map { it.xRef }
    }

    @Test
    fun aTopicOpenedByIdListsItsReferencesAndSharesTheSelectedOnes() {
        val activity = open(idBibleTopic = 1)
        // The label is the name plus a count in parentheses; Amor's count of 4 matches the four
        // references listed below.
        assertEquals("Amor (4)", activity.findViewById<Button>(R.id.btnTopic).text.toString())
        assertEquals(listOf("Jn_3:16", "1Co_13:4", "Ro_5:8", "1Jn_4:9"), refs(activity))

        val list = activity.findViewById<ListView>(R.id.lstvXRefs)
        val first = list.adapter.getView(0, null, list) as TopicXRefView
        val xRef = first.findViewById<TextView>(R.id.lblTopicXRef)
        assertEquals(listOf("_scripture_/Jn_3:16"), links(xRef))
        assertEquals("Dios amó al mundo", first.findViewById<TextView>(R.id.lblTopicXRefDetails).text.toString())
        // Goes through the view's link handler as a tap would. A scripture link opens a dialog
        // holding that verse's text.
        tapLink(xRef, "_scripture_/Jn_3:16")
        assertEquals(true, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblContent).text.contains("de tal manera amó Dios al mundo"))
        // Dismissed so that the latest dialog seen next is the share dialog.
        ShadowDialog.getLatestDialog().dismiss()

        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        assertEquals(activity.getString(R.string.msg_no_verse_selected), ShadowToast.getTextOfLatestToast())
        first.findViewById<Switch>(R.id.swSelectTopicXRef).performClick()
        (list.adapter.getView(2, null, list) as TopicXRefView).findViewById<Switch>(R.id.swSelectTopicXRef).performClick()
        shadowOf(activity).clickMenuItem(R.id.mnuShareSelection)
        // Only the format is picked here: the send starts without the second choice the verse
        // shares ask for.
        choose(Formatting.FORMAT_NONE)
        assertEquals("Amor\nJn 3:16 Ro 5:8\n\nCreado con iBible R3 - Descargalo desde PlayStore ya!", sharedText(activity))
    }

    @Test
    fun topicsAreSteppedAndChosenFromTheList() {
        val activity = open()
        assertEquals("Amor (4)", activity.findViewById<Button>(R.id.btnTopic).text.toString())
        // Two steps forward from Amor land on Salvación. Three steps back end on Amor, so the back
        // arrow stops at the first topic.
        repeat(2) { activity.findViewById<ImageView>(R.id.imgNextTopic).performClick() }
        assertEquals("Salvación (2)", activity.findViewById<Button>(R.id.btnTopic).text.toString())
        repeat(3) { activity.findViewById<ImageView>(R.id.imgPrevTopic).performClick() }
        assertEquals("Amor (4)", activity.findViewById<Button>(R.id.btnTopic).text.toString())

        activity.findViewById<Button>(R.id.btnTopic).performClick()
        // Entry 2 of the topic list is Salvación, which also becomes the stored topic.
        choose(2)
        assertEquals(listOf("Jn_3:16-17", "Is_53:5"), refs(activity))
        assertEquals("Salvación (2)", open().findViewById<Button>(R.id.btnTopic).text.toString())
    }
}
