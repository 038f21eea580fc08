package com.brivonix.ibibler3.dialogs

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import com.brivonix.ibibler3.ContentSharing
import com.brivonix.ibibler3.Formatting
import com.brivonix.ibibler3.db.descriptors.BibleDictionaryMeaning
import java.util.concurrent.atomic.AtomicReference

class DictionaryDialogCompanionShowClosure8(
    private val meaning: AtomicReference<BibleDictionaryMeaning?>,
    private val ctx: Context, private val txtWord: EditText?
) : Function0<Unit> {
    override fun invoke() {
        if (meaning.get() != null) {
            Formatting.showFormatDialog(ctx) { _, iFormatOptionIndex ->
                Formatting.showContentSplitOptionDialog(ctx) { _, i ->

                    val strTitle = txtWord!!.text.toString()
                    val chunks = Formatting.formatDictionaryMeaning(strTitle, meaning.get()!!, iFormatOptionIndex)

                    if (i == 0) {
                        Formatting.showContentSplitPartsDialog(
                            ctx,
                            chunks
                        ) { _, j ->
                             ContentSharing.share(
                                 ctx,
                                 Formatting.getChunkIndex(
                                     chunks,
                                     j
                                 ), iFormatOptionIndex
                             )
                        }
                    } else {
                        ContentSharing.share(
                            ctx,
                            chunks, iFormatOptionIndex
                        )
                    }
                }
            }
        } else {
            Toast.makeText(ctx, "No hay resultados para compartir", Toast.LENGTH_SHORT).show()
        }
    }
}
