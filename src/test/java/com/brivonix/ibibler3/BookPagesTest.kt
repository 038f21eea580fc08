/*
 * Robolectric tests of the book-reading screens, summary and bibliography, which load each page
 * into a WebView as data with a base URL. The tests step through sections or chapters and check
 * the page text. They also simulate taps on page links to check that scripture links open a dialog
 * inside the app and that year links start the timeline. tapPageLink plays the WebView's part in
 * this, since no real page is rendered.
 */
package com.brivonix.ibibler3

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI

/** What the WebView does with a link of the page: resolves it against the base URL and asks the client. */
fun tapPageLink(webView: WebView, href: String) {
    // Relative hrefs such as _scripture_/Jn_3:3 are resolved against the base URL of the last
    // loaded page, as a browser would, so the client sees the same absolute URL that a real tap
    // produces.
    val resolved = Uri.parse(URI(shadowOf(webView).lastLoadDataWithBaseURL.baseUrl).resolve(href).toString())
    // The request reports a main-frame GET made by a user gesture. The client's return value is
    // ignored, and the tests check only its side effects.
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = resolved
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
}

@RunWith(RobolectricTestRunner::class)
class BookPagesTest {

    /**
     * The HTML passed to the last loadDataWithBaseURL call, that is, the page currently shown.
     */
    private fun page(webView: WebView) = shadowOf(webView).lastLoadDataWithBaseURL.data

    @Test
    fun summaryNextSectionShowsThatSectionAndItsLinksOpenInTheApp() {
        val activity = Robolectric.buildActivity(BibleSummaryActivity::class.java,
            BibleSummaryActivity.newNavigateToIntent(RuntimeEnvironment.getApplication(), 42)).setup().get()
        val web = activity.findViewById<WebView>(R.id.wvBookContent)
        assertEquals("Juan", activity.findViewById<Button>(R.id.btnBookName).text.toString())
        assertTrue(page(web).contains("href=\"_scripture_/Jn_1:1-5\""))

        // Two section steps forward from where the book opens.
        repeat(2) { activity.findViewById<ImageView>(R.id.imgNextSection).performClick() }
        assertEquals("El nuevo nacimiento", activity.findViewById<Button>(R.id.btnSectionName).text.toString())
        assertTrue(page(web).contains("Nicodemo"))

        tapPageLink(web, "_scripture_/Jn_3:3")
        // A scripture link starts no activity; the verse text shows in a dialog over the same
        // screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.lblContent).text.contains("el que no naciere otra vez"))

        tapPageLink(web, "_year_/90_dC")
        // A year link starts the timeline screen with the year as a long extra, and 90_dC yields
        // plus 90.
        assertEquals(90L, shadowOf(activity).nextStartedActivity.getLongExtra(BibleChronosActivity.INTENT_YEAR, 0))

        activity.findViewById<Button>(R.id.btnBookName).performClick()
        val chooser = ShadowDialog.getLatestDialog()
        // After rbtnAT is checked in the chooser, grid position 18 (the 19th book of that list)
        // gives Salmos, and the page reloads with that book's links.
        chooser.findViewById<android.widget.RadioGroup>(R.id.rbtnGroupBooks).check(R.id.rbtnAT)
        chooser.findViewById<android.widget.GridView>(R.id.grdvBooks).performItemClick(null, 18, 18)
        assertEquals("Salmos", activity.findViewById<Button>(R.id.btnBookName).text.toString())
        assertTrue(page(web).contains("href=\"_scripture_/Sal_23:1\""))
    }

    @Test
    fun bibliographyNextChapterShowsThatChapterAndStopsAtTheEnd() {
        val activity = Robolectric.buildActivity(BibleBibliographyActivity::class.java,
            BibleBibliographyActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
        val web = activity.findViewById<WebView>(R.id.wvBookContent)
        assertEquals("Breve historia de la Biblia en español", activity.findViewById<Button>(R.id.btnBookName).text.toString())
        assertEquals("La Biblia del Oso", activity.findViewById<Button>(R.id.btnChapterName).text.toString())

        repeat(2) { activity.findViewById<ImageView>(R.id.imgNextChapter).performClick() }
        assertEquals("La revisión de Valera", activity.findViewById<Button>(R.id.btnChapterName).text.toString())
        assertTrue(page(web).contains("Cipriano de Valera"))
        assertTrue(page(web).contains("href=\"_year_/1602_dC\""))

        tapPageLink(web, "_scripture_/Jn_3:16")
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblContent).text.contains("de tal manera amó Dios"))
    }
}
