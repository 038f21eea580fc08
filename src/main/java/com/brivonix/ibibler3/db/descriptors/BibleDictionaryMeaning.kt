/*
 * Holds a dictionary entry's words and meaning, plus up to three optional images, each a path
 * paired with its text; every image field defaults to null.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleDictionaryMeaning(var words: String, var meaning: String,
                             var imagePath1: String? = null, var imageText1: String? = null,
                             var imagePath2: String? = null, var imageText2: String? = null,
                             var imagePath3: String? = null, var imageText3: String? = null)
