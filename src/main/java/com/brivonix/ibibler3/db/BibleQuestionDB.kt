/*
 * Picks one question with non-null details from view_bible_questions, namely the row with the
 * smallest randomValue. It returns that question in a list of zero or one BibleQuestion. Rows are
 * mapped through toArrayList and readQuestion, and finally closes the cursor and the database.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleQuestion

class BibleQuestionDB {

    companion object {
        private const val FIELDS = "idBibleQuestion,question,details"

        /**
         * The list is empty when the view has no row with details.
         */
        fun getQuestion(ctx: Context): ArrayList<BibleQuestion> {
            val helper = BibleDBOpenHelper(ctx)
            val db = helper.open()
            val questions = ArrayList<BibleQuestion>()
            val q =
                "select $FIELDS from view_bible_questions where (details is not null) order by randomValue ASC limit 1"
            var c: Cursor? = null
            try {
                c = db.rawQuery(q, arrayOf())
                for (r in c!!.toArrayList { it.readQuestion() }) questions.add(r)
            } finally {
                c?.close()
                db.close()
            }

            return questions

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
         * Reads the id, question and details by position, in FIELDS order.
         */
        internal fun Cursor.readQuestion(): BibleQuestion {
            val idBibleQuestion = getInt(0)
            val question = getString(1)
            val details = getString(2)
            return BibleQuestion(idBibleQuestion, question, details)
        }

    }

}
