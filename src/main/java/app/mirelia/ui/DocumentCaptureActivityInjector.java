package app.mirelia.ui;

import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity;


import services.ImageLoader;
import services.NfcManager;

public final class DocumentCaptureActivityInjector {
	/**
	 * Stores the ImageLoader in notificationResultManager exactly as passed, with no null check.
	 */
	public static void injectPresenter(DocumentCaptureActivity instance, ImageLoader mNotificationResultManager) {
		instance.notificationResultManager = mNotificationResultManager;
	}

	public static void injectNavigator(DocumentCaptureActivity instance, NfcManager mNfcManager) {
		instance.nfcManager = mNfcManager;
	}
}
