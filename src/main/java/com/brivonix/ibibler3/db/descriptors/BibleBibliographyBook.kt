/*
 * Holds one bibliography entry's id, title, author and chapter count, all reassignable.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleBibliographyBook(var idBibliography: Int, var title: String, var author: String, var chapterCount: Int)
