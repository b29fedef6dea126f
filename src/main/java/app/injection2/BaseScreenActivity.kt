/*
 * Base for router activities that injects shared providers from the application component, reports
 * screen opens and closes to analytics, and covers its content while stopped. Subclasses supply
 * injectComponent, which setupComponent calls with the application's component. When
 * shouldRedirectToSplash holds, onStop lays a full-size clear_frame over the content view, and
 * onStart removes it again unless app lock is enabled. Both steps act only when the content view
 * is a FrameLayout.
 */
package app.injection2

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.di.AppComponent
import app.di2.CaptureView
import app.encryptedstorage.EncryptedStorage
import app.core.support.PreferencesStore
import app.mvp.router.BaseRouterActivity
import app.mvp.router.RouterView
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.ui.applock.AppLockScreenFilter
import com.peldavo.app.ui.settings.SettingsActivity
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import javax.inject.Provider
import javax.inject.Inject

/**
 * Base activity that has some default functionality we want to share within most activities
 */
abstract class BaseScreenActivity<V, Router> : BaseRouterActivity<V, Router>() where V : RouterView, V : CaptureView, Router : RouterView {

    /**
     * Each Provider defers creating its dependency until get is called.
     */
    @Inject
    lateinit var analyticsScreenInteractor: Provider<AnalyticsScreenInteractor>

    @Inject
    lateinit var encryptedStorage: Provider<EncryptedStorage>

    @Inject
    lateinit var appLockManager: Provider<AppLockStore>

    @Inject
    lateinit var authManager: Provider<AuthManager>

    @Inject
    lateinit var preferences: Provider<PreferencesStore>

    @Inject
    lateinit var buildInfo: BuildInfo

    override fun getStatusBarColorRes() = R.color.folio_bui_tx_white

    final override fun setupComponent() {
        injectComponent(YourIdApplication.appComponent())
    }

    protected abstract fun injectComponent(component: AppComponent)

    protected fun screenClosed(screen: Screen, states: Set<AppAnalyticsState> = emptySet()) {
        analyticsScreenInteractor.get().closeScreenView(screen, states)
    }

    protected fun screenClosedInAnyState(screen: Screen) {
        // Closes the screen for the Any state instead of an explicit set of states.
        analyticsScreenInteractor.get().closeScreenView(screen, setOf(AppAnalyticsState.Any))
    }

    protected fun screenOpened(userStory: AppAnalyticsUserStory, screen: Screen, states: Set<AppAnalyticsState> = emptySet()) {
        // Skips reporting only when AppLockScreenFilter says this activity locks and the lock is
        // enabled.
        if (!AppLockScreenFilter.shouldLock(this) || !appLockManager.get().isEnabled()) {
            analyticsScreenInteractor.get().openScreen(userStory, screen, states)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings open only for request 902 with RESULT_OK and the open-app-lock-settings extra
        // set to true. A missing extra or null data counts as false.
        if (requestCode == 902) {
            if (resultCode == RESULT_OK) {
                if (data?.getBooleanExtra("extra.open_app_lock_settings", false) == true) {
                    startActivity(Intent(this, SettingsActivity::class.java))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (shouldRedirectToSplash()) {
            val rootView = window.decorView.rootView.findViewById<View>(android.R.id.content)
            // With app lock enabled, the frame stays over the content after the activity returns.
            if (rootView is FrameLayout && !appLockManager.get().isEnabled()) {
                rootView.findViewById<FrameLayout>(R.id.clear_frame)?.also {
                    rootView.removeView(it)
                }
            }
        }
        // The secure flag is cleared on every start, whatever the redirect check returns.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onStop() {
        if (shouldRedirectToSplash()) {
            val rootView = window.decorView.rootView.findViewById<View>(android.R.id.content)
            if (rootView is FrameLayout) {
                // The id check keeps repeated stops from stacking more than one frame.
                if (rootView.findViewById<View>(R.id.clear_frame) == null) {
                    val clearFrame = FrameLayout(this)
                    clearFrame.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    clearFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.folio_bui_background_white))
                    clearFrame.id = R.id.clear_frame
                    // Because it is added last, the frame draws above the existing content
                    // children.
                    rootView.addView(clearFrame)
                }
            }
        }
        super.onStop()
    }

    companion object
}
