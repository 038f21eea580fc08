/*
 * Holds a book's id, long name, three short name forms, and its chapter and section counts, all
 * read-only.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleBook(val idBook: Int, val longName: String,
                val shortName: String, val shortName1: String, val shortName2: String,
                val chaptersCount: Int, val sectionsCount: Int
)
