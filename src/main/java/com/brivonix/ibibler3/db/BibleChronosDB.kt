/*
 * Reads timeline entries from view_chronological_order into BibleDate objects and folds rows that
 * share a date into one entry. getTimeline opens the database and runs a query bounded by two
 * years plus an extra condition. It turns each row into a BibleDate through readDate, using the
 * toArrayList cursor walker, and then merges neighbouring rows. readDate chooses between a dated
 * label and the fixed label for BEFORE_TIME_YEAR, and files each row's reference under the
 * biblical or historical list depending on the source column.
 */
package com.brivonix.ibibler3.db

import android.content.Context
import android.database.Cursor
import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.db.descriptors.BibleDate
import com.brivonix.ibibler3.db.descriptors.BibleDateBiblicalRef
import com.brivonix.ibibler3.db.descriptors.BibleDateHistoricalRef
import java.util.Calendar

class BibleChronosDB {
    companion object {

        /**
         * Column order here fixes the indexes readDate reads: 0 orderChron, 1 source, 2 aproxDate,
         * 3 title, 4 refs, 5 dateType, 6 links.
         */
        const val FIELDS =
            "orderChron,source,aproxDate,title,refs,dateType,links"

        /**
         * Gets the timeline between two dates, filtered by the given SQL condition.
         * Consecutive entries sharing the same date are merged into one.
         **/
        fun getTimeline(
            ctx: Context,
            from: Long = BibleChronosActivity.BEFORE_TIME_YEAR,
            to: Long = 1000000,
            typeFilter: String = "(1=1)"
        ): ArrayList<BibleDate> {
            val ret = ArrayList<BibleDate>()
            val db = BibleDBOpenHelper(ctx).open()

            // typeFilter is pasted into the SQL text as is, so it must be a complete boolean
            // expression; the default (1=1) matches every row. Sorting by aproxDate first puts
            // rows with equal dates next to each other, which the merge below relies on.
            var sql =
                "select $FIELDS from view_chronological_order where $typeFilter and (aproxDate between ? and ?) order by aproxDate,orderChron"

            val sqlParams = arrayOf(from.toString(), to.toString())


            var cursor: Cursor? = null
            try {
                cursor = db.rawQuery(sql, sqlParams)
                val dates = cursor.toArrayList {
                    readDate(it)
                }
                // Because rows that share a date are adjacent, comparing with the previous row's
                // date is enough. For rows dated -1000, -1000, -900 the result has two entries,
                // the first holding the references of both -1000 rows. The !! holds because
                // readDate gives every entry non-null lists.
                var lastDate: Long? = null
                dates.forEachIndexed { idx, l ->
                    if (lastDate != null && lastDate == dates[idx].date) {
                        ret.last().biblicalRefs?.addAll(dates[idx].biblicalRefs!!)
                        ret.last().historicalRefs?.addAll(dates[idx].historicalRefs!!)
                    } else {
                        ret.add(dates[idx])
                    }
                    lastDate = dates[idx].date
                }

            } finally {
                // Runs whether or not the query throws, so the database is closed on both paths;
                // an exception still reaches the caller.
                cursor?.close ()
                db.close ()
            }

            return ret
        }
        private fun readDate(cursor: Cursor): BibleDate {
            val aproxDate = cursor.getLong(2)
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            var bibDate: BibleDate
            if (aproxDate != BibleChronosActivity.BEFORE_TIME_YEAR) {

                bibDate = BibleDate(
                    cursor.getString(1),
                    aproxDate,
                    run {
                        var ret = ""
                        // Negative years print their absolute value with AC, and zero or positive
                        // years print with DC. With current year Y, -1000 gives "1000 AC" and then
                        // "Hace Y+1000 años" on the next line; the singular año appears only when
                        // the difference is exactly 1.
                        ret += (if (aproxDate < 0) {
                            Math.abs(aproxDate).toString() + " AC"
                        } else {
                            aproxDate.toString() + " DC"
                        }) + "\n"
                        val ago = currentYear - aproxDate
                        ret += "Hace " +
                                (ago) + " " +
                                if (ago == 1L) "año" else "años"
                        ret
                    },
                    cursor.getString(5),
                    cursor.getString(6)
                )
            } else {
                bibDate = BibleDate(
                    cursor.getString(1),
                    aproxDate,
                    "Antes del tiempo",
                    cursor.getString(5),
                    cursor.getString(6)
                )
            }
            bibDate.biblicalRefs = ArrayList<BibleDateBiblicalRef>()
            bibDate.historicalRefs = ArrayList<BibleDateHistoricalRef>()
            // Only the source value B counts as biblical; any other value, null included, goes to
            // the historical list.
            if (bibDate.source == "B") {
                bibDate.biblicalRefs?.add(
                    BibleDateBiblicalRef(
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(6)
                    )
                )
            } else {
                bibDate.historicalRefs?.add(
                    BibleDateHistoricalRef(cursor.getString(3), cursor.getString(4), cursor.getString(6))
                )
            }
            return bibDate
        }

        private fun <T> Cursor.toArrayList(func: (cursor: Cursor) -> T): ArrayList<T> {
            val ret = ArrayList<T>()

            // moveToFirst is false on an empty result, which gives an empty list; func must read
            // the row at once, since the same cursor then moves on to the next row.
            if (moveToFirst()) {
                do {
                    ret.add(func(this))
                } while (moveToNext())
            }
            return ret
        }
    }

}
