/*
 * Reads Bible topics and the references filed under a topic. getTopics and getXRefs each open a
 * database through BibleDBOpenHelper and map rows with readTopic or readTopicRef through the
 * private toArrayList extension. The cursor and database are closed in finally. There is no catch,
 * so unlike the other lookups here, a database error reaches the caller.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import com.brivonix.ibibler3.db.descriptors.BibleTopic
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef

class BibleTopicDB {

    companion object {
        const val FIELDS = "idBibleTopicRef,idBibleTopic,xRef,details,orderIndex"
        const val FIELDS_TOPIC = "idBibleTopic,name"

        fun getXRefs(ctx: Context, idTopic: Int): ArrayList<BibleTopicRef> {
            val database = BibleDBOpenHelper(ctx).open()
            val args = arrayOf(idTopic.toString())
            var cursor: Cursor? = null
            try {
                // References come back ordered by orderIndex, lowest first.
                cursor = database.rawQuery("select $FIELDS from bible_topic_refs where (idBibleTopic=?) order by orderIndex asc", args)
                return cursor.toArrayList(::readTopicRef)
            } finally {
                cursor?.close()
                database.close()
            }
        }

        fun getTopics(ctx: Context): ArrayList<BibleTopic> {
            val database = BibleDBOpenHelper(ctx).open()
            // The query has no placeholders, so an empty argument array is passed.
            val args = arrayOf<String>()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("select $FIELDS_TOPIC from bible_topics order by name asc", args)
                return cursor.toArrayList(::readTopic)
            } finally {
                cursor?.close()
                database.close()
            }
        }

        internal fun readTopic(cursor: Cursor): BibleTopic {
            val id = cursor.getInt(0)
            val name = cursor.getString(1)
            return BibleTopic(id, name)
        }

        internal fun readTopicRef(cursor: Cursor): BibleTopicRef {
            // Indexes 0 to 4 follow FIELDS: idBibleTopicRef, idBibleTopic, xRef, details,
            // orderIndex.
            val idTR = cursor.getInt(0)
            val idT = cursor.getInt(1)
            val xRef = cursor.getString(2)
            val details = cursor.getString(3)
            val index = cursor.getInt(4)
            return BibleTopicRef(idTR, idT, xRef, details, index)
        }

        /**
         * If the cursor has no rows, moveToFirst fails and an empty list is returned.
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
