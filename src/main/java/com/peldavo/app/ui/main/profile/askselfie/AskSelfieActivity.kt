/*
 * Activity that hosts the selfie prompt for one document. The document id travels from the intent
 * to the presenter, which on first attach tells this activity, acting as router, to show
 * AskSelfieFragment. Once the document is reported saved, it opens ChangeAvatarActivity and
 * finishes itself. The activity is both the view and the router, and getRouterPresenter hands the
 * injected presenter to the base class.
 */
package com.peldavo.app.ui.main.profile.askselfie

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.AppComponent
import app.document2.IdentityDocument
import app.injection2.BaseScreenActivity
import selfie.AskSelfieRouter
import app.main.AskSelfieView
import com.calrilin.R
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AskSelfieActivity : BaseScreenActivity<AskSelfieView, AskSelfieRouter>(), AskSelfieView {
  companion object {
    private const val KEY_DOCUMENT_ID = "KEY_DOCUMENT_ID"

    /**
     * Callers should build the intent here so the id is stored under the key that providePresenter
     * reads.
     */
    fun createIntent(context: Context, documentId: Long) = Intent(context, AskSelfieActivity::class.java).apply {
      putExtra(KEY_DOCUMENT_ID, documentId)
    }
  }

  @InjectPresenter
  lateinit var presenter: AskSelfieActivityPresenter

  override fun getRouterPresenter(): BaseMvpRouterPresenter<AskSelfieView, AskSelfieRouter> {
    return presenter
  }

  override fun onDocumentSaved(document: IdentityDocument) {
    startActivity(ChangeAvatarActivity.createLaunchIntent(this, true))
    // Finishing removes this screen from the back stack, so backing out of the avatar screen does
    // not return here.
    finish()
  }

  override fun injectComponent(appComponent: AppComponent) {
    appComponent.injectAskSelfieActivity(this)
  }

  @ProvidePresenter
  fun providePresenter(): AskSelfieActivityPresenter {
    // An intent without the extra yields -1 as the document id.
    return AskSelfieActivityPresenter(intent.getLongExtra(KEY_DOCUMENT_ID, -1L))
  }

  override fun onActivityReady(savedInstanceState: Bundle?) {
    super.onActivityReady(savedInstanceState)
    setContentView(R.layout.layout_container)
  }

  override fun showAskSelfieFragment(documentId: Long) {
    // The fixed tag names the fragment in the fragment manager.
    replaceFragmentSmart(
      AskSelfieFragment.newInstance(documentId),
      "TAG_ASK_SELFIE_FRAGMENT"
    )
  }
}
