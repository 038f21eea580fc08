/*
 * Reads the bible_strongs_dictionary table, either by exact ref or by a word found in the html
 * text. Both lookups open their own database through BibleDBOpenHelper. Each maps rows with
 * readStrongMeaning through the private toArrayList extension and closes the cursor and database
 * in a finally block. Exceptions are caught, so callers get an empty or partial list instead of an
 * error.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import com.brivonix.ibibler3.db.descriptors.BibleStrongMeaning
import java.util.Locale

class BibleStrongMeaningDB {

    companion object {
        private const val FIELDS = "ref,html"

        fun getMeaningByReference(ctx: Context, ref: String): ArrayList<BibleStrongMeaning> {
            var meaningsArr: ArrayList<BibleStrongMeaning> = ArrayList()

            try {
                val database = BibleDBOpenHelper(ctx).open()
                val args = arrayOf(ref)
                var cursor: Cursor? = null
                try {
                    // This is an exact match on ref, so the result has zero or one entries.
                    cursor = database.rawQuery("select $FIELDS from bible_strongs_dictionary where (ref=?) limit 1", args)
                    meaningsArr = cursor.toArrayList(::readStrongMeaning)
                } finally {
                    cursor?.close()
                    database.close()
                }
            } catch (e: Exception) {
                // on failure an empty list is returned
            }
            return meaningsArr
        }

        fun getMeaningByWord(ctx: Context, word: String): ArrayList<BibleStrongMeaning> {
            val meaningsArr: ArrayList<BibleStrongMeaning> = ArrayList()

            try {
                val database = BibleDBOpenHelper(ctx).open()
                // The word is upper-cased once and bound to both placeholders. instr then does a
                // case-insensitive substring prefilter, and the rows are ordered by where the word
                // first appears.
                val upperWord = word.uppercase(Locale.getDefault())
                val args = arrayOf(upperWord, upperWord)

                var cursor: Cursor? = null
                try {
                    cursor = database.rawQuery("select $FIELDS from bible_strongs_dictionary where instr(upper(html),?) order by instr(upper(html),?)", args)
                    val allMeanings = cursor.toArrayList(::readStrongMeaning)
                    // keep only entries containing the word as a whole word
                    val matchRegex = ".*\\b${Regex.escape(word)}\\b.*".toRegex(RegexOption.IGNORE_CASE)
                    for (i in allMeanings.indices) {
                        if (allMeanings[i].meaning.matches(matchRegex))
                            // Only the ref of each match is kept and the meaning is left blank, so
                            // a caller needs getMeaningByReference to fetch the html.
                            meaningsArr.add(BibleStrongMeaning(allMeanings[i].ref, ""))
                    }

                } finally {
                    cursor?.close()
                    database.close()
                }
            } catch (e: Exception) {
                // on failure the list collected so far is returned
            }
            return meaningsArr
        }

        /**
         * Column 0 is ref and column 1 is html, as ordered in FIELDS.
         */
        internal fun readStrongMeaning(cursor: Cursor): BibleStrongMeaning {
            val ref = cursor.getString(0)
            val meaning = cursor.getString(1)

            return BibleStrongMeaning(ref, meaning)
        }

        private fun <T> Cursor.toArrayList(block: (Cursor) -> T): ArrayList<T> {
            val arr = ArrayList<T>()
            if (this.moveToFirst()) {
                do {
                    val item = block(this)
                    arr.add(item)
                } while (this.moveToNext())
            }
            return arr
        }
    }
}
