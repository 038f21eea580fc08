/*
 * Lists the video entries linked to one book from bible_book_videos. getVideosByBook binds the
 * book index and sorts by orderIndex, a column used only for ordering and never read back. It maps
 * each row to a BibleBookVideo through readBookVideo and closes the cursor and database
 * afterwards.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleBookVideo

class BibleBookVideoDB
{
    companion object
    {
        const val FIELDS = "idVideo,bookIndex,type,label,youtubeId"

        // Without an argument idBook is -1, which is bound as the text "-1".
        fun getVideosByBook(ctx: Context, idBook: Int?=-1) : ArrayList<BibleBookVideo>
        {
            val openHelper = BibleDBOpenHelper(ctx)
            val database = openHelper.open()

            val sql = "select $FIELDS from bible_book_videos where bookIndex=? order by orderIndex asc"
            val pars = arrayOf(idBook.toString())
            var cursor: Cursor? = null

            try
            {
                cursor = database.rawQuery(sql, pars)
                return cursor.toArrayList ( { BibleBookVideoDB.readBookVideo(it) } )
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
            // A book with no videos yields an empty list, not null.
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
        private fun readBookVideo(cursor: Cursor) : BibleBookVideo
        {
            // Positions 0 to 4 follow FIELDS, so changing FIELDS means changing these indexes.
            return BibleBookVideo(
                    idVideo = cursor.getInt(0),
                    bookIndex = cursor.getInt(1),
                    type = cursor.getInt(2),
                    label = cursor.getString(3),
                    youtubeId = cursor.getString(4) )
        }
    }
}
