/*
 * Receives book, chapter and verse each time the navigator moves.
 */
package com.brivonix.ibibler3.components

interface IOnBibleScriptureNavigatorNavigate {

    fun navigateTo(_bookIndex: Int, _chapter: Int, _verseIndex: Int = -1)
}
