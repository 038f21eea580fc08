/*
 * Wraps BibleScriptureDB.readScripture as a function object usable wherever a (Cursor) ->
 * BibleScripture mapper is expected.
 */
package com.brivonix.ibibler3.db

import android.database.Cursor
import com.brivonix.ibibler3.db.descriptors.BibleScripture

internal object BibleScriptureReader : (Cursor) -> BibleScripture {
    override fun invoke(cursor: Cursor): BibleScripture {
        return BibleScriptureDB.readScripture(cursor)
    }
}
