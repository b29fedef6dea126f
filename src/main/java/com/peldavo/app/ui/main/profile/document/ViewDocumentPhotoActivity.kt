/*
 * Shows a full-screen pager of document photos, opened with the Intent built by createIntent.
 * onActivityReady checks that encrypted storage holds keys and finishes if it does not. It then
 * reads the extras, builds one ViewDocumentPhotoFragment per Uri and jumps to the start page. A
 * page counter is refreshed on each page change and hidden when there is only one photo. onStart
 * reports the DocumentImage screen using the analytics state from the extras.
 */
package com.peldavo.app.ui.main.profile.document

import analytics.AnalyticsStates
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.injection2.BaseScreenActivity
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.analytics.DocumentAnalyticsState
import com.calrilin.R
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.core.analytics.Screen
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import java.io.Serializable
import app.core.support.AppLogger
import app.mvp.router.RouterActions
import app.ui.steps.ImageStepView
import app.encryptedstorage.EncryptedStorage

class ViewDocumentPhotoActivity : BaseScreenActivity<ImageStepView, RouterActions>() {

    /**
     * Both are bound in onActivityReady after setContentView, so updatePhotoCount must not run
     * before that.
     */
    private lateinit var photoCount: TextView
    private lateinit var viewPager: ViewPager
    /**
     * Read from the extras in onActivityReady and used in onStart for the screen event.
     */
    private lateinit var documentState: DocumentAnalyticsState
    /**
     * Both ids are passed through to every photo fragment.
     */
    private var companyId: String? = null
    private var documentId: Long? = null

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectViewDocumentPhotoActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Without keys the activity logs a warning and closes before reading any extras, so no
        // photo is loaded.
        if (!(encryptedStorage.get() as EncryptedStorage).keys().hasKeys()) {
            AppLogger.warning(TAG, "No keys, so not loading document photo")
            finish()
            return
        }
        // A missing list comes back as null, which the adapter counts as zero pages.
        val photoUris = getIntent().getParcelableArrayListExtra<Uri>(EXTRA_PHOTO_URIS)
        val startPage = getIntent().getIntExtra(EXTRA_START_PAGE, 0)
        // The cast throws if the extra is absent or is not a DocumentAnalyticsState.
        documentState = getIntent().getSerializableExtra(EXTRA_DOCUMENT_STATE) as DocumentAnalyticsState
        companyId = getIntent().getStringExtra(EXTRA_COMPANY_ID)
        // getLongExtra returns -1 when the key is absent, so documentId is never null after this
        // line.
        documentId = getIntent().getLongExtra(EXTRA_DOCUMENT_ID, -1)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_view_photo)
        val toolbarContainer: ViewGroup = findViewById(R.id.toolbar_container)
        setButtonEnabled(true)
        setTitle("")
        setNavigationIconRes(R.drawable.folio_bui_ic_arrow_back_white)
        photoCount = findViewById(R.id.photo_count)
        viewPager = findViewById(R.id.view_pager)
        viewPager.setAdapter(PhotoPagerAdapter(photoUris))
        viewPager.setCurrentItem(startPage)
        // The listener is added after setCurrentItem, so the jump to startPage does not fire it,
        // and the call below sets the first count instead.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePhotoCount()
            }
        })
        updatePhotoCount()
    }

    private fun updatePhotoCount() {
        val pageCount = viewPager.adapter!!.count
        // With 5 photos and the third page showing, the counter gets 3 and 5. With one photo or
        // none, it is hidden.
        if (pageCount > 1) {
            photoCount.visibility = View.VISIBLE
            photoCount.text =
                getString(R.string.document_photo_count, viewPager.currentItem + 1, pageCount)
        } else {
            photoCount.visibility = View.GONE
        }
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<ImageStepView, RouterActions>? {
        return null
    }

    /**
     * This runs on every onStart, including a return from the background, and logs the
     * DocumentImage screen without a story.
     */
    override fun onStart() {
        super.onStart()
        (analyticsScreenInteractor.get() as AnalyticsScreenInteractor).openScreenWithoutStory(
            Screen.DocumentImage,
            AnalyticsStates.fromDocumentState(
                documentState
            )
        )
    }

    private inner class PhotoPagerAdapter(
        private val photoUris: List<Uri>?
    ) : FragmentStatePagerAdapter(supportFragmentManager, 1) {

        override fun getItem(position: Int): Fragment {
            // getCount returns 0 for a null list, so the pager asks for no items and the !! is
            // never reached. The fifth argument is true only for position 0.
            return ViewDocumentPhotoFragment.newInstance(
                photoUris!![position],
                false,
                null,
                null,
                position == 0,
                null,
                false,
                companyId,
                documentId,
                null
            )
        }

        override fun getCount(): Int {
            return if (photoUris == null) 0 else photoUris.size
        }
    }

    companion object {
        private const val TAG = "ViewDocumentPhotoAct"
        private const val EXTRA_PHOTO_URIS = "extra.photo_uris"
        private const val EXTRA_START_PAGE = "extra.start_page"
        private const val EXTRA_DOCUMENT_STATE = "extra.document_state"
        private const val EXTRA_COMPANY_ID = "extra.EXTRA_COMPANY_ID"
        private const val EXTRA_DOCUMENT_ID = "extra.EXTRA_DOCUMENT_ID"

        /**
         * uris is copied into an ArrayList so it can be stored as a list extra. The cast of
         * documentState to Serializable throws for a null value or a value that is not
         * Serializable.
         */
        fun createIntent(
            context: Context,
            uris: List<Uri>,
            startPage: Int,
            documentState: AnalyticsState?,
            companyId: String?,
            documentId: Long
        ): Intent {
            return Intent(context, ViewDocumentPhotoActivity::class.java)
                .putExtra(EXTRA_PHOTO_URIS, ArrayList(uris))
                .putExtra(EXTRA_START_PAGE, startPage)
                .putExtra(EXTRA_DOCUMENT_STATE, documentState as Serializable)
                .putExtra(EXTRA_COMPANY_ID, companyId)
                .putExtra(EXTRA_DOCUMENT_ID, documentId)
        }
    }
}
