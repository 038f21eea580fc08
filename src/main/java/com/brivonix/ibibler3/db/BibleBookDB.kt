/*
 * Loads BibleBook rows from bible_books, optionally restricted by a filter code that picks one
 * book, a bookIndex range, or a range plus one extra index. getBooks turns the filter into a where
 * clause of one of three shapes and always appends an ascending bookIndex order. It then reads
 * every row through toArrayList and readBook, and closes the database it opened in finally.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleBook

class BibleBookDB
{
    companion object
    {
        // Filter codes accepted by getBooks; each non-zero code is mapped in the when below to a
        // bookIndex range or a single index, and FILTER_BOOK_ALL adds no where clause.
        const val FILTER_BOOK_ONE = 12
        const val FILTER_BOOK_ALL = 0
        const val FILTER_BOOK_NT = 7
        const val FILTER_BOOK_PMEN = 5
        const val FILTER_BOOK_PMAY = 6
        const val FILTER_BOOK_POET = 4
        const val FILTER_BOOK_HIST = 3
        const val FILTER_BOOK_AT = 1
        const val FILTER_BOOK_LAW = 2
        const val FILTER_BOOK_PETER = 10
        const val FILTER_BOOK_PAUL = 9
        const val FILTER_BOOK_JOHN = 11
        const val FILTER_BOOK_GOSPEL = 8

        // readBook reads these columns by position, 0 to 6, so the order here must match it.
        const val FIELDS = "bookIndex,longName,shortName,shortName1,shortName2,chaptersCount,sectionsCount"

        // idBook is only consulted for FILTER_BOOK_ONE; every other filter ignores it.
        fun getBooks(ctx: Context, filter: Int, idBook: Int? = -1 ): ArrayList<BibleBook>
        {
            val openHelper = BibleDBOpenHelper(ctx)
            val database = openHelper.open()

            var sql = "select $FIELDS from bible_books"

            if (filter != FILTER_BOOK_ALL)
            {
                // These defaults stay when no branch changes them: type 2 with range 0 to 0, which
                // is what an unknown filter code, or FILTER_BOOK_ONE with idBook -1, ends up
                // querying.
                var idFrom = 0
                var idUntil = 0
                var theOne = 0
                var type = 2

                when (filter)
                {
                    FILTER_BOOK_ONE ->
                    {
                        // Only an idBook other than -1 switches to the single-index clause; e.g.
                        // idBook 19 yields where (bookIndex=19).
                        if (idBook != -1)
                        {
                            type = 1
                            theOne = idBook!!
                        }
                    }
                    FILTER_BOOK_AT ->
                    {
                        type = 2
                        idFrom = 1
                        idUntil = 39
                    }
                    FILTER_BOOK_NT ->
                    {
                        type = 2
                        idFrom = 40
                        idUntil = 66
                    }
                    FILTER_BOOK_JOHN ->
                    {
                        // Type 3 combines a range with one extra index: 62 to 64 plus 66.
                        type = 3
                        idFrom = 62
                        idUntil = 64
                        theOne = 66
                    }
                    FILTER_BOOK_LAW ->
                    {
                        type = 2
                        idFrom = 1
                        idUntil = 5
                    }
                    FILTER_BOOK_HIST ->
                    {
                        type = 2
                        idFrom = 6
                        idUntil = 17
                    }
                    FILTER_BOOK_POET ->
                    {
                        type = 2
                        idFrom = 18
                        idUntil = 22
                    }
                    FILTER_BOOK_PMEN ->
                    {
                        type = 2
                        idFrom = 28
                        idUntil = 39
                    }
                    FILTER_BOOK_PMAY ->
                    {
                        type = 2
                        idFrom = 23
                        idUntil = 27
                    }
                    FILTER_BOOK_GOSPEL ->
                    {
                        type = 2
                        idFrom = 40
                        idUntil = 43
                    }
                    FILTER_BOOK_PETER ->
                    {
                        type = 2
                        idFrom = 60
                        idUntil = 61
                    }
                    FILTER_BOOK_PAUL ->
                    {
                        type = 2
                        idFrom = 44
                        idUntil = 57
                    }
                }

                // Type 1 matches one index, type 2 an inclusive range (between includes both ends,
                // so 1 to 39 covers 39 indexes), type 3 a range or one index. The values are
                // written into the SQL text rather than bound, which is why pars stays empty.
                val clause = when (type)
                {
                    1 -> " where (bookIndex=$theOne)"
                    2 -> " where (bookIndex between $idFrom and $idUntil)"
                    else -> " where (bookIndex between $idFrom and $idUntil)or(bookIndex=$theOne)"
                }

                sql += clause
            }


            // Appended whether or not a filter was added, so results always come sorted by
            // bookIndex.
            sql += " order by bookIndex asc"

            val pars = arrayOf<String>()
            var cursor: Cursor? = null

            try
            {
                cursor = database.rawQuery(sql, pars)
                return cursor.toArrayList ( { BibleBookDB.readBook(it) } )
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
            // Same row walk as the other DB helpers: an empty cursor gives an empty list,
            // otherwise one element per row in cursor order.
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
        private fun readBook(cursor: Cursor) : BibleBook
        {
            // Column indexes follow FIELDS; the bookIndex column is stored as idBook.
            return BibleBook(
                    idBook = cursor.getInt(0),
                    longName = cursor.getString(1),
                    shortName = cursor.getString(2),
                    shortName1 = cursor.getString(3),
                    shortName2 = cursor.getString(4),
                    chaptersCount = cursor.getInt(5),
                    sectionsCount = cursor.getInt(6) )
        }
    }
}
