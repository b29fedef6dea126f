/*
 * Shows the Bluetooth tutorial layout in an AlertDialog with no title and a transparent window
 * background, and its tutorialButtonNext button closes it. On attach it takes the parent fragment
 * as a dismiss listener and forwards every dismissal to it, so the opener learns when the tutorial
 * closes.
 */
package app.ui.tutorial

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.calrilin.R

class BluetoothTutorialDialog : DialogFragment() {
    private lateinit var buttonNext: Button

    private lateinit var dismissListener: DialogInterface.OnDismissListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fragment opening the tutorial must implement DialogInterface.OnDismissListener interface.
        this.dismissListener = parentFragment as? DialogInterface.OnDismissListener
            ?: throw IllegalArgumentException()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())

        val view = inflater.inflate(R.layout.layout_bluetooth_tutorial, null)
        builder.setView(view)
        val dialog = builder.create()
        buttonNext = view.findViewById(R.id.tutorialButtonNext)
        buttonNext.setOnClickListener { dismissOnClick() }

        // Window features must be requested before content is installed, which happens when
        // DialogFragment shows the dialog in onStart.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    private fun dismissOnClick() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.dismissListener.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, and clearing the window background leaves
        // only the layout's own background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
