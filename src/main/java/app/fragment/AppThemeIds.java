/*
 * Holds the app theme's style resource id for use from code.
 */
package app.fragment;

import androidx.annotation.StyleRes;

public final class AppThemeIds {

    @StyleRes
    public static final int appTheme = 2131952584;
}
