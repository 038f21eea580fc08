/*
 * Draws one Bible verse row from the BibleScripture held in scriptureRow and wires the icons of
 * the inflated bible_verse_item layout to their click listeners. All display flags live in
 * scriptureRow.options. Each property setter stores its flag there and then shows or hides the
 * matching part of the layout. A caller must assign scriptureRow before using any property or
 * showScripture, because they dereference it with !!. showScripture rewrites the verse markup into
 * HTML for the current mode with the regexes in the companion, then replays every stored flag
 * through its setter. References and comments are loaded from the databases only once and are then
 * cached on the row.
 */
package com.brivonix.ibibler3.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.brivonix.ibibler3.Prefs
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.BibleCommentDB
import com.brivonix.ibibler3.db.BibleDictionaryDB
import com.brivonix.ibibler3.db.BibleReferenceDB
import com.brivonix.ibibler3.db.descriptors.BibleReference
import com.brivonix.ibibler3.db.descriptors.BibleScripture

class VerseView : LinearLayout {
    var scriptureRow: BibleScripture? = null
    /**
     * One link handler instance is shared as the movement method of both the verse text and the
     * references text, so links in either TextView go through the same object that holds this
     * view.
     */
    private val xRefLinkHandler = VerseViewXRefLinkHandler(this)


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.bible_verse_item, this, true)
        orientation = VERTICAL
        // Only this lookup uses a safe call; the lookups below expect every id to exist in
        // bible_verse_item.
        findViewById<TextView>(R.id.lblVerseIndex)?.setOnClickListener(VerseViewOptionsToggleListener(this))


    findViewById<ImageView>(R.id.imgGotoScripture).setOnClickListener(VerseViewGotoScriptureListener(this))

    // Setting a movement method is what makes the anchors produced by the HTML rewriting
    // clickable.
    findViewById<TextView>(R.id.lblVerseContent).movementMethod = xRefLinkHandler

    findViewById<TextView>(R.id.lblReferences).movementMethod = xRefLinkHandler

    findViewById<ImageView>(R.id.imgReferences).setOnClickListener(VerseViewReferencesToggleListener(this))

    findViewById<ImageView>(R.id.imgComments).setOnClickListener(VerseViewCommentSourcesToggleListener(this))

    findViewById<ImageView>(R.id.imgStrongs).setOnClickListener(VerseViewStrongsModeListener(this))

    findViewById<ImageView>(R.id.imgNormal).setOnClickListener(VerseViewNormalModeListener(this))

    findViewById<ImageView>(R.id.imgTranslationCorrection).setOnClickListener(VerseViewCorrectedModeListener(this))

    findViewById<ImageView>(R.id.imgDictionaries).setOnClickListener(VerseViewDictionaryModeListener(this))

    findViewById<ImageView>(R.id.imgHermeneutics).setOnClickListener(VerseViewHermeneuticsListener(this))

    findViewById<ImageView>(R.id.imgCommentIBible).setOnClickListener(VerseViewCommentIBibleListener(this))

    findViewById<ImageView>(R.id.imgCommentBP).setOnClickListener(VerseViewCommentBPListener(this))

    findViewById<ImageView>(R.id.imgCommentMH).setOnClickListener(VerseViewCommentMHListener(this))

    findViewById<ImageView>(R.id.imgCommentWB).setOnClickListener(VerseViewCommentWBListener(this))

    findViewById<Switch>(R.id.swSelected).setOnClickListener(VerseViewSelectedListener(this))}

/**
 * The four-argument constructor repeats the same inflation and listener wiring, so any change to
 * that setup must be made in both constructors.
 */
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    LayoutInflater.from(context).inflate(R.layout.bible_verse_item, this, true)
    orientation = VERTICAL

    findViewById<TextView>(R.id.lblVerseIndex)?.setOnClickListener(VerseViewOptionsToggleListener(this))

    findViewById<ImageView>(R.id.imgGotoScripture).setOnClickListener(VerseViewGotoScriptureListener(this))

    findViewById<TextView>(R.id.lblVerseContent).movementMethod = xRefLinkHandler

    findViewById<TextView>(R.id.lblReferences).movementMethod = xRefLinkHandler

    findViewById<ImageView>(R.id.imgReferences).setOnClickListener(VerseViewReferencesToggleListener(this))

    findViewById<ImageView>(R.id.imgComments).setOnClickListener(VerseViewCommentSourcesToggleListener(this))

    findViewById<ImageView>(R.id.imgStrongs).setOnClickListener(VerseViewStrongsModeListener(this))

    findViewById<ImageView>(R.id.imgNormal).setOnClickListener(VerseViewNormalModeListener(this))

    findViewById<ImageView>(R.id.imgTranslationCorrection).setOnClickListener(VerseViewCorrectedModeListener(this))

    findViewById<ImageView>(R.id.imgDictionaries).setOnClickListener(VerseViewDictionaryModeListener(this))

    findViewById<ImageView>(R.id.imgHermeneutics).setOnClickListener(VerseViewHermeneuticsListener(this))

    findViewById<ImageView>(R.id.imgCommentIBible).setOnClickListener(VerseViewCommentIBibleListener(this))

    findViewById<ImageView>(R.id.imgCommentBP).setOnClickListener(VerseViewCommentBPListener(this))

    findViewById<ImageView>(R.id.imgCommentMH).setOnClickListener(VerseViewCommentMHListener(this))

    findViewById<ImageView>(R.id.imgCommentWB).setOnClickListener(VerseViewCommentWBListener(this))

    findViewById<Switch>(R.id.swSelected).setOnClickListener(VerseViewSelectedListener(this))

}


//isShowingOptions: Indicates is the options are shown or hidden. When showOptions von in true,
//the hidden icons will be displayed with the current Verse Processing State
var isShowingOptions: Boolean
    get() = scriptureRow!!.options.isShowingOptions
    set(v) {
        // The flag is stored before any view work, so the getter and a later showScripture see the
        // new value.
        scriptureRow!!.options.isShowingOptions = v

        if (scriptureRow!!.options.isShowingOptions) {
            findViewById<LinearLayout>(R.id.lyOptions).visibility = View.VISIBLE

            //verifies references
            if (scriptureRow!!.references == null) {
                // A null references field means the lookup has not run yet. Only the content of
                // the first returned row is kept, and an empty string records that there are none,
                // so the database is not queried again for this row.
                var references: List<BibleReference> = BibleReferenceDB.getReference(context, scriptureRow!!.bkIndex, scriptureRow!!.chapterIndex, scriptureRow!!.verse)
                if (references.size > 0) {
                    scriptureRow!!.references = references.get(0).content
                } else {
                    scriptureRow!!.references = ""
                }
            }

            // An empty references string dims the icon to ICON_DISABLED_OPACITY and blocks clicks.
            // Any non-empty text enables it.
            if (scriptureRow!!.references == "") {
                findViewById<ImageView>(R.id.imgReferences).alpha = ICON_DISABLED_OPACITY
                findViewById<ImageView>(R.id.imgReferences).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.imgReferences).alpha = 1.0f
                findViewById<ImageView>(R.id.imgReferences).isEnabled = true
            }

            //Verifies Hermeneutics
            if (scriptureRow!!.idHermeneutics == 0) {
                findViewById<ImageView>(R.id.imgHermeneutics).alpha = ICON_DISABLED_OPACITY
                findViewById<ImageView>(R.id.imgHermeneutics).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.imgHermeneutics).alpha = 1.0f
                findViewById<ImageView>(R.id.imgHermeneutics).isEnabled = true
            }

            //verifies comments
            if (scriptureRow!!.comments == null) {
                // The comments are flattened into comma-separated "source;id" pairs. For example,
                // comments (source 1, id 15) and (source 3, id 7) give "1;15,3;7".
                // isShowingCommentSources splits this exact format, so both places must change
                // together.
                var comments = BibleCommentDB.getComments(context, scriptureRow!!.bkIndex, scriptureRow!!.chapterIndex, scriptureRow!!.verse)

                if (comments.size > 0) {
                    scriptureRow!!.comments = ""
                    for (i in 0 until comments.size) {
                        scriptureRow!!.comments += comments[i].idCommentSource.toString() + ";" + comments[i].idComment
                        if (i < comments.size - 1) {
                            scriptureRow!!.comments += ","
                        }
                    }
                } else {
                    // An empty string marks "looked up, nothing found", in the same way as the
                    // references.
                    scriptureRow!!.comments = ""
                }

            }

            if (scriptureRow!!.comments == "") {
                findViewById<ImageView>(R.id.imgComments).isEnabled = false
                findViewById<ImageView>(R.id.imgComments).alpha = ICON_DISABLED_OPACITY
            } else {
                findViewById<ImageView>(R.id.imgComments).isEnabled = true
                findViewById<ImageView>(R.id.imgComments).alpha = 1.0f
            }
        } else {
            // Hiding the options leaves the cached references and comments on the row.
            findViewById<LinearLayout>(R.id.lyOptions).visibility = View.GONE
        }
    }


//mode: Processing mode for the actual scripture
var mode: Int
    get() = scriptureRow!!.options.mode
    set(v) {
        // Only stores the mode; the text is rebuilt when showScripture runs next.
        scriptureRow!!.options.mode = v
    }

// Flag used to show ScriptureSearchHeader (book and chapter)
var isShowingSearchHeader: Boolean
    get() = scriptureRow!!.options.isShowingSearchHeader
    set(v) {
        scriptureRow!!.options.isShowingSearchHeader = v
        // GONE removes the book and chapter header from the layout, so it takes no space.
        if (scriptureRow!!.options.isShowingSearchHeader) {
            findViewById<LinearLayout>(R.id.lySearchHeader).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.lySearchHeader).visibility = View.GONE
        }
    }

//isShowingReferences: Indicates is the cross references are shown or hidden. When showReferences von in true, the references will appear before the scripture.
var isShowingReferences: Boolean
    get() = scriptureRow!!.options.isShowingReferences
    set(v) {
        // Precondition: scriptureRow.references must already be non-null when this is set to true.
        // Setting isShowingOptions to true loads it; otherwise the !! below throws.
        scriptureRow!!.options.isShowingReferences = v
        if (scriptureRow!!.options.isShowingReferences) {
            //Process references text to add <a>Scripture</a>
            val processedRef = XREF_VERSE_RANGE_REGEX.replace(scriptureRow!!.references
                    !!, XREF_VERSE_RANGE_REPLACEMENT)
            // Example: the reference "Gen_1:3-5" gives $1 = "Gen" and $2 = "1:3-5". It becomes a
            // link to "_scripture_/Gen_1:3-5" with the bold text "Gen 1:3-5", which the shared
            // link handler receives.
            findViewById<TextView>(R.id.lblReferences).text = Utils.getSpannedHtmlString(processedRef)
            findViewById<TextView>(R.id.lblReferences).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.lblReferences).visibility = View.GONE
        }
    }

//isShowingCommentsSource: Indicates is the comments sources icons are shown or hidden. When isShowingCommentsSource is in true, the comments sources icons will appear before the scripture.
var isShowingCommentSources: Boolean
    get() = scriptureRow!!.options.isShowingCommentSources
    set(v) {
        scriptureRow!!.options.isShowingCommentSources = v
        if (scriptureRow!!.options.isShowingCommentSources) {
            findViewById<LinearLayout>(R.id.lyVerseCommentSources).visibility = View.VISIBLE

            // Without comments, the four source icons are left exactly as they were.
            if (scriptureRow!!.comments != null && scriptureRow!!.comments != "") {
                var lstComments = scriptureRow!!.comments!!.split(",")

                // All four icons are first hidden and given fresh empty id lists. This way a view
                // reused for another verse keeps no icon or id from the previous one.
                findViewById<ImageView>(R.id.imgCommentIBible).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCommentBP).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCommentMH).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCommentWB).visibility = View.GONE

                findViewById<ImageView>(R.id.imgCommentIBible).tag = ArrayList<Int>()
                findViewById<ImageView>(R.id.imgCommentBP).tag = ArrayList<Int>()
                findViewById<ImageView>(R.id.imgCommentMH).tag = ArrayList<Int>()
                findViewById<ImageView>(R.id.imgCommentWB).tag = ArrayList<Int>()

                for (c in lstComments) {
                    if (c != "") {
                        var values = c.split(";")
                        // The first value of each pair selects the source icon, and the second is
                        // appended to that icon's tag list. With "1;15,3;7", the IBible icon shows
                        // with tag [15] and the MH icon shows with tag [7], while BP and WB stay
                        // hidden. Source numbers other than 1 to 4 are ignored.
                        when (values[0].toInt()) {
                            1 -> {
                                findViewById<ImageView>(R.id.imgCommentIBible).visibility = View.VISIBLE
                                (findViewById<ImageView>(R.id.imgCommentIBible).tag as ArrayList<Int>).add(values[1].toInt())
                            }
                            2 -> {
                                findViewById<ImageView>(R.id.imgCommentBP).visibility = View.VISIBLE
                                (findViewById<ImageView>(R.id.imgCommentBP).tag as ArrayList<Int>).add(values[1].toInt())
                            }
                            3 -> {
                                findViewById<ImageView>(R.id.imgCommentMH).visibility = View.VISIBLE
                                (findViewById<ImageView>(R.id.imgCommentMH).tag as ArrayList<Int>).add(values[1].toInt())
                            }
                            4 -> {
                                findViewById<ImageView>(R.id.imgCommentWB).visibility = View.VISIBLE
                                (findViewById<ImageView>(R.id.imgCommentWB).tag as ArrayList<Int>).add(values[1].toInt())
                            }
                        }
                    }
                }
            }

        } else {
            // Only the container is hidden; the icon tags keep their id lists.
            findViewById<LinearLayout>(R.id.lyVerseCommentSources).visibility = View.GONE
        }
    }

//showScripture: Displays the scripture icons using the restes of the requested flags and execute the transformation to show the correct information in the current mode.
fun showScripture() {
    //bind hermeneutics extra information and disabling ivs
    findViewById<ImageView>(R.id.imgHermeneutics).tag = scriptureRow!!.idHermeneutics
    // The translation correction icon and its indicator depend only on whether correction text
    // exists. INVISIBLE keeps the indicator's space in the layout.
    if (scriptureRow?.translationCorrection != null) {
        findViewById<ImageView>(R.id.imgTranslationCorrection).isEnabled = true
        findViewById<ImageView>(R.id.imgTranslationCorrection).alpha = 1f
        findViewById<ImageView>(R.id.ivTranslationCorrectionIndicador).visibility = View.VISIBLE
    } else {
        findViewById<ImageView>(R.id.imgTranslationCorrection).isEnabled = false
        findViewById<ImageView>(R.id.imgTranslationCorrection).alpha = ICON_DISABLED_OPACITY
        findViewById<ImageView>(R.id.ivTranslationCorrectionIndicador).visibility = View.INVISIBLE
    }
    if (scriptureRow?.idHermeneutics == 0) {
        findViewById<ImageView>(R.id.ivHermeneuticsIndicator).visibility = View.INVISIBLE
    } else {
        findViewById<ImageView>(R.id.ivHermeneuticsIndicator).visibility = View.VISIBLE
    }

    // When the verse has neither a hermeneutics entry nor a correction, both indicators become
    // GONE instead of INVISIBLE, so they free their space.
    if (scriptureRow?.idHermeneutics == 0 && scriptureRow?.translationCorrection == null) {
        findViewById<ImageView>(R.id.ivHermeneuticsIndicator).visibility = View.GONE
        findViewById<ImageView>(R.id.ivTranslationCorrectionIndicador).visibility = View.GONE
    }

    // Notes are shown by default when the preference has never been saved.
    val prefs = context.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
    val showNotes = prefs!!.getBoolean(Prefs.PREF_SCRIPTURE_SHOW_NOTES, true)
    if (scriptureRow?.note != null && showNotes) {
        findViewById<TextView>(R.id.txtNota).text = Utils.getSpannedHtmlString(scriptureRow?.note)
        findViewById<TextView>(R.id.txtNota).visibility = View.VISIBLE
    } else {
        findViewById<TextView>(R.id.txtNota).visibility = View.GONE
    }

    // Here any non-null comments value enables the icon, even an empty one. When the options are
    // visible, the isShowingOptions call near the end of this method applies the stricter
    // empty-string check.
    if (scriptureRow?.comments != null) {
        findViewById<ImageView>(R.id.imgComments).alpha = 1.0f
        findViewById<ImageView>(R.id.imgComments).isEnabled = true
    } else {
        findViewById<ImageView>(R.id.imgComments).alpha = ICON_DISABLED_OPACITY
        findViewById<ImageView>(R.id.imgComments).isEnabled = false
    }


    // The title text is set before its null check; the visibility below decides whether it is
    // seen.
    findViewById<TextView>(R.id.lblTitle).text = Utils.getSpannedHtmlString(scriptureRow?.title)

    if (scriptureRow?.title != null) {
        findViewById<TextView>(R.id.lblTitle).visibility = View.VISIBLE
    } else {
        findViewById<TextView>(R.id.lblTitle).visibility = View.GONE
    }

    findViewById<TextView>(R.id.lblVerseIndex).text = scriptureRow?.verse.toString()

    // The header text is only filled when the flag is set. Its visibility is applied by the setter
    // call at the end.
    if (isShowingSearchHeader) {
        findViewById<TextView>(R.id.lblBookAndChapter).setText("${scriptureRow!!.bookLongName} ${scriptureRow!!.chapterIndex}")
    }

    //Convert to HTML Text
    when (mode) {
        // One TypedValue is reused for every theme lookup, so each color is copied out of .data
        // right after its resolveAttribute call, before the next call overwrites it.
        MODE_NORMAL -> {
            findViewById<TextView>(R.id.lblVerseIndex).setBackgroundResource(R.drawable.verse_index_mode_n_bg)
            var colorValue = TypedValue()

            context.getTheme().resolveAttribute(R.attr.scriptureVerseContent_JesusWords, colorValue, true)
            var jesusWordsColorValue = colorValue.data

            context.getTheme().resolveAttribute(R.attr.scriptureVerseContent_JesusResurrectedWords, colorValue, true)
            var jesusResurrectedWordsColorValue = colorValue.data

            context.getTheme().resolveAttribute(R.attr.scriptureVerseContent_MessianicProphecy, colorValue, true)
            var messianicProphecyColor = colorValue.data

            context.getTheme().resolveAttribute(R.attr.scriptureVerseContent_MessianicProphecyFulfilled, colorValue, true)
            var messianicProphecyFulfilledColor = colorValue.data


            //1. Regex para palabras de Jesus --------------------------------------------------------------------------
            var processedText = JESUS_WORDS_REGEX.replace(scriptureRow!!.scripture, regexFontReplacement(Utils.getColorAsHex(jesusWordsColorValue)))
            //2. Regex para palabras de Jesus resucitado ---------------------------------------------------------------
            processedText = JESUS_RESURRECTED_WORDS_REGEX.replace(processedText, regexFontReplacement(Utils.getColorAsHex(jesusResurrectedWordsColorValue)))
            //3. Regex para las Profecias Mesianicas -------------------------------------------------------------------
            processedText = MESSIANIC_PROPHECY.replace(processedText, regexFontReplacement(Utils.getColorAsHex(messianicProphecyColor)))
            //4. Regex para las Profecias Mesianicas Cumplidas ---------------------------------------------------------
            processedText = MESSIANIC_PROPHECY_FULFILLED.replace(processedText, regexFontReplacement(Utils.getColorAsHex(messianicProphecyFulfilledColor)))
            //5. Regex para las encontrado en Search Results ---------------------------------------------------------------
            context.getTheme().resolveAttribute(R.attr.scriptureVerseSearchFoundTextColor, colorValue, true)
            var searchResultsFoundColorValue = colorValue.data
            // Search hits are wrapped last. The whole matched span, including its <u>, becomes
            // group 1 inside the font tag, so the underline is kept.
            processedText = SEARCH_RESULT_REGEX.replace(processedText, regexSearchResultFontReplacement(Utils.getColorAsHex(searchResultsFoundColorValue)))

            findViewById<TextView>(R.id.lblVerseContent).text = Utils.getSpannedHtmlString(processedText)

        }
        // Strongs mode works on scriptureWithStrongs, not on the plain scripture text.
        MODE_STRONGS -> {
            findViewById<TextView>(R.id.lblVerseIndex).setBackgroundResource(R.drawable.verse_index_mode_s_bg)


            //If the index of the book is lower that NT_FIRST, then is HEBREW
            if (scriptureRow!!.bkIndex < BIBLE_NT_FIRST_BOOK) {
                //OLD TESTAMENT
                //Replace Strong Numbers
                var processedText: String = STRONG_REGEX_HEBREW.replace(scriptureRow!!.scriptureWithStrongs, STRONG_REPLACEMENT)
                //Replace Hebrew Color
                var theme = context.theme
                var colorValue = TypedValue()
                theme.resolveAttribute(R.attr.SpanStrongHebrew, colorValue, true)
                var color = colorValue.data
                // The link color set on the TextView colors every anchor in it, so all Strong's
                // links take the Hebrew color.
                findViewById<TextView>(R.id.lblVerseContent).setLinkTextColor(color)

                //Remove <span class='ibible-strong-grammar'> </span>
                processedText = STRONG_REGEX_FOR_GRAMMAR.replace(processedText, "")
                theme.resolveAttribute(R.attr.scriptureVerseSearchFoundTextColor, colorValue, true)
                color = colorValue.data
                //Link the Strong numbers found in Search Results
                processedText = SEARCH_RESULT_STRONG_REGEX.replace(processedText, STRONG_REGEX_DIRECT_REPLACEMENT)


                findViewById<TextView>(R.id.lblVerseContent).text = Utils.getSpannedHtmlString(processedText)


            } else {
                //NEW TESTAMENT
                //Replace Strong Numbers
                var processedText: String = STRONG_REGEX_GREEK.replace(scriptureRow!!.scriptureWithStrongs, STRONG_REPLACEMENT)
                //Replace Greek Color
                var theme = context.theme
                var colorValue = TypedValue()
                theme.resolveAttribute(R.attr.SpanStrongGreek, colorValue, true)
                var color = colorValue.data
                // Same steps as the Hebrew branch, but with the Greek span class and link color.
                findViewById<TextView>(R.id.lblVerseContent).setLinkTextColor(color)

                //Remove <span class='ibible-strong-grammar'> </span>
                processedText = STRONG_REGEX_FOR_GRAMMAR.replace(processedText, "")
                //Read the color for Search Results
                theme.resolveAttribute(R.attr.scriptureVerseSearchFoundTextColor, colorValue, true)
                color = colorValue.data
                //Link the Strong numbers found in Search Results
                processedText = SEARCH_RESULT_STRONG_REGEX.replace(processedText, STRONG_REGEX_DIRECT_REPLACEMENT)

                findViewById<TextView>(R.id.lblVerseContent).text = Utils.getSpannedHtmlString(processedText)

            }
        }
        // Dictionary mode links every word that has at least one meaning in BibleDictionaryDB.
        MODE_DICTIONARY -> {
            findViewById<TextView>(R.id.lblVerseIndex).setBackgroundResource(R.drawable.verse_index_mode_d_bg)

            // The count is read before the cache check. When the linked text is already cached,
            // the stored count is written back unchanged.
            var count = scriptureRow!!.scriptureWithWordsInDictionaryCount
            //The words found in the dictionary are looked up only once and cached in the scripture row
            if (scriptureRow!!.scriptureWithWordsInDictionary == null) {
                scriptureRow!!.scriptureWithWordsInDictionaryCount = 0
                // The HTML is first reduced to plain text, so the dictionary links are added to
                // text without the original markup.
                scriptureRow!!.scriptureWithWordsInDictionary = Utils.getSpannedHtmlString(scriptureRow!!.scripture).toString()

                //Replace Words in Dictionary
                var wordsList: List<String> = scriptureRow!!.scriptureWithWordsInDictionary?.split(" ", ",", ";", ".", ":", "¿", "?", "¡", "!")!!
                var wordsFinalList = ArrayList<String>()
                //Eliminate duplicates and exception words
                for (w in wordsList) {
                    // A word is kept only once, compared with its original case. Exception words
                    // are compared in lower case, so "El" and "el" are both skipped.
                    if (!wordsFinalList.contains(w) && !WORDS_EXCEPTION.contains(w.toLowerCase())) {
                        wordsFinalList.add(w)
                    }
                }
                //Query the dicctionary for each word
                for (w in wordsFinalList) {
                    // There is one database query per distinct word. A match wraps every
                    // whole-word occurrence in a "_dict_/" link in one replace. For example, in
                    // "luz y luz", if "luz" has a meaning, both occurrences are linked and the
                    // count rises by 1.
                    if (BibleDictionaryDB.getMeaning(context, w).size > 0) {
                        scriptureRow!!.scriptureWithWordsInDictionary = scriptureRow!!.scriptureWithWordsInDictionary?.replace(Regex("\\b(" + w + ")\\b"), "<a class='ibible-link-dict' href=\"_dict_/$1\">$1</a>")
                        count++
                    }
                }
            }

            // The count is stored with the row so later renders reuse it without querying again.
            scriptureRow!!.scriptureWithWordsInDictionaryCount = count

            //Set the dictionary link color
            var theme = context.theme
            var colorValue = TypedValue()
            theme.resolveAttribute(R.attr.scriptureVerseMeaningColor, colorValue, true)
            var color = colorValue.data
            // Dictionary links use their own theme color, which is set on the TextView like the
            // Strong's colors.
            findViewById<TextView>(R.id.lblVerseContent).setLinkTextColor(color)
            findViewById<TextView>(R.id.lblVerseContent).text = Utils.getSpannedHtmlString(scriptureRow!!.scriptureWithWordsInDictionary)
        }
        // Precondition: translationCorrection must be non-null in this mode, or the !! below
        // throws. Earlier in this method the correction icon is enabled only when that text
        // exists.
        MODE_CORRECTED -> {
            findViewById<TextView>(R.id.lblVerseIndex).setBackgroundResource(R.drawable.verse_index_mode_t_bg)
            //Get the theme color used to mark the translation correction
            var colorValue = TypedValue()
            context.getTheme().resolveAttribute(R.attr.scriptureVerseTranslationCorrection, colorValue, true)

            // The correction spans keep their inner text (group 2) in the theme's correction
            // color. The rest of the correction text is passed through unchanged.
            var processedText = TRANSLATION_CORRECTION_REGEX.replace(
                scriptureRow!!.translationCorrection!!, regexCorrectionFontReplacement
                (Utils.getColorAsHex(colorValue.data)))

            findViewById<TextView>(R.id.lblVerseContent).text = Utils.getSpannedHtmlString(processedText)
        }
    }
    // Every stored flag is replayed through its setter, so visibility, icon states and lazy loads
    // match the row. isShowingOptions runs before isShowingReferences, so references that have
    // just been loaded are in place for the references setter.
    isShowingOptions = scriptureRow!!.options.isShowingOptions
    isShowingReferences = scriptureRow!!.options.isShowingReferences
    isShowingCommentSources = scriptureRow!!.options.isShowingCommentSources
    // The switch and the View's own isSelected flag are both taken from the row; setBackground
    // reads the View's flag.
    findViewById<Switch>(R.id.swSelected).isChecked = scriptureRow!!.options.isSelected
    isSelected = scriptureRow!!.options.isSelected
    isShowingSearchHeader = scriptureRow!!.options.isShowingSearchHeader

    setBackground()
}


/**
 * Selected rows get the highlight drawable. Unselected rows are made transparent, which clears a
 * highlight left over from an earlier verse.
 */
fun setBackground() {
    if (isSelected) {
        setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)
    } else {
        setBackgroundColor(Color.TRANSPARENT)
    }
}

companion object {
    //Public Constant Values
    const val MODE_NORMAL = 0
    const val MODE_DICTIONARY = 1
    const val MODE_STRONGS = 2
    const val MODE_CORRECTED = 3
    /**
     * Book indexes below this value are rendered with the Hebrew Strong's markup.
     */
    const val BIBLE_NT_FIRST_BOOK = 40
    /**
     * Alpha given to icons that have nothing to show.
     */
    const val ICON_DISABLED_OPACITY = 0.2f

    //Strongs
    const val STRONG_REPLACEMENT = "<sup><small><a class='ibible-link-strong'  href=\"_strong_/$2\"><b>$2</b></a></small></sup>"
    val STRONG_REGEX_FOR_GRAMMAR = "<span class='ibible-strong-grammar'>([\\w-]+)</span>".toRegex()
    val STRONG_REGEX_HEBREW = "<span class='(ibible-strong-hebrew)'>(\\w+)</span>".toRegex()
    val STRONG_REGEX_GREEK = "<span class='(ibible-strong-greek)'>(\\w+)</span>".toRegex()
    const val SEARCH_RESULT_STRONG_REPLACEMENT = "<a href=\"_strong_/$1\"><b>$1</b></a>"
    /**
     * Group 1 captures the Strong's number inside a search-result span. Both single and double
     * quotes around the class name are accepted.
     */
    val SEARCH_RESULT_STRONG_REGEX = "<span class=[\"']ibible-search-result[\"']>([H|G]\\d+)</span>".toRegex()
    /**
     * Matches hrefs built by the Strong's replacements and captures everything after the
     * "_strong_/" prefix.
     */
    val STRONG_LINK_REGEX = "_strong_/(.*)".toRegex()

    //Strongs
    const val STRONG_REGEX_DIRECT_REPLACEMENT = "<a href=\"_strong_/$1\"><b>$1</b></a>"
    val STRONG_REGEX_DIRECT = "([H|G]\\d+)".toRegex()

    //Dictionary
    val DICTIONARY_WORD_LINK_REGEX = "_dict_/(.*)".toRegex()

    //Translation correction
    val TRANSLATION_CORRECTION_REGEX = "<span class=['|\"](ibible-translation-correction)['|\"]>(.*?)</span>".toRegex()

    //Xref
    const val XREF_VERSE_RANGE_REPLACEMENT = "<a href=\"_scripture_/$1_$2\"><b>$1 $2</b></a>"
    /**
     * Group 1 is the book token and group 2 is the chapter with an optional verse or verse range.
     * The book's underscore becomes a space in the visible text.
     */
    val XREF_VERSE_RANGE_REGEX = "(\\w+)_(\\d+(:\\d+(-\\d+)?)?)".toRegex()
    const val XREF_FULL_REPLACEMENT = "<a class='ibible-link-scripture'  href=\"_scripture_/$1_$2$3\"><b>$1 $2$3</b></a>"
    /**
     * Example: "1Co_13:4-7" gives $1 = "1Co", $2 = "13" and $3 = ":4-7". The link points to
     * "_scripture_/1Co_13:4-7" and shows "1Co 13:4-7". The whole optional suffix is group 3, so
     * chapter-only ranges such as "_3-5" or lists such as "_3,5" also stay in the link.
     */
    val XREF_FULL_REGEX = "(\\d?[A-Z]\\w+)_(\\d+)((:\\d+((-\\d+|(,\\d+)*)))|((-\\d+)|(,\\d+)*))?".toRegex()
    /**
     * Captures the reference after "_scripture_/" in hrefs built by the two xref replacements.
     */
    val XREF_FULL_LINK_REGEX = "_scripture_/(.*)".toRegex()


    //Search Results
    val SEARCH_RESULT_REGEX = "(<span class=[\"']ibible-search-result[\"']><u>[\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+</u></span>)".toRegex()

    //Jesus Words
    val JESUS_WORDS_REGEX = ("(<span class=[\"']" + "(ibible-jesus-words)" + "[\"']>([\\w|ÁÉÍÓÚÜáéíóúüñÑ¿?¡!\\(\\),:;. ]+)</span>)").toRegex()

    //Jesus Resurrected Words
    val JESUS_RESURRECTED_WORDS_REGEX = ("(<span class=[\"']" + "(ibible-jesus-resurrected-words)" + "[\"']>([\\w|ÁÉÍÓÚÜáéíóúüñÑ¿?¡!\\(\\),:;. ]+)</span>)").toRegex()

    //Messianic Prophecy
    val MESSIANIC_PROPHECY = ("(<span class=[\"']" + "(ibible-messianic-prophecy)" + "[\"']>([\\w|ÁÉÍÓÚÜáéíóúüñÑ¿?¡!\\(\\),:;. ]+)</span>)").toRegex()

    //Messianic Prophecy Fulfilled
    val MESSIANIC_PROPHECY_FULFILLED = ("(<span class=[\"']" + "(ibible-messianic-prophecy-fullfilled)" + "[\"']>([\\w|ÁÉÍÓÚÜáéíóúüñÑ¿?¡!\\(\\),:;. ]+)</span>)").toRegex()

    //Words in the exceptions list that are excluded if MODE_DICTIONARIES is used
    val WORDS_EXCEPTION: Array<String> = arrayOf("", "el", "los", "la", "las", "de", "del", "uno", "una", "unos", "unas", "mientras", "pero", "en", "contra", "para", "por", "sino", "embargo", "a", "hasta", "hacia", "además", "si", "no", "sí", "dentro", "entre", "que", "allá", "allí", "acá", "aquí", "como", "cómo", "qué", "cual", "cuál", "cuales", "cuáles", "te", "es", "será", "fue", "está", "estaban", "fueron", "vio", "bueno", "malo", "bien", "mal", "yo", "tú", "él", "ella", "nosotros", "nosotras", "vosotros", "vosotras", "ellos", "ellas", "mi", "su", "mío", "suyo", "mía", "suya", "míos", "míos", "mías", "suyos", "suyas", "nuestro", "nuestros", "nuestra", "nuestras")

    /**
     * Each builder inserts the group number of the regex it is used with: $1 for search results,
     * $3 for the colored spans and $2 for corrections. Changing a regex's groups means changing
     * its builder too.
     */
    fun regexSearchResultFontReplacement(_color: String): String {
        return "<font color='" + _color + "'><b><i>$1</i></b></font>"
    }

    fun regexFontReplacement(_color: String): String {
        return "<font color='" + _color + "'><b><i>$3</i></b></font>"
    }

    fun regexCorrectionFontReplacement(_color: String): String {
        return "<font color='" + _color + "'><b><i>$2</i></b></font>"
    }
}
}
