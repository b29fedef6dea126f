/*
 * Builds the list of device workaround objects, adding each of three classes only when its static
 * isAffectedDevice check returns true on the running device.
 */
package app.camera.quirks;

import androidx.camera.core.impl.t0_2;

import java.util.ArrayList;
import java.util.List;

public class QuirkFactory {
   static List<t0_2> createQuirks() {
      List<t0_2> quirks = new ArrayList<>();
      if (ZoomQuirk.isAffectedDevice()) {
         quirks.add(new ZoomQuirk());
      }

      if (AppLaunchInteractor.isAffectedDevice()) {
         quirks.add(new AppLaunchInteractor());
      }

      if (BaseState.isAffectedDevice()) {
         quirks.add(new BaseState());
      }

      return quirks;
   }
}
