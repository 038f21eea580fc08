/*
 * Pairs a ref string with its meaning text; both are mutable.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleStrongMeaning(var ref : String,
                         var meaning : String)
