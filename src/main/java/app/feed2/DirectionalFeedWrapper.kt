/*
 * Holds the state shared by request-style feed entities. The wrapped DirectionalFeed supplies
 * status, direction, requirements and contact channel, while local-only fields live here: tracking
 * ids, the selected phone, email and documents, the payment id and face match attempts. Those
 * fields are restored from a FeedDbo in init and written back by saveTo. Each change made through
 * a setter or saveSelectedDocument fires the save callback from FeedEntity. The boolean properties
 * derive feed-list states from status, direction, requirements and, in subclasses, the document
 * action.
 */
package app.feed2

import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.model.CustomRequirementData
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirement.InquiryRequirementType
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedDirection
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.app.data.model.feed.IDirectionalFeed

abstract class DirectionalFeedWrapper(
    val directionalFeed: DirectionalFeed,
    private val feedDbo: FeedDbo?,
) : FeedEntity(directionalFeed), IDirectionalFeed {
    /**
     * Each local field below uses the same setter: assigning an equal value is ignored, while a
     * different one is stored and triggers the save callback once.
     */
    var customRequirementData: CustomRequirementData? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var faceMatchAttemptsCount: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var livenessTrackingId: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var paymentId: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var selectedEmail: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var selectedPhone: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var faceTrackingId: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    var videoVerificationTrackingId: String? = null
        set(value) {
            if (field != value) {
                field = value
                invokeSaveCallback()
            }
        }

    /**
     * Changed only by init and saveSelectedDocument; null means no selection is stored yet.
     */
    var selectedDocuments: List<SelectedDocumentRequirementDbo>? = null
        private set

    /**
     * The setters run here too, but saveCallback is still null during construction, so restoring
     * from the database triggers no save.
     */
    init {
        if (feedDbo != null) {
            faceTrackingId = feedDbo.faceTrackingId
            livenessTrackingId = feedDbo.livenessTrackingId
            videoVerificationTrackingId = feedDbo.videoVerificationTrackingId
            // An empty stored list becomes null, so saveSelectedDocument rebuilds the slots from
            // the current requirements. A non-empty list is copied into a new ArrayList.
            selectedDocuments =
                feedDbo.selectedDocuments?.ifEmpty { null }?.let { ArrayList(it) }
            selectedPhone = feedDbo.selectedPhone
            selectedEmail = feedDbo.selectedEmail
            faceMatchAttemptsCount = feedDbo.faceMatchAttemptsCount
            paymentId = feedDbo.paymentId
        }
    }

    private fun hasRequirementsOf(type: InquiryRequirementType) = requirementsOf(type).isNotEmpty()

    val hasCustomRequirements: Boolean get() = hasRequirementsOf(InquiryRequirementType.CUSTOM)

    val paymentRequirements: List<InquiryRequirement> get() = requirementsOf(InquiryRequirementType.PAYMENT)

    val hasDocumentRequirements: Boolean get() = hasRequirementsOf(InquiryRequirementType.DOCUMENT)

    val hasEmptyRequirements: Boolean get() = hasRequirementsOf(InquiryRequirementType.EMPTY)

    val hasInfoRequirements: Boolean get() = hasRequirementsOf(InquiryRequirementType.INFO)

    val isActive: Boolean get() = directionalFeed.status == FeedStatus.ACTIVE

    /**
     * True only for exactly one requirement of type BIOMETRICS; an empty list or any second
     * requirement gives false.
     */
    val isBiometricsOnly: Boolean
        get() = requirements.size == 1 && requirements[0].type == InquiryRequirementType.BIOMETRICS

    val isOptionalOnly: Boolean
        get() = if (requirements.isNotEmpty()) {
            requirements.all { it.conditions.isNotEmpty() && it.requiredFields.isEmpty() }
        } else {
            false
        }

    val isDeclined: Boolean get() = directionalFeed.status == FeedStatus.DECLINED

    /** The feed list shows every entity but deleted ones. */
    override val isVisible: Boolean get() = !isFinished

    /** A pending feed the user has not answered yet. */
    val isNew: Boolean get() = isPending

    /** Whether the entity was restored from the local database. */
    val isSynced: Boolean get() = feedDbo != null

    /** A request sent to the user, who answers it on the request screen. */
    val isWaiting: Boolean get() = isIncoming

    /** The user's answer was shared: the request is active. */
    val isShared: Boolean get() = isActive

    /** The company rejected the answer. */
    val isRefused: Boolean get() = directionalFeed.status == FeedStatus.REJECTED

    /** Deleted, with or without a decline before. */
    val isFinished: Boolean get() = isDeleted || directionalFeed.status == FeedStatus.DELETED_AFTER_DECLINE

    /** Deleted without a decline. */
    val isNeutral: Boolean get() = isDeleted

    /** The request asks for documents. */
    val isDocument: Boolean get() = hasDocumentRequirements

    /** A document issuer's issuance, answered by accepting the document. */
    open val isRegistration: Boolean get() = false

    /** An issuer's request to share documents (no document action). */
    open val isPendingShare: Boolean get() = false

    /** An issuer's notice confirmed or declined: issuance, update, resume. */
    open val isConfirm: Boolean get() = false

    /** An issuer's notice confirmed or rejected: revoke, suspend. */
    open val isReject: Boolean get() = false

    /** The sender shown on the feed row. */
    open val name: String? get() = title

    /** The request's title, under the sender on the feed row. */
    val subtitle: String? get() = title

    val isDeleted: Boolean get() = directionalFeed.status == FeedStatus.DELETED

    val isIncoming: Boolean get() = direction == FeedDirection.INCOMING

    val isOutgoing: Boolean get() = direction == FeedDirection.OUTGOING

    val isPending: Boolean get() = directionalFeed.status == FeedStatus.PENDING

    val hasRequiredFields: Boolean
        get() {
            // True as soon as any requirement lists a required field; an empty requirement list
            // gives false.
            if (requirements.isNotEmpty()) {
                return requirements.any { it.requiredFields.isNotEmpty() }
            }

            return false
        }

    /**
     * Required fields of the first PROFILE requirement as a set, so duplicates collapse; null when
     * there is no PROFILE requirement.
     */
    val profileRequiredFields
        get() = requirementsOf(InquiryRequirementType.PROFILE).firstOrNull()?.requiredFields?.toSet()

    /**
     * Filters the whole list on every call, so each has-property rescans the requirements.
     */
    fun requirementsOf(type: InquiryRequirementType) =
        requirements.filter { it.type == type }

    /**
     * These open properties read and write the wrapped feed directly; unlike the local fields
     * above, assigning them does not trigger the save callback.
     */
    open var requirements
        get() = directionalFeed.requirements
        set(value) {
            directionalFeed.requirements = value
        }

    open var status
        get() = directionalFeed.status
        set(value) {
            directionalFeed.status = value
        }

    open var direction
        get() = directionalFeed.direction
        set(value) {
            directionalFeed.direction = value
        }

    open var contactChannel
        get() = directionalFeed.contactChannel
        set(value) {
            directionalFeed.contactChannel = value
        }

    open val requestId: String? get() = directionalFeed.requestId

    abstract val title: String?

    abstract val message: String?

    override fun updateFrom(feed: Feed) {
        // The base copy runs first; the cast then throws ClassCastException for a feed that is not
        // a DirectionalFeed.
        super.updateFrom(feed)
        val source = feed as DirectionalFeed
        status = source.status
        direction = source.direction
        requirements = source.requirements
        contactChannel = source.contactChannel
    }

    override fun saveTo(feedDbo: FeedDbo) {
        // Mirror of init: writes each local field back so that the next construction from this dbo
        // restores it.
        super.saveTo(feedDbo)
        feedDbo.faceTrackingId = faceTrackingId
        feedDbo.videoVerificationTrackingId = videoVerificationTrackingId
        feedDbo.livenessTrackingId = livenessTrackingId
        feedDbo.selectedDocuments = selectedDocuments
        feedDbo.selectedEmail = selectedEmail
        feedDbo.selectedPhone = selectedPhone
        feedDbo.faceMatchAttemptsCount = faceMatchAttemptsCount
        feedDbo.paymentId = paymentId
    }

    /**
     * Stores the user's pick for the document requirement at index, working on a copy of the list.
     * Without a prior selection, it builds one placeholder slot per DOCUMENT requirement. With
     * neither a selection nor such requirements, error throws IllegalStateException. Example:
     * three document requirements and no selection give three blank slots, and saving index 1
     * fills the middle one. An index outside the list throws IndexOutOfBoundsException.
     */
    fun saveSelectedDocument(
        index: Int,
        selectedDocument: SelectedDocumentRequirementDbo
    ) {
        var selectedDocuments = selectedDocuments
            ?.let { ArrayList(it) }
            ?: requirementsOf(InquiryRequirementType.DOCUMENT).takeIf { it.isNotEmpty() }
                ?.let {
                    ArrayList<SelectedDocumentRequirementDbo>(it.size).apply {
                        repeat(it.size) {
                            add(
                                SelectedDocumentRequirementDbo().apply {
                                    // Placeholders point at the FeedDbo this entity was built
                                    // from, which may be null.
                                    feed = feedDbo
                                }
                            )
                        }

                    }
                }
                ?: error("Attempt to save document selection when there are no document requirements")

        val currentSelectedDocument = selectedDocuments[index]
        // Only a change in documentId or documentValue is stored; an equal pick leaves the list
        // untouched and fires no save.
        if (currentSelectedDocument.documentId != selectedDocument.documentId
            || currentSelectedDocument.documentValue != selectedDocument.documentValue
        ) {
            // The stored pick is linked to a fresh FeedDbo carrying only this feed's id, not to
            // the dbo passed at construction.
            selectedDocument.feed = FeedDbo().apply {
                id = directionalFeed.id
            }
            selectedDocuments[index] = selectedDocument

            // The copy replaces the field as a whole, so a list read earlier through
            // selectedDocuments is not modified.
            this.selectedDocuments = selectedDocuments

            invokeSaveCallback()
        }
    }
}
