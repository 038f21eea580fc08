/*
 * Looks up the cross-reference entry that covers one verse of a book and returns it as
 * BibleReference objects. getReference opens the database through BibleDBOpenHelper and runs one
 * parameterised query. readReference, applied through the private toArrayList extension, turns
 * each row into a BibleReference. The cursor and the database are closed in a finally block before
 * the outer catch swallows any exception.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import com.brivonix.ibibler3.db.descriptors.BibleReference

class BibleReferenceDB {

    companion object {
        private const val FIELDS = "idReference,referencesHTML"

        fun getReference(ctx: Context, bookIndex: Int, chapter: Int, verse: Int): ArrayList<BibleReference> {
            val referencesArr = ArrayList<BibleReference>()
            try {
                val database = BibleDBOpenHelper(ctx).open()
                val args = arrayOf(bookIndex.toString(), chapter.toString(), verse.toString())
                var cursor: Cursor? = null
                try {
                    // The chapter and the verse are each tested against their own begin/end range.
                    // With limit 1, the result holds at most one element.
                    cursor = database.rawQuery("select $FIELDS from bible_references_content where (book=?)and(? between chapterBegin and chapterEnd) and(? between verseBegin and verseEnd) limit 1", args)
                    val references = cursor.toArrayList(::readReference)
                    for (i in references.indices) {
                        referencesArr.add(references[i])
                    }
                } finally {
                    cursor?.close()
                    database.close()
                }
            } catch (e: Exception) {
                // on failure the list collected so far is returned
            }

            return referencesArr
        }

        /**
         * Column indexes follow the order in FIELDS: 0 is idReference and 1 is referencesHTML.
         */
        internal fun readReference(cursor: Cursor): BibleReference {
            val id = cursor.getInt(0)
            val reference = cursor.getString(1)

            return BibleReference(id, reference)
        }

        /**
         * moveToFirst returns false on an empty cursor, so no rows gives an empty list without
         * calling block.
         */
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
