/*
 * Shows an editable bank card form with its captured front and back images. Every edit, capture
 * request, save and cancel goes to BankCardEditorFragmentPresenter, which providePresenter builds
 * from the card and analytics context that newInstance puts in the arguments. The presenter
 * answers through the BankCardEditorView methods here, which write into the view binding. Between
 * onDestroyView and the next onCreateView the binding is null, so those calls then do nothing.
 * Save availability is kept in saveEnabled and applied both to the submit button and, through
 * invalidateOptionsMenu and onPrepareOptionsMenu, to the save menu item. Capture, reset and the
 * final return of the card reach the host activity only when it is a
 * CustomDocumentCaptureActivity.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.bankcard.BankCardEditorView
import app.bankcard.CardNumberFormatter
import app.binding.FormBinding
import app.core.text.ReformattingTextWatcher
import app.core.text.TextWatcherFactory
import app.documents2.DocumentCaptureHelper
import app.documents3.DocumentManager
import app.documents3.DocumentStrings
import app.documents3.IdRes
import app.documents3.MenuRes
import app.fragment.AbstractScreenFragment
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.docentity.DocumentType
import com.squareup.picasso.Picasso
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BankCardEditorFragment : AbstractScreenFragment<BankCardEditorView>(),
    BankCardEditorView {
    @InjectPresenter
    lateinit var presenter: BankCardEditorFragmentPresenter

    /**
     * Groups card number digits with a space for display, and the same instance's stripSeparator
     * is applied before the number reaches the presenter.
     */
    private val cardNumberFormatter by lazy { CardNumberFormatter(" ") }
    /**
     * The format is month and two-digit year, so "07/25" parses to the first day of that month.
     * Leniency is turned off, so a month such as "13" fails to parse instead of rolling into the
     * next year.
     */
    private val expiryDateFormat: DateFormat by lazy { SimpleDateFormat("MM/yy", Locale.getDefault()).apply { isLenient = false } }

    /**
     * Holds the last value from updateSaveActionAvailability and is read when the menu is prepared
     * and when the fields are refilled, so both follow the presenter's validity check.
     */
    private var saveEnabled = false

    @JvmField var picasso: Picasso? = null
    private var binding: FormBinding? = null

    /**
     * Does nothing unless the host activity is a CustomDocumentCaptureActivity, and the analytics
     * context must be in the arguments or the !! throws.
     */
    override fun captureBankCardImage(
        metadada: DocumentCaptureMetadata,
        images: BankCardWithImages?,
        side: DocumentSide
    ) {
        (activity as? CustomDocumentCaptureActivity)?.showCaptureWithImages(
            metadada,
            images,
            side,
            requireArguments().getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!
        )
    }


    /**
     * phoneInput carries the holder name, emailInput the grouped card number and nameInput the
     * expiry as MM/yy, so a date in July 2025 shows as "07/25"; a null value empties its field.
     */
    override fun updateEditableFields(cardNumber: String?, cardHolderName: String?, expiryDate: Date?) {
        binding?.apply {
            phoneInput.setText(cardHolderName ?: "")
            emailInput.setText(cardNumber?.let { cardNumberFormatter.formatForAssociation(it) } ?: "")
            nameInput.setText(expiryDate?.let { expiryDateFormat.format(it) } ?: "")
            // Refilling the fields does not decide validity; the button keeps the last state the
            // presenter reported.
            submitButton.isEnabled =
                saveEnabled
        }
    }


    /**
     * The listener captures addImageSide, so a later call replaces it and the button then asks for
     * the new side.
     */
    override fun showImageAddSide(addImageSide: DocumentSide) {
        binding?.apply {
            iconView.setOnClickListener { onAddImageClick(addImageSide, it) }
            iconView.visibility = View.VISIBLE
        }
    }

    override fun hideAddImageButton() {
        binding?.iconView?.visibility = View.GONE
    }

    override fun createPresenter(): BaseMvpFragmentPresenter<BankCardEditorView> {
        return presenter
    }

    /**
     * Builds the presenter for the presenter binder; both parcelables must be in the arguments, as
     * newInstance puts them, or the !! throws.
     */
    @ProvidePresenter
    fun providePresenter(): BankCardEditorFragmentPresenter {
        val bankCard = requireArguments()
            .getParcelable<BankCardWithImages>(ARG_BANK_CARD)!!
        val presenter = BankCardEditorFragmentPresenter(
            bankCard,
            DocumentManager.component.appLockStateManager(),
            DocumentManager.component.analyticsScreenInteractor(),
            requireArguments().getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!,
            DocumentManager.component.bitmapCache()
        )

        return presenter
    }

    /**
     * The submit button and the save menu item both end in presenter.onSaveClicked, which checks
     * the form again.
     */
    private fun onSaveClick(view: View) {
        presenter.onSaveClicked()
    }

    override fun updateSaveActionAvailability(enabled: Boolean) {
        saveEnabled = enabled
        // Makes the framework run onPrepareOptionsMenu again, so the save item picks up the new
        // saveEnabled.
        activity?.invalidateOptionsMenu()
        binding?.submitButton?.isEnabled = enabled
    }

    private fun onAddImageClick(
        addImageSide: DocumentSide,
        view: View
    ) {
        // The result of createMetadata is asserted non-null, and the presenter passes it back to
        // captureBankCardImage together with the current card.
        presenter.requestCapture(DocumentCaptureHelper.createMetadata(DocumentType.CREDIT_CARD)!!, addImageSide)
    }

    override fun forgetBankCard() {
        (activity as? CustomDocumentCaptureActivity)?.resetImages()
    }

    override fun onConfirmClick(bankCardWithImages: BankCardWithImages) {
        (activity as? CustomDocumentCaptureActivity)?.returnBankCard(bankCardWithImages)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DocumentManager.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called and the save
        // item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuRes.bankcard_editor, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Reported as handled here, while every other item goes to the superclass.
            IdRes.save -> {
                presenter.onSaveClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // findItem returns null when the inflated menu has no save item, and then nothing is
        // changed.
        menu.findItem(IdRes.save)?.also {
            it.isEnabled = saveEnabled
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(DocumentStrings.bank_card_title)

        binding?.apply {
            // Each change in phoneInput sends the holder name to the presenter, which stores it
            // and reports save availability again.
            phoneInput.addTextChangedListener(
                TextWatcherFactory.createWatcher { text -> presenter.onCardHolderNameChanged(text.toString()) }
            )

            // AllCaps uppercases typed and pasted letters before the text lands in the field.
            phoneInput.filters = arrayOf(InputFilter.AllCaps())

            // The watcher rewrites the field through formatForAssociation, while the presenter
            // receives the text after stripSeparator, not the grouped text shown.
            emailInput.addTextChangedListener(ReformattingTextWatcher(emailInput,
                cardNumberFormatter::formatForAssociation) { text ->
                presenter.onCardNumberChanged(cardNumberFormatter.stripSeparator(text.toString()))
            })

            nameInput.addTextChangedListener(ReformattingTextWatcher(nameInput,
                ::reformatDraftExpirationDateString) { text ->
                val date = runCatching {
                    // Only a full five-character value such as "07/25" is parsed, and shorter text
                    // like "07/2" gives null. A parse error such as month "13" is caught by
                    // runCatching and also gives null, so the presenter clears the date and save
                    // turns off.
                    if (text.toString().length == 5) expiryDateFormat.parse(text.toString()) else null
                }.getOrNull()

                presenter.onExpiryDateChanged(date)
            })

            submitButton.setOnClickListener { onSaveClick(it) }
            // titleView acts as cancel and takes the same path as a back press, which drops the
            // cached images before leaving.
            titleView.setOnClickListener { onCancelClick(it) }
        }
    }

    /**
     * Regroups the entered digits into two groups of two joined by a slash.
     */
    private fun reformatDraftExpirationDateString(input: String): String {
        // Slashes are removed first, so text that already holds one, such as "07/2", is regrouped
        // from its digits alone.
        val cleared = input.replace("/", "")

        return CardNumberFormatter.split(cleared, arrayOf(2, 2), false).joinToString("/")
    }

    private fun onCancelClick(view: View) {
        presenter.consumeBackPress()
    }

    /**
     * The back side goes to photoView, while showFrontSideImage uses bannerView.
     */
    override fun showBackSideImage(image: Bitmap) {
        binding?.apply {
            photoView.setImageBitmap(image)
            photoView.visibility = View.VISIBLE
        }
    }

    override fun showFrontSideImage(image: Bitmap) {
        binding?.apply {
            bannerView.setImageBitmap(image)
            bannerView.visibility = View.VISIBLE
        }

    }

    companion object {
        private const val ARG_BANK_CARD = "bank_card"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"

        /**
         * The two argument keys are written only here, and a fragment created any other way leaves
         * providePresenter and captureBankCardImage without their arguments.
         */
        fun newInstance(bankCard: BankCardWithImages, analyticsContext: AnalyticsContext): BankCardEditorFragment {
            val fragment = BankCardEditorFragment()
            val bundle = Bundle()

            bundle.putParcelable(ARG_BANK_CARD, bankCard)
            bundle.putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)

            fragment.arguments = bundle

            return fragment
        }
    }
}
