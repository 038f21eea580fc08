/*
 * Holds a comment's id and source id; name and content are nullable and default to null.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleComment(var idComment: Int, var idCommentSource: Int, var name: String? = null, var content: String? = null)
