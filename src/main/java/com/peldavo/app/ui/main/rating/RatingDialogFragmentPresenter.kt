/*
 * Turns star taps from the rating dialog into one outcome. Each tap is stored and pushed into
 * ratingSubject, which is debounced, so only the last tap of a burst closes the dialog and calls
 * handleRating. Ratings below 5 open the feedback form and higher ones open the store. A cancel
 * first disposes the pending debounce and handles the stored rating at once, or reports a
 * dismissal if no star was chosen.
 */
package com.peldavo.app.ui.main.rating

import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@InjectViewState
class RatingDialogFragmentPresenter :
    BaseAppRoutablePresenter<RatingDialogView, RatingMessageView>() {
    @Inject
    lateinit var ratingTrigger: RatingTrigger

    private val ratingSubject = PublishSubject.create<Int>()
    /**
     * Zero means no star chosen; onDismissed reads it.
     */
    private var selectedRating: Int = 0
    /**
     * Assigned in onFirstViewAttach, so onDismissed with a rating relies on that having run.
     */
    private lateinit var disposable: Disposable

    override fun injectDependencies() {
        getAppComponent().injectRatingDialogFragmentPresenter(this)
    }

    override fun getViewClass(): Class<RatingMessageView> = RatingMessageView::class.java

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Example: taps of 3 then 5 within a second give one emission of 5, one second after the
        // last tap; observeOn moves it back to the main thread from the scheduler debounce emits
        // on.
        disposable = ratingSubject.debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewState.dismissDialog()
                handleRating(it)
            }.also {
                addDisposable(it)
            }
    }

    private fun handleRating(rating: Int) {
        // Example: 4 opens the feedback form and 5 opens the store; both are skipped when no view
        // is attached.
        if (rating < 5) {
            getAttachedView()?.showFeedbackForm()
        } else {
            getAttachedView()?.openStore()
        }
    }

    fun setRating(rating: Int) {
        selectedRating = rating
        ratingSubject.onNext(rating)
    }

    fun onDismissed() {
        if (selectedRating > 0) {
            // Disposing stops the pending debounced value so the rating is not handled twice.
            disposable.dispose()
            handleRating(selectedRating)
        } else {
            ratingTrigger.notifyRateSuggestionDismissed()
        }
    }
}
