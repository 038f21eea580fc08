/*
 * Holds an image path with an optional caption and untyped extra data, both null by default.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleImage(var path: String, var caption: String? = null, var extraData : Any? = null)
