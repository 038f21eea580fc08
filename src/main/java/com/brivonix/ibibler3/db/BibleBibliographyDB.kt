/*
 * Reads bibliography books and their chapters from the database opened by BibleDBOpenHelper into
 * descriptor objects. Each public query opens its own database, runs one SQL statement and turns
 * the cursor rows into a list through toArrayList and a row reader. The cursor and database are
 * closed in finally, so callers hold no connection and may call the methods in any order.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleBibliographyBook
import com.brivonix.ibibler3.db.descriptors.BibleBibliographyChapter

class BibleBibliographyDB
{
    companion object
    {
        // Column order fixes the indexes readBook uses (idBibliography 0, title 1, author 2,
        // chapterCount 3), so reordering this list means changing readBook too.
        const val BOOK_FIELDS = "idBibliography,title,author,chapterCount"
        // readChapter reads these columns by position, 0 to 3, in this same order.
        const val CHAPTER_FIELDS = "idBibliography,chapter,title,content"

        fun getBooks(ctx: Context): ArrayList<BibleBibliographyBook>
        {
            val openHelper = BibleDBOpenHelper(ctx)
            val database = openHelper.open()

            val pars = arrayOf<String>()
            val sql = StringBuilder()
            sql.append("select $BOOK_FIELDS from view_bibliography_books")
            sql.append(" order by title asc")

            var cursor: Cursor? = null

            try
            {
                cursor = database.rawQuery(sql.toString(), pars)
                // The list is filled completely before finally closes the cursor, so no row is
                // read from a closed cursor.
                return cursor.toArrayList ( { BibleBibliographyDB.readBook(it) } )
            }
            finally
            {
                cursor?.close()
                database.close()
            }
        }

        fun getBookChapter(ctx: Context, bookId: Int, chapter: Int): BibleBibliographyChapter?
        {
            val openHelper = BibleDBOpenHelper(ctx)
            val database = openHelper.open()

            // Both values are bound through the ? placeholders as strings, e.g. bookId 3 and
            // chapter 2 become "3" and "2".
            val sql = "select $CHAPTER_FIELDS from bible_bibliography_details where (idBibliography=?)and(chapter=?)"
            val pars = arrayOf(bookId.toString(),chapter.toString())
            var cursor: Cursor? = null

            try
            {
                cursor = database.rawQuery(sql, pars)
                val arr = cursor.toArrayList ( { BibleBibliographyDB.readChapter(it) } )
                // No matching row gives null; with several matches only the first row the cursor
                // yields is returned, since the query has no order by.
                return if (arr.size == 0) null else arr[0]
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
            // moveToFirst is false on an empty cursor, so an empty list comes back; otherwise
            // block runs once per row, in cursor order.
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
        private fun readBook(cursor: Cursor) : BibleBibliographyBook
        {
            return BibleBibliographyBook(
                    idBibliography = cursor.getInt(0),
                    title = cursor.getString(1),
                    author = cursor.getString(2),
                    chapterCount = cursor.getInt(3) )
        }

        // Funciones que reutilizo para leer desde un cursor
        private fun readChapter(cursor: Cursor) : BibleBibliographyChapter
        {
            return BibleBibliographyChapter(
                    idBibliography = cursor.getInt(0),
                    chapter = cursor.getInt(1),
                    title = cursor.getString(2),
                    content = cursor.getString(3) )
        }
    }
}
