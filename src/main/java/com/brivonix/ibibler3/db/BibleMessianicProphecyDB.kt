/*
 * Lists the messianic prophecies of one category from bible_messianic_prophecy, ordered by
 * idMessianicProphecy. getMessianicProphecy binds the category id and maps each row through
 * toArrayList and readProphecy. The list is built before finally closes the cursor and the
 * database, so returning from inside try is safe for the data.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor

import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy

class BibleMessianicProphecyDB {

    companion object {
        /**
         * Unlike the other FIELDS constants this one is public; readProphecy reads columns 0 to 5
         * in this order.
         */
        const val FIELDS =
            "idCategory,prophecyTitle,prophecyRef,prophecyDate,prophecyFulfillment,details"

        /**
         * Returns an empty list when the category has no rows. There is no catch here, so
         * exceptions from opening or querying reach the caller.
         */
        fun getMessianicProphecy(ctx: Context, idCateg: Int): ArrayList<BibleMessianicProphecy> {
            val helper = BibleDBOpenHelper(ctx)
            val db = helper.open()
            val q =
                "select $FIELDS from bible_messianic_prophecy where (idCategory=?) order by idMessianicProphecy asc"
            val keyword = arrayOf("$idCateg")
            var c: Cursor? = null
            try {
                c = db.rawQuery(q, keyword)
                return c!!.toArrayList { it.readProphecy() }
            }finally {
                c?.close()
                db.close()
            }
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

        internal fun Cursor.readProphecy(): BibleMessianicProphecy {
            val idCategory = getInt(0)
            val prophecyTitle = getString(1)
            val prophecyRef = getString(2)
            val prophecyDate = getString(3)
            val prophecyFulfillment = getString(4)
            val details = getString(5)
            return BibleMessianicProphecy(
                idCategory, prophecyTitle,
                prophecyRef, prophecyDate, prophecyFulfillment, details
            )
        }


    }

}
