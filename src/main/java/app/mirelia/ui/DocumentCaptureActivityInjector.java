/*
 * Writes two manager dependencies straight into a DocumentCaptureActivity's fields, one static
 * method per field; each call overwrites the field, so the last value passed wins.
 */
package app.mirelia.ui;

import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity;


import managers.NotificationResultManager;
import managers.NfcManager;

public final class DocumentCaptureActivityInjector {
	/**
	 * Stores the NotificationResultManager exactly as passed, with no null check.
	 */
	public static void injectPresenter(DocumentCaptureActivity instance, NotificationResultManager mNotificationResultManager) {
		instance.notificationResultManager = mNotificationResultManager;
	}

	public static void injectNavigator(DocumentCaptureActivity instance, NfcManager mNfcManager) {
		instance.nfcManager = mNfcManager;
	}
}
