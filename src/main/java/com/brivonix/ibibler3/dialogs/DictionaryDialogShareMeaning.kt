/*
 * Shares the current dictionary meaning through a chain of dialogs: first a format choice, then
 * whether to split the content, then either a part picker or a direct share. The meaning is read
 * from an AtomicReference, so it reflects whatever value its holder last set, and it is read again
 * inside the callback rather than captured up front.
 */
package com.brivonix.ibibler3.dialogs

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import com.brivonix.ibibler3.ContentSharing
import com.brivonix.ibibler3.Formatting
import com.brivonix.ibibler3.db.descriptors.BibleDictionaryMeaning
import java.util.concurrent.atomic.AtomicReference

class DictionaryDialogShareMeaning(
    private val meaning: AtomicReference<BibleDictionaryMeaning?>,
    private val ctx: Context, private val txtWord: EditText?
) : Function0<Unit> {
    override fun invoke() {
        // Checked before any dialog opens; without a meaning only a short toast is shown.
        if (meaning.get() != null) {
            Formatting.showFormatDialog(ctx) { _, formatOptionIndex ->
                Formatting.showContentSplitOptionDialog(ctx) { _, optionIndex ->

                    val strTitle = txtWord!!.text.toString()
                    // Built inside the callbacks, so the title is the input text at the moment the
                    // split choice is made, and the format index from the first dialog is reused.
                    val content = Formatting.formatDictionaryMeaning(strTitle, meaning.get()!!, formatOptionIndex)

                    // Option 0 means split: the user then picks a part index and only that chunk
                    // is shared. Any other option shares the whole text.
                    if (optionIndex == 0) {
                        Formatting.showContentSplitPartsDialog(
                            ctx,
                            content
                        ) { _, partIndex ->
                             ContentSharing.share(
                                 ctx,
                                 Formatting.getChunk(
                                     content,
                                     partIndex
                                 ), formatOptionIndex
                             )
                        }
                    } else {
                        ContentSharing.share(
                            ctx,
                            content, formatOptionIndex
                        )
                    }
                }
            }
        } else {
            Toast.makeText(ctx, "No hay resultados para compartir", Toast.LENGTH_SHORT).show()
        }
    }
}
