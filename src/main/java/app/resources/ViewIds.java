/*
 * Exposes three view ids from the generated R class as public constants for other code to use.
 */
package app.resources;

import com.calrilin.R;

public final class ViewIds {

    public static final int toolbarId = R.id.passport_main_toolbar;

    public static final int backSideImageId = R.id.iv_bank_card_top;

    public static final int frontSideImageId = R.id.iv_bank_card_bottom;
}
