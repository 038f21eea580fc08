/*
 * Holds hermeneutics content for a book index over chapter and verse from/to bounds; content
 * defaults to null.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleHermeneutics(var idHermeneutics: Int, var bookIndex: Int, var chapterFrom: Int, var chapterTo: Int, var verseFrom: Int, var verseTo: Int, var content: String? = null)
