package com.peldavo.app.ui.main.requests.handlers

import android.content.res.Resources
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import app.core.support.PreferencesStore
import app.feed2.DirectionalFeedWrapper
import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo
import com.peldavo.app.ui.main.requests.steps.StepStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Drives one request step: subscribes to the app-wide bus its screen reports on, opens the
 * step's screen through the request activity (onBind), and turns what it learnt into the step's
 * status (resolveStatus). A handler reports every change with notifyStepChanged, which asks the
 * request screen to refresh all step statuses. Subscriptions are kept until destroy.
 *
 * preferences and resources are set by the component's member injection (GenericHandlerInjector);
 * feedEntity by StepHandlerFactory right after construction.
 */
abstract class BaseStepHandler<T : StepInfo>(
    val stepInfo: T,
    val handlerCallbacks: HandlerCallbacks,
    val isCancellable: Boolean,
) {
    lateinit var preferences: PreferencesStore
    lateinit var resources: Resources

    private var feed: DirectionalFeedWrapper? = null
    val feedEntity: DirectionalFeedWrapper
        get() = feed ?: throw IllegalStateException("Feed entity not set for $tag")

    fun setFeedEntity(feedEntity: DirectionalFeedWrapper) {
        feed = feedEntity
    }

    private val disposables = CompositeDisposable()
    private var subscribed = false

    open val tag: String
        get() = javaClass.simpleName

    /** Whether a Pending step of this kind raises the step's popup message (selfie and video steps keep this default). */
    open fun showsAlertPopup(): Boolean = true

    /** Whether the popup of an Alert status opens when the steps sheet is pulled. */
    open val isAlertPopupTriggeredOnDrape: Boolean
        get() = false

    /** Whether the step may be left out when sharing. */
    open val isSkippable: Boolean
        get() = false

    /** Subscribes the handler to its buses; runs once, when the step is planned. */
    fun attach() {
        if (subscribed) return
        subscribed = true
        subscribe()
        loadAndSubscribe()
    }

    protected open fun subscribe() {}

    protected open fun loadAndSubscribe() {}

    /** Subscriptions are made in attach; nothing more is bound here. */
    fun bind() {}

    /** Defaults are taken on every load (onDetach guards itself where it must run once). */
    fun isLoaded(): Boolean = false

    /** Takes the profile defaults into the feed where the step allows. */
    fun load() = onDetach()

    /** Fills the step row's value and message. */
    fun updateView() = onCleared()

    /** The user asked to repeat the step's check; steps with a check to repeat override it. */
    open fun retry() {}

    /** The user opened the step: shows its screen. */
    fun start(router: InquiryView, viewState: DocumentFlowView) {
        onBind(router, viewState)
    }

    open fun onBind(router: InquiryView, viewState: DocumentFlowView) {}

    /** Fills the step row's value and message from what the handler holds. */
    open fun onCleared() {}

    /** Before sharing or a status refresh: takes profile defaults into the feed where the step allows. */
    open fun onDetach() {}

    open fun onResume() {}

    open fun onPause() {}

    /**
     * The step's status. active is true when every step before it is done; the default status
     * is then Pending, else Blocked.
     */
    open fun resolveStatus(active: Boolean): StepStatus = resolveDefaultStatus(active)

    /** The default status (handlers fall back to it inside resolveStatus). */
    fun statusFor(active: Boolean): StepStatus = resolveDefaultStatus(active)

    fun resolveDefaultStatus(active: Boolean): StepStatus = if (active) StepStatus.Pending else StepStatus.Blocked

    fun getStatusByIsSelected(active: Boolean): StepStatus = resolveDefaultStatus(active)

    open fun applyStatus(status: StepStatus) {
        stepInfo.status = status
    }

    /** Recomputes the step: takes defaults and fills the row; the request screen sets the status. */
    fun refresh() {
        onDetach()
        onCleared()
    }

    protected fun notifyStepChanged() {
        handlerCallbacks.onDismissed()
    }

    protected fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    protected fun disposeOnDestroy(disposable: Disposable?) = addDisposable(disposable)

    protected fun disposeOf(disposable: Disposable?) {
        if (disposable != null) {
            disposable.dispose()
            disposables.delete(disposable)
        }
    }

    open fun destroy() {
        disposables.clear()
        subscribed = false
    }

    override fun toString(): String = "$tag($stepInfo)"
}
