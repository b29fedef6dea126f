/*
 * Runs a cancelable dialog for fingerprint unlock or setup, acting as the view for a Moxy
 * presenter that it builds from the "key.mode.setup" argument. The presenter starts authentication
 * on each resume and cancels it on each pause. While it runs, the presenter calls the show
 * methods, which change the status icon, text and colour in the bound content, or swap the button
 * panel for the unlock-variants layout. Cancelling the dialog, and the cancel button, both report
 * onCheckReset to the presenter.
 */
package com.peldavo.app.ui.applock

import android.annotation.TargetApi
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.FingerprintDialogBinding
import com.calrilin.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.mvp.router.BaseRouterDialogFragment
import app.mvp.router.RouterView

@TargetApi(Build.VERSION_CODES.M)
class FingerprintAuthenticationDialogFragment : BaseRouterDialogFragment<AppLockMainView, RouterView>(), AppLockMainView {
    companion object {
        @JvmStatic
        fun newUnlockFragment(): FingerprintAuthenticationDialogFragment {
            val dialogFragment = FingerprintAuthenticationDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("key.mode.setup", false)
            dialogFragment.arguments = bundle
            return dialogFragment
        }

        @JvmStatic
        fun newSetupFragment(): FingerprintAuthenticationDialogFragment {
            val dialogFragment = FingerprintAuthenticationDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("key.mode.setup", true)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    @InjectPresenter
    lateinit var presenter: FingerprintAuthenticationDialogFragmentPresenter

    private var binding: FingerprintDialogBinding? = null

    /**
     * Resets the content to the hint state: the app name as title, a visible description and the
     * hint text. The hint colour is applied only while the fragment has a context.
     */
    override fun showPinError() {
        binding?.fingerprintDialogContent?.apply {
            titleText.setText(R.string.app_name)
            descriptionText.visibility = View.VISIBLE
            context?.also {
                val color = ContextCompat.getColor(it, R.color.fingerprint_hint_color)
                statusText.setTextColor(color)
            }
            statusText.text = getString(R.string.fingerprint_hint)
            statusIcon.setImageResource(2131231063)
        }
    }

    /**
     * Shows the success icon, text and colour in the content view; it does nothing once the
     * binding has been cleared.
     */
    override fun showFaceError() {
        binding?.fingerprintDialogContent?.statusIcon?.setImageResource(R.drawable.folio_bui_ic_success)
        context?.also {
            val color = ContextCompat.getColor(it, R.color.fingerprint_success_color)
            binding?.fingerprintDialogContent?.statusText?.setTextColor(color)
        }
        binding?.fingerprintDialogContent?.statusText?.text = getString(R.string.fingerprint_success)
    }

    /**
     * Hides the button panel and shows the unlock variants, with fingerprint as the current
     * method; picking a variant is passed to presenter.selectAppLockMethod. It does nothing when
     * the fragment has no view.
     */
    override fun showSetupDone() {
        view?.also {
            val buttonPanel = it.findViewById<View>(R.id.buttonPanel)
            val variantsLayout = it.findViewById<UnlockVariantsLayout>(R.id.layout_unlock_variants)
            variantsLayout.visibility = View.VISIBLE
            buttonPanel.visibility = View.GONE
            variantsLayout.setUnlockMethods(presenter.appLockManager.getEnabledMethods(), AppLockMethod.FINGERPRINT)
            variantsLayout.setOnUnlockVariantSelectListener(UnlockVariantsLayout.UnlockVariantSelectListener { m -> presenter.selectAppLockMethod(m) })
        }
    }

    /**
     * Hands the chosen method to the host activity, which is expected to be an
     * AppLockBaseActivity.
     */
    override fun showLockMethod(appLockMethod: AppLockMethod) {
        (context as AppLockBaseActivity<*, *>?)!!.launchAppLockMethod(appLockMethod, false)
    }

    /**
     * After the default cancel handling, notifies the presenter through the same onCheckReset call
     * that the cancel button makes.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter.onCheckReset()
    }

    override fun getRoutablePresenter(): FingerprintAuthenticationDialogFragmentPresenter = presenter

    @ProvidePresenter
    fun createPresenter(): FingerprintAuthenticationDialogFragmentPresenter {
        // A missing key defaults to unlock mode; requireArguments throws if the fragment has no
        // arguments bundle at all.
        return FingerprintAuthenticationDialogFragmentPresenter(requireArguments().getBoolean("key.mode.setup", false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        isCancelable = true
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated only when a dialog exists; without one, no view is returned and
        // the view-based show methods find nothing.
        dialog?.also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setCanceledOnTouchOutside(false)
            binding = FingerprintDialogBinding.inflate(inflater, container, false)
            return binding!!.rootLayout
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references, so later presenter callbacks see null
        // and skip their updates.
        binding = null
    }

    override fun onPause() {
        // Stopped before leaving the foreground and restarted in onResume, so authentication runs
        // only while the dialog is visible.
        presenter.cancelAuthentication()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.startAuthentication()
    }

    /**
     * dismiss() does not trigger onCancel, so the cancel button notifies the presenter itself
     * before dismissing.
     */
    override fun showSetupScreen() {
        view?.also {
            val buttonPanel = it.findViewById<View>(R.id.buttonPanel)
            it.findViewById<UnlockVariantsLayout>(R.id.layout_unlock_variants).visibility = View.GONE
            buttonPanel.visibility = View.VISIBLE
            it.findViewById<Button>(R.id.cancel_button).setOnClickListener {
                presenter.onCheckReset()
                dismiss()
            }
        }
    }

    /**
     * A null title keeps the current title, and hideTitle hides the description text rather than
     * the title view.
     */
    override fun showErrorDialog(message: CharSequence, title: CharSequence?, hideTitle: Boolean) {
        binding?.fingerprintDialogContent?.apply {
            statusIcon.setImageResource(R.drawable.ic_fingerprint_error)
            title?.also { titleText.text = title }
            if (hideTitle) descriptionText.visibility = View.GONE
            statusText.text = message
            context?.also {
                val color = ContextCompat.getColor(it, R.color.fingerprint_warning_color)
                statusText.setTextColor(color)
            }
        }
    }

}
