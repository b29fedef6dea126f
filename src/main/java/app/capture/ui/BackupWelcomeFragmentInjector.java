/*
 * Static helper that assigns a Picasso instance to the fragment's picasso field, with no null
 * check.
 */
package app.capture.ui;

import com.squareup.picasso.Picasso;
import com.peldavo.app.ui.backup.restore.BackupWelcomeFragment;


/**
 * Injects Picasso into the fragment
 */

public final class BackupWelcomeFragmentInjector {
    public static void injectPicasso(BackupWelcomeFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }
}
