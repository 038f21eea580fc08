/*
 * Turns Bible content chosen in the app into shareable text in one of three styles: plain text,
 * WhatsApp markup (asterisks for bold, underscores for italic, triple backticks for monospace) or
 * HTML. List formatters walk their items and keep only those whose options.isSelected is true; the
 * verse, prophecy and chronology list formatters return an empty string when nothing is selected.
 * Single-item formatters build one block, and the list formatters join those blocks under a
 * heading. Long results can be split: one dialog asks whether to split, another lists the
 * 800-character parts, and getChunk returns the part whose index the user picked.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.DialogInterface

import com.brivonix.ibibler3.db.descriptors.BibleDate
import com.brivonix.ibibler3.db.descriptors.BibleDictionaryMeaning
import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy
import com.brivonix.ibibler3.db.descriptors.BibleQuestion
import com.brivonix.ibibler3.db.descriptors.BibleScripture
import com.brivonix.ibibler3.db.descriptors.BibleTopic
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef

import org.jetbrains.anko.selector

/**
 * Every member sits in the companion object, so callers use Formatting.formatX directly without
 * creating an instance.
 */
class Formatting {
    companion object {

        /**
         * The three FORMAT_ values are 0, 1 and 2, the same positions their labels have in
         * options, so an index picked in the format dialog can be used as a format option.
         */
        const val FORMAT_NONE = 0
        const val FORMAT_WHATSAPP = 1
        const val FORMAT_HTML = 2
        /**
         * WhatsApp shows text between triple backticks in monospace; it marks verse numbers and
         * chronology dates.
         */
        const val WHATSAPP_MONOSPACE = "```"

        /**
         * Measured in String characters; both the part count and getChunk depend on it.
         */
        const val SPLIT_CHUNK_SIZE = 800

        /**
         * The order must stay in step with the FORMAT_ constants, because the selector callback
         * receives only the picked position.
         */
        private val options = arrayListOf("Sin formato",
                "Como Whatsapp (con formato)",
                "Para página Web (HTML)")

        /**
         * Index 0 means split and index 1 means do not split.
         */
        private val splitOptions = arrayListOf("Si", "No")

        /**
         * Returns the shared list itself, not a copy, so a caller that changes it changes every
         * later dialog.
         */
        fun getOptions():ArrayList<String>
        {
            return this.options
        }

        fun getSplitOptions():ArrayList<String>
        {
            return this.splitOptions
        }

        /**
         * Anko's selector shows a list dialog and calls callback with the dialog and the index of
         * the tapped entry.
         */
        fun showFormatDialog(ctx: Context, callback: (DialogInterface, Int) -> Unit)
        {
            ctx.selector("Compartir como", getOptions(), callback)
        }

        fun showContentSplitOptionDialog(ctx: Context, callback: (DialogInterface, Int) -> Unit)
        {
            ctx.selector("¿Dividir el contenido?", getSplitOptions(), callback)
        }

        fun showContentSplitPartsDialog(ctx: Context, content: String, callback: (DialogInterface, Int) -> Unit)
        {
            // Ceiling division: 1700 characters gives 2 + 1 = 3 parts, 1600 gives exactly 2, and
            // empty content gives 0, which leaves the dialog with no entries.
            val nQtyOfParts = (content.length / SPLIT_CHUNK_SIZE) + (if (content.length % SPLIT_CHUNK_SIZE > 0) 1 else 0)
            val arrParts = arrayListOf<String>()

            // Parts are numbered from 0, so the index passed to the callback can go straight into
            // getChunk.
            for (nPart in 0..(nQtyOfParts-1))
            {
                arrParts.add("Parte $nPart")
            }

            ctx.selector("El contenido se dividió en porciones iguales. Elija cuál porción desea compartir", arrParts, callback)
        }

        // Returns the chunk at chunkIndex; the last chunk takes the rest of the content
        fun getChunk(content: String, chunkIndex: Int): String
        {
            // For 1700 characters, index 1 gives 1600 < 1700, so characters 800 to 1599; index 2
            // gives 2400, which is not less, so substring(1600) returns the last 100. An index
            // past the last part makes substring throw.
            return if ( (chunkIndex+1)*SPLIT_CHUNK_SIZE < content.length) {content.substring(chunkIndex * SPLIT_CHUNK_SIZE, (chunkIndex + 1) * SPLIT_CHUNK_SIZE) } else { content.substring(chunkIndex * SPLIT_CHUNK_SIZE)}
        }

        /**
         * Produces the book-and-chapter heading for a group of verses; any other format value
         * yields an empty string.
         */
        fun formatScriptureRef(scriptureVerse: BibleScripture, formatOption: Int): String
        {
            return when (formatOption)
            {
                FORMAT_NONE -> "${scriptureVerse.bookLongName} ${scriptureVerse.chapterIndex}"
                FORMAT_WHATSAPP -> "*${scriptureVerse.bookLongName} ${scriptureVerse.chapterIndex}*"
                FORMAT_HTML -> "<h3>${scriptureVerse.bookLongName} ${scriptureVerse.chapterIndex}</h3>"
                else -> ""
            }
        }

        fun formatScriptureVerse(scriptureVerse: BibleScripture, formatOption: Int): String
        {
            // The stored verse text is passed through Utils.getSpannedHtmlString and turned into a
            // String, and the HTML branch below also uses this converted text rather than the
            // stored markup.
            val txtScripture = Utils.getSpannedHtmlString(scriptureVerse.scripture).toString()

            return when (formatOption)
            {
                FORMAT_NONE -> "(${scriptureVerse.verse}) ${txtScripture}"
                FORMAT_WHATSAPP -> "${WHATSAPP_MONOSPACE}${scriptureVerse.verse}${WHATSAPP_MONOSPACE} _${txtScripture}_"
                FORMAT_HTML -> "<b>${scriptureVerse.verse}</b>&nbsp;&nbsp;<i>${txtScripture}</i>"
                else -> ""
            }
        }

        fun formatScripture(scripture: ArrayList<BibleScripture>?, formatOption: Int): String
        {
            // The -1 starting values match no real book or chapter, so the first selected verse
            // always opens a new group.
            var currentBk = -1
            var currentCh = -1
            var nRet = ""
            var txtScripture = ""
            var txtVerses = ""
            var selectedVerses = 0

            // The list must not be null; the !! throws otherwise.
            scripture!!.forEach { verse ->
                if (verse.options.isSelected)
                {
                    selectedVerses++
                    if (currentBk != verse.bkIndex || currentCh != verse.chapterIndex) {
                        currentBk = verse.bkIndex
                        currentCh = verse.chapterIndex
                        // The extra newline is added only when a previous group exists, so the
                        // text never starts with a blank line.
                        nRet += txtScripture + txtVerses + (if ((txtScripture + txtVerses) != "") {"\n"} else {""})
                        txtScripture = formatScriptureRef(verse, formatOption) + "\n"
                        txtVerses = ""
                    }

                    txtVerses += formatScriptureVerse(verse, formatOption) + "\n"
                }
            }
            // The last group is never flushed inside the loop, so it is appended here.
            nRet = nRet + txtScripture + txtVerses
            if (selectedVerses > 0) {
                return nRet
            } else {
                return ""
            }
        }
        /**
         * The when has no else branch, so an unknown format returns an empty string.
         */
        fun formatProphecy(prophecy: BibleMessianicProphecy, formatOption: Int): String
        {
            var nRet = ""
            when (formatOption) {
                FORMAT_NONE -> {
                    nRet = "${prophecy.title}\n" +
                            "Referencia: ${prophecy.ref}\n" +
                            "Profetizado aprox. ${prophecy.date}\n" +
                            "Cumplimiento: ${prophecy.fulfillment}\n"
                }
                FORMAT_WHATSAPP -> {
                    nRet = "*${prophecy.title}*\n" +
                            "Referencia: _${prophecy.ref}_\n" +
                            "Profetizado aprox. _${prophecy.date}_\n" +
                            "Cumplimiento: _${prophecy.fulfillment}_\n"
                }
                FORMAT_HTML -> {
                    nRet = "<h2>${prophecy.title}</h2>" +
                            "<p>Referencia: <b>${prophecy.ref}</b></p>" +
                            "<p>Profetizado aprox. ${prophecy.date}</p>" +
                            "<p>Cumplimiento: ${prophecy.fulfillment}</p>"
                }

            }
            return nRet
        }

        fun formatProphecies(prophecies: ArrayList<BibleMessianicProphecy>?, formatOption: Int): String
        {
            var nRet = ""
            // The heading is built first, but it is returned only if at least one prophecy is
            // selected.
            if (formatOption == FORMAT_NONE) {
                nRet = "*** Profecías mesiánicas ***" + "\n"
            } else if (formatOption == FORMAT_WHATSAPP) {
                nRet = "*" + "Profecías mesiánicas" + "*" + "\n"
            } else if (formatOption == FORMAT_HTML) {
                nRet = "<h1>" + "Profecías mesiánicas" + "</h1>"
            }

            var selectedPros = 0

            prophecies!!.forEach { prophecy ->
                if (prophecy.options.isSelected)   {
                    selectedPros += 1
                    nRet += formatProphecy(prophecy, formatOption)
                }
            }

            if (selectedPros > 0) {
                return nRet
            } else {
                return ""
            }
        }

        fun formatChronosItem(item: BibleDate, formatOption: Int): String
        {
            var nRet = ""
            // Label used for negative years.
            val txtBc = "AC"

            when (formatOption) {
                FORMAT_HTML -> {
                    // Both biblicalRefs and historicalRefs must be non-null, or the !! throws.
                    if (item.biblicalRefs!!.size > 0) {
                        nRet += "<h3>Hechos bíblicos:</h3><ul>"
                        for (biblicalRef in item.biblicalRefs!!) {
                            // Underscores in stored references become spaces in the shared text.
                            nRet += "<li>${biblicalRef.title} (${biblicalRef.ref.replace("_", " ")})</li>"
                        }
                        nRet += "</ul>"
                    }
                    if (item.historicalRefs!!.size > 0) {
                        nRet += "<h3>Hechos históricos:</h3><ul>"
                        for (historicalRef in item.historicalRefs!!) {
                            // A null link becomes "#", so the anchor always has an href.
                            nRet += "<li><a href='${historicalRef.links ?: "#"}'>${historicalRef.title}</a></li>"
                        }
                        nRet += "</ul>"
                    }
                    // The date heading is added only when at least one reference was written, so a
                    // date with no references yields an empty string. Math.abs with the era label
                    // turns -1000 into "1000 AC", and 0 shows as "0 DC".
                    if (nRet != "") {
                        nRet = "<h2>Fecha apróx.: ${Math.abs(item.date)} ${if (item.date >= 0) "DC" else txtBc}</h2>" + nRet
                    }
                }
                FORMAT_WHATSAPP -> {
                    if (item.biblicalRefs!!.size > 0) {
                        nRet += "\n" + "*Hechos bíblicos:*"
                        for (biblicalRef in item.biblicalRefs!!) {
                            nRet += "\n" + "_${biblicalRef.title} (${biblicalRef.ref.replace("_", " ")})_"
                        }
                    }
                    if (item.historicalRefs!!.size > 0) {
                        nRet += "\n" + "*Hechos históricos:*"
                        for (historicalRef in item.historicalRefs!!) {
                            nRet += "\n" + "_${historicalRef.title} (${historicalRef.links ?: "#"})_"
                        }
                    }
                    if (nRet != "") {
                        // The monospace date has no trailing newline, because each reference line
                        // above already begins with one.
                        nRet = "```Fecha apróx.: ${Math.abs(item.date)} ${if (item.date >= 0) "DC" else txtBc}```" + nRet
                    }
                }
                FORMAT_NONE -> {
                    if (item.biblicalRefs!!.size > 0) {
                        nRet += "\n" + "Hechos bíblicos:"
                        for (biblicalRef in item.biblicalRefs!!) {
                            nRet += "\n" + "${biblicalRef.title} (${biblicalRef.ref.replace("_", " ")})"
                        }
                    }
                    if (item.historicalRefs!!.size > 0) {
                        nRet += "\n" + "Hechos históricos:"
                        for (historicalRef in item.historicalRefs!!) {
                            nRet += "\n${historicalRef.title} (${historicalRef.links ?: "#"})"
                        }
                    }
                    if (nRet != "") {
                        nRet = "Fecha apróx.: ${Math.abs(item.date)} ${if (item.date >= 0) "DC" else txtBc}" + nRet
                    }
                }
            }
            return nRet
        }

        fun formatChronosItems(items: ArrayList<BibleDate>?, formatOption: Int): String {
            var nRet = ""
            // Same pattern as formatProphecies: the heading is dropped when no item is selected.
            if (formatOption == FORMAT_NONE) {
                nRet = "*** Biblia cronológica ***" + "\n"
            } else if (formatOption == FORMAT_WHATSAPP) {
                nRet = "*" + "Biblia cronológica" + "*" + "\n"
            } else if (formatOption == FORMAT_HTML) {
                nRet = "<h1>" + "Biblia cronológica" + "</h1>"
            }

            var selectedItems = 0

            items!!.forEach { theItem ->
                if (theItem.options.isSelected) {
                    selectedItems += 1
                    nRet += formatChronosItem(theItem, formatOption)
                }
            }

            if (selectedItems > 0) {
                return nRet
            } else {
                return ""
            }
        }

        fun formatDictionaryMeaning(word: String, meaning: BibleDictionaryMeaning, formatOption: Int): String {
            return when (formatOption) {
                // Plain and WhatsApp styles insert the converted meaning; HTML keeps the stored
                // markup unchanged.
                FORMAT_NONE -> "${word}\n${Utils.getSpannedHtmlString(meaning.meaning)}"
                FORMAT_WHATSAPP -> "*${word}*\n_${Utils.getSpannedHtmlString(meaning.meaning)}_"
                FORMAT_HTML -> "<h2>${word}</h2><br/>${meaning.meaning}"
                else -> ""
            }
        }

        fun formatComment(cmtSource: String, commentContent: String, formatOption: Int): String {
            return when (formatOption) {
                // Same split as formatDictionaryMeaning: converted text for plain and WhatsApp,
                // raw markup for HTML.
                FORMAT_NONE -> "${cmtSource}\n${Utils.getSpannedHtmlString(commentContent)}"
                FORMAT_WHATSAPP -> "*${cmtSource}*\n_${Utils.getSpannedHtmlString(commentContent)}_"
                FORMAT_HTML -> "<h2>${cmtSource}</h2><br/>${commentContent}"
                else -> ""
            }
        }

        fun formatHermeneutics(hContent: String, formatOption: Int): String {
            return when (formatOption) {
                // Plain and WhatsApp get identical converted text here; no WhatsApp markup is
                // added.
                FORMAT_NONE, FORMAT_WHATSAPP -> Utils.getSpannedHtmlString(hContent).toString()
                FORMAT_HTML -> hContent
                else -> ""
            }
        }

        fun formatQuestion(question: BibleQuestion, formatOption: Int): String {
            return when (formatOption) {
                // The question text is appended directly after "¿Sabías " with no space or
                // punctuation added.
                FORMAT_NONE -> "¿Sabías " + question.question + "\n" + Utils.getSpannedHtmlString(question.details)
                // Closing and reopening the underscore at each line break wraps every line in its
                // own italic markers, so "a\nb" becomes "_a_\n_b_".
                FORMAT_WHATSAPP -> "*¿Sabías " + question.question + "*\n_" + Utils.getSpannedHtmlString(question.details).toString().replace("\n", "_\n_") + "_"
                FORMAT_HTML -> "<h2>¿Sabías " + question.question + "</h2><br/>" + question.details
                else -> ""
            }
        }

        fun formatTopicXRefs(topic: BibleTopic, xrefs: ArrayList<BibleTopicRef>?, formatOption: Int): String {
            var nRet = ""
            var listRefs = ""
            // Selected references are joined with three spaces, and trimEnd later removes the
            // trailing separator. With none selected, the topic heading is still returned.
            xrefs!!.forEach { xref ->
                if (xref.options.isSelected) {
                    listRefs += xref.xRef.replace("_", " ") + "   "
                }
            }
            when (formatOption) {
                FORMAT_NONE -> {
                    nRet = "${topic.name}\n${Utils.getSpannedHtmlString(listRefs.trimEnd())}"
                }
                FORMAT_WHATSAPP -> {
                    nRet = "*Biblia temática: ${topic.name}*\n_${Utils.getSpannedHtmlString(listRefs.trimEnd())}_"
                }
                FORMAT_HTML -> {
                    nRet = "<h2>${topic.name}</h2><br/>${listRefs.trimEnd()}"
                }
                else -> {
                    // An unknown format returns the raw list with its trailing spaces and no topic
                    // name.
                    nRet = listRefs
                }
            }
            return nRet
        }
    }
}
