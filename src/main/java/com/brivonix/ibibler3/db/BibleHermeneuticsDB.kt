/*
 * Fetches hermeneutics notes from the bible_hermeneutics table, either by note id or by the book,
 * chapter and verse they cover. Each query opens the database through BibleDBOpenHelper and maps
 * every row with toArrayList and readHermeneutics. An inner finally closes the cursor and the
 * database. The outer catch swallows any exception, including a failure to open, and returns
 * whatever the list held by then, which is usually nothing.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleHermeneutics

class BibleHermeneuticsDB {

    companion object {
        /**
         * The column order sets indexes 0 to 6 read by readHermeneutics.
         */
        private const val FIELDS =
            "idHermeneutics,bookIndex,chapterFrom,chapterTo,verseFrom,verseTo,hermeneuticsHTML"

        fun getHermeneutics(ctx: Context, idHermeneutics: Int): ArrayList<BibleHermeneutics> {
            val herm = ArrayList<BibleHermeneutics>()
            try {
                val helper = BibleDBOpenHelper(ctx)
                val db = helper.open()
                // The id is written straight into the SQL text, so rawQuery gets an empty argument
                // array.
                val q = "select $FIELDS from bible_hermeneutics where (idHermeneutics=${idHermeneutics})"
                var c: Cursor? = null
                try {
                    c = db.rawQuery(q, arrayOf())
                    for (r in c!!.toArrayList { it.readHermeneutics() }) herm.add(r)
                } finally {
                    c?.close()
                    db.close()
                }
            } catch (e: java.lang.Exception) {
            }

            return herm
        }

        /**
         * Returns every row for the book whose chapter range and verse range each contain the
         * given numbers. For book 43, chapter 3, verse 16, the bound arguments are "43", "3",
         * "16", and a row with chapters 3 to 3 and verses 14 to 21 matches.
         */
        fun getHermeneutics(
            ctx: Context,
            bookIndex: Int,
            chapter: Int,
            verse: Int
        ): ArrayList<BibleHermeneutics> {
            val herm = ArrayList<BibleHermeneutics>()
            try {
                val helper = BibleDBOpenHelper(ctx)
                val db = helper.open()
                val q =
                    "select $FIELDS from bible_hermeneutics where (bookIndex=?)and(? between chapterFrom and chapterTo) " +
                            "and(? between verseFrom and verseTo)"
                val t = arrayOf("$bookIndex", "$chapter", "$verse")
                var c: Cursor? = null
                try {
                    c = db.rawQuery(q, t)
                    // readHermeneutics reads the same seven columns whichever flag it gets, so
                    // these rows have the same shape as those from the id query.
                    for (r in c!!.toArrayList { it.readHermeneutics(false) }) herm.add(r)
                } finally {
                    c?.close()
                    db.close()
                }
            } catch (e: java.lang.Exception) {
            }
            return herm
        }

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
         * Reads the current row by position: six integer columns, then the HTML text at index 6.
         */
        internal fun Cursor.readHermeneutics(full: Boolean = true): BibleHermeneutics {
            if (full) {
                return BibleHermeneutics(
                    getInt(0),
                    getInt(1),
                    getInt(2),
                    getInt(3),
                    getInt(4),
                    getInt(5),
                    getString(6)
                )
            } else {
                return BibleHermeneutics(
                    getInt(0),
                    getInt(1),
                    getInt(2),
                    getInt(3),
                    getInt(4),
                    getInt(5),
                    getString(6)
                )
            }
        }
    }

}
