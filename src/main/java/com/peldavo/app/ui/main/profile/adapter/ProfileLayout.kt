/*
 * Builds a vertical profile screen by adding item views in the order the presenter calls the
 * ProfileView methods. The items are a header with the avatar, a blurred background and the full
 * name, rows for phone, email and home address, suggestion and prompt cards, and one replaceable
 * document slot. Items go in through addItemAnimated, which can grow a new view from zero height.
 * lastItemView marks the document slot, and removeLastItem and addItemAt put each replacement back
 * at the same child index. The layout is its own Picasso Target, so showAvatar must inflate the
 * header before any bitmap reaches onBitmapLoaded.
 */
package com.peldavo.app.ui.main.profile.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.renderscript.RenderScript
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.support.EmailValidator
import app.core.support.PreferencesStore
import app.country.CountryRepository
import app.core.text.StringCase
import app.document2.IdentityDocument
import app.documents2.DocumentCaptureHelper
import app.documents4.NameHolder
import mvp.MvpLinearLayout
import app.ui.util.childList
import app.ui.view.StepView
import com.galroro.sdk.baseui.view.ZeplinSectionHeaderView
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.model.Channel
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.PendingDocumentView
import com.peldavo.app.ui.main.profile.ProfileSuggestionLayout
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.views.zeplin.ZeplinButtonTextView
import com.peldavo.app.ui.views.zeplin.ZeplinCard1View
import com.peldavo.core.common.model.Profile
import com.peldavo.core.di.BaseCoreActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter

/**
 * Dependencies are injected in init through the application component, so the injected fields are
 * set once construction returns.
 */
class ProfileLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : MvpLinearLayout(context, attrs), ProfileView, Target {
    @Inject lateinit var preferences: PreferencesStore
    /**
     * showDocument uses it to turn a document's country code into a display name.
     */
    @Inject lateinit var countryManager: CountryRepository

    /**
     * Assigned by the Moxy binder's bind call, never in this class.
     */
    @InjectPresenter
    lateinit var presenter : ProfileLayoutPresenter

    /**
     * Null until setListener runs; every use goes through a safe call, so menu and button clicks
     * before that do nothing.
     */
    private var profileItemClickListener: ProfileActions? = null
    /**
     * Assigned only when showAvatar inflates the header, and profileBackground likewise;
     * onBitmapLoaded reads both.
     */
    private lateinit var imagePhoto: ImageView
    private var changeAvatarButton: View? = null
    private lateinit var profileBackground: ImageView

    /**
     * These rows are kept so showEmailError, showPhone and showAddressForPurpose can update or
     * remove them later; each is null while its row is not shown.
     */
    private var emailItem: StepView? = null
    private var phoneItem: StepView? = null
    private var homeAddressItem: StepView? = null

    /**
     * Stored by loadBackground before any image request starts, and read by onBitmapLoaded to blur
     * the background.
     */
    lateinit var renderScript: RenderScript
    /**
     * The header is inflated once and cached here. Each showAvatar call adds this same instance
     * again, so it must not still be attached, as it is after clear().
     */
    private var layoutView: View? = null
    private var fullNameView: TextView? = null
    private var progressView: View? = null
    private var avatarOverlay: View? = null

    init {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        YourIdApplication.appComponent().injectProfileLayout(this)
    }

    /**
     * Shows the error through the activity reached from this view's context.
     */
    override fun showError(throwable: Throwable) {
        EmailValidator.runWithActivity(context) { it.showException(throwable) }
    }

    override fun showAlertOnActionAppIsInOffline() {
        // The cast throws ClassCastException if the hosting activity is not a BaseCoreActivity;
        // the other alert, progress and deduped calls below rely on the same cast.
        val activity = EmailValidator.getActivity(context)
        (activity as BaseCoreActivity).showAlertOnActionAppIsInOffline()
    }

    override fun showLoading() {
        // Appends a divider layout directly (attachToRoot true), with no animation.
        LayoutInflater.from(context).inflate(R.layout.view_divider, this, true)
    }

    /**
     * Builds the backup suggestion card; the flag only decides whether the card animates in. Each
     * call adds another card, with set-up wired to confirmBackup and not-now to
     * dismissBackupSuggestion.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_backup_suggestion, this, false)

        val zeplinCardView = view.findViewById<ZeplinCard1View>(R.id.card_view)
        zeplinCardView.setPositiveButtonText(resources.getString(R.string.backup_suggestion_button_set_up))
        zeplinCardView.setNegativeButtonText(resources.getString(R.string.backup_suggestion_button_not_now))
        zeplinCardView.setOnPositiveButtonClicked {
            presenter.confirmBackup()
        }
        zeplinCardView.setOnNegativeButtonClicked {
            presenter.dismissBackupSuggestion()
        }

        addItemAnimated (view, isRefreshing)
    }

    /**
     * Puts a ready document into the document slot at the slot's old index. The label is "type,
     * country", and if findCountryByCode returns null for a code such as "XX", the label ends in
     * ", XX".
     */
    override fun showDocument(doc: IdentityDocument) {
        val pendingDocumentAt = removeLastItem()

        val documentType = doc.documentType
        val country = countryManager.findCountryByCode(doc.country)

        val typeName = DocumentCaptureHelper.getDocumentNameRes(documentType).let {
            resources.getString(it)
        }
        val countryName = country?.name ?: doc.country

        val view = PendingDocumentView(context, "$typeName, $countryName", documentType, PendingDocumentStatus.Ready)
        view.setOnClickListener { onDocumentClick(it) }
        lastItemView = view
        addItemAt (view, pendingDocumentAt)
    }

    /**
     * Any exception while building or inserting the item is rethrown as
     * PendingDocumentViewException, whose message carries the document id, country and type.
     */
    override fun showPendingDocument(doc: PendingDocument, status: PendingDocumentStatus)  = try {
        val pendingDocumentAt = removeLastItem()

        val documentType = doc.documentType
        // A pending document gets an empty title; only its type and status are shown.
        val view = PendingDocumentView(context, "", documentType, status)
        view.setOnClickListener { onPendingDocumentClick(it) }
        lastItemView = view
        addItemAt (view, pendingDocumentAt)
    } catch (t: Exception) {
        throw PendingDocumentViewException(doc, t)
    }

    /**
     * Rows are appended in a fixed order: phone, then email, then home. Each present value gets a
     * row followed by a medium divider, with no animation. The add-contact button is appended at
     * the end even when all three are null.
     */
    override fun showEmailAndAddress(
        phone: String?,
        email: EmailItem?,
        home: AddressItem?
    ) {
        phone?.let { phone ->
            val view = createPhoneItem(phone)
            phoneItem = view
            addItemAnimated(view, false)
            addMediumDivider()
        }

        email?.let { e ->
            val view = createEmailItem(e.email, e.verified)
            emailItem = view
            addItemAnimated(view, false)
            addMediumDivider()
        }

        home?.let { h ->
            val view = createHomeAddressItem(AddressPurpose.HOME, h)
            homeAddressItem = view
            addItemAnimated(view, false)
            addMediumDivider()
        }

        val addButtonItem = ZeplinButtonTextView(context)
        addButtonItem.setText(R.string.add_contact_information)
        addButtonItem.setOnClickListener { showAddContactMenu(addButtonItem) }
        addItemAnimated(addButtonItem, false)
    }

    /**
     * Does nothing when no email row is shown. A null email removes the row and clears the field,
     * so a later call has nothing to update.
     */
    override fun showEmailError(email: String?) {
        emailItem?.let { item ->
            if (email != null) {
                item.value = email
            } else {
                removeView(item)
                emailItem = null
            }
        }
    }

    override fun showContactInfo(name: NameHolder) {
        // An empty or null full name hides the name view instead of showing blank text.
        if (TextUtils.isEmpty(name.fullName)) {
            fullNameView?.visibility = View.GONE
        } else {
            fullNameView?.visibility = View.VISIBLE
            fullNameView?.text = StringCase.toTitleCase(name.fullName)
        }
    }

    /**
     * Only the HOME purpose is handled. A null address removes the home row from the layout, and
     * any other address replaces the row's text with its short form.
     */
    override fun showAddressForPurpose(purpose: AddressPurpose, address: AddressItem?) {
        if (purpose == AddressPurpose.HOME) {
            address?.let {
                homeAddressItem?.value = it.formatShortString()
            } ?: removeView(homeAddressItem)
        }
    }

    fun addMediumDivider() {
        LayoutInflater.from(context).inflate(R.layout.view_divider_medium, this, true)
    }

    /**
     * Both contact setters add a ProfileSuggestionLayout card; see addContactSuggestion for when
     * it animates.
     */
    override fun setEmailState(email: String, verified: Boolean) {
        addContactSuggestion(Channel.EMAIL, email, verified)
    }

    override fun setPhoneVerified(phone: String, verified: Boolean) {
        addContactSuggestion(Channel.PHONE, phone, verified)
    }

    /**
     * Builds the app-update card, with the button text formatted around the app name and the
     * positive action calling presenter.showEmptyState. The flag only controls the animation.
     */
    override fun setSaveEnabled(isEnabled: Boolean) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_app_is_outdated, this, false)

        val zeplinCardView = view.findViewById<ZeplinCard1View>(R.id.card_view)
        val firstWord =  resources.getString(R.string.app_update_button, resources.getString(R.string.app_name))
        zeplinCardView.setPositiveButtonText(firstWord)
        zeplinCardView.setOnPositiveButtonClicked {
            presenter.showEmptyState()
        }

        addItemAnimated(view, isEnabled)
    }

    fun updateViewStateForBiometrics(changed: Boolean) {
        presenter.updateViewState(changed)
    }

    /**
     * Inflates the header on first use and appends it to the end of the layout. It then resets the
     * photo to the circle placeholder, starts the background load and fills in the name.
     */
    override fun showAvatar(picasso: Picasso, renderScript: RenderScript, userName: NameHolder, url: String?) {
        if (layoutView == null) {
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_your_profile, this, false)
            imagePhoto = layout.findViewById(R.id.imagePhoto)
            changeAvatarButton = layout.findViewById(R.id.buttonChangeAvatar)
            avatarOverlay = layout.findViewById(R.id.avatarOverlay)
            profileBackground = layout.findViewById(R.id.profileBackground)
            fullNameView = layout.findViewById(R.id.textFullName)
            progressView = layout.findViewById(R.id.progressView)
            layoutView = layout
        }
        val lp = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        addView(layoutView, lp)
        imagePhoto.setImageResource(R.drawable.bg_image_placeholder_circle)
        changeAvatarButton?.setOnClickListener {
            onChangeAvatarClick(it)
        }

        loadBackground(picasso, renderScript, url)
        showContactInfo(userName)
    }

    /**
     * Visible means busy: the overlay and progress show, and the change button turns INVISIBLE,
     * not GONE, so it keeps its space in the header.
     */
    fun setAvatarVisible(visible: Boolean) {
        avatarOverlay?.visibility = if (visible) VISIBLE else GONE
        progressView?.visibility = if (visible) VISIBLE else GONE
        changeAvatarButton?.visibility = if (visible) INVISIBLE else VISIBLE
    }

    /**
     * Adds a section header with the given string resource, without animation.
     */
    override fun showMessageId(msg: Int) {
        val view = ZeplinSectionHeaderView(context)
        view.setText(msg)
        addItemAnimated(view, false)
    }

    override fun closeScreen() {
        EmailValidator.finishActivity(context)
    }

    override fun clear() {
        // Forgetting lastItemView means the next document call appends its item at the end,
        // because there is no old slot to replace.
        removeAllViews()
        lastItemView = null
    }

    override fun showAlertOnActionAppUpdateRequired() {
        val activity = EmailValidator.getActivity(context)
        (activity as BaseCoreActivity).showAlertOnActionAppUpdateRequired()
    }

    override fun navigateBackOrFinish() {
        // Both activity helpers in the companion run through runWithActivity.
        EmailValidator.runWithActivity(context) { popBackStackOrFinish(it) }
    }

    override fun hideProgress() {
        val activity = EmailValidator.getActivity(context)
        (activity as BaseCoreActivity).hideProgress()
    }

    override fun showAlertOnActionAppDeduped() {
        val activity = EmailValidator.getActivity(context)
        (activity as BaseCoreActivity).showAlertOnActionAppDeduped()
    }

    override fun showEmptyState() {
        // Calls the companion's finishActivity, which calls showContent on the activity.
        EmailValidator.runWithActivity(context) { finishActivity(it) }
    }

    /**
     * Mirrors showEmailError: a null phone removes the phone row and clears the field.
     */
    override fun showPhone(phone: String?) {
        phoneItem?.let { item ->
            if (phone != null) {
                item.value = phone
            } else {
                removeView(item)
                phoneItem = null
            }
        }
    }
    /**
     * The message identifies the document that failed, and the original exception is kept as the
     * cause.
     */
    private class PendingDocumentViewException(doc: PendingDocument, cause: Exception) : RuntimeException(
        "pending doc = ${doc.id} country = ${doc.countryCode} type = ${doc.documentType}",
        cause
    )

    private fun addItemAt(view: View, pendingDocumentAt: Int) {
        /**
         * An index of -1 means there was no slot to replace, so the view is appended.
         */
        if (pendingDocumentAt != -1) {
            addView (view, pendingDocumentAt)
        } else {
            addView (view)
        }
    }

    /**
     * Holds the one document slot: a ready document, a pending document or the add-photo-id
     * button. showDocument, showPendingDocument and resetState each replace it.
     */
    private var lastItemView : View? = null

    // Removes the current document item and returns its former index, or -1
    private fun removeLastItem() : Int {
        // If the slot view is no longer a child, for example after clear(), indexOfChild returns
        // -1 and nothing is removed. If the slot sits at index 4, it is removed and 4 is returned,
        // so the replacement lands at 4 and the items after it keep their order.
        val pendingDocumentAt = lastItemView?.let { indexOfChild(it) } ?: -1
        if (pendingDocumentAt != -1) {
            removeViewAt(pendingDocumentAt)
        }
        return  pendingDocumentAt
    }

    private fun addItemAnimated(view: View, addAnimationRequested: Boolean) {
        // The animation runs only when requested and after this layout has been laid out (height >
        // 0), because the measurement below needs a real width.
        if (addAnimationRequested && height > 0) {
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            view.layoutParams = layoutParams

            // Measuring at the current width with unbounded height gives the view's natural
            // height, for example 168 px, which becomes the animation's end value.
            val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.UNSPECIFIED
            view.measure(widthSpec, heightSpec)

            val targetHeight = view.measuredHeight

            // The height is zeroed before addView so the first frame shows the view collapsed and
            // not at full size.
            layoutParams.height = 0
            addView(view)

            // Nested ConstraintLayouts are collected once so each frame can ask them to lay out
            // again as well.
            val nestedConstraintLayouts = findNestedConstraintLayouts(view)

            // Animate the height using a ValueAnimator
            val animator = ValueAnimator.ofInt(0, targetHeight).apply {
                duration = 300 // Set the duration of the animation
                addUpdateListener {
                    onHeightAnimationUpdate(layoutParams, view, nestedConstraintLayouts, it)
                }
            }
            animator.start()
        } else {
            addView (view)
        }
    }

    /**
     * Changing layoutParams.height alone does not trigger layout, so every frame calls
     * requestLayout on the view and on each collected ConstraintLayout.
     */
    private fun onHeightAnimationUpdate(
        layoutParams: LinearLayout.LayoutParams,
        view: View,
        nestedConstraintLayouts: List<ConstraintLayout>,
        animation: ValueAnimator
    ) {
        val animatedValue = animation.animatedValue as Int
        layoutParams.height = animatedValue
        view.requestLayout()
        nestedConstraintLayouts.forEach { it.requestLayout() }
    }

    private fun addContactSuggestion(channel: Channel, value: String, infolder: Boolean) {
        // The card's Moxy delegate is linked to this layout's delegate before setup, so the card's
        // presenter is scoped under it.
        val view = ProfileSuggestionLayout(context)
        view.setParentDelegate(mvpDelegate)
        view.setup(channel, value, profileItemClickListener)
        // The card animates in only when the flag is true and the presenter is not restoring;
        // otherwise it is added instantly.
        addItemAnimated (view, infolder && !presenter.isInRestoreState(this))
    }

    /**
     * An unverified email shows the arrow and an empty value, while a verified one shows the
     * address without the arrow.
     */
    private fun createEmailItem(emailValue: String?, verified: Boolean) : StepView {
        val view = StepView(context, resources.getString(R.string.email), true, StepStatus.Success)
        view.setAlertIcon(R.drawable.ic_contact_email)
        view.setOnClickListener{ onEmailClick(it)}
        view.setArrowVisible(!verified)
        if (verified) {
            view.value = emailValue
        } else {
            view.value = ""
        }
        return view
    }

    private fun onEmailClick(v: View) {
        presenter.loadDefaultEmail()
    }

    /**
     * The phone row shows the number as given and opens the default phone flow through the
     * presenter on click.
     */
    private fun createPhoneItem(phoneValue: String?) : StepView {
        val view = StepView(context, resources.getString(R.string.mobile_number), true, StepStatus.Success)
        view.setAlertIcon(R.drawable.ic_contact_mobile)
        view.value = phoneValue
        view.setOnClickListener{ onPhoneClick(it)}
        return view
    }

    private fun onPhoneClick(v: View) {
        presenter.loadDefaultPhone()
    }

    /**
     * The click handler captures addressPurpose, so the presenter knows which address was tapped.
     */
    private fun createHomeAddressItem(addressPurpose: AddressPurpose, address: AddressItem) : StepView {
        val view = StepView(context, resources.getString(R.string.home_address), true, StepStatus.Success)
        view.setAlertIcon(R.drawable.ic_location_black)
        view.value = address.formatShortString()
        view.setOnClickListener{ onAddressClick(addressPurpose, it)}
        return view
    }

    private fun onAddressClick(addressPurpose: AddressPurpose, v: View) {
        presenter.selectAddress(addressPurpose)
    }

    private fun showAddContactMenu(view: ZeplinButtonTextView) {
        // The popup is anchored to the add-contact button passed in.
        PopupMenu(context, view).apply {
            inflate(R.menu.menu_add_contact_info)
            setOnMenuItemClickListener{ onAddContactMenuItem(it)}
            show()
        }
    }

    /**
     * Add email calls openHelp, add phone calls onRefresh, and add home address calls
     * openAddress(HOME). Unknown ids return false, so default menu handling continues.
     */
    private fun onAddContactMenuItem(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_add_email -> {
                profileItemClickListener?.openHelp()
                return true
            }
            R.id.action_add_phone -> {
                profileItemClickListener?.onRefresh()
                return true
            }
            R.id.action_add_home_address -> {
                profileItemClickListener?.openAddress(AddressPurpose.HOME)
                return true
            }
        }
        return false
    }

    /**
     * Searches depth-first and does not descend into a ConstraintLayout once it finds one, so
     * ConstraintLayouts nested inside it are not collected. A non-ViewGroup root yields an empty
     * list.
     */
    private fun findNestedConstraintLayouts(view: View): MutableList<ConstraintLayout> {
        fun findNestedConstraintLayouts(viewGroup: ViewGroup, list: MutableList<ConstraintLayout>) {
            viewGroup.childList.forEach {
                if (it is ConstraintLayout) {
                    list += it
                } else if (it is ViewGroup) {
                    findNestedConstraintLayouts(it, list)
                }
            }
        }
        val result = mutableListOf<ConstraintLayout>()

        (view as? ViewGroup)?.let { viewGroup ->
            findNestedConstraintLayouts(viewGroup, result)
        }

        return result
    }

    /**
     * NetworkPolicy.OFFLINE serves the image only from cache and skips the network.
     */
    private fun loadOfflineImage(picasso: Picasso, url: String)  {
        picasso
            .load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(this)
    }

    /**
     * Makes a normal request that shows the circle placeholder while loading.
     */
    private fun loadPlaceholderImage(picasso: Picasso, url: String)  {
        picasso
            .load(url)
            .placeholder(R.drawable.bg_image_placeholder_circle)
            .into(this)
    }

    private fun loadBackground(
        picasso: Picasso,
        renderScript: RenderScript,
        url: String?
    ) {
        // renderScript is stored before any request starts, so onBitmapLoaded can blur. Both
        // requests deliver to this layout, and a null url leaves the placeholder that showAvatar
        // set.
        this.renderScript = renderScript
        if (url != null)
        { loadOfflineImage(picasso, url)
          loadPlaceholderImage(picasso, url)
        }
    }

    /**
     * The original bitmap goes to the avatar and a blurred copy to the background.
     */
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        val blurredBitmap = EmailValidator.createBlurredBitmap(renderScript, bitmap)
        profileBackground.setImageBitmap(blurredBitmap)

        imagePhoto.setImageBitmap(bitmap)
        imagePhoto.visibility = VISIBLE
    }

    /**
     * Failures are ignored, so the placeholder set in showAvatar stays in place.
     */
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    /**
     * Tapping a ready document and tapping a pending document both load the document choices.
     */
    private fun onDocumentClick(v: View?) {
        presenter.loadDocumentChoices()
    }

    private fun onAddPhotoIdClick(v: View) {
        profileItemClickListener?.addPhotoId()
    }

    private fun onPendingDocumentClick(v: View) {
        presenter.loadDocumentChoices()
    }

    /**
     * Puts the add-photo-id button into the document slot, at the old slot's index if it is still
     * attached.
     */
    override fun resetState() {
        val pendingDocumentAt = removeLastItem()

        val view = ZeplinButtonTextView(context)
        view.setText(R.string.button_add_photo_id)
        view.setOnClickListener { onAddPhotoIdClick(it) }
        lastItemView = view

        addItemAt(view, pendingDocumentAt)
    }

    /**
     * The change-avatar button calls the listener's logout.
     */
    private fun onChangeAvatarClick(view: android.view.View) {
        profileItemClickListener?.logout()
    }

    fun setNotificationsEnabled(showNotifications: Boolean) {
        presenter.setUpdateAvailable(showNotifications)
    }

    /**
     * Besides storing the listener, this initialises the Moxy delegate, so the presenter is
     * attached here.
     */
    fun setListener(profileItemClickListener: ProfileActions) {
        this.profileItemClickListener = profileItemClickListener
        initDelegate()
    }

    /**
     * Hands the profile to the presenter, which drives the view callbacks above.
     */
    fun setProfile(profile: Profile) {
        presenter.loadProfile(profile)
    }

    companion object {
        private fun popBackStackOrFinish(activity: BaseCoreActivity) {
            activity.navigateBackOrFinish()
        }

        private fun finishActivity(activity: BaseCoreActivity) {
            activity.showContent()
        }
    }
}
