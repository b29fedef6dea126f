/*
 * Shows the fingerprint step of registration, with a continue button, a clickable fingerprint row
 * and a switch. Clicks go to the presenter, which answers through the FingerprintSetupView
 * methods. setLoading sets whether the switch is checked, showFingerprintPrompt opens a
 * fingerprint setup dialog, showFailure offers to open security settings, and close ends
 * registration. The host activity must implement RegistrationCloseListener and Trigger, because
 * close and the failure dialog cast it to those types.
 */
package com.peldavo.app.ui.registration;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.calrilin.R;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.applock.FingerprintAuthenticationDialogFragment;
import com.peldavo.app.ui.settings.Trigger;
import com.peldavo.core.analytics.Screen;

import app.di.BaseMvpFragment;
import moxy.presenter.InjectPresenter;

public class SetupRegistrationFingerprintFragment extends BaseMvpFragment<FingerprintSetupView, AppLockSetupRouter> implements FingerprintSetupView {

    @InjectPresenter
    SetupRegistrationFingerprintFragmentPresenter presenter;
    private Switch fingerprintSwitch;

    @NonNull
    @Override
    protected Screen getScreen() {
        return Screen.FingerprintSetup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fingerprint_switch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_continue).setOnClickListener(this::onContinueClicked);
        view.findViewById(R.id.l_fingerprint).setOnClickListener(this::onFingerprintOptionClicked);
        // The switch reference is stored here, so setLoading must not be called before
        // onViewCreated.
        fingerprintSwitch = view.findViewById(R.id.switch_fingerprint);
    }

    private void onFingerprintDialogConfirmed(DialogInterface dialog, int which) {
        openSecuritySettings();
    }

    private void onContinueClicked(View view) {
        presenter.onCloseRequested();
    }

    private void onFingerprintOptionClicked(View view) {
        presenter.onFingerprintToggled();
    }

    private void openSecuritySettings() {
        FragmentActivity activity = getActivity();

        // The activity is cast to Trigger; a host that does not implement it throws
        // ClassCastException.
        if (activity != null) {
            ((Trigger) activity).execute();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Passes the flag straight to the switch. The presenter sends true from onEnable, and
        // false when fingerprint was already enabled.
        fingerprintSwitch.setChecked(isLoading);
    }

    @Override
    public BaseAppRoutablePresenter<FingerprintSetupView, AppLockSetupRouter> createAppPresenter() {
        return presenter;
    }

    @Override
    public void close() {
        FragmentActivity activity = getActivity();

        // The cast requires a host that implements RegistrationCloseListener;
        // SetupRegistrationAppLockActivity ends setup through it.
        if (activity != null) {
            ((RegistrationCloseListener) activity).finishRegistration();
        }
    }

    @Override
    @TargetApi(23)
    public void showFingerprintPrompt() {
        FragmentActivity activity = getActivity();
        // The instanceof check also excludes a null activity, so a detached fragment shows no
        // dialog.
        if (activity instanceof AppCompatActivity) {
            FingerprintAuthenticationDialogFragment.newSetupFragment()
                    .show(((AppCompatActivity) activity).getSupportFragmentManager(), "FingerprintDialog");
        }
    }

    @Override
    public void showFailure() {
        if (getActivity() != null) {
            // Cancel only dismisses the dialog, while OK goes through onFingerprintDialogConfirmed
            // to open the security settings.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.app_lock_fingerprint)
                    .setMessage(R.string.add_fingerprint)
                    .setNegativeButton(R.string.folio_bui_cancel, null)
                    .setPositiveButton(R.string.folio_camera_ok, this::onFingerprintDialogConfirmed)
                    .show();
        }
    }
}
