/*
 * Moxy view contract for the profile screen. By default each command uses AddToEndSingle: the view
 * state keeps only the latest call of that command and replays it when a view attaches, for
 * example after rotation. Commands marked OneExecution are delivered once to an attached view and
 * then dropped. Loading, refreshing, errors, messages, navigation and the combined contact result
 * therefore do not repeat on a recreated view.
 */
package com.peldavo.app.ui.main.profile.adapter

import android.renderscript.RenderScript
import app.di2.ScreenView
import app.document2.IdentityDocument
import app.documents4.NameHolder
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.PendingDocument
import com.squareup.picasso.Picasso
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.email.EmailItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ProfileView : MvpView, ScreenView {
    fun showEmptyState()

    /**
     * A spinner state replayed after recreation could show a refresh that has already ended, so
     * this is delivered only once.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setRefreshing(isRefreshing: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showLoading()

    fun navigateBackOrFinish()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun closeScreen()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showContactInfo(profile: NameHolder)

    /**
     * Without its own annotation this uses AddToEndSingle, so only the last email state is
     * replayed.
     */
    fun setEmailState(email: String, verified: Boolean)

    /**
     * Being one-shot, a recreated view does not receive this again; the separately kept phone
     * state is replayed.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmailAndAddress(phone: String?, defaultEmail: EmailItem?, defaultAddress: AddressItem?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showPhone(phoneNumber: String?)

    fun setPhoneVerified(phoneNumber: String, isVerified: Boolean)

    fun setSaveEnabled(enabled: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun resetState()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun clear()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showEmailError(message: String?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showAvatar(picasso: Picasso, renderScript: RenderScript, profile: NameHolder, avatarUrl: String?)

    /**
     * Takes a string resource id rather than text.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showMessageId(messageIdRes: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showDocument(document: IdentityDocument)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showPendingDocument(pendingDocument: PendingDocument, status: PendingDocumentStatus)

    /**
     * Delivered once, so the address step does not reopen on reattach.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showAddressForPurpose(purpose: AddressPurpose, defaultAddress: AddressItem?)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)
}
