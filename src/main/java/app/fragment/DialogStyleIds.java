package app.fragment;

import androidx.annotation.StringRes;

public final class DialogStyleIds {

    /**
     * This is a string resource id, despite the field name. Resolve it with getString.
     */
    @StringRes
    public static final int dialogStyle = 2131886694;
}
