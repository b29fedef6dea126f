/*
 * Drives the phone list. On first attach it builds one ChooserItem per phone, marking the one
 * equal to selectedPhone, and registers with enterPhoneCM so that phones arriving through
 * onContact are appended. Choosing an item reports the phone to phoneChooserManager and goes back;
 * continuing opens the add-phone screen. Deletion takes two calls: selectItems asks the view for a
 * confirmation, then deselectItems deletes the chosen phones through dataRepository and updates
 * the local list. Every callback indexes the one phones list, so its order must match the items
 * shown in the view.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import app.chooser.ChooserItem
import app.chooser.ChooserView
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.ui.main.profile.chooser.BaseChooserFragmentPresenter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import app.di.providers.ContactListener
import app.di.providers.ContactPresenter
import app.di.providers.PhoneActionPresenter
import app.di.providers.ReadyPresenter
import io.reactivex.Observable
import javax.inject.Inject
import moxy.InjectViewState
import phonechooser.PhoneChooserRouter
import app.status.AppStatusManager2
import app.status.SessionManager

@InjectViewState
class PhoneChooserFragmentPresenter(
    private val phones: MutableList<String>,
    private val selectedPhone: String?
) : BaseChooserFragmentPresenter<ChooserView, PhoneChooserRouter>(), ContactListener {

    @field:Inject
    lateinit var enterPhoneCM: ContactPresenter

    @field:Inject
    lateinit var phoneChooserManager: PhoneActionPresenter

    @field:Inject
    lateinit var dataRepository: DataRepository

    @field:Inject
    lateinit var appStatusManager: AppStatusManager2

    @field:Inject
    lateinit var profileFragmentCM: ReadyPresenter

    override fun getRouterClass(): Class<PhoneChooserRouter> {
        return PhoneChooserRouter::class.java
    }

    override fun injectDependencies() {
        appComponent.injectPhoneChooserFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setCounter(R.string.add_mobile_phone)
        viewState.setItems(phones.map { phone -> buildItem(phone, phone == selectedPhone) })
        addDisposable(enterPhoneCM.subscribe(this))
    }

    override fun onContinue() {
        router?.navigateToAddPhone()
    }

    override fun onItemSelected(position: Int) {
        // position indexes phones directly. It relies on the list order given to setItems, with
        // later onContact phones appended at the end.
        val phone = phones[position]
        phoneChooserManager.onMessage(phone)
        router?.navigateBack()
    }

    override fun selectItems(itemsToDelete: Set<Int>) {
        // If blockIfOffline returns true, the method returns without showing the delete
        // confirmation.
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        viewState.showSelection(
            itemsToDelete, R.string.phone_action_delete_number,
            R.string.phone_email_delete_alert_dialog
        )
    }

    /**
     * onSkip runs on every back press, before the base result is returned.
     */
    override fun consumeBackPress(): Boolean {
        phoneChooserManager.onSkip()
        return super.consumeBackPress()
    }

    override fun deselectItems(itemsToDelete: Set<Int>) {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        viewState.showProgressIndicator()
        // flatMapCompletable starts one deleteSharing per chosen position and completes only after
        // all of them complete. If any call fails, the error handler runs, the success block is
        // skipped and phones stays unchanged. doFinally hides the progress indicator in both
        // cases.
        addDisposable(
            Observable.fromIterable(itemsToDelete)
                .flatMapCompletable { position -> dataRepository.deleteSharing(phones[position]) }
                .doFinally { viewState.hideProgressIndicator() }
                .subscribe({
                    profileFragmentCM.onReady()
                    viewState.showMessage(R.string.phone_snack_number_deleted)
                    viewState.setSelectedIds(itemsToDelete)
                    // Positions refer to the list as it was before the removal
                    val phonesToRemove =
                        phones.filterIndexed { index, _ -> itemsToDelete.contains(index) }
                    // Example: phones [a, b, c] with itemsToDelete {0, 2} gives phonesToRemove [a,
                    // c] and leaves phones as [b]. removeAll drops every equal entry, so a
                    // duplicate of a deleted number at an unchosen position is removed too.
                    phones.removeAll(phonesToRemove)
                    phonesToRemove.forEach { phone ->
                        phoneChooserManager.onCall(phone)
                    }
                    // The analytics call gets the profile's email count and the phone count after
                    // removal. The non-null assertion requires a session profile to be loaded.
                    val profile = SessionManager.getInstance().profile!!
                    analyticsCommonInteractor.trackFaceResult(
                        profile.emails.size,
                        phones.size,
                        profile.isVerified
                    )
                }, { e ->
                    viewState.showException(e)
                })
        )
    }

    override fun onContact(phone: String) {
        phones.add(phone)
        // The new phone goes to the end of phones, unselected. This keeps its index equal to the
        // position it gets when the view appends the item.
        viewState.addItem(buildItem(phone, false))
    }

    private fun buildItem(title: String, selected: Boolean): ChooserItem {
        return ChooserItem(title, selected, StepStatus.Success)
    }
}
