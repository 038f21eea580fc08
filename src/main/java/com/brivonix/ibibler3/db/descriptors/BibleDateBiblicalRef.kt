/*
 * Holds a biblical reference for a date: title, reference text and nullable links.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleDateBiblicalRef(var title : String, var ref: String, var links: String?)
