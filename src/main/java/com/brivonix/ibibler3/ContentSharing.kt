/*
 * Sends text to another app through the system share chooser, adding a signing line whose markup
 * depends on the chosen format.
 */
package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent

class ContentSharing {
    companion object {
        fun share(ctx: Context, content: String, fmtOption: Int = Formatting.FORMAT_NONE, addSigning: Boolean = true) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The WhatsApp format wraps the signing in triple backticks. The HTML format
                // appends it in bold after a line break and converts the whole text with
                // Utils.getSpannedHtmlString, using type text/html. Any other option sets neither
                // the extra nor the type.
                if (fmtOption == Formatting.FORMAT_NONE) {
                    putExtra(Intent.EXTRA_TEXT, content + if (addSigning) "\n\nCreado con iBible R3 - Descargalo desde PlayStore ya!" else "")
                    type = "text/plain"
                } else if (fmtOption == Formatting.FORMAT_WHATSAPP) {
                    putExtra(Intent.EXTRA_TEXT, content + if (addSigning) "\n\n```" +
                            "Creado con iBible R3 - Descargalo desde PlayStore ya!" +
                            "```" else "")
                    type = "text/plain"
                } else if (fmtOption == Formatting.FORMAT_HTML) {
                    putExtra(Intent.EXTRA_TEXT, Utils.getSpannedHtmlString(
                        content + if (addSigning) "<br/>" +
                                "<b>Creado con iBible R3 - Descargalo desde PlayStore ya!</b>" else "")
                        )
                    type = "text/html"
                }
            }
            ctx.startActivity(Intent.createChooser(sendIntent, "Compartir usando"))
        }
    }
}
