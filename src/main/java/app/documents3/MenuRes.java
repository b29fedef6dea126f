package app.documents3;

import com.calrilin.R;

/** Menu resources of the capture screens (holder over com.calrilin.R). */
public final class MenuRes {
    /** The bank card editor's menu (its save action). */
    public static final int bankcard_editor = R.menu.menu_bank_card_edit;

    private MenuRes() {
    }
}
