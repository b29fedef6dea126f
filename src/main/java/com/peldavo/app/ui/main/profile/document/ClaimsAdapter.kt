/*
 * Turns a document's claim fields into labelled, formatted rows in a RecyclerView, and copies a
 * row's value when it is tapped. populate (or setVerifiedDocument, which first records the
 * verified flag and location) loads fields into claimValues. resolveDuplicates then drops
 * overlapping name and address claims and localizes country and gender. buildItems walks
 * ClaimGroup in order and formats dates, countries and card numbers into ClaimItem rows. Binding
 * styles alert rows and wires taps to the clipboard helper, which also drives a copy hint through
 * payload rebinds, while setVisible and setReadOnly switch row display and copying without
 * touching the data.
 */
package com.peldavo.app.ui.main.profile.document

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bankcard.CardNumberFormatter
import app.core.support.AppLogger
import app.core.text.StringCase
import app.country.CountryRepository
import app.document2.IdentityDocument
import app.managers.email.ClaimLabelResolver
import app.ui.util.ClickToCopyHintController
import app.ui.util.ClickToCopyListener
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.calrilin.R
import com.peldavo.core.common.model.Gender
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import storage.DocumentFieldClaims
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class ClaimsAdapter(mContext: Context, mCountryManager: CountryRepository, listener: ClickToCopyListener) : RecyclerView.Adapter<ClaimsAdapter.ClaimViewHolder>() {
    private val context: Context = mContext

    private val countryManager: CountryRepository = mCountryManager

    /**
     * Fixed day.month.year pattern with no locale; every date value shown in a row passes through
     * it, so 2030-05-17 becomes 17.05.2030.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    /**
     * Holds claim to raw or normalized value; populate adds to it without clearing, so values from
     * an earlier load remain until clear() runs.
     */
    private val claimValues: MutableMap<Claim, String> = TreeMap()

    /**
     * Null until the first populate; getItemCount treats null as zero rows, while onBindViewHolder
     * assumes it is set.
     */
    private var items: MutableList<ClaimItem>? = null
    private var documentType: DocumentType? = null

    private var visible = true
    /**
     * Read by buildItems: when true, ISO_EXPIRED is shown as an expired warning instead of a plain
     * date, so it must be set before populate.
     */
    private var verified = false

    /** False while the details are in edit mode: a tap on a row then copies nothing. */
    private var readOnly = true

    private val claimFormatter = CardNumberFormatter(" ")

    private val clipboardHelper = ClickToCopyHintController(listener)

    class ClaimViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val detailedTextView: TextView = view.findViewById(R.id.tv_item_detailed_text)
        val textView: TextView = view.findViewById(R.id.tv_item_text)
        val warningIcon: ImageView = view.findViewById(R.id.iv_warning_icon)
        val copiedLabel: View = view.findViewById(R.id.copied_label)
        var disposable: Disposable? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClaimViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_document_claim, parent, false)
        return ClaimViewHolder(view)
    }

    /**
     * A rebind carrying the clipboard payload only refreshes the copy hint and does not redraw the
     * row; any other payload falls back to the default, which does a full bind.
     */
    override fun onBindViewHolder(holder: ClaimViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.contains(clipboardHelper.payloadTag)) {
                clipboardHelper.showHintIfNeeded(holder, position)
            } else
                super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ClaimViewHolder, position: Int) {
        val item = items!![position]
        // The listener captures the item bound at this moment, so a tap copies whatever row the
        // holder currently shows.
        holder.itemView.setOnClickListener { onItemClick(this, item, holder, it) }
        holder.detailedTextView.text = item.label
        holder.textView.text = item.value

        if (item.alert) {
            holder.warningIcon.visibility = View.VISIBLE
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.document_claim_alert_text))
            holder.itemView.setBackgroundResource(R.drawable.document_claim_item_alert_bg)
        } else {
            holder.warningIcon.visibility = View.INVISIBLE
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.folio_bui_text_black))
            holder.itemView.setBackgroundResource(R.drawable.document_claim_item_bg)
        }

        clipboardHelper.showHintIfNeeded(holder, position)
        // A recycled holder may still show the copied label from an earlier row, so it is hidden
        // on every full bind.
        hideCopiedLabel(holder)
    }

    private fun onItemClick(adapter: ClaimsAdapter, item: ClaimItem, holder: ClaimViewHolder, view: View) {
        // Copying works only in read-only mode; title is non-null here because buildItems adds a
        // row only when its label resolved, and the name uses the same lookup.
        if (!readOnly) return
        clipboardHelper.onCopy(item.title!!, item.value)
        showCopiedLabel(holder)
    }

    // Fades the "copied" label in after a short delay and hides it again a second later.
    private fun showCopiedLabel(holder: ClaimViewHolder) {
        // Disposing the previous chain makes a second tap restart the sequence, so an older timer
        // cannot hide the label early.
        holder.disposable?.dispose()
        holder.disposable = null
        val fadeIn = Completable.fromCallable {
            holder.copiedLabel.visibility = View.VISIBLE
            holder.copiedLabel.alpha = 0f
            holder.copiedLabel.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            null
        }
        val hide = Completable.timer(300, TimeUnit.MILLISECONDS)
        // timer emits on RxJava's computation scheduler, so the chain switches to the main thread
        // before fadeIn touches views and again before the final hide.
        holder.disposable = hide
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(fadeIn)
            .andThen(Completable.timer(1, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hideCopiedLabel(holder) }, { logError(it) })
    }

    private fun hideCopiedLabel(holder: ClaimViewHolder) {
        holder.copiedLabel.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        // Hidden mode reports zero rows but keeps items, so setVisible(true) shows them again.
        return if (visible) items?.size ?: 0
        else 0
    }

    fun attach() {
        // Hands this adapter to the helper so it can schedule the copy hint; detach dismisses it
        // again.
        clipboardHelper.scheduleHint(this)
    }

    fun detach() {
        clipboardHelper.dismissHint()
    }

    fun clear() {
        // documentType, verified and readOnly keep their values; only the claim data and rows are
        // emptied.
        claimValues.clear()
        items?.clear()
        notifyDataSetChanged()
    }

    fun setVerifiedDocument(verifiedDocument: IdentityDocument, claims: List<DocumentField>) {
        // verified and the location claims are set before populate, because buildItems reads
        // verified, and fillValues may overwrite COUNTRY and STATE or resolveDuplicates may drop
        // them.
        verified = verifiedDocument.verified
        putLocation(verifiedDocument)
        populate(verifiedDocument.documentType, claims)
    }

    private fun putLocation(document: IdentityDocument) {
        claimValues[Claim.COUNTRY] = document.country
        // The document's region (state) is the field named documentNumber (stored as the region column).
        document.documentNumber?.let { claimValues[Claim.STATE] = it }
    }

    fun populate(documentType: DocumentType?, list: List<DocumentField>?) {
        // items is replaced on each call but claimValues is not, so claims from earlier loads
        // still produce rows.
        items = ArrayList()
        this.documentType = documentType

        fillValues(list)

        buildItems()

        notifyDataSetChanged()
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        notifyDataSetChanged()
    }

    private fun fillValues(list: List<DocumentField>?) {
        list?.forEach { field: DocumentField ->
            val claim = DocumentFieldClaims.claimOf(field)
            claim?.let { claimValues[it] = field.value }
        }
        resolveDuplicates()
    }

    private fun resolveDuplicates() {
        // Names and city are title-cased before the duplicate checks, which only look at keys.
        normalizeValue(Claim.FULL_NAME)
        normalizeValue(Claim.GIVEN_NAME)
        normalizeValue(Claim.FAMILY_NAME)
        normalizeValue(Claim.CITY)

        // Split names win when both parts exist: GIVEN, FAMILY and FULL leave GIVEN and FAMILY.
        // With FULL and only GIVEN, GIVEN is dropped and FULL is kept.
        if (claimValues.containsKey(Claim.GIVEN_NAME) && claimValues.containsKey(Claim.FAMILY_NAME)) {
            claimValues.remove(Claim.FULL_NAME)
        } else if (claimValues.containsKey(Claim.FULL_NAME)) {
            claimValues.remove(Claim.GIVEN_NAME)
            claimValues.remove(Claim.FAMILY_NAME)
        }

        // A street address keeps the component fields and drops the single ADDRESS; a lone ADDRESS
        // removes every component, including the COUNTRY and STATE set by putLocation.
        if (claimValues.containsKey(Claim.STREET_ADDRESS)) {
            claimValues.remove(Claim.ADDRESS)
        } else if (claimValues.containsKey(Claim.ADDRESS)) {
            claimValues.remove(Claim.STREET_ADDRESS)
            claimValues.remove(Claim.ZIP)
            claimValues.remove(Claim.CITY)
            claimValues.remove(Claim.STATE)
            claimValues.remove(Claim.COUNTRY)
        }

        // A country code is replaced by the repository's country name when one is found; otherwise
        // the raw value stays.
        claimValues[Claim.COUNTRY]?.let {
            countryManager.findCountryByCode(it)?.let { country -> claimValues[Claim.COUNTRY] = country.name }
        }

        claimValues[Claim.GENDER]?.let {
            // An unparseable gender is logged and left as its raw text rather than hidden.
            val gender = Gender.fromString(it)
            if (gender != null) {
                claimValues[Claim.GENDER] = context.getString(gender.strId)
            } else {
                AppLogger.logException(IllegalArgumentException("Could not parse gender = '$it'"))
            }
        }
    }

    private fun normalizeValue(claim: Claim) {
        claimValues[claim]?.let {
            claimValues[claim] = StringCase.toTitleCase(it)
        }
    }

    private fun buildItems() {
        // Row order follows the ClaimGroup declaration order and the claim order inside each
        // group, not the TreeMap order.
        for (group in ClaimGroup.values()) {
            for (claim in group.claims) {
                val value = claimValues[claim]
                if (value.isNullOrEmpty()) continue

                var fmtValue = value
                var warning = false
                // Date claims are parsed as ISO strings by Joda DateTime, which throws on text it
                // cannot parse; ISO_EXPIRED on a verified document skips this branch and takes the
                // expired branch below.
                if (isDateClaim(claim) && !(claim == Claim.ISO_EXPIRED && verified)) {
                    fmtValue = dateFormat.format(DateTime(value).toDate())
                } else if (claim == Claim.NATIONALITY || claim == Claim.RESIDENCE) {
                    // The value is read as a region code and shown as that country's name in the
                    // default locale.
                    fmtValue = Locale("", value).displayCountry
                } else if (claim == Claim.ISO_EXPIRED) {
                    if (verified) {
                        fmtValue = context.getString(R.string.document_claim_expired, dateFormat.format(DateTime(value).toDate()))
                        warning = true
                    }
                } else {
                    fmtValue = value
                    if (claim == Claim.CARD_NUMBER) {
                        // The formatter spaces the number with a single space, and the raw number
                        // is kept if it returns null.
                        fmtValue = claimFormatter.formatCardNumber(fmtValue, fmtValue) ?: fmtValue
                    }
                }

                val name = getClaimName(claim)
                // Claims with no label for this document type produce no row, even when they have
                // a value.
                val label = buildLabel(claim) ?: continue
                items?.add(ClaimItem(name, label, fmtValue, warning))
            }
        }
    }

    private fun getClaimName(claim: Claim): String? {
        // Returns null when the resolver has no label for this claim and document type.
        val labelId = ClaimLabelResolver.resolveClaimLabel(claim, documentType) ?: return null
        return context.getString(labelId)
    }

    private fun isDateClaim(claim: Claim): Boolean {
        return claim == Claim.ISO_EXPIRED
                || claim == Claim.ISO_BIRTHDAY
                || claim == Claim.ISO_ISSUED
                || claim == Claim.TEST_DATE
    }

    private fun buildLabel(claim: Claim): CharSequence? {
        val labelId = ClaimLabelResolver.resolveClaimLabel(claim, documentType) ?: return null
        // Date fields get a coloured format hint after the label; TEST_DATE is formatted as a date
        // in buildItems but is not in isDateField, so its label has no hint.
        return when {
            isDateField(claim) -> {
                val text = context.getString(labelId)
                formatDateSpan(text, "dd.mm.yyyy")
            }
            claim == Claim.CARD_EXPIRATION -> {
                val text = context.getString(labelId)
                formatDateSpan(text, "MM/YY")
            }
            else -> context.getString(labelId)
        }
    }

    private fun formatDateSpan(label: String, dateFormat: String): CharSequence {
        val separator = ", "
        val bFormat = label + separator + dateFormat
        val formattedText = SpannableString(bFormat)
        // Only the appended format is coloured: with the label Expires (7 chars), the span runs
        // from 9 to 19.
        val sBegin = label.length + separator.length
        val sColor = ContextCompat.getColor(context, R.color.claim_date_format)
        formattedText.setSpan(ForegroundColorSpan(sColor), sBegin, bFormat.length, 0)
        return formattedText
    }

    private fun isDateField(claim: Claim): Boolean {
        return claim == Claim.ISO_EXPIRED
                || claim == Claim.ISO_BIRTHDAY
                || claim == Claim.ISO_ISSUED
                || claim == Claim.EXPIRED
                || claim == Claim.BIRTHDAY
                || claim == Claim.ISSUED
    }

    /**
     * Groups fix the display order of rows; a claim absent from every group is never shown.
     */
    private enum class ClaimGroup(vararg claims: Claim) {
        EXAM_INFO(Claim.TEST_TYPE, Claim.TEST_PLACE, Claim.TEST_DATE, Claim.TEST_TIME),
        DOC_INFO(Claim.DOC_ID, Claim.ISO_EXPIRED, Claim.ISO_ISSUED, Claim.RESIDENCE, Claim.NATIONALITY),
        PERSON_INFO(Claim.FULL_NAME, Claim.GIVEN_NAME, Claim.FAMILY_NAME, Claim.GENDER, Claim.AGE, Claim.ISO_BIRTHDAY),
        ADDRESS_INFO(Claim.ADDRESS, Claim.STREET_ADDRESS, Claim.ZIP, Claim.CITY, Claim.STATE, Claim.COUNTRY),
        CARD_INFO(Claim.CARD_NUMBER, Claim.CARD_NAME, Claim.CARD_EXPIRATION, Claim.CARD_CVV);

        val claims = arrayOf(*claims)
    }

    /**
     * title is the plain name passed to the copy helper, label is the possibly spanned text shown,
     * and alert switches the row to warning styling.
     */
    private class ClaimItem(val title: String?, val label: CharSequence, val value: String, val alert: Boolean)

    private fun logError(e: Throwable) {
        AppLogger.logException(e)
    }
}
