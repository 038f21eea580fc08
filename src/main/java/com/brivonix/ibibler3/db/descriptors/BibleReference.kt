/*
 * Holds a reference's integer id and its text content, both mutable.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleReference(var idReference: Int,
                     var content: String)
