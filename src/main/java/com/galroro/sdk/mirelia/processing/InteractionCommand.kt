/*
 * InteractionCommand describes a prompt shown to the user while a document is processed: a title,
 * description texts keyed by handler mode, buttons that each appear only in certain modes, and
 * optional help and error data. Instances are made only through Builder, whose chained setters and
 * add*Button calls collect state before build() runs the private constructor. The constructor
 * checks that a document type, a DocumentDetails description and at least one button are present,
 * and throws otherwise. Descriptions and buttons are copied into unmodifiable collections, so
 * later edits to the builder do not reach a built command.
 */
package com.galroro.sdk.mirelia.processing

import android.app.Activity
import android.content.Intent

import androidx.annotation.Keep

import com.galroro.baseui.analytics.AnalyticsError

import com.galroro.sdk.docentity.DocumentType

import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap

import kotlin.properties.Delegates

class InteractionCommand private constructor(builder: Builder) {
    val docProgressId: Long
    /**
     * Delegates.notNull throws IllegalStateException if read before assignment; the init block
     * either assigns it or throws, so every built instance has a document type.
     */
    var documentType: DocumentType by Delegates.notNull()
        private set

    val dismissible: Boolean

    val retryable: Boolean
    val title: String?

    val descriptions: Map<CommandHandlerMode, String>

    val allowCancel: Boolean

    val buttons: List<Button2>
    val helpTarget: AnalyticsError?
    val helpText: String?
    val errorMessage: AnalyticsError?

    init {
        docProgressId = builder.docProgressId
        // The builder's nullable var is copied to a local so the null check can smart-cast it.
        val dt = builder.documentType
        if (dt != null) {
            documentType = dt
        } else {
            throw IllegalStateException("No document type specified")
        }

        dismissible = builder.dismissible

        retryable = builder.retryable
        title = builder.title
        // DocumentDetails is the required default key; setDescription fills it, but
        // setRegistrationDescription alone does not, so a builder given only a registration text
        // fails here.
        if (!builder.descriptions.containsKey(CommandHandlerMode.DocumentDetails)) {
            throw IllegalArgumentException("No default description text")
        }
        // This is a read-only copy of the builder's map; buttons below is copied and wrapped
        // the same way.
        descriptions = Collections.unmodifiableMap(HashMap(builder.descriptions))

        allowCancel = builder.allowCancel

        // An empty button list throws IllegalArgumentException, unlike the missing document type
        // above, which throws IllegalStateException.
        if (builder.buttons.isEmpty()) {
            throw IllegalArgumentException("No buttons in command")
        }
        buttons = Collections.unmodifiableList(ArrayList(builder.buttons))
        helpTarget = builder.helpTarget
        helpText = builder.helpText
        errorMessage = builder.errorMessage
    }

    @Keep
    enum class CommandHandlerMode {
        DocumentDetails,
        Notification,
        RequestDetails,
        RequestRegistration,
    }

    @Keep
    enum class ButtonType {
        PredefinedLabel,
        UseOtherDocument,
    }

    /**
     * visibleInModes defaults to all four modes; buttons added through addOtherDocumentButton or
     * addRegistrationButton have no label and rely on buttonType instead.
     */
    class Button2 constructor(
        val alertInfo: DocumentAlertInfo,
        val label: String? = null,
        val count: Int? = null,
        val intent: Intent? = null,
        val callback: Function1<Activity, Unit>? = null,
        val visibleInModes: EnumSet<CommandHandlerMode> = EnumSet.allOf(CommandHandlerMode::class.java),

        val buttonType: ButtonType = ButtonType.PredefinedLabel,
        val drawableRes: Int? = null,
        val isDefault: Boolean = false,
    ) {

        /**
         * alertInfo, intent and callback are left out of the string.
         */
        override fun toString(): String {
            return "Button(label='$label', visibleInModes=$visibleInModes, buttonType=$buttonType)"
        }
    }

    class Builder {
        var docProgressId: Long = 0

        var documentType: DocumentType? = null

        var dismissible: Boolean = false

        var retryable: Boolean = false

        var title: String? = null

        /**
         * Keys written by setDescription and setRegistrationDescription never overlap, so those
         * two calls may be made in either order.
         */
        var descriptions: MutableMap<CommandHandlerMode, String> = HashMap()

        /**
         * Buttons keep the order they were added in; the builder only appends and has no way to
         * remove one.
         */
        val buttons: ArrayList<Button2> = ArrayList()

        /**
         * Cancelling is allowed unless disableCancel is called; no setter turns it back on.
         */
        var allowCancel: Boolean = true

        var helpTarget: AnalyticsError? = null

        var helpText: String? = null

        var errorMessage: AnalyticsError? = null

        fun setErrorMessage(errorMessage: AnalyticsError): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun disableCancel(): Builder {
            allowCancel = false
            return this
        }

        fun setTitle(str: String): Builder {
            this.title = str
            return this
        }

        fun setDescription(str: String): Builder {
            // The text is stored under DocumentDetails, Notification and RequestDetails but not
            // RequestRegistration; a second call overwrites all three entries.
            val values = EnumSet.allOf(CommandHandlerMode::class.java)
            values.remove(CommandHandlerMode.RequestRegistration)
            values.iterator().forEach {
                descriptions[it] = str
            }
            return this
        }

        fun setRegistrationDescription(str: String): Builder {
            descriptions[CommandHandlerMode.RequestRegistration] = str
            return this
        }

        fun setDocProgressId(string: Long): Builder {
            this.docProgressId = string
            return this
        }

        fun setDocumentType(documentType: DocumentType): Builder {
            this.documentType = documentType
            return this
        }

        fun setRetryable(retryable: Boolean): Builder {
            this.retryable = retryable
            return this
        }

        fun setDismissible(dismissible: Boolean): Builder {
            this.dismissible = dismissible
            return this
        }

        fun addButton(
            alertInfo: DocumentAlertInfo,
            titleText: String,
            count: Int? = null,
            intent: Intent?,
            excludeRegistration: Boolean = false,
            drawableRes: Int? = null,
            isDefault: Boolean = false,
        ): Builder {
            // With excludeRegistration true the button is visible in the three non-registration
            // modes; with false it is visible in all four.
            val modes = EnumSet.allOf(CommandHandlerMode::class.java)
            if (excludeRegistration) {
                modes.remove(CommandHandlerMode.RequestRegistration)
            }
            this.buttons.add(
                Button2(
                    alertInfo = alertInfo,
                    label = titleText,
                    count = count,
                    intent = intent,
                    visibleInModes = modes,
                    drawableRes = drawableRes,
                    isDefault = isDefault
                )
            )
            return this
        }

        fun addIntentButton(
            alertInfo: DocumentAlertInfo,
            titleText: String,
            intent: Intent,
        ): Builder {
            // Intent buttons built here appear only in DocumentDetails mode, unlike addButton,
            // which defaults to every mode.
            val modes = EnumSet.of(CommandHandlerMode.DocumentDetails)

            this.buttons.add(
                Button2(
                    alertInfo = alertInfo,
                    label = titleText,
                    intent = intent,
                    visibleInModes = modes
                )
            )
            return this
        }

        fun addCallbackButton(
            alertInfo: DocumentAlertInfo,
            titleText: String,
            callback: Function1<Activity, Unit>
        ): Builder {
            // Like addIntentButton, the callback button is limited to DocumentDetails mode.
            val modes = EnumSet.of(CommandHandlerMode.DocumentDetails)

            this.buttons.add(
                Button2(
                    alertInfo = alertInfo,
                    label = titleText,
                    callback = callback,
                    visibleInModes = modes
                )
            )
            return this
        }

        /**
         * Add "Use this document" button in command, visible in all modes.
         *
         * @see [DocumentAlertInfo]
         */
        fun addOtherDocumentButton(docAlertInfo: DocumentAlertInfo): Builder {
            val modes = EnumSet.allOf(CommandHandlerMode::class.java)
            this.buttons.add(
                Button2(
                    alertInfo = docAlertInfo,
                    visibleInModes = modes,
                    buttonType = ButtonType.UseOtherDocument,
                )
            )
            return this
        }

        /**
         * Add button shown only in registration request mode.
         */
        fun addRegistrationButton(docAlertInfo: DocumentAlertInfo): Builder {
            // Although typed UseOtherDocument like addOtherDocumentButton, this button appears
            // only in RequestRegistration mode.
            val modes = EnumSet.of(CommandHandlerMode.RequestRegistration)
            this.buttons.add(
                Button2(
                    alertInfo = docAlertInfo,
                    visibleInModes = modes,
                    buttonType = ButtonType.UseOtherDocument,
                )
            )
            return this
        }

        /**
         * This can throw from the constructor's checks; the builder is not reset afterwards, so it
         * keeps its state and can build again.
         */
        fun build(): InteractionCommand {
            return InteractionCommand(this)
        }

        /**
         * @param helpTarget feature to show after handling this command
         */
        fun setHelp(helpTarget: AnalyticsError?, helpText: String? = null): Builder {
            // Both values are replaced together, so calling setHelp with only a target clears any
            // earlier helpText to null.
            this.helpTarget = helpTarget
            this.helpText = helpText
            return this
        }
    }

    /**
     * dismissible, retryable, helpTarget, helpText and errorMessage are not included in the
     * string.
     */
    override fun toString(): String {
        return "InteractionCommand(docProgressId=$docProgressId, documentType=$documentType title=$title, descriptions=$descriptions, buttons=$buttons, isAllowCancel=$allowCancel)"
    }
}
