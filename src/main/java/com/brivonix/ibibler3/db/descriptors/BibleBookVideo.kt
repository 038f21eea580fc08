/*
 * Holds one video entry for a book index with a type code, label and YouTube id.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleBookVideo(val idVideo: Int, val bookIndex: Int, val type: Int, val label: String, val youtubeId: String)
