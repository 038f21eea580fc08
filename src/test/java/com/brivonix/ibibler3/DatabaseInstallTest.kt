/*
 * Robolectric tests that the first start of MainActivity installs the Bible database, that a later
 * start leaves it alone, and that each book filter returns the expected book ids.
 */
package com.brivonix.ibibler3

import com.brivonix.ibibler3.db.BibleBookDB
import com.brivonix.ibibler3.db.BibleDBOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DatabaseInstallTest {

    @Test
    fun firstStartInstallsTheDatabase() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val updated = activity.getString(R.string.msg_bible_updated_ok)
        // The install finishes off the main thread, so the test waits for the success toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == updated }

        val helper = BibleDBOpenHelper(activity)
        assertFalse(helper.needsUpgrade())
        assertEquals(BibleDBOpenHelper.DB_VERSION, helper.open().use { it.version })
        val books = BibleBookDB.getBooks(activity, BibleBookDB.FILTER_BOOK_ALL)
        assertEquals((1..66).toList(), books.map { it.idBook })
        assertEquals("Génesis", books[0].longName)

        // A second start adds no toast, so the install message is not shown again.
        val toasts = ShadowToast.shownToastCount()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { true }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun bookFiltersSelectTheirBooks() {
        // The activity is only created, not set up, and serves as the Context for the queries.
        val ctx = Robolectric.buildActivity(MainActivity::class.java).get()
        fun ids(filter: Int, idBook: Int = -1) = BibleBookDB.getBooks(ctx, filter, idBook).map { it.idBook }
        assertEquals(listOf(43), ids(BibleBookDB.FILTER_BOOK_ONE, 43))
        assertEquals((1..39).toList(), ids(BibleBookDB.FILTER_BOOK_AT))
        assertEquals((40..66).toList(), ids(BibleBookDB.FILTER_BOOK_NT))
        // The John filter yields 62, 63, 64 and 66, and leaves out 43.
        assertEquals(listOf(62, 63, 64, 66), ids(BibleBookDB.FILTER_BOOK_JOHN))
    }
}
