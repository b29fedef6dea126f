/*
 * Holds the string resource id for the progress dialog message.
 */
package app.fragment;

import androidx.annotation.StringRes;

public final class DialogStyleIds {

    /**
     * Resolve it with getString.
     */
    @StringRes
    public static final int progressDialogMessage = 2131886694;
}
