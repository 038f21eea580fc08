/*
 * Holds a question with its id and accompanying details text, all read-only.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleQuestion(val idBibleQuestion : Int, val question : String , val details : String)
