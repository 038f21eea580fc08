/*
 * Looks up commentaries in view_comments, either all those covering a given book, chapter and
 * verse or a set chosen by id. getComments binds the position as query parameters and builds
 * BibleComment objects that hold only ids. getComment splices the ids into an IN clause and reads
 * full entries with name and content. Both walk the cursor with toArrayList, map rows through
 * readComment, swallow any exception and return whatever they collected so far.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import com.brivonix.ibibler3.db.descriptors.BibleComment

class BibleCommentDB {
    companion object {
        private const val FIELDS = "idComment,idCommentSource,name,CommentsHTML"

        private fun <T> Cursor.toArrayList(func: (cursor: Cursor) -> T): ArrayList<T> {
            val ret = ArrayList<T>()

            if (moveToFirst()) {
                do {
                    ret.add(func(this))
                } while (moveToNext())
            }
            return ret
        }

        /**
         * Gets the list of comments within the range.
         *
         * @param ctx current context
         * @param bookIndex the book number
         * @param chapter the chapter number
         * @param verse the verse number
         * @return a List of Bible comments sources for a chapter, book and verse specified
         */
        fun getComments(ctx: Context, bookIndex: Int, chapter: Int, verse: Int): ArrayList<BibleComment> {
            val comments = ArrayList<BibleComment>()

            try {
                val db = BibleDBOpenHelper(ctx).open()

                val params = arrayOf(bookIndex.toString(), chapter.toString(), verse.toString())
                // Chapter and verse are checked against separate ranges: a row matches when the
                // chapter lies between ChapterBegin and ChapterEnd and the verse lies between
                // VerseBegin and VerseEnd.
                val sql =
                    "select $FIELDS from view_comments where (Book=?)and(? between ChapterBegin and ChapterEnd) and(? between VerseBegin and VerseEnd)"


                val cursor = db.rawQuery(sql, params)


                // With textEnabled false, name and content are left unread, so these results carry
                // only the two ids; full text comes from getComment.
                val cmmtSources: ArrayList<BibleComment> = cursor.toArrayList() {
                    readComment(it, textEnabled = false)
                }

                for (i in cmmtSources)
                    comments.add(i)


                cursor.close ()
                db.close ()
            } catch (ex: java.lang.Exception) {
            }


            return comments
        }

        /**
         * Get the comment list for each comment Id
         * @param ctx current context
         * @param idComments comment Ids ArrayList
         * @return The comment list
         */
        fun getComment(ctx: Context, idComments: ArrayList<String>): ArrayList<BibleComment> {

            val comments = ArrayList<BibleComment>()

            try {

                val db = BibleDBOpenHelper(ctx).open()

                // The ids are joined with commas directly into the SQL text, so each must be a
                // valid SQL literal. There is no order by clause, so results follow the view's
                // order rather than the order of idComments.
                val sql = "select $FIELDS from view_comments where (idComment in (${idComments.joinToString(",")}))"


                var cursor: Cursor? = null
                try {
                    cursor = db.rawQuery(sql, arrayOf())

                    val cmmt: ArrayList<BibleComment> =
                        cursor.toArrayList() {
                            readComment(it)
                        }



                    for (i in cmmt)
                        comments.add(i)
                } finally {
                    // The inner finally closes the cursor and database even when the query fails;
                    // the outer catch then drops the error.
                    cursor?.close ()
                    db.close ()
                }
            } catch (ex: java.lang.Exception) {
            }




            return comments
        }

        private fun readComment(cursor: Cursor, textEnabled: Boolean = true): BibleComment {
            // Column indexes match FIELDS: 0 idComment, 1 idCommentSource, 2 name, 3 CommentsHTML.
            return if (textEnabled) BibleComment(
                idComment = cursor.getInt(0),
                idCommentSource = cursor.getInt(1),
                name = cursor.getString(2),
                content = cursor.getString(3)
            )
            else BibleComment(
                idComment = cursor.getInt(0),
                idCommentSource = cursor.getInt(1)
            )
        }


    }
}
