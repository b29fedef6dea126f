/*
 * Edits a bank card's holder name, number and expiry date and shows pictures of its sides, as the
 * view half of a Moxy presenter. The presenter is built from the "bank_card" parcelable that
 * newInstance stores in the arguments, so the fragment must be created through that factory. Text
 * watchers attached in onViewCreated send each edit to the presenter. The presenter calls back
 * through the BankCardEditorView methods to fill the fields, show images and toggle the Next
 * action, whose state is kept in nextEnabled until the menu is prepared again.
 */
package com.peldavo.core.di.doc.editor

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
import android.widget.ImageView
import com.calrilin.R
import com.calrilin.mirelia.model.DocumentSide
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.peldavo.app.BaseMvpFragment
import com.peldavo.app.ViewIds
import com.peldavo.app.extensions.hide
import com.peldavo.app.extensions.show
import com.peldavo.app.ui.utils.SpacedTextFormatter
import com.peldavo.app.ui.utils.chunked
import com.peldavo.app.ui.utils.resourceFor
import com.peldavo.app.ui.views.zeplin.ZeplinField4View
import com.peldavo.core.common.TextWatchers
import com.peldavo.core.common.model.payment.BankCard
import com.peldavo.core.common.model.payment.BankCardAssociation
import com.peldavo.core.di.doc.activity.BankCardActivityView
import format.input.text.edit.watcher.FormattingTextWatcher
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class BankCardEditorFragment : BaseMvpFragment<BankCardEditorView, BankCardActivityView>(), BankCardEditorView {

    @Inject
    lateinit var picasso: Picasso

    /**
     * Holds the Next item's state between presenter calls and menu preparation; it starts false,
     * so Next stays disabled until the presenter enables it.
     */
    private var nextEnabled = false

    private val bankCardNumberFormatter by lazy { SpacedTextFormatter(" ") }
    /**
     * Non-lenient parsing rejects out-of-range input such as "13/27" instead of rolling it into
     * the next year. The same pattern formats dates in showCardData, so text shown there parses
     * back to a date.
     */
    private val cardExpirationFormat: DateFormat by lazy { SimpleDateFormat("MM/yy", Locale.getDefault()).apply { isLenient = false } }

    companion object Factory {

        fun newInstance(bankCard: BankCard) =
                BankCardEditorFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("bank_card", bankCard)
                    }
                }
    }

    @ProvidePresenter
    fun createPresenter(): BankCardEditorFragmentPresenter {
        // Both non-null assertions throw if the fragment was created without the arguments that
        // newInstance sets.
        return BankCardEditorFragmentPresenter(arguments!!.getParcelable("bank_card")!!)
    }

    @InjectPresenter
    lateinit var presenter: BankCardEditorFragmentPresenter

    override fun providePresenterInstance() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens on attach, so picasso is set before any view callback runs.
        diComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked, and the Next item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_bank_card_edit, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_bank_card, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_next -> {
                presenter.onNextClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The safe call leaves the menu unchanged if the inflated menu has no Next item.
        menu.findItem(R.id.action_next)?.isEnabled = nextEnabled
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.bank_card_editor_title)

        requireView().findViewById<ZeplinField4View>(ViewIds.holderNameField).textView.run {
            // Every change, including a partial name, goes straight to the presenter. The AllCaps
            // filter upper-cases the text as it is entered.
            addTextChangedListener(TextWatchers.create { presenter.setHolderName(it.toString()) })
            filters = arrayOf(InputFilter.AllCaps())
        }

        requireView().findViewById<ZeplinField4View>(ViewIds.cardNumberField).textView.run {
            // The watcher rewrites the visible text with the draft formatter. The presenter
            // receives the text after formatBankCardNumber, not the spaced draft.
            addTextChangedListener(FormattingTextWatcher(
                    this,
                    bankCardNumberFormatter::formatBankCardDraftNumber,
                    { presenter.setCardNumber(bankCardNumberFormatter.formatBankCardNumber(it.toString())) }
            ))
        }

        requireView().findViewById<ZeplinField4View>(ViewIds.expiryDateField).textView.run {
            addTextChangedListener(FormattingTextWatcher(
                    this,
                    this@BankCardEditorFragment::reformatDraftExpirationDateString,
                    {
                        // Expiry updates always reach the presenter, even as null, so clearing or
                        // breaking a valid date also clears the presenter's date.
                        presenter.setExpiryDate(try {
                            // Only five-character text is parsed. For example, "12/2" sends null,
                            // and "12/27" sends a Date in December of the year that "27" resolves
                            // to. A parse failure is caught and also sends null.
                            if (it.toString().length == 5) cardExpirationFormat.parse(it.toString()) else null
                        } catch (e: Throwable) {
                            null
                        })
                    }
            ))
        }
    }

    // Drops any slashes and joins the digits back as two-digit groups separated by "/"
    private fun reformatDraftExpirationDateString(date: String): String {
        val cardDateDigits = date.replace("/", "")
        val pieces = cardDateDigits.chunked(arrayOf(2, 2), false)
        return pieces.joinToString("/")
    }

    override fun setNextEnabled(enabled: Boolean) {
        nextEnabled = enabled
        // Invalidation makes the system call onPrepareOptionsMenu, which applies nextEnabled. If
        // the fragment is detached, activity is null and only the field changes.
        activity?.invalidateOptionsMenu()
    }

    override fun showFrontSideImage(image: Bitmap) {
        requireView().findViewById<RoundedImageView>(ViewIds.imageFrontSide).setImageBitmap(image)
        requireView().findViewById<RoundedImageView>(ViewIds.imageFrontSide).show()
    }

    override fun showBackSideImage(image: Bitmap) {
        requireView().findViewById<RoundedImageView>(ViewIds.imageBackSide).setImageBitmap(image)
        requireView().findViewById<RoundedImageView>(ViewIds.imageBackSide).show()
    }

    override fun showAddSideButton(addImageSide: DocumentSide) {
        // The listener is replaced on each call, so a click reports the side from the most recent
        // call.
        requireView().findViewById<ImageView>(ViewIds.imageAddSide).setOnClickListener {
            presenter.onSideClicked(addImageSide)
        }
        requireView().findViewById<ImageView>(ViewIds.imageAddSide).show()
    }

    override fun hideAddSideButton() {
        requireView().findViewById<ImageView>(ViewIds.imageAddSide).hide()
    }

    override fun showCardAssociation(association: BankCardAssociation?) {
        requireView().findViewById<ZeplinField4View>(ViewIds.cardNumberField).iconView.setImageResource(
                association.resourceFor()
        )
    }

    override fun showCardData(cardNumber: String?, holderName: String?, expiryDate: Date?) {
        // Null values show as empty text. The card number uses the same draft formatting the
        // watcher applies while typing, so displayed and typed numbers look alike.
        requireView().findViewById<ZeplinField4View>(ViewIds.holderNameField).setText(holderName ?: "")
        requireView().findViewById<ZeplinField4View>(ViewIds.cardNumberField).setText(
                cardNumber?.let { bankCardNumberFormatter.formatBankCardDraftNumber(it) } ?: ""
        )
        requireView().findViewById<ZeplinField4View>(ViewIds.expiryDateField).setText(
                expiryDate?.let { cardExpirationFormat.format(it) } ?: ""
        )
    }
}
