/*
 * On click, opens the Bible search screen for the word in the dictionary input, or shows a short
 * message when the input is empty.
 */
package com.brivonix.ibibler3.dialogs

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.brivonix.ibibler3.BibleSearchActivity
import com.brivonix.ibibler3.R

class DictionaryDialogSearchInBibleListener(private val txtWord: EditText?, private val ctx: Context) :
    View.OnClickListener {
    override fun onClick(v: View?) {


        // The !! throws if the input view is null; whitespace-only text is not empty and is
        // searched as typed.
        if (txtWord!!.text.isEmpty()) {
            Toast.makeText(ctx, ctx.getString(R.string.msg_dictionary_empty_input), Toast.LENGTH_SHORT).show()
        } else {
            val i = BibleSearchActivity.newIntentForSearch(ctx, txtWord.text.toString())
            ctx.startActivity(i)

        }
    }

}
