/*
 * Writes a Picasso and a RenderScript instance directly into the publicPicasso and renderScript
 * fields of a DocumentShareFragment, with no null check or other logic.
 */
package share;

import android.renderscript.RenderScript;

import com.squareup.picasso.Picasso;
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragment;

// Field injection helpers for DocumentShareFragment.
public final class DocumentShareFragmentInjector {
  public static void injectPicasso(DocumentShareFragment instance, Picasso picasso) {
    instance.publicPicasso = picasso;
  }

  public static void injectRenderScript(DocumentShareFragment instance,
                                        RenderScript renderScript) {
    instance.renderScript = renderScript;
  }
}
