/*
 * Fetches one BibleBookSummary row for a book, chosen by its position among that book's summaries.
 * getBookSection binds the book index and selects at most one row at the requested offset. It maps
 * that row with readSummary and closes the cursor and database before returning.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleBookSummary

class BibleBookSummaryDB
{
    companion object
    {
        const val SUMMARY_FIELDS = "idSummary,bookIndex,title,content"

        fun getBookSection(ctx: Context, bookIndex: Int, sectionIndex: Int): BibleBookSummary?
        {
            val openHelper = BibleDBOpenHelper(ctx)
            val database = openHelper.open()

            // Rows are ordered by idSummary, and sectionIndex is a zero-based offset written into
            // the SQL: sectionIndex 2 skips two rows and returns the book's third summary.
            val sql = "select $SUMMARY_FIELDS from bible_book_summary where (bookIndex=?) order by idSummary asc limit 1 offset $sectionIndex "
            val pars = arrayOf(bookIndex.toString())
            var cursor: Cursor? = null

            try
            {
                cursor = database.rawQuery(sql, pars)
                val arr = cursor.toArrayList ( { BibleBookSummaryDB.readSummary(it) } )
                // An offset at or past the number of summaries leaves the cursor empty, which
                // gives null.
                return if (arr.size > 0) arr[0] else null
            }
            finally
            {
                cursor?.close()
                database.close()
            }
        }

        // Convierte cada fila del cursor en un elemento de la lista
        private fun <T> Cursor.toArrayList(block: (Cursor) -> T): ArrayList<T>
        {
            val list = ArrayList<T>()
            if (moveToFirst())
            {
                do
                {
                    list.add(block(this))
                } while (moveToNext())
            }
            return list
        }

        // Funciones que reutilizo para leer desde un cursor
        private fun readSummary(cursor: Cursor) : BibleBookSummary
        {
            // Arguments are positional and follow SUMMARY_FIELDS: idSummary, bookIndex, title,
            // content.
            return BibleBookSummary(cursor.getInt(0), cursor.getInt(1),cursor.getString(2), cursor.getString(3))
        }
    }
}
