/*
 * Holds one chapter of a bibliography entry: its id, chapter number, title and text.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleBibliographyChapter(var idBibliography: Int, var chapter: Int, var title: String, var content: String)
