/*
 * Describes a prompt about a document: its title, descriptions per mode, buttons, cancel flag and
 * analytics data. It is assembled through the nested Builder, whose fluent setters each return the
 * same builder. build() then hands the builder to the private constructor, which reads its values
 * and checks them. Construction fails unless a document type is set, a DocumentDetails description
 * exists and at least one button was added. Each button carries its own set of CommandHandlerMode
 * values, so one command can serve several modes.
 */
package com.calrilin.mirelia.processing

import android.app.Activity
import android.content.Intent
import com.galroro.baseui.analytics.AnalyticsError
import com.calrilin.docentity.DocumentType
import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet

class InteractionCommand private constructor(builder: Builder) {

    /**
     * A builder that never called setDocumentType fails here with IllegalStateException, before
     * the description and button checks run.
     */
    val documentType = builder.documentType?: throw IllegalStateException("No document type specified")
    val docProgressId = builder.docProgressId
    val isSilent = builder.isSilent
    val isPersistent = builder.isPersistent

    val title = builder.title
    val descriptions = builder.descriptions
        .let {
            // Only DocumentDetails is required. setContent fills it, but
            // setRegistrationDescription alone does not, so a command with just a registration
            // text throws IllegalArgumentException.
            if (!(CommandHandlerMode.DocumentDetails in it)) {
                throw IllegalArgumentException("No default description text")
            }

            Collections.unmodifiableMap(it)
        }
    val allowCancel = builder.allowCancel
    /**
     * An empty button list is rejected. Every add*Button method on the builder appends one entry,
     * so at least one such call is needed.
     */
    val buttons = builder.buttons.let { btns ->
        if (btns.isEmpty())
            throw IllegalArgumentException("No buttons in command")
        Collections.unmodifiableList(btns)
    }

    val analytics = builder.analytics
    val analyticsSource = builder.analyticsSource

    /**
     * Keys for the description map and for each button's visibleInModes set.
     */
    enum class CommandHandlerMode {
        DocumentDetails,
        Notification,
        RequestDetails,
        RequestRegistration
    }

    enum class ButtonType {
        PredefinedLabel,
        UseOtherDocument
    }

    /**
     * visibleInModes defaults to all four modes and buttonType to PredefinedLabel. label stays
     * null for the use-other-document and registration buttons that the builder creates.
     */
    class Button2(
        val docAlertInfo: DocumentAlertInfo,
        val label: String? = null,
        val requestCode: Int? = null,
        val callbackIntent: Intent? = null,
        val callback: ((Activity) -> Unit)? = null,
        val visibleInModes: EnumSet<CommandHandlerMode> = EnumSet.allOf(CommandHandlerMode::class.java),
        val buttonType: ButtonType = ButtonType.PredefinedLabel
    ) {
        /**
         * Leaves out docAlertInfo, requestCode, the intent and the callback.
         */
        override fun toString() =
            "Button(label='$label', visibleInModes=$visibleInModes, buttonType=$buttonType)"
    }

    /**
     * Scalar properties have private setters and change only through the fluent methods.
     * descriptions and buttons are exposed as mutable collections.
     */
    class Builder {
        var docProgressId: Long = 0
            private set
        var documentType: DocumentType? = null
            private set
        var isSilent = false
            private set
        var isPersistent = false
            private set

        var title: String? = null
            private set
        val descriptions: MutableMap<CommandHandlerMode, String> = HashMap()
        val buttons = ArrayList<Button2>()
        var allowCancel = true
            private set
        var analytics: AnalyticsError? = null
            private set
        var analyticsSource: String? = null
            private set

        fun setTitle(label: String) = this.apply { this.title = label }
        // Sets the description for every mode except registration, which has its own.
        fun setContent(description: String) = this.apply {
            // EnumSet.allOf makes a fresh set, so removing RequestRegistration affects only this
            // call. For example, setContent("x") maps DocumentDetails, Notification and
            // RequestDetails to "x" and leaves any registration text in place.
            this.descriptions.putAll(EnumSet.allOf(CommandHandlerMode::class.java).apply {
                remove(CommandHandlerMode.RequestRegistration)
            }.map {
                it to description
            })
        }
        fun setRegistrationDescription(description: String) = this.apply {
            this.descriptions[CommandHandlerMode.RequestRegistration] = description
        }
        fun setDocProgressId(docProgressId: Long) = this.apply {
            this.docProgressId = docProgressId
        }
        fun setDocumentType(documentType: DocumentType) = this.apply {
            this.documentType = documentType
        }
        /**
         * source defaults to null, so a call with only an analytics value clears any earlier
         * source.
         */
        fun setAnalytics(analytics: AnalyticsError?, source: String? = null) = this.apply {
            this.analytics = analytics
            this.analyticsSource = source
        }
        fun addButton(
            docAlertInfo: DocumentAlertInfo,
            label: String,
            requestCode: Int?,
            callbackIntent: Intent,
            isRegistration: Boolean = false
        ) = this.apply {
            buttons.add(Button2(
                docAlertInfo = docAlertInfo,
                label = label,
                requestCode = requestCode,
                callbackIntent = callbackIntent,
                visibleInModes = EnumSet.allOf(CommandHandlerMode::class.java).apply {
                    // With isRegistration true, the button shows in DocumentDetails, Notification
                    // and RequestDetails. With false, it shows in all four modes.
                    if (isRegistration)
                        remove(CommandHandlerMode.RequestRegistration)
                }
            ))
        }
        /**
         * Shown only in DocumentDetails. It has no request code and no callback.
         */
        fun addDetailsButton(
            docAlertInfo: DocumentAlertInfo,
            label: String,
            callbackIntent: Intent
        ) = this.apply {
            buttons.add(Button2(
                docAlertInfo = docAlertInfo,
                label = label,
                callbackIntent = callbackIntent,
                visibleInModes = EnumSet.of(CommandHandlerMode.DocumentDetails)
            ))
        }
        /**
         * Shown only in DocumentDetails. It runs the given lambda with the Activity instead of
         * carrying an intent.
         */
        fun addCallbackButton(
            docAlertInfo: DocumentAlertInfo,
            label: String,
            callback: (Activity) -> Unit
        ) = this.apply {
            buttons.add(Button2(
                docAlertInfo = docAlertInfo,
                label = label,
                callback = callback,
                visibleInModes = EnumSet.of(CommandHandlerMode.DocumentDetails)
            ))
        }
        /**
         * Has no label and is visible in every mode, typed UseOtherDocument.
         */
        fun addUseOtherDocumentButton(
            docAlertInfo: DocumentAlertInfo,
            callbackIntent: Intent
        ) = this.apply {
            buttons.add(Button2(
                docAlertInfo = docAlertInfo,
                callbackIntent = callbackIntent,
                visibleInModes = EnumSet.allOf(CommandHandlerMode::class.java),
                buttonType = ButtonType.UseOtherDocument
            ))
        }
        /**
         * Visible only in RequestRegistration. It has no label and uses the UseOtherDocument type.
         */
        fun addRegistrationButton(
            docAlertInfo: DocumentAlertInfo,
            callbackIntent: Intent
        ) = this.apply {
            buttons.add(Button2(
                docAlertInfo = docAlertInfo,
                callbackIntent = callbackIntent,
                visibleInModes = EnumSet.of(CommandHandlerMode.RequestRegistration),
                buttonType = ButtonType.UseOtherDocument
            ))
        }

        /**
         * The builder has no method that sets allowCancel back to true.
         */
        fun disallowCancel() = this.apply {
            allowCancel = false
        }

        fun setPersistent(value: Boolean) = this.apply {
            isPersistent = value
        }

        fun setSilent(value: Boolean) = this.apply {
            isSilent = value
        }

        /**
         * Checks run in property declaration order. A builder with no document type and no buttons
         * therefore reports the missing document type first.
         */
        fun build() = InteractionCommand(this)
    }

    /**
     * Leaves out isSilent, isPersistent and the analytics fields.
     */
    override fun toString() =
        "InteractionCommand(" +
                "docProgressId=$docProgressId, " +
                "documentType=$documentType " +
                "title=$title, " +
                "descriptions=$descriptions, " +
                "buttons=$buttons, " +
                "isAllowCancel=$allowCancel)"
}
