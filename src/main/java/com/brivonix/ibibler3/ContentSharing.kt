package com.brivonix.ibibler3

import android.content.Context
import android.content.Intent

class ContentSharing {
    companion object {
        fun share(ctx: Context, content: String, fmtOption: Int = 0, addSigning: Boolean = true) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                if (fmtOption == 0) {
                    putExtra(Intent.EXTRA_TEXT, content + if (addSigning) "\n\nCreado con iBible R3 - Descargalo desde PlayStore ya!" else "")
                    type = "text/plain"
                } else if (fmtOption == 1) {
                    putExtra(Intent.EXTRA_TEXT, content + if (addSigning) "\n\n```" +
                            "Creado con iBible R3 - Descargalo desde PlayStore ya!" +
                            "```" else "")
                    type = "text/plain"
                } else if (fmtOption == 2) {
                    putExtra(Intent.EXTRA_TEXT, Utils.getSpannedHtmlString(
                        content + if (addSigning) "<br/>" +
                                "<b>Creado con iBible R3 - Descargalo desde PlayStore ya!</b>" +
                                "" else "")
                        )
                    type = "text/html"
                }
            }
            ctx.startActivity(Intent.createChooser(sendIntent, "Compartir usando"))
        }
    }
}
