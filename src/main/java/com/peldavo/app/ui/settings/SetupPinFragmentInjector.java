package com.peldavo.app.ui.settings;

import android.os.Vibrator;

import ei.b_2;

public final class SetupPinFragmentInjector implements b_2<SetupPinFragment> {
  /**
   * Assigns the field directly, so vibrator must stay accessible within this package.
   */
  public static void injectVibrator(SetupPinFragment instance, Vibrator vibrator) {
	  instance.vibrator = vibrator;
  }
}
