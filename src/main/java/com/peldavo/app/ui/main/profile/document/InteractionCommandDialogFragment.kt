/*
 * Shows an InteractionCommand as a dialog with a title, a message and one button per entry visible
 * in the current mode. newInstance writes the command, mode, listener and filter straight into
 * fields rather than into an arguments Bundle. onCreate dismisses any instance that has no
 * command, and onViewCreated then fills the views. Each button click either hands the button's
 * callback intent to the listener or runs its callback with the host activity, and then closes the
 * dialog.
 */
package com.peldavo.app.ui.main.profile.document

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calrilin.R
import com.calrilin.mirelia.processing.InteractionCommand
import com.calrilin.mirelia.util.DocumentFilter
import com.peldavo.app.ViewIds
import com.peldavo.core.utils.Logger

/**
 * Dialog that shows an [InteractionCommand] and lets the user pick one of its buttons
 */
class InteractionCommandDialogFragment : DialogFragment() {

    /**
     * Nullable so that onCreate can detect an instance that was not built through newInstance.
     */
    private var command: InteractionCommand? = null
    /**
     * Like listener, this is set only in newInstance, so reading it on any other instance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandHandlerMode: InteractionCommand.CommandHandlerMode
    private lateinit var listener: InteractionCommandListener
    private var filter: DocumentFilter? = null

    @SuppressLint("InflateParams")
    private fun addButton(text: String, action: () -> Unit) {
        // The container is passed only to get the right layout params; attachToRoot is false
        // because the button is added explicitly below, which requires the view to already exist.
        val buttonView = layoutInflater.inflate(
            R.layout.view_interation_command_dialog_button, requireView().findViewById(
                ViewIds.buttonContainer
            ), false
        ) as Button
        buttonView.text = text
        // The action runs before dismiss, so an exception from the action leaves the dialog open.
        buttonView.setOnClickListener {
            action()
            dismiss()
        }
        requireView().findViewById<LinearLayout>(ViewIds.buttonContainer).addView(buttonView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (command == null) {
            Logger.logWarning("InteractionCmdDialog", "No command set in dialog fragment, so dismissing it")
            // onViewCreated's early return on a null command stops the rest of the setup for this
            // instance.
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_interaction_command, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val command = this.command ?: return
        val activity =
            activity ?: throw RuntimeException("Activity is null")

        setCancelable(command.allowCancel)

        view.findViewById<TextView>(ViewIds.title).text = command.title

        // Falls back to the DocumentDetails text when the current mode has no description of its
        // own.
        view.findViewById<TextView>(ViewIds.message).setText(
            command.descriptions[commandHandlerMode] ?: command.descriptions[InteractionCommand.CommandHandlerMode.DocumentDetails]
        )

        // Collect buttons visible in the current mode
        val visibleButtons = command.buttons.filter { it.visibleModes.contains(commandHandlerMode) }

        // Buttons are added in the order they appear in command.buttons.
        visibleButtons.forEach { button ->
            addButton(button.title(resources)) {
                val callbackIntent = button.callbackIntent
                // A callback intent takes precedence over a direct callback; if the button has
                // neither, the click throws.
                if (callbackIntent != null) {
                    listener.onCallbackIntent(button.alertInfo, callbackIntent)
                } else {
                    button.callback?.invoke(activity)
                        ?: throw IllegalStateException("No callback in command")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        /**
         * Creates a new instance of the fragment with the behaviour specified by [command]
         *
         * @param command the [InteractionCommand] for this fragment
         * @param commandHandlerMode which [InteractionCommand.CommandHandlerMode] we're displaying from
         *       so we can control which buttons to show and which descriptions to use
         * @param listener Callbacks to react to user actions
         */
        fun newInstance(
            command: InteractionCommand,
            commandHandlerMode: InteractionCommand.CommandHandlerMode,
            listener: InteractionCommandListener,
            filter: DocumentFilter? = null
        ): InteractionCommandDialogFragment = InteractionCommandDialogFragment().also {
            it.command = command
            it.commandHandlerMode = commandHandlerMode
            it.listener = listener
            it.filter = filter
        }
    }
}
