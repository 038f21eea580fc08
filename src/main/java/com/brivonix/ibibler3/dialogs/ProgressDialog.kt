/*
 * Shows a non-cancelable dialog with a title and message and keeps it in one shared field so close
 * can dismiss it later. Each show replaces that field, so close only dismisses the most recent
 * dialog.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivonix.ibibler3.R

class ProgressDialog {
    companion object{
        private var dlg: Dialog?=null
        fun show(ctx: Context,title:String,message:String){

            val builder = AlertDialog.Builder(ctx)


            // Needs an AppCompatActivity; any other Context throws ClassCastException.
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val dialogLayout=inflater.inflate(R.layout.custom_progress_dialog,null)

            val lblTitle=dialogLayout.findViewById<TextView>(R.id.lblTitle)
            val lblMessage=dialogLayout.findViewById<TextView>(R.id.lblMessage)

            lblTitle.text=title
            lblMessage.text=message

            // Back presses and outside taps cannot dismiss it, so close must be called.
            builder.setCancelable(false)

            builder.setView(dialogLayout)

            dlg = builder.create()
            dlg?.show()




        }

        fun close(){
            dlg?.dismiss()
        }
    }




}
