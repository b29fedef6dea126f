/*
 * Hosts the document type picker and returns the picked wallet group to its caller as an activity
 * result. Callers start it with createIntent, which carries the document id. On first attach,
 * ChangeTypePresenter asks its router to show the list, and showChangeTypeFragment passes the id
 * on to ChangeTypeFragment. onTypeSelected ends the screen with RESULT_OK and the chosen group
 * under KEY_SELECTED_GROUP, or with RESULT_CANCELED when given null.
 */
package com.peldavo.app.ui.main.profile.document.type

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.wallet.groups.ChangeTypeActivityView
import app.wallet.groups.ChangeTypeRouter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection2.BaseScreenActivity

class ChangeTypeActivity : BaseScreenActivity<ChangeTypeActivityView, ChangeTypeRouter>(), ChangeTypeActivityView {

    companion object {

        fun createIntent(context: Context, documentId: Long): Intent {
            val intent = Intent(context, ChangeTypeActivity::class.java)
            intent.putExtra("KEY_DOCUMENT_ID", documentId)
            return intent
        }
    }

    @InjectPresenter
    lateinit var presenter: ChangeTypePresenter

    override fun onTypeSelected(newType: WalletGroupType?) {
        val resultCode = if (newType != null) {
            // The result reuses the launching intent, so the caller also gets KEY_DOCUMENT_ID back
            // alongside the selected group.
            intent.putExtra("KEY_SELECTED_GROUP", newType)
            Activity.RESULT_OK
        } else {
            Activity.RESULT_CANCELED
        }
        setResult(resultCode, intent)
        finish()
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<ChangeTypeActivityView, ChangeTypeRouter> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectChangeTypeActivity(this)
    }

    @ProvidePresenter
    fun providePresenter(): ChangeTypePresenter {
        return ChangeTypePresenter()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.layout_container)
    }

    override fun showChangeTypeFragment() {
        // -1 is returned when the extra is absent, which happens when the activity was not started
        // through createIntent.
        val documentId = intent.getLongExtra("KEY_DOCUMENT_ID", -1)
        replaceFragmentSmart(ChangeTypeFragment.newInstance(documentId), "TAG_CHANGE_TYPE_FRAGMENT")
    }
}
