package com.peldavo.app.ui.main.profile.adapter

import android.renderscript.RenderScript
import app.backup.ui.BackupRepository
import app.country.CountryRepository
import app.di.presenters.AddressChangeTracker
import app.di.presenters.AddressRepository
import app.di.presenters.DocumentGroupRepository
import app.di.providers.DateListener
import app.di.providers.DatePresenter
import app.di.providers.ElapsedListener
import app.di.providers.PhoneActionListener
import app.di.providers.PhoneActionPresenter
import app.di.providers.PhoneListener
import app.di.providers.PhonePresenter
import app.di.providers.ProgressListener2
import app.di.providers.SessionPresenter
import app.di.providers.TimerPresenter
import app.document2.Document
import app.document2.IdentityDocument
import app.documents.notifications.DocumentStatusManager
import app.documents4.AppDocumentManager
import app.documents4.NameHolder
import app.requirements.presenter.EmailPresenter
import app.requirements.presenter.EmailView
import app.status.AppStatusManager2
import com.calrilin.R
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.peldavo.app.data.model.Channel
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.ProfileRouter
import com.peldavo.core.common.model.Profile
import com.peldavo.core.common.model.WalletGroupType
import com.peldavo.core.db.AppDbHelper
import com.squareup.picasso.Picasso
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Provider
import moxy.InjectViewState
import schedulers.AppSchedulers
import schedulers.SchedulerProvider

/**
 * Presenter of the profile rows (ProfileLayout): the photo-ID section, the contact section (default
 * phone, e-mail and home address), the pending-contact suggestions, the app-outdated and backup
 * cards, and the choosers the rows open through the profile router. Fields are set by
 * ProfileLayoutPresenterInjector, so they stay non-private.
 */
@InjectViewState
class ProfileLayoutPresenter : BaseAppRoutablePresenter<ProfileView, ProfileRouter>() {

    @Inject lateinit var addressEditorManager: TimerPresenter
    @Inject lateinit var addressSelectorManager: DatePresenter
    @Inject lateinit var addressService: AddressRepository
    @Inject lateinit var appStatusManager: AppStatusManager2
    @Inject lateinit var backupManager: BackupRepository
    @Inject lateinit var countryManager: CountryRepository
    @Inject lateinit var dbHelper: Provider<AppDbHelper>
    @Inject lateinit var defaultAddressInteractor: AddressChangeTracker
    @Inject lateinit var documentChooserManager: SessionPresenter
    @Inject lateinit var documentGroupRepository: DocumentGroupRepository
    @Inject lateinit var documentManager: AppDocumentManager
    @Inject lateinit var documentStatusManager: DocumentStatusManager
    @Inject lateinit var emailChooserManager: PhonePresenter
    @Inject lateinit var phoneChooserManager: PhoneActionPresenter
    @Inject lateinit var picasso: Picasso
    @Inject lateinit var renderScript: RenderScript
    @Inject lateinit var userChannelHelper: UserChannelHelper
    @Inject lateinit var verifyEmailManager: EmailPresenter

    private var profile: Profile? = null
    private var emails: List<EmailItem> = emptyList()
    private var defaultEmail: EmailItem? = null
    private var defaultPhone: String? = null
    private var photoIds: List<Document> = emptyList()
    private var backupCheck: Disposable? = null
    private var layout: Disposable? = null

    private class ContactSection(
        val emails: List<EmailItem>,
        val email: EmailItem?,
        val phone: String?,
        val home: AddressItem?,
        val photoIds: List<Document>
    )

    override fun routerClass() = ProfileRouter::class.java

    override fun injectDependencies() {
        appComponent.injectProfileLayoutPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addDisposable(emailChooserManager.subscribeOnMain(object : PhoneListener {
            override fun onPhone(phone: String) {
                // The chooser picked an e-mail: it becomes the default one shown in the row.
                prefs.putString(KEY_DEFAULT_EMAIL, phone)
                defaultEmail = emails.firstOrNull { it.email == phone } ?: EmailItem(phone, true)
                viewState.showEmailError(phone)
                // A layout still loading read the old default: the rows are laid out again with this one.
                if (layout?.isDisposed == false) profile?.let { loadProfile(it) }
            }

            // The chooser was left without a pick: the row keeps its e-mail.
            override fun onClear() {}
        }))
        addDisposable(phoneChooserManager.subscribeOnMain(object : PhoneActionListener {
            override fun onCall(phone: String) {}

            override fun onMessage(phone: String) {
                // The chooser picked a phone: it becomes the default one shown in the row.
                prefs.putString(KEY_DEFAULT_PHONE, phone)
                defaultPhone = phone
                viewState.showPhone(phone)
                // A layout still loading read the old default: the rows are laid out again with this one.
                if (layout?.isDisposed == false) profile?.let { loadProfile(it) }
            }

            override fun onSkip() {}
        }))
        addDisposable(documentChooserManager.subscribeOnMain(object : ProgressListener2 {
            override fun onProgress(documentId: Long, position: Int) {
                // The photo-ID chooser the profile opens (position -1) picked a document: it becomes the default one
                // shown in the row, and the rows are laid out again.
                if (position == -1) {
                    documentManager.saveDefaultProfileDocumentId(documentId)
                    profile?.let { loadProfile(it) }
                }
            }

            override fun onElapsed(elapsed: Long) {}

            override fun onFinished() {}
        }))
        addDisposable(verifyEmailManager.subscribeOnMain(object : EmailView {
            // An e-mail verified elsewhere has joined the session profile: the rows are laid out again.
            override fun setEmail(email: String) {
                profile?.let { loadProfile(it) }
            }

            override fun showEmailSuccess(email: String) {}

            override fun showEmailError(email: String) {}
        }))
    }

    /**
     * Lays the contact section out again for this profile: the rows are rebuilt from the profile's
     * e-mails (and those still waiting for verification), its phones and the default home address.
     */
    fun loadProfile(profile: Profile) {
        this.profile = profile
        // A layout still loading is replaced by this one.
        removeDisposable(layout)
        layout = Single.fromCallable {
            val emails = profile.getAllEmails(dbHelper.get()).blockingGet()
            val email = profile.observeDefaultEmail(prefs, emails).blockingGet()
            val phone = profile.observeDefaultPhone(prefs).blockingGet()
            val homeId = defaultAddressInteractor.getDefaultAddressId(AddressPurpose.HOME).blockingGet()
            // The photo IDs: the identity documents, processed or still pending, that the documents list files under My IDs.
            val groups = documentGroupRepository.getDocumentGroups()
            val photoIds = documentManager.getCachedDocuments().blockingGet()
                .filter { doc -> (doc is IdentityDocument || doc is PendingDocument) && WalletGroupType.from(AdapterDocumentWrapper(doc,
                    groups.firstOrNull { doc.uid == it.documentUid }?.documentGroup ?: DocumentGroup.OTHER)) == WalletGroupType.MY_IDS }
                .sortedBy { it !is IdentityDocument }
            ContactSection(emails, email, phone, homeId?.let { addressService.getAddress(it) }, photoIds)
        }
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({ section ->
                emails = section.emails
                defaultEmail = section.email
                defaultPhone = section.phone
                viewState.clear()
                // The header (avatar, blurred background, name) comes first; the profile carries no name.
                viewState.showAvatar(picasso, renderScript, NameHolder("", ""), profile.avatarUrl)
                // The photo-ID section: its header, then the shown photo ID's row, or the add button without one.
                photoIds = section.photoIds
                viewState.showMessageId(R.string.photo_id)
                when (val photoId = shownPhotoId()) {
                    is IdentityDocument -> viewState.showDocument(photoId)
                    is PendingDocument -> viewState.showPendingDocument(photoId, documentStatusManager.getStatus(photoId.id) ?: PendingDocumentStatus.Ready)
                    else -> viewState.resetState()
                }
                viewState.showEmailAndAddress(section.phone, section.email, section.home)
                // Contacts added elsewhere and not yet confirmed are offered as suggestions.
                userChannelHelper.getPendingChannel(Channel.EMAIL)
                    .filter { pending -> section.emails.none { it.email == pending } }
                    .forEach { viewState.setEmailState(it, true) }
                userChannelHelper.getPendingChannel(Channel.PHONE)
                    .filter { pending -> !profile.phoneNumbers.contains(pending) }
                    .forEach { viewState.setPhoneVerified(it, true) }
                // The backup card is offered until dismissed, while no backup is set up (as the documents tab checks it);
                // the check of an earlier layout is dropped, and a failed check offers no card.
                removeDisposable(backupCheck)
                if (!prefs.getBoolean(KEY_BACKUP_SUGGESTION_DISMISSED, false)) {
                    backupCheck = backupManager.observeConnected()
                        .subscribeOn(AppSchedulers.io())
                        .observeOn(SchedulerProvider.ui())
                        .subscribe({ connected -> if (!connected) viewState.setRefreshing(true) }, {})
                    addDisposable(backupCheck)
                }
            }, { viewState.showError(it) })
        addDisposable(layout)
    }

    /** The photo ID the row stands for: the default profile document while it is still a photo ID, else the first. */
    private fun shownPhotoId() = photoIds.firstOrNull { it.id == documentManager.defaultProfileDocumentId } ?: photoIds.firstOrNull()

    /** Opens the e-mail chooser with the profile's e-mails. */
    fun loadDefaultEmail() {
        router?.showEmailItems(emails, defaultEmail?.email, true)
    }

    /** Opens the phone chooser with the profile's phones. */
    fun loadDefaultPhone() {
        router?.showPhoneItems(profile?.phoneNumbers ?: emptyList(), defaultPhone, true)
    }

    /**
     * With stored addresses the chooser, opened on the purpose's current default, picks the default
     * one; without any, the editor creates it. Either way the chosen address becomes the default for
     * the purpose and its row is updated.
     */
    fun selectAddress(addressPurpose: AddressPurpose) {
        if (addressService.getAddresses().isNotEmpty()) {
            var disposable: Disposable? = null
            disposable = addressSelectorManager.subscribe(DateListener { addressId ->
                saveDefaultAddress(addressPurpose, addressId)
                removeDisposable(disposable)
            })
            addDisposable(disposable)
            router?.showAddressEditor(addressPurpose, defaultAddressInteractor.getDefaultAddressId(addressPurpose).blockingGet())
        } else {
            var disposable: Disposable? = null
            disposable = addressEditorManager.subscribe(object : ElapsedListener {
                override fun onElapsed(elapsed: Long) {
                    saveDefaultAddress(addressPurpose, elapsed)
                    removeDisposable(disposable)
                }

                override fun onCancelled() {
                    removeDisposable(disposable)
                }
            })
            addDisposable(disposable)
            router?.showAddressPicker(addressPurpose)
        }
    }

    private fun saveDefaultAddress(addressPurpose: AddressPurpose, addressId: Long?) {
        addDisposable(defaultAddressInteractor.updateDefaultAddress(addressPurpose, addressId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                viewState.showAddressForPurpose(addressPurpose, addressId?.let { addressService.getAddress(it) })
            }, { viewState.showError(it) }))
    }

    /**
     * The photo-ID row opens the photo-ID chooser with the photo IDs (built as the document chooser builds them),
     * the shown one selected.
     */
    fun loadDocumentChoices() {
        router?.showDocuments(photoIds.map { doc ->
            if (doc is IdentityDocument) {
                DocumentToChoose(doc.id, doc.documentType, countryManager.findCountryByCode(doc.country)?.name ?: doc.country, true, doc.hasVerifications())
            } else {
                val pending = doc as PendingDocument
                DocumentToChoose(pending.id, pending.documentType, countryManager.findCountryByCode(pending.countryCode)?.name ?: pending.countryCode)
            }
        }, shownPhotoId()?.id, true)
    }

    /** The backup card's positive button opens the backup settings. */
    fun confirmBackup() {
        router?.setLoading(true)
    }

    /** The backup card's negative button: the dismissal is stored and the rows are laid out again without the card. */
    fun dismissBackupSuggestion() {
        prefs.putBoolean(KEY_BACKUP_SUGGESTION_DISMISSED, true)
        profile?.let { loadProfile(it) }
    }

    /** Shows or removes the app-outdated card. */
    fun setUpdateAvailable(updateAvailable: Boolean) {
        viewState.setSaveEnabled(updateAvailable)
    }

    /** The app-outdated card's button leaves for the store page. */
    fun showEmptyState() {
        viewState.closeScreen()
    }

    /** After a change of the lock settings the rows are laid out again. */
    fun updateViewState(changed: Boolean) {
        if (changed) {
            profile?.let { loadProfile(it) }
        }
    }

    companion object {
        private const val KEY_DEFAULT_EMAIL = "default.profile.email"
        private const val KEY_DEFAULT_PHONE = "default.profile.phone.number"
        private const val KEY_BACKUP_SUGGESTION_DISMISSED = "backup.suggestion_dismissed"
    }
}
