/*
 * Looks up one dictionary entry for a word in the bible_dictionary_meanings table. getMeaning
 * opens the database through BibleDBOpenHelper and matches the word against the lowercased,
 * comma-separated words column with four GLOB patterns. It maps the result rows through
 * toArrayList and readDictionaryMeaning, then closes the cursor and the database in finally.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleDictionaryMeaning

import java.util.Locale

class BibleDictionaryDB {

    companion object {
        /**
         * The column order fixes indexes 0 to 7 read by readDictionaryMeaning, so the two must
         * change together.
         */
        private const val FIELDS = "words,meaning,imagePath1,imageText1,imagePath2,imageText2,imagePath3,imageText3"


        /**
         * Returns at most one entry because of limit 1, and an empty list when the word is empty
         * or nothing matches. GLOB is case-sensitive, so both sides are lowercased. For "Abba" the
         * patterns are abba, *,abba,*, abba,* and *,abba, so a words value of "father,abba"
         * matches the last pattern.
         */
        fun getMeaning(ctx: Context, word: String): ArrayList<BibleDictionaryMeaning> {
            val helper = BibleDBOpenHelper(ctx)
            val db = helper.open()
            val meaning = ArrayList<BibleDictionaryMeaning>()
            // The database is already open here, so the early return must close it as well.
            if (word.isNullOrEmpty()) { db.close(); return meaning }
            val q =
                "select $FIELDS from bible_dictionary_meanings where ((lower(words) GLOB ?)or(lower(words) GLOB ?)or(lower(words) GLOB ?)or(lower(words) GLOB ?)) limit 1"
            // The word on its own, or as the middle, first or last item of a comma-separated list
            val keyword = arrayOf(
                "${word.lowercase(Locale.getDefault())}",
                "*,${word.lowercase(Locale.getDefault())},*",
                "${word.lowercase(Locale.getDefault())},*",
                "*,${word.lowercase(Locale.getDefault())}"
            )
            var c: Cursor? = null
            try {
                c = db.rawQuery(q, keyword)
                for (r in c!!.toArrayList { it.readDictionaryMeaning() }) meaning.add(r)
            } finally {
                c?.close()
                db.close()
            }
            return meaning
        }

        /**
         * Walks the cursor from its first row to its last and maps each row with block; a cursor
         * with no rows gives an empty list.
         */
        private fun <T> Cursor.toArrayList(block: (Cursor) -> T): ArrayList<T> {
            val list = ArrayList<T>()
            if (moveToFirst()) {
                do {
                    list.add(block.invoke(this))
                } while (moveToNext())
            }
            return list
        }

        /**
         * Reads the current row by column position, in FIELDS order.
         */
        internal fun Cursor.readDictionaryMeaning(): BibleDictionaryMeaning {
            val words = getString(0)
            val meaning = getString(1)
            val imagePath1 = getString(2)
            val imageText1 = getString(3)
            val imagePath2 = getString(4)
            val imageText2 = getString(5)
            val imagePath3 = getString(6)
            val imageText3 = getString(7)
            return BibleDictionaryMeaning(
                words,
                meaning,
                imagePath1,
                imageText1,
                imagePath2,
                imageText2,
                imagePath3,
                imageText3
            )
        }
    }

}
