/*
 * Holds one verse's book, chapter and verse indexes, its scripture and scriptureWithStrongs text,
 * optional title, note, image and book-name data, and a per-instance options object.
 */
package com.brivonix.ibibler3.db.descriptors

import com.brivonix.ibibler3.adapter.descriptors.BibleScriptureItem

class BibleScripture(
    val idScripture: Int,
    val bkIndex: Int,
    val chapterIndex: Int,
    val verse: Int,
    var scripture: String,
    var scriptureWithStrongs: String,
    val translationCorrection: String?,
    var title: String?,
    var note: String?,
    val imagePath: String?,
    val imageCaption: String?,
    val bookShortName: String?,
    val bookLongName: String?,
    val idHermeneutics: Int = 0,
    var scriptureWithWordsInDictionary: String? = null,
    var references: String? = null,

    var comments: String? = null
) {

    /**
     * Not a constructor parameter, so it starts at zero and is set after construction.
     */
    var scriptureWithWordsInDictionaryCount = 0

    /**
     * Each instance gets its own new BibleScriptureItem.
     */
    val options = BibleScriptureItem()


}
