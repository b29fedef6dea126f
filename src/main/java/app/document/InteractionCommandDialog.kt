/*
 * Shows an interaction command as a dialog with a title, a description chosen by handler mode, and
 * one button for each visible button. create sets the command, mode and filter as plain fields
 * before the dialog is shown. Each tap runs, in order of preference, the button's intent result,
 * its own callback or the CommandListener of the parent fragment or host, and then dismisses the
 * dialog.
 */
package app.document

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.core.support.AppLogger
import app.ui.binding.InteractionCommandDialogBinding
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.calrilin.R

class InteractionCommandDialog : DialogFragment() {

    interface CommandListener {
        fun onCommandSelected(command: InteractionCommand, button: InteractionCommand.Button2, filter: DocumentFilter?)
    }

    private var command: InteractionCommand? = null
    private lateinit var commandHandlerMode: InteractionCommand.CommandHandlerMode
    private var callbackListener: CommandListener? = null
    private var filter: DocumentFilter? = null

    private var binding: InteractionCommandDialogBinding? = null

    @SuppressLint("InflateParams")
    private fun addButton(label: String, click: () -> Unit) {
        // The buttons layout is passed only to supply layout params; the button is attached to it
        // below.
        val button = layoutInflater.inflate(R.layout.view_interation_command_dialog_button, binding?.buttonsLayout, false) as Button
        button.text = label
        button.setOnClickListener {
            click()
            dismiss()
        }
        binding?.buttonsLayout?.addView(button)
    }

    private fun findCallback(): CommandResultListener? =
        targetFragment as? CommandResultListener ?: (parentFragment as? CommandResultListener)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbackListener = parentFragment as? CommandListener ?: context as? CommandListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fields are not stored in arguments, so a fragment that the system recreates has no
        // command and closes itself here.
        if (command == null) {
            AppLogger.warning("InteractionCmdDialog", "No command set in dialog fragment, so dismissing it")
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InteractionCommandDialogBinding.inflate(inflater, container, false)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning on a null command also keeps the lateinit mode from being read while unset.
        val command = command ?: return
        val context = activity ?: throw RuntimeException("Activity is null")

        setCancelable(command.allowCancel)
        binding?.titleView?.text = command.title

        val descriptions = command.descriptions
        // A mode without a description of its own falls back to the DocumentDetails text.
        binding?.messageView?.text = descriptions[commandHandlerMode] ?: descriptions[InteractionCommand.CommandHandlerMode.DocumentDetails]

        val buttons = command.buttons.filter {
            // Use-other-document buttons are never shown, so every label comes from a predefined
            // button's own text. For example, in DocumentDetails mode a button visible only in
            // that mode stays, and one visible only elsewhere is dropped.
            it.visibleInModes.contains(commandHandlerMode) && it.buttonType != InteractionCommand.ButtonType.UseOtherDocument
        }

        buttons.forEach { button ->
            addButton(getButtonLabel(resources, button), action@ {
                when {
                    button.intent != null -> findCallback()?.onCommandResult(button.alertInfo, button.intent as Intent)
                    button.callback != null -> button.callback?.also { it(context) }
                    else -> {
                        // A button with neither an intent nor a callback needs a CommandListener;
                        // without one, the tap throws.
                        val listener = callbackListener ?: throw IllegalStateException("No callback in command")
                        listener.onCommandSelected(command, button, filter)
                    }
                }
            })
        }
    }

    companion object Factory {
        fun create(command: InteractionCommand, commandHandlerMode: InteractionCommand.CommandHandlerMode, filter: DocumentFilter? = null): InteractionCommandDialog {
            return InteractionCommandDialog().apply {
                this.command = command
                this.commandHandlerMode = commandHandlerMode
                this.filter = filter
            }
        }
    }
}
