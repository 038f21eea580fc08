/*
 * Holds a titled summary tied to a book index; only its content can be reassigned after
 * construction.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleBookSummary(val idSummary: Int, val bookIndex: Int,
                       val title: String, var content: String
)
