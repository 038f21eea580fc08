/*
 * Runs the Bible text lookups against the bible_scripture table: free-text search in two passes,
 * lookup by reference, reading a whole chapter and listing a book's titles. A search first calls
 * getScriptureIdsForSearch, which narrows rows in SQL with instr() and then checks each row again
 * with a regex built from the same options, returning the matching ids. getScriptureForSearch
 * later reloads those ids and wraps each regex match in a highlighting span. Every public method
 * opens its own connection through BibleDBOpenHelper and closes both the cursor and the connection
 * in a finally block, and all queries select the same fourteen columns in one fixed order so that
 * readScripture can map any row by position.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.descriptors.BibleScripture
import com.brivonix.ibibler3.db.descriptors.BibleScriptureSearchOptions

import java.util.Locale

/**
 * Holds no state; every member lives in the companion object and is called as a static helper,
 * with search options read from BibleScriptureSearchOptions through ctx on each call.
 */
class BibleScriptureDB {
    companion object {
        /**
         * Returns the idScripture of each verse that passes both the SQL substring filter and the
         * regex check, in book, chapter and verse order. The SQL pass keeps a row only if every
         * search word occurs somewhere in the chosen column, while the regex pass keeps it if any
         * word matches, with word boundaries when full match is on; so with full match on, "love"
         * survives SQL inside "beloved" but is dropped by \b(LOVE)\b.
         */
        fun getScriptureIdsForSearch(ctx: Context, textToSearch: String) : java.util.ArrayList<Int> {
            val dbHelper = BibleDBOpenHelper(ctx)
            var sql = ""
            var arrParam = arrayListOf<String>()
            val dbConnection = dbHelper.open()

            val arrWhere = arrayListOf<String>()
            // The searched column follows the search-in option; for case-insensitive search it is
            // wrapped in UPPER() below and the parameters are upper-cased too, so both sides are
            // compared in capitals.
            var field =
                when (BibleScriptureSearchOptions.getSearchIn(ctx)) {
                    BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_NORMAL -> "scripture"
                    BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG -> "scriptureWithStrongs"
                    BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_TITLES -> "title"
                    else -> {""}
                }
            if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                field = "UPPER(" + field + ")"
            }
            // The book filter is inclusive at both ends, e.g. from 1 to 5 keeps bookIndex 1
            // through 5; its two parameters are added first because its clause is the first in
            // arrWhere and ? placeholders bind in order.
            if (BibleScriptureSearchOptions.getIsFilteredByBooks(ctx)) {
                arrWhere.add("(bookIndex between ? and ?)")
                arrParam.add(BibleScriptureSearchOptions.getFilteredBookFrom(ctx).toString())
                arrParam.add(BibleScriptureSearchOptions.getFilteredBookTo(ctx).toString())
            }

            // Phrase mode looks for the whole trimmed text as one substring, using one clause and
            // one parameter.
            if (BibleScriptureSearchOptions.getIsPhrase(ctx)) {
                arrWhere.add("(instr($field,?))")
                if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                    arrParam.add(textToSearch.trim().uppercase(Locale.getDefault()))
                } else {
                    arrParam.add(textToSearch.trim())
                }
            } else {
                // Each space-separated word gets its own instr() clause and its own parameter, so
                // clauses and parameters stay paired in the same order.
                for (v in textToSearch.split(" ")) {
                    arrWhere.add("(instr($field,?))")
                    if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                        arrParam.add(v.trim().uppercase(Locale.getDefault()))
                    } else {
                        arrParam.add(v.trim())
                    }
                }
            }

            // Clauses are joined by a bare "and"; this parses only because each clause is wrapped
            // in parentheses, e.g. "(instr(scripture,?))and(instr(scripture,?))".
            sql = "$FULL_SELECT_OPTIMIZED where ${arrWhere.joinToString("and")} order by bookIndex asc,chapter asc,verse asc"
            val listSearch = ArrayList<BibleScripture>()
            val result = java.util.ArrayList<Int>()
            var cur : Cursor? = null
            try {
                cur = dbConnection.rawQuery(sql, arrParam.toTypedArray())
                // readScripture maps each row by column position, so it relies on the order in
                // FIELDS.
                listSearch.addAll(cur.toArrayList(::readScripture))
                var regExStr = Regex.escape(textToSearch)

                if (!BibleScriptureSearchOptions.getIsPhrase(ctx)) {
                    // Outside phrase mode the words, split also on common punctuation, become
                    // escaped alternatives: "faith hope" gives "faith|hope", so here a row needs
                    // only one of the words to match.
                    regExStr = textToSearch.split(" ", ",", ";", "¿", "?", "¡", "!", ":").joinToString("|") { Regex.escape(it) }
                }
                // The alternatives sit inside one group so that \b applies to each of them, e.g.
                // \b(faith|hope)\b, and the same group is what $1 refers to when
                // getScriptureForSearch highlights.
                var regEx : Regex?
                if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                    if (BibleScriptureSearchOptions.getIsFullMatch(ctx))
                        regEx = ("\\b(" + regExStr + ")\\b").toRegex(RegexOption.IGNORE_CASE)
                    else
                        regEx = ("(" + regExStr + ")").toRegex(RegexOption.IGNORE_CASE)
                } else {
                    if (BibleScriptureSearchOptions.getIsFullMatch(ctx))
                        regEx = ("\\b(" + regExStr + ")\\b").toRegex()
                    else
                        regEx = ("(" + regExStr + ")").toRegex()
                }



                for (i in 0 until listSearch.size) {
                    if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_NORMAL) {
                        if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                            // The regex is tested against the toString() of
                            // Utils.getSpannedHtmlString applied to the stored text, not against
                            // the raw column value; in case-insensitive mode the text is
                            // upper-cased first and IGNORE_CASE is set as well.
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].scripture!!.uppercase(Locale.getDefault())).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }
                        } else {
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].scripture!!).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }

                        }
                    }
                    else if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_TITLES) {
                        if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].title!!.uppercase(Locale.getDefault())).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }
                        } else {
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].title!!).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }
                        }
                    }
                    else if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG) {
                        if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].scriptureWithStrongs!!.uppercase(Locale.getDefault())).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }
                        } else {
                            if (regEx.find(Utils.getSpannedHtmlString(listSearch[i].scriptureWithStrongs!!).toString()) != null) {
                                result.add(listSearch[i].idScripture)
                            }
                        }
                    }
                }
            } finally {
                // Runs even when any step above throws, so the connection opened at the start is
                // released; in that case the exception propagates and no ids are returned.
                cur?.close()
                dbConnection.close()
            }
            return result
        }

        /**
         * Reloads the verses whose ids are in idsList, a comma-separated list written directly
         * inside in (...), and returns them with every regex match in the searched column wrapped
         * in a span of class ibible-search-result. The pattern is rebuilt from textToSearch and
         * the current options exactly as in getScriptureIdsForSearch, so if the options change
         * between the two calls, the highlighting follows the new options rather than the ones
         * used to filter.
         */
        fun getScriptureForSearch(ctx: Context, textToSearch: String, idsList :  String) : ArrayList<BibleScripture> {
            val sql = "$FULL_SELECT_OPTIMIZED where idScripture in ($idsList) order by bookIndex,chapter,verse"
            val listSearch = ArrayList<BibleScripture>()
            var cur : Cursor? = null
            val dbConnection = BibleDBOpenHelper(ctx).open()
            try {
                cur = dbConnection.rawQuery(sql, arrayOf())
                listSearch.addAll(cur.toArrayList(::readScripture))
                var regExStr = Regex.escape(textToSearch)

                if (!BibleScriptureSearchOptions.getIsPhrase(ctx)) {
                    regExStr = textToSearch.split(" ", ",", ";", "¿", "?", "¡", "!", ":").joinToString("|") { Regex.escape(it) }
                }
                var regEx : Regex?
                if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx)) {
                    if (BibleScriptureSearchOptions.getIsFullMatch(ctx))
                        regEx = ("\\b(" + regExStr + ")\\b").toRegex(RegexOption.IGNORE_CASE)
                    else
                        regEx = ("(" + regExStr + ")").toRegex(RegexOption.IGNORE_CASE)
                } else {
                    if (BibleScriptureSearchOptions.getIsFullMatch(ctx))
                        regEx = ("\\b(" + regExStr + ")\\b").toRegex()
                    else
                        regEx = ("(" + regExStr + ")").toRegex()
                }



                for (i in 0 until listSearch.size) {
                    if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_NORMAL) {
                        // Unlike the id pass, matching here uses the raw stored text without
                        // Utils.getSpannedHtmlString; a row with no match is still returned, only
                        // without a highlight.
                        val textToMatch = if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx))
                            listSearch[i].scripture!!.uppercase(Locale.getDefault())
                        else
                            listSearch[i].scripture!!
                        if (regEx.find(textToMatch) != null) {
                            // replace runs on the original text, not the upper-cased copy, so
                            // IGNORE_CASE is what lets it find the match and $1 keeps the verse's
                            // own casing, e.g. "love" in "God is love" becomes <span
                            // class='ibible-search-result'><u>love</u></span>.
                            listSearch[i].scripture = regEx.replace(listSearch[i].scripture!!, "<span class='ibible-search-result'><u>$1</u></span>")
                        }
                    }
                    else if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_TITLES) {
                        val textToMatch = if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx))
                            listSearch[i].title!!.uppercase(Locale.getDefault())
                        else
                            listSearch[i].title!!
                        if (regEx.find(textToMatch) != null) {
                            listSearch[i].title = regEx.replace(listSearch[i].title!!, "<span class='ibible-search-result'><u>$1</u></span>")
                        }
                    }
                    else if (BibleScriptureSearchOptions.getSearchIn(ctx) == BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG) {
                        val textToMatch = if (!BibleScriptureSearchOptions.getIsCaseSensitive(ctx))
                            listSearch[i].scriptureWithStrongs!!.uppercase(Locale.getDefault())
                        else
                            listSearch[i].scriptureWithStrongs!!
                        if (regEx.find(textToMatch) != null) {
                            // This column gets the span without the <u> underline used for
                            // scripture and titles.
                            listSearch[i].scriptureWithStrongs = regEx.replace(listSearch[i].scriptureWithStrongs!!, "<span class='ibible-search-result'>$1</span>")
                        }
                    }
                }
            } finally {
                cur?.close()
                dbConnection.close()
            }
            return listSearch
        }

        /**
         * Each pattern is used with matches() or matchEntire(), so it must cover the whole
         * reference; ':' , ',' and '-' are not word characters, so each form matches only its own
         * shape.
         */
        val FULL_CHAPTERRANGE0_REGEX = "(\\w+)_(\\d+)".toRegex()
        val FULL_VERSERANGE0_REGEX = "(\\w+)_(\\d+):(\\d+)".toRegex()
        val FULL_VERSERANGE1_REGEX = "(\\w+)_(\\d+):(\\d+)-(\\d+)".toRegex()
        val FULL_VERSERANGE2_REGEX = "(\\w+)_(\\d+):(\\d+)(,\\d+)+".toRegex()
        val FULL_CHAPTERRANGE1_REGEX = "(\\w+)_(\\d+)(,\\d+)+".toRegex()
        val FULL_CHAPTERRANGE2_REGEX = "(\\w+)_(\\d+)-(\\d+)".toRegex()
        /**
         * Parses ref against the four shapes handled in the when below and runs a single query;
         * the book part is compared with shortName, shortName1 and shortName2, so any of the three
         * abbreviations finds the book. A ref that fits none of the branches leaves shouldExecute
         * false and yields an empty list without a query, though the connection is still opened
         * and closed.
         */
        fun getScriptureFromReference(ctx: Context, ref: String): java.util.ArrayList<BibleScripture> {
            val dbHelper = BibleDBOpenHelper(ctx)
            var sql = ""
            var arrParam = arrayOf<String>()
            val dbConnection = dbHelper.open()

            var shouldExecute = false

            // Because each pattern must match the entire string, e.g. "Gn_1:1-2" fails the first
            // two patterns on the '-' and is handled by the third.
            when {
                FULL_CHAPTERRANGE0_REGEX.matches(ref) -> {
                    // Gn_1
                    val bookName = FULL_CHAPTERRANGE0_REGEX.matchEntire(ref)?.groups?.get(1)?.value
                    val chapter = FULL_CHAPTERRANGE0_REGEX.matchEntire(ref)?.groups?.get(2)?.value?.toInt()
                    sql = "$FULL_SELECT_OPTIMIZED where ((shortName=?)or(shortName1=?)or(shortName2=?))and(chapter=?)"
                    arrParam = arrayOf(bookName.toString(), bookName.toString(), bookName.toString(), chapter.toString())
                    shouldExecute = true
                }
                FULL_VERSERANGE0_REGEX.matches(ref) -> {
                    // Gn_1:2
                    val bookName = FULL_VERSERANGE0_REGEX.matchEntire(ref)?.groups?.get(1)?.value
                    val chapter = FULL_VERSERANGE0_REGEX.matchEntire(ref)?.groups?.get(2)?.value?.toInt()
                    val verse = FULL_VERSERANGE0_REGEX.matchEntire(ref)?.groups?.get(3)?.value?.toInt()
                    sql = "$FULL_SELECT_OPTIMIZED where ((shortName=?)or(shortName1=?)or(shortName2=?))and(chapter=?)and(verse=?)"
                    arrParam = arrayOf(bookName.toString(), bookName.toString(), bookName.toString(), chapter.toString(), verse.toString())
                    shouldExecute = true
                }
                FULL_VERSERANGE1_REGEX.matches(ref) -> {
                    // Gn_1:1-2
                    val bookName = FULL_VERSERANGE1_REGEX.matchEntire(ref)?.groups?.get(1)?.value
                    val chapter = FULL_VERSERANGE1_REGEX.matchEntire(ref)?.groups?.get(2)?.value?.toInt()
                    val fromVerse = FULL_VERSERANGE1_REGEX.matchEntire(ref)?.groups?.get(3)?.value?.toInt()
                    val toVerse = FULL_VERSERANGE1_REGEX.matchEntire(ref)?.groups?.get(4)?.value?.toInt()
                    sql = "$FULL_SELECT_OPTIMIZED where ((shortName=?)or(shortName1=?)or(shortName2=?))and(chapter=?)and(verse between ? and ?)"
                    arrParam = arrayOf(bookName.toString(), bookName.toString(), bookName.toString(), chapter.toString(), fromVerse.toString(), toVerse.toString())
                    shouldExecute = true
                }
                FULL_VERSERANGE2_REGEX.matches(ref) -> {
                    // Gn_1:1,2,3,4,...
                    val bookName = FULL_VERSERANGE2_REGEX.matchEntire(ref)?.groups?.get(1)?.value
                    val chapter = FULL_VERSERANGE2_REGEX.matchEntire(ref)?.groups?.get(2)?.value?.toInt()
                    // Example: "Gn_1:1,2,3" gives group 3 "1" and split(",") gives ["Gn_1:1", "2",
                    // "3"], so verseList becomes "1,2,3" and is written into the in (...) list
                    // rather than bound as a parameter.
                    var verseList = ""
                    verseList += FULL_VERSERANGE2_REGEX.matchEntire(ref)?.groups?.get(3)?.value
                    // the first item holds the book, chapter and first verse, already taken from group 3
                    val verseItems = ref.split(",")
                    for (index in 1 until verseItems.size) {
                        verseList += "," + verseItems[index]
                    }
                    sql = "$FULL_SELECT_OPTIMIZED where ((shortName=?)or(shortName1=?)or(shortName2=?))and(chapter=?)and(verse in ($verseList))"
                    arrParam = arrayOf(bookName.toString(), bookName.toString(), bookName.toString(), chapter.toString())
                    shouldExecute = true
                }
            }
            val listRange = ArrayList<BibleScripture>()
            var cur : Cursor? = null
            try {
                // Ordering is appended only when a branch has set sql, so the statement ends with
                // exactly one order by.
                if (shouldExecute) {
                    sql += " order by bookIndex asc,chapter asc,verse asc"
                    cur = dbConnection.rawQuery(sql, arrParam)
                    listRange.addAll(cur.toArrayList(::readScripture))
                }
            } finally {
                cur?.close()
                dbConnection.close()
            }
            return listRange
        }

        /**
         * Walks the cursor from the first row to the last, mapping each row with block; an empty
         * cursor gives an empty list because moveToFirst returns false. The cursor is left open,
         * so callers close it in their finally blocks.
         */
        private fun <T> Cursor.toArrayList(block: (Cursor) -> T) : java.util.ArrayList<T> {
            val list = arrayListOf<T>()
            if (moveToFirst()) {
                do {
                    list.add(block(this))
                } while (moveToNext())
            }
            return list
        }

        /**
         * Returns one chapter of the book whose bookIndex is idBook, in verse order; a book or
         * chapter with no rows gives an empty list.
         */
        fun getScriptureByBookAndChapter(ctx: Context, idBook: Int, chapter: Int) : ArrayList<BibleScripture> {
            val dbHelper = BibleDBOpenHelper(ctx)
            val sql = "$FULL_SELECT_OPTIMIZED where (bookIndex=?)and(chapter=?)"
            val arrParams = arrayOf(idBook.toString(), chapter.toString())
            var cur : Cursor? = null
            val dbConnection = dbHelper.open()
            try {
                cur = dbConnection.rawQuery(sql + " order by verse asc", arrParams)
                // The list is fully built before the return, so the finally block can close the
                // cursor and connection afterwards without losing rows.
                return cur.toArrayList(::readScripture)
            } finally {
                cur?.close()
                dbConnection.close()
            }
        }

        /**
         * Returns only the verses of a book that carry a title, in chapter and verse order,
         * through the select that leaves out the verse text.
         */
        fun getScriptureByBookWithTitles(ctx: Context, idBook: Int) : ArrayList<BibleScripture> {
            val dbHelper = BibleDBOpenHelper(ctx)
            val sql = "$FULL_SELECT_OPTIMIZED_WITHOUT_TEXT where (bookIndex=?)and(title not null)"
            val arrParams = arrayOf(idBook.toString())
            var cur : Cursor? = null
            val dbConnection = dbHelper.open()
            try {
                cur = dbConnection.rawQuery(sql + " order by chapter asc,verse asc", arrParams)
                return cur.toArrayList(::readScripture)
            } finally {
                cur?.close()
                dbConnection.close()
            }
        }

        /**
         * Builds one BibleScripture from the current row by position: indexes 0 to 13 follow the
         * order of FIELDS and FIELDS_FOR_TITLES, so adding or reordering a column in either string
         * means updating this mapping too.
         */
        internal fun readScripture(cur: Cursor) :  BibleScripture {
            return BibleScripture(
                cur.getInt(0),
                cur.getInt(1),
                cur.getInt(2),
                cur.getInt(3),
                cur.getString(4),
                cur.getString(5),
                cur.getString(6),
                cur.getString(7),
                cur.getString(8),
                cur.getString(9),
                cur.getString(10),
                cur.getString(11),
                cur.getString(12),
                cur.getInt(13)
            )
        }
        const val FIELDS = "idScripture,bookIndex,chapter,verse,scripture,scriptureWithStrongs,translationCorrection,title,note,imagePath,imageCaption,shortName2,longName,idHermeneutics"
        /**
         * Keeps the same fourteen columns in the same order as FIELDS so readScripture works
         * unchanged, but returns empty strings for both text columns and null for
         * translationCorrection, imagePath and imageCaption.
         */
        const val FIELDS_FOR_TITLES = "idScripture,bookIndex,chapter,verse,'' as scripture,'' as scriptureWithStrongs,null as translationCorrection,title,note,null as imagePath,null as imageCaption,shortName2,longName,idHermeneutics"
        /**
         * Shared select prefixes; each query appends its own where clause and order by.
         */
        private const val FULL_SELECT_OPTIMIZED = "select $FIELDS from bible_scripture"
        private const val FULL_SELECT_OPTIMIZED_WITHOUT_TEXT = "select $FIELDS_FOR_TITLES from bible_scripture"
    }
}
