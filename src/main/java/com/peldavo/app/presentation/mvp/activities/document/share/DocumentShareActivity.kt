/*
 * Hosts document sharing. It builds its presenter from the document id carried in the launching
 * intent and inflates its layout. On the router's commands, it either shows DocumentShareFragment
 * for a given id or finishes. Callers should launch it through createIntent so that the extra key
 * matches the one newPresenter reads.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import share.DocumentShareRouterView
import share.ShareFragmentView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection2.BaseScreenActivity

class DocumentShareActivity : BaseScreenActivity<ShareFragmentView, DocumentShareRouterView>(),
    ShareFragmentView {
    @InjectPresenter
    lateinit var presenter: DocumentShareActivityPresenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectDocumentShareActivity(this)
    }

    @ProvidePresenter
    fun newPresenter(): DocumentShareActivityPresenter {
        // If the extra is missing, the document id defaults to 0.
        return DocumentShareActivityPresenter(
            intent.getLongExtra(
                EXTRA_DOCUMENT_ID,
                0
            )
        )
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_document_share)
    }

    /**
     * The same presenter serves as the router presenter, so its router calls reach
     * navigateToShareFragment and closeSharing.
     */
    override fun getRouterPresenter(): BaseMvpRouterPresenter<ShareFragmentView, DocumentShareRouterView>? = presenter

    override fun navigateToShareFragment(documentId: Long) {
        replaceFragmentSmartWithDefaults(
            DocumentShareFragment.newInstance(documentId)
        )
    }

    override fun closeSharing() {
        finish()
    }

    companion object {
        fun createIntent(context: Context, documentId: Long): Intent {
            val intent = Intent(context, DocumentShareActivity::class.java)
            intent.putExtra(EXTRA_DOCUMENT_ID, documentId)
            return intent
        }

        /**
         * This key is shared by createIntent and newPresenter.
         */
        private const val EXTRA_DOCUMENT_ID = "extra.document.id"
    }
}
