/*
 * Flags a device workaround for two device codes and reports a fixed scale factor of 0.75.
 */
package app.camera.quirks;

import android.os.Build;

import androidx.camera.core.impl.t0_2;

public class ZoomQuirk implements t0_2 {
   static boolean isAffectedDevice() {
      String device = Build.DEVICE;
      boolean affected;
      // Device codes are compared in upper case, so a lower-case Build.DEVICE still matches.
      if ("ON5XELTE".equals(device.toUpperCase()) && Build.VERSION.SDK_INT >= 26) {
         affected = true;
      } else {
         affected = false;
      }

      // The second device code matches at any SDK level; OR-ing keeps a true result from the first
      // check.
      affected |= "A3Y17LTE".equals(device.toUpperCase());
      return affected;
   }

   public float getScaleFactor() {
      return 0.75F;
   }
}
