/*
 * A number-pad dialog that builds a chapter number from 1 to chapCount as a digit string, shows it
 * in a label and reports it through onGotoScripture with -1 as the first argument and 1 as the
 * last. Each digit tap appends to currValue and may confirm at once, once no further digit could
 * keep the value in range; the OK image confirms by hand. The created dialog is kept in the
 * companion field dlg, which the listeners use to dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.R

class ChooseChapterDialogBySelector {
    companion object {
        /**
         * Shared across calls, so each show replaces the dialog that the listeners dismiss.
         */
        var dlg: Dialog? = null
        fun show(ctx: Context, chapCount:Int, gotoScriptureCallback: IReferenceDialogAnswer? = null)
        {
            val builder = AlertDialog.Builder(ctx)
            val inflater: LayoutInflater = (ctx as AppCompatActivity).layoutInflater
            val v: View =  inflater.inflate(R.layout.chapters_dialog, null)
            val lblDisplay = v.findViewById<TextView>(R.id.lblNumberSelectorDisplay)
            var currValue = ""

            // listener for OK click
            fun onButtonOK()
            {
                if(gotoScriptureCallback != null)
                {
                    // An empty entry on OK counts as chapter 1.
                    if(currValue == "") currValue = "1"
                    // Out-of-range values return without calling back or dismissing, so the user
                    // can correct the entry.
                    if(currValue.toInt() > chapCount || currValue.toInt() < 1) return
                    gotoScriptureCallback.onGotoScripture(-1,currValue.toInt(),1)
                }
                dlg?.dismiss()
            }

            // Call back for number clicks
            fun onButtonNumber(i:Int)
            {
                // Once the entry exceeds chapCount, further digits are ignored until Delete clears
                // it.
                if(currValue != "" && currValue.toInt() > chapCount) return
                currValue += i.toString()
                // Shown through toInt so a leading zero is hidden: "05" displays as 5.
                lblDisplay.text = currValue.toInt().toString()

                if(currValue.toInt() > 0 && currValue.toInt() <= chapCount) {
                    // Auto-confirms when no valid larger number is possible: with chapCount 50,
                    // tapping 6 confirms at once because 60 > 50, while 3 waits since 30 fits, and
                    // 3 then 4 confirms on reaching two digits.
                    if(currValue.length == chapCount.toString().length) onButtonOK()

                    else if ((currValue+"0").toInt() > chapCount)
                        onButtonOK()
                }
            }

            // Bind all buttons
            v.findViewById<Button>(R.id.btnNumSel0).setOnClickListener{onButtonNumber(0)}
            v.findViewById<Button>(R.id.btnNumSel1).setOnClickListener{onButtonNumber(1)}
            v.findViewById<Button>(R.id.btnNumSel2).setOnClickListener{onButtonNumber(2)}
            v.findViewById<Button>(R.id.btnNumSel3).setOnClickListener{onButtonNumber(3)}
            v.findViewById<Button>(R.id.btnNumSel4).setOnClickListener{onButtonNumber(4)}
            v.findViewById<Button>(R.id.btnNumSel5).setOnClickListener{onButtonNumber(5)}
            v.findViewById<Button>(R.id.btnNumSel6).setOnClickListener{onButtonNumber(6)}
            v.findViewById<Button>(R.id.btnNumSel7).setOnClickListener{onButtonNumber(7)}
            v.findViewById<Button>(R.id.btnNumSel8).setOnClickListener{onButtonNumber(8)}
            v.findViewById<Button>(R.id.btnNumSel9).setOnClickListener{onButtonNumber(9)}

            v.findViewById<ImageView>(R.id.imgOK).setOnClickListener { onButtonOK()}
            v.findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
                // Resets to the same default of 1 that OK uses for an empty entry.
                lblDisplay.text = "1"
                currValue = ""
            }

            v.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                dlg?.dismiss()
            }


            builder.setView(v)
            dlg = builder.create()
            dlg?.show()
        }
    }
}
