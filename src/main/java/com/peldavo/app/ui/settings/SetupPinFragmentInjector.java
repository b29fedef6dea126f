/*
 * Sets the Vibrator field on a SetupPinFragment instance from outside the fragment.
 */
package com.peldavo.app.ui.settings;

import android.os.Vibrator;


public final class SetupPinFragmentInjector {
  public static void injectVibrator(SetupPinFragment instance, Vibrator vibrator) {
	  instance.vibrator = vibrator;
  }
}
