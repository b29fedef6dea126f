/*
 * Shows the user's profile in a swipe-to-refresh screen with a toolbar menu and forwards user
 * actions to ProfileFragmentPresenter. The presenter pushes results back through the ProfileView
 * methods: the profile, refresh state, update and avatar flags, snackbars and dialogs. The
 * embedded ProfileLayout gets the fragment's Moxy delegate as its parent and, once a profile
 * arrives, the presenter as its listener. The fragment also exposes the presenter's
 * profileFragmentCM as its store and applies padding values from ValueListener.
 */
package com.peldavo.app.ui.main.profile

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrilin.R
import com.google.android.material.snackbar.Snackbar
import com.peldavo.app.ui.main.profile.adapter.ProfileLayout
import com.peldavo.core.common.model.Profile

import app.di.BaseMvpFragment
import app.di.BuildFlags
import app.di.StoreProvider
import app.di.providers.BaseListener
import app.di.providers.ListenerPresenter
import app.core.support.AppLogger
import app.injection4.ValueListener
import app.ui.util.bindViewFromFragment

import moxy.presenter.InjectPresenter

class ProfileFragment : BaseMvpFragment<ProfileView, ProfileRouter>(), ProfileView, ValueListener, StoreProvider,
    DialogInterface.OnDismissListener {

    @InjectPresenter
    lateinit var presenter: ProfileFragmentPresenter

    private val coordinatorLayout by bindViewFromFragment<CoordinatorLayout>(R.id.coordinatorLayout)
    private val toolbar by bindViewFromFragment<Toolbar>(R.id.folio_bui_toolbar)
    private val refreshLayout: SwipeRefreshLayout by bindViewFromFragment<SwipeRefreshLayout>(R.id.srl_profile)
    private val profileLayout: ProfileLayout by bindViewFromFragment<ProfileLayout>(R.id.layout_profile)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Turns on options-menu callbacks, while the menu itself is inflated straight into the
        // toolbar in onViewCreated.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun isTrackingEnabled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileLayout.setParentDelegate(mvpDelegate)
        refreshLayout.setOnRefreshListener { presenter.refreshProfile() }
        refreshLayout.setColorSchemeResources(R.color.folio_bui_blue)
        toolbar.inflateMenu(R.menu.menu_profile)
        // Cloud backup is always shown, but send logs appears only in debug builds, so its click
        // branch is reachable only there.
        toolbar.menu.findItem(R.id.action_cloud_backup).isVisible = true
        toolbar.menu.findItem(R.id.action_send_logs).isVisible = BuildFlags.isDebugBuild
        // Each of the five handled ids maps to one presenter call (for example, action_help calls
        // onPhoneRequested) and returns true to mark the click consumed, while any other id
        // returns false.
        toolbar.setOnMenuItemClickListener { menuItem ->
            val itemId = menuItem.itemId
            var result = true
            if (itemId == R.id.action_cloud_backup) {
                presenter.observeBackup()
            } else if (itemId == R.id.action_about) {
                presenter.onAddressChangeRequested()
            } else if (itemId == R.id.action_help) {
                presenter.onPhoneRequested()
            } else if (itemId == R.id.action_settings) {
                presenter.onPhoneRemoveRequested()
            } else if (itemId == R.id.action_send_logs) {
                presenter.showError()
            } else {
                result = false
            }
            result
        }
    }

    /**
     * Returns the Moxy-injected instance, so this may only be called after the presenter has been
     * bound.
     */
    override fun createAppPresenter(): ProfileFragmentPresenter {
        return presenter
    }

    /**
     * A non-null profile sets the presenter as listener (which binds the layout's presenter) and fills the layout. A null profile is
     * logged and only biometrics is disabled, so earlier profile content stays.
     */
    override fun setProfile(profile: Profile?) {
        profile?.run {
            profileLayout.setListener(presenter)
            profileLayout.setProfile(this)
        } ?: run {
            AppLogger.logException(Exception("profile is null"))
            profileLayout.updateViewStateForBiometrics(false)
        }
    }

    override fun showUpdateAvailable(updateAvailable: Boolean) {
        profileLayout.setNotificationsEnabled(updateAvailable)
    }

    override fun showAvatarProgress(inProgress: Boolean) {
        profileLayout.setAvatarVisible(inProgress)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // After a swipe, SwipeRefreshLayout shows its spinner by itself, and the spinner stays
        // until the presenter passes false here.
        refreshLayout.isRefreshing = refreshing
    }

    val snackbarAnchor: View
        get() = coordinatorLayout

    override fun showSnackBar(messageRes: Int) {
        Snackbar.make(snackbarAnchor, messageRes, Snackbar.LENGTH_LONG).show()
    }

    override fun onValue(value: Int) {
        // Sets only the bottom padding of the root view and resets left, top and right to 0;
        // before the view exists or after it is gone, the value is dropped.
        view?.run { setPadding(0, 0, 0, value) }
    }

    /**
     * Re-read from the presenter on each access, so it always returns the presenter's current
     * profileFragmentCM.
     */
    override val store: ListenerPresenter<out BaseListener>
        get() = presenter.profileFragmentCM

    override fun showAddSelfieDialog() {
        // Checks the tag first so that a repeated request does not stack a second dialog in the
        // child fragment manager.
        if (childFragmentManager.findFragmentByTag("TAG_ADD_SELFIE_FIRST_DIALOG") == null) {
            AddSelfieFirstDialog().show(childFragmentManager, "TAG_ADD_SELFIE_FIRST_DIALOG")
        }
    }

    override fun showSendLogsDialog() {
        // Inflated with a null parent because AlertDialog supplies the container once setView is
        // called.
        val dialogView: View = LayoutInflater.from(requireContext()).inflate(
            R.layout.layout_send_logs_content,
            null
        )
        dialogView.run {
            val editText: EditText = findViewById(R.id.edit_text)
            AlertDialog.Builder(requireContext())
                .setTitle("Send logs")
                .setView(dialogView)
                .setPositiveButton(R.string.folio_camera_ok) { _: DialogInterface?, _: Int ->
                    presenter.logDescription(editText.text.toString())
                    Toast.makeText(this@ProfileFragment.context, "Done", Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    /**
     * Every dismissal delivered to this listener calls onAvatarIdle on the presenter, whichever
     * dialog sent it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        presenter.onAvatarIdle()
    }

    companion object Companion {
    }
}
