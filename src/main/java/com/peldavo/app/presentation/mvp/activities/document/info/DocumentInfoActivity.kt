/*
 * Shows one identity document as a header plus a tabbed list of its fields, with the presenter
 * driving it through the view callbacks. showFields picks the visible tabs and builds the tab bar.
 * Tab selection goes to the presenter, which calls back into showTab. showTab swaps the
 * RecyclerView's adapter and divider using a TabAdapterFactory. The binding is created in
 * onActivityReady, so every view callback depends on that having run first.
 */
package com.peldavo.app.presentation.mvp.activities.document.info

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import text.capitalizeFirst
import app.di.AppComponent
import app.document2.IdentityDocument
import app.country.CountryRepository
import app.injection.DocumentInfoView
import app.mvp.router.RouterView
import app.injection.VehicleInfoAdapter
import app.injection2.BaseScreenActivity
import app.status.TabSelectionAdapter
import app.ui.binding.DocumentInfoBinding
import com.peldavo.app.ui.main.profile.document.ClaimsAdapter
import decoration.BaseDividerDecoration
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.calrilin.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import java.util.EnumSet
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import storage.DocumentFieldClaims

class DocumentInfoActivity : BaseScreenActivity<DocumentInfoView, RouterView>(), DocumentInfoView {

    @Inject
    lateinit var publicPicasso: Picasso

    @Inject
    lateinit var countryManager: CountryRepository

    private lateinit var binding: DocumentInfoBinding

    @InjectPresenter
    lateinit var presenter: DocumentInfoActivityPresenter

    override fun getStatusBarColorRes(): Int {
        return R.color.folio_bui_semitransparent_status_bar
    }

    @ProvidePresenter
    fun createPresenter(): DocumentInfoActivityPresenter {
        // A missing extra gives documentId 0L instead of failing.
        return DocumentInfoActivityPresenter(
            documentId = intent.getLongExtra(EXTRA_DOCUMENT_ID, 0L))
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<DocumentInfoView, RouterView>? {
        return presenter
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectDocumentInfoActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Every later callback reads binding, and lateinit throws
        // UninitializedPropertyAccessException if a callback reaches it before this assignment.
        binding = DocumentInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tabLayout.addOnTabSelectedListener(object : TabSelectionAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position is turned back into a PagerTab through visibleTabs rather than
                // used directly.
                presenter.showPagerTab(visibleTabAt(tab.position))
            }
        })

        binding.backButton.setOnClickListener { onBackPressed() }
        binding.primaryButton.setOnClickListener { presenter.onDeleted() }
        binding.secondaryButton.setOnClickListener { presenter.handleBackPress() }
    }

    private fun visibleTabAt(position: Int): PagerTab {
        // An EnumSet iterates in declaration order, the same order addTabs used. With {BASIC,
        // VEHICLE}, position 1 maps to VEHICLE. A position past the set's size throws.
        return visibleTabs.toTypedArray()[position]
    }

    /**
     * Stays empty until showFields runs, so visibleTabAt would throw before then.
     */
    private var visibleTabs: EnumSet<PagerTab> = EnumSet.noneOf(PagerTab::class.java)

    override fun showFields(document: IdentityDocument, claims: List<DocumentField>) {
        // The set is rebuilt on each call, and BASIC is always in it.
        visibleTabs = EnumSet.of<PagerTab>(PagerTab.BASIC)

        // Driver licenses with class info also get the vehicle tab.
        if (document.documentType == DocumentType.DRIVER_LICENSE) {
            // True if at least one field's claim resolves to CLASS_INFO.
            val hasNonZonedLicense = claims.any {
                DocumentFieldClaims.claimOf(it) == Claim.CLASS_INFO }

            if (hasNonZonedLicense) {
                visibleTabs.add(PagerTab.VEHICLE)
            }
        }

        addTabs(visibleTabs)
        // With only BASIC, the set's size is 1, so the tab bar is hidden.
        binding.tabLayout.visibility = if (visibleTabs.size > 1) View.VISIBLE else View.GONE

        // Opens on the BASIC content regardless of tab state.
        showTab(PagerTab.BASIC, document, claims)
    }

    override fun showTab(
        pagerTab: PagerTab,
        document: IdentityDocument,
        claims: List<DocumentField>
    ) {
        // A new factory on each call means a new adapter and listener for every tab switch.
        val adapterFactory = TabAdapterFactory(this, countryManager, document, claims)

        // Old dividers are removed first so they don't stack with each switch.
        clearItemDecorations()
        // Both current tabs map to a non-null drawable, so a divider is always added.
        adapterFactory.getDividerDrawable(pagerTab)?.let { dividerRes ->
            binding.recyclerView.addItemDecoration(
                BaseDividerDecoration(
                    this,
                    dividerRes,
                    false
                )
            )
        }

        binding.recyclerView.adapter = adapterFactory.createAdapter(pagerTab)
    }

    override fun showLoading() {
        // Only these two adapter types react. A null or other adapter is ignored.
        when (val adapter = binding.recyclerView.adapter) {
            is ClaimsAdapter -> adapter.attach()
            is VehicleInfoAdapter -> adapter.attach()
        }
    }

    override fun showImage(thumbnailUri: Uri) {
        publicPicasso
            .load(thumbnailUri)
            .into(binding.thumbnail)
    }

    override fun showTitle(documentName: String) {
        binding.titleText.text = documentName
    }

    override fun showError(dateString: String) {
        // dateString fills the format argument of the updated-date string.
        binding.updatedDate.text = getString(R.string.document_info_updated_date, dateString)
    }

    override fun showDeletePhotoIdConfirmation() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.docs_delete_generic_doc_message).capitalizeFirst())
            .setMessage(R.string.docs_delete_photo_id_message)
            .setNegativeButton(R.string.folio_bui_cancel, null)
            .setPositiveButton(R.string.button_delete) {
                    // Only the positive button deletes. Cancel has no listener and just closes the
                    // dialog.
                    _, _ -> presenter.deleteDocument() }
            .show()
    }

    /**
     * Keeps the last snackbar so the next message can replace it.
     */
    private var snackbar: Snackbar? = null

    override fun showMessage(text: String, duration: Int) {
        // Dismisses the previous snackbar first so the new text shows at once.
        dismissSnackbar()
        val s = Snackbar.make(binding.snackbarAnchor, text, duration)
        s.show()
        snackbar = s
    }

    private fun dismissSnackbar() {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        snackbar = null
    }

    private fun clearItemDecorations() {
        // The count is read once. Removing index 0 each time avoids index shifts as the list
        // shrinks.
        repeat(binding.recyclerView.itemDecorationCount) {
            binding.recyclerView.removeItemDecorationAt(0)
        }
    }

    private fun addTabs(set: EnumSet<PagerTab>) {
        for (tab in set) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tab.stringId))
        }
    }

    /**
     * Declaration order sets the tab order in the bar and the position mapping in visibleTabAt.
     */
    enum class PagerTab(val stringId: Int) {
        BASIC(R.string.document_info_tab_basic),
        VEHICLE(R.string.document_info_tab_vehicles),
        ;
    }

    private inner class TabAdapterFactory(
        private val context: Context,
        private val countryManager: CountryRepository,
        private val document: IdentityDocument,
        private val claims: List<DocumentField>
    ) {

        /**
         * A single listener is shared by whichever adapter this factory creates, routing copies to
         * the presenter.
         */
        private val listener = DocumentActionListener(this@DocumentInfoActivity)

        private fun createBasicAdapter(): RecyclerView.Adapter<*> {
            return ClaimsAdapter(context, countryManager, listener).apply {
                // The document and claims are passed in after construction instead of through the
                // constructor.
                setVerifiedDocument(document, claims)
            }
        }

        private fun createVehicleAdapter(): RecyclerView.Adapter<*> = VehicleInfoAdapter(context, claims, listener)

        fun createAdapter(tab: PagerTab): RecyclerView.Adapter<*> {
            return when (tab) {
                PagerTab.BASIC -> createBasicAdapter()
                PagerTab.VEHICLE -> createVehicleAdapter()
            }
        }

        fun getDividerDrawable(tab: PagerTab): Int? {
            return when (tab) {
                PagerTab.BASIC -> R.drawable.folio_bui_zeplin_divider_medium
                PagerTab.VEHICLE -> R.drawable.divider_8dp
            }
        }
    }

    companion object {
        /**
         * The intent extra key that createPresenter reads the document id from.
         */
        const val EXTRA_DOCUMENT_ID = "extra.document_id"
    }
}
