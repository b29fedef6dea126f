/*
 * Shows the NFC tutorial layout in an AlertDialog with no title and a transparent window
 * background. Its tutorialButtonGotIt button dismisses it, and no listener is told of the
 * dismissal.
 */
package app.ui.tutorial

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.calrilin.R

class NfcTutorialDialog : DialogFragment() {
    private lateinit var buttonGotIt: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())

        // The root is null because AlertDialog supplies the container, so the layout root's
        // layout_ attributes are not applied.
        val view = inflater.inflate(R.layout.layout_nfc_tutorial, null)
        builder.setView(view)
        buttonGotIt = view.findViewById(R.id.tutorialButtonGotIt)
        buttonGotIt.setOnClickListener { dismissOnClick() }

        val dialog = builder.create()

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    private fun dismissOnClick() {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
