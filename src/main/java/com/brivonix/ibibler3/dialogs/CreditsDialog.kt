/*
 * Shows a cancelable credits dialog whose version label combines fixed text with the installed
 * package's versionName. The dialog is stored privately so that both the close icon and close()
 * can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.R

class CreditsDialog {

    companion object {
        private var dlg: Dialog? = null

        /**
         * ctx must be an AppCompatActivity for the inflater cast; each call replaces the stored
         * dialog.
         */
        fun show(ctx : Context) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
            val inflater: LayoutInflater = (ctx as AppCompatActivity).layoutInflater
            val creditsView: View = inflater.inflate(R.layout.credits_dialog, null)
            val lblVersion = creditsView.findViewById<TextView>(R.id.lblVersion)

            // If the package lookup throws, the stack trace is printed and the label keeps
            // whatever text the layout gives it.
            try {
                val packageManager = ctx.packageManager
                val packageInfo = packageManager.getPackageInfo(ctx.packageName, 0)
                lblVersion.text = "iBible Release 3 (" + packageInfo.versionName + ".d18)"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            creditsView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { dlg?.dismiss() }
            builder.setCancelable(true)
            builder.setView(creditsView)
            dlg = builder.create()
            dlg?.show()
        }
        /**
         * Dismisses the dialog created by the last show call; it does nothing if show has never
         * run.
         */
        fun close() {
            dlg?.dismiss()
        }
    }

}
