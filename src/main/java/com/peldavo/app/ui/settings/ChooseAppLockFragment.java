/*
 * Security settings screen. onViewCreated finds the fingerprint switch and row, the auto-lock
 * value text and the delete account button, and wires each clickable row to one presenter call.
 * The presenter answers through the AppLockSettingsView methods here, which update those views or
 * open dialogs. The two deletion dialogs both lead to loadLockState on confirm, the fingerprint
 * dialog leads to openLockSettings, and closeScreen opens the fingerprint setup dialog fragment.
 */
package com.peldavo.app.ui.settings;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrilin.R;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.applock.AppLockMethod;
import com.peldavo.app.ui.applock.FingerprintAuthenticationDialogFragment;
import com.peldavo.core.analytics.AppAnalyticsUserStory;
import com.peldavo.core.analytics.Screen;

import java.util.Set;

import app.di.BaseMvpFragment;
import moxy.presenter.InjectPresenter;

public class ChooseAppLockFragment extends BaseMvpFragment<AppLockSettingsView, SettingsRouterView> implements AppLockSettingsView {
    private TextView autoLockValue;
    private Button deleteAccountButton;
    private View fingerprintRow;

    private Switch fingerprintSwitch;

    @InjectPresenter
    ChooseAppLockFragmentPresenter presenter;

    /**
     * Positive button handler of the dialog built in finishFlow; the dialog and button index it
     * receives are not used.
     */
    private void onAppLockDialogConfirm(DialogInterface dialogInterface, int i) {
        this.presenter.openLockSettings();
    }

    /**
     * This and the next three handlers are the click targets set in onViewCreated. Each ignores
     * the clicked view and forwards to a single presenter method.
     */
    private void onAutoLockClick(View view) {
        this.presenter.onLockMethodSelected();
    }

    private void onChangePinClick(View view) {
        this.presenter.checkFingerprintHardware();
    }

    private void onDeleteAccountClick(View view) {
        this.presenter.updateLockMethodView();
    }

    private void onFingerprintClick(View view) {
        this.presenter.toggleFingerprintLock();
    }

    /**
     * The switch reflects only whether FINGERPRINT is in the set; other methods in the set do not
     * change this screen.
     */
    @Override // com.peldavo.app.ui.settings.AppLockSettingsView
    public void showAllowedMethods(Set<? extends AppLockMethod> set) {
        this.fingerprintSwitch.setChecked(set.contains(AppLockMethod.FINGERPRINT));
    }

    /**
     * Asks for confirmation before deletion. Only the positive button calls back, through
     * onDeleteConfirm, while cancel passes null and just closes the dialog.
     */
    @Override // com.peldavo.app.ui.settings.AppLockSettingsView
    public void onPinSaved() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.profile_alert_title_delete_profile).setMessage(R.string.profile_alert_message_delete_profile).setPositiveButton(R.string.button_delete, (dialogInterface, i) -> onDeleteConfirm(dialogInterface, i)).setNegativeButton(R.string.folio_bui_cancel, null).show();
    }

    @Override
    public Screen getScreen() {
        return Screen.SecuritySettings;
    }

    @Override
    protected AppAnalyticsUserStory getUserStory() {
        return AppAnalyticsUserStory.SecuritySettings;
    }

    /**
     * Writes into the auto-lock value text, so onViewCreated must already have run; before that,
     * autoLockValue is null.
     */
    @Override
    public void showMessage(String message) {
        autoLockValue.setText(message);
    }

    /**
     * GONE removes the fingerprint row from the layout, so it takes no space when disabled.
     */
    @Override
    public void setBiometricEnabled(boolean enabled) {
        fingerprintRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public BaseAppRoutablePresenter<AppLockSettingsView, SettingsRouterView> createAppPresenter() {
        return presenter;
    }

    /**
     * Same choice as onPinSaved but with the deactivated-profile title. Its confirm goes through
     * onDeactivatedDeleteConfirm, which calls the same presenter method.
     */
    @Override
    public void showSuccess() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.profile_alert_title_delete_deactivated_profile)
                .setMessage(R.string.profile_alert_message_delete_profile)
                .setPositiveButton(R.string.button_delete, (dialogInterface, i) -> onDeactivatedDeleteConfirm(dialogInterface, i))
                .setNegativeButton(R.string.folio_bui_cancel, null).show();
    }

    /**
     * Only relabels the delete button; no dialog or message is shown.
     */
    @Override
    public void showError() {
        deleteAccountButton.setText(R.string.settings_delete_account_deactivated);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_app_lock_settings, container, false);
    }

    /**
     * The fields set here are read by the view methods above, so any of those called before this
     * runs would hit a null field.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        setTitle(R.string.security_settings);
        fingerprintSwitch = rootView.findViewById(R.id.switch_fingerprint);
        fingerprintRow = rootView.findViewById(R.id.l_fingerprint);
        autoLockValue = rootView.findViewById(R.id.tv_autolock_value);
        deleteAccountButton = rootView.findViewById(R.id.delete_account);
        rootView.findViewById(R.id.l_settings_autolock).setOnClickListener(view -> onAutoLockClick(view));
        rootView.findViewById(R.id.l_change_pin).setOnClickListener(view -> onChangePinClick(view));
        deleteAccountButton.setOnClickListener(view -> onDeleteAccountClick(view));
        fingerprintRow.setOnClickListener(view -> onFingerprintClick(view));
    }

    /**
     * Both confirm handlers call loadLockState, so the two deletion dialogs end in the same
     * presenter action.
     */
    private void onDeactivatedDeleteConfirm(DialogInterface dialogInterface, int i) {
        this.presenter.loadLockState();
    }

    private void onDeleteConfirm(DialogInterface dialogInterface, int i) {
        this.presenter.loadLockState();
    }

    /**
     * Built with getActivity rather than getContext. Cancel does nothing, and OK calls
     * openLockSettings through onAppLockDialogConfirm.
     */
    @Override
    public void finishFlow() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.app_lock_fingerprint).setMessage(R.string.add_fingerprint)
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .setPositiveButton(R.string.folio_camera_ok, (dialogInterface, i) -> onAppLockDialogConfirm(dialogInterface, i))
                .create()
                .show();
    }

    /**
     * TargetApi only tells lint this code targets API 23 and up; it adds no runtime version check.
     * The dialog is shown under the tag FingerprintDialog in the activity's fragment manager.
     */
    @Override
    @TargetApi(23)
    public void closeScreen() {
        FingerprintAuthenticationDialogFragment.newSetupFragment().show(getActivity().getSupportFragmentManager(), "FingerprintDialog");
    }
}
