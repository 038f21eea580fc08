/*
 * Shows a full-screen dialog with one Bible question on a button and its answer rendered as themed
 * HTML in a WebView, plus buttons to load another question, share it, or close. show first builds
 * CSS from the current theme into the shared HTML_HEADER, and only then loads a question, because
 * every page load prepends that header. The local functions loadNextQuestion and share both use
 * the captured question variable, which the first one sets. Links tapped in the answer never
 * navigate the WebView and are handed to Utils.processLink instead. The created dialog is stored
 * in the companion field dlg so the close button can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.ContentSharing
import com.brivonix.ibibler3.Formatting
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.Utils.Companion.getColorAsHex
import com.brivonix.ibibler3.Utils.Companion.getColorFromThemeAttribute
import com.brivonix.ibibler3.Utils.Companion.setDialogWidthHeightPercentageAndShow
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleQuestionDB
import com.brivonix.ibibler3.db.descriptors.BibleQuestion

class QuestionsDialog {


    companion object {
        /**
         * Each call to show replaces this, and the close listener dismisses whatever it holds when
         * clicked.
         */
        var dlg: Dialog? = null
        /**
         * HTML_CSS and HTML_HEADER are rebuilt on every show from the theme of the given context,
         * while the footer closes the body and html tags that the header opens.
         */
        var HTML_CSS = ""
        var HTML_HEADER = ""
        var HTML_FOOTER = "</body></html>"

        fun show(ctx: Context) {
            val builder = AlertDialog.Builder(ctx)
            val layout: View = (ctx as AppCompatActivity).layoutInflater.inflate(
                R.layout.questions_dialog,
                null
            )

            // Stays null until a load returns at least one question, which is why share checks for
            // null before using it.
            var question: BibleQuestion? = null
            val wvAnswer: WebView = layout.findViewById(R.id.wvAnswer)
            // API N and above get the request-based override and older versions get the string-URL
            // one; both return true, so the WebView itself never loads the link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wvAnswer.setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        Utils.processLink(ctx, request?.url.toString())
                        return true
                    }
                })
            } else {
                wvAnswer.setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        url: String?
                    ): Boolean {
                        Utils.processLink(ctx, url.toString())
                        return true
                    }
                })
            }

            // The CSS is assigned here, not appended, so repeated show calls do not pile up rules.
            // The body rule is left open so the font size and text color can be added, and the
            // closing brace is the first character of the ::selection fragment.
            HTML_CSS = "p {text-align: justify;} body {text-align: justify;"

            HTML_CSS += "font-size: 1.3rem;"
            val textColor = getColorFromThemeAttribute(ctx, R.attr.scriptureVerseContentColor)

            HTML_CSS += "color: " + getColorAsHex(textColor) + ";"

            val selectedTextColor = getColorFromThemeAttribute(ctx, R.attr.selectedTextFgColor)
            val selectedTextBgColor = getColorFromThemeAttribute(ctx, R.attr.selectedTextBgColor)

            HTML_CSS += "} ::selection { background-color: " + getColorAsHex(
                selectedTextBgColor
            ) +
                    "; color: " + getColorAsHex(
                selectedTextColor
            ) + "; } "

            // h2 and h3 both use the verse title color, while ordinary anchors and scripture links
            // each get their own attribute color.
            HTML_CSS += "h2" + "{color: " + getColorAsHex(
                getColorFromThemeAttribute(
                    ctx,
                    R.attr.scriptureVerseTitleColor
                )
            ) +
                    ";} h3{color: " + getColorAsHex(
                getColorFromThemeAttribute(
                    ctx,
                    R.attr.scriptureVerseTitleColor
                )
            ) +
                    ";}"

            HTML_CSS += "a{color: " + getColorAsHex(
                getColorFromThemeAttribute(
                    ctx,
                    R.attr.bibleChronosRefH
                )
            ) +
                    ";}"
            HTML_CSS += ".ibible-link-scripture {color: " + getColorAsHex(
                getColorFromThemeAttribute(ctx, R.attr.scriptureVerseReferenceColor)
            ) +
                    ";}"


            // This must come after the CSS is complete, since loadNextQuestion concatenates
            // HTML_HEADER on each load.
            HTML_HEADER =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>" +
                        HTML_CSS + "</style></head><body>"

            // Only the first element of the returned list is used, and on an empty list the button
            // text and the WebView keep whatever they showed before.
            fun loadNextQuestion() {
                val questions = BibleQuestionDB.getQuestion(ctx)
                if (questions.size > 0) {
                    question = questions.get(0)
                    val btnQ: Button = layout.findViewById(R.id.btnQuestion)
                    btnQ.text = question!!.question

                    // Year patterns are rewritten first, and then cross-references are rewritten
                    // over that result.
                    var html = BibleChronosActivity.YEAR_REGEX.replace(
                        question!!.details,
                        BibleChronosActivity.YEAR_REPLACEMENT
                    )

                    // Turn scripture cross-references into links handled by processLink
                    html = VerseView.XREF_FULL_REGEX.replace(
                        html,
                        VerseView.XREF_FULL_REPLACEMENT
                    )
                    // References to the local asset folder in the details are redirected to a
                    // remote resource base.
                    html = html.replace(
                        "file:///android_asset",
                        "https://app-resources.example/reader/resources/"
                    )
                    // Relative links in the answer resolve against Utils.IBIBLE_SITE_URL.
                    wvAnswer.loadDataWithBaseURL(
                        Utils.IBIBLE_SITE_URL,
                        HTML_HEADER + html + HTML_FOOTER,
                        "text/html",
                        "UTF-8",
                        null
                    );

                    // A transparent background lets the dialog's own background show behind the
                    // text; both settings are applied again on every load.
                    wvAnswer.setBackgroundColor(Color.TRANSPARENT)
                    wvAnswer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                }
            }

            // The user picks a format, then a split option; optionIndex 0 asks for a part and
            // shares only that chunk from Formatting.getChunk, and any other index shares the
            // whole text.
            fun share() {
                if (question != null) {
                    Formatting.showFormatDialog(
                        ctx
                    ) { _, formatOption ->
                        Formatting.showContentSplitOptionDialog(
                            ctx
                        ) { _, optionIndex ->
                            val formattedContent = Formatting.formatQuestion(
                                question!!,
                                formatOption
                            )
                            if (optionIndex == 0) {
                                Formatting.showContentSplitPartsDialog(
                                    ctx,
                                    formattedContent
                                ) { _, partIndex ->
                                    ContentSharing.share(
                                        ctx,
                                        Formatting.getChunk(formattedContent, partIndex),
                                        formatOption
                                    )
                                }
                            } else {
                                ContentSharing.share(
                                    ctx,
                                    formattedContent,
                                    formatOption
                                )
                            }
                        }
                    }
                } else {
                    // Shown when no question has been loaded yet.
                    Toast.makeText(ctx, "No hay resultados para compartir", Toast.LENGTH_SHORT).show()
                }
            }


            val btnNext: ImageView = layout.findViewById(R.id.imgNextQuestion)

            btnNext.setOnClickListener {
                loadNextQuestion()
            }

            val btnShare: ImageView = layout.findViewById(R.id.imgShare)

            btnShare.setOnClickListener {
                share()
            }

            val btnClose: ImageView = layout.findViewById(R.id.imgClose)
            btnClose.setOnClickListener { dlg?.dismiss() }

            // Wide viewport is always on, and text autosizing is added on KitKat and above.
            val w: WebSettings = wvAnswer.getSettings()
            w.useWideViewPort = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wvAnswer.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }

            // The first question loads before the dialog is created, so it opens with content.
            loadNextQuestion()

            builder.setView(layout)
            // Must be assigned before the close button can be clicked, since that listener reads
            // dlg.
            dlg = builder.create()

            // The 1.0f values size the dialog to the full width and height before it is shown.
            setDialogWidthHeightPercentageAndShow(ctx, dlg, 1.0f, 1.0f)

        }

    }
}
