/*
 * Builds one static u0_2 from QuirkFactory.createQuirks() when the class loads, and looks up
 * quirks by class through it.
 */
package app.camera.quirks;

import androidx.camera.core.impl.t0_2;
import androidx.camera.core.impl.u0_2;

public class QuirkRegistry {
   private static final u0_2 registry = new u0_2(QuirkFactory.createQuirks());

   public static <T extends t0_2> T getQuirk(Class<T> quirkClass) {
      return registry.a(quirkClass);
   }
}
