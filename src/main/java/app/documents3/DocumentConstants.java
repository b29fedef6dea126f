/*
 * Gathers the drawable resource ids the capture screens use as static int fields, each copied from
 * the com.calrilin.R.drawable field it names. Callers can then refer to them without importing
 * that R class. A missing or renamed drawable makes this class fail to compile, so the field list
 * must follow the resources.
 */
package app.documents3;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class DocumentConstants {
    /**
     * Shares its name with DocumentStrings.defaultDocument, which is a string id. The two are
     * different resource types and must not be swapped; passport and electionCard have string
     * namesakes too.
     */
    public static final int defaultDocument = R.drawable.default_document;
    public static final int electionCard = R.drawable.election_card;
    public static final int ic_capture = R.drawable.ic_capture;
    /**
     * Each ic_doc_tour_* field has a DocumentStrings doc_tour_* field with the same suffix, from
     * credit_card through passport.
     */
    public static final int ic_doc_tour_credit_card = R.drawable.ic_doc_tour_credit_card;
    public static final int ic_doc_tour_driver_license = R.drawable.ic_doc_tour_driver_license;
    public static final int ic_doc_tour_gift_card = R.drawable.ic_doc_tour_gift_card;
    public static final int ic_doc_tour_loyalty_card = R.drawable.ic_doc_tour_loyalty_card;
    public static final int ic_doc_tour_medical_card = R.drawable.ic_doc_tour_medical_card;
    public static final int ic_doc_tour_membership_card = R.drawable.ic_doc_tour_membership_card;
    public static final int ic_doc_tour_other = R.drawable.ic_doc_tour_other;
    public static final int ic_doc_tour_passport = R.drawable.ic_doc_tour_passport;
    public static final int ic_move_to_custom = R.drawable.ic_move_to_custom;
    public static final int ic_skip = R.drawable.ic_skip;
    /**
     * The icon_* ids come in active and idle pairs for three, four, five and six. A caller
     * switching between states needs both members of a pair.
     */
    public static final int icon_five_active = R.drawable.icon_five_active;
    public static final int icon_five_idle = R.drawable.icon_five_idle;
    public static final int icon_four_active = R.drawable.icon_four_active;
    public static final int icon_four_idle = R.drawable.icon_four_idle;
    public static final int icon_six_active = R.drawable.icon_six_active;
    public static final int icon_six_idle = R.drawable.icon_six_idle;
    public static final int icon_three_active = R.drawable.icon_three_active;
    public static final int icon_three_idle = R.drawable.icon_three_idle;
    public static final int identityDocument = R.drawable.identity_document;
    public static final int passport = R.drawable.passport;
    /**
     * The passport_icon_* pairs cover only two, five and six, so they do not line up one to one
     * with the icon_* pairs above.
     */
    public static final int passport_icon_five_active = R.drawable.passport_icon_five_active;
    public static final int passport_icon_five_idle = R.drawable.passport_icon_five_idle;
    public static final int passport_icon_six_active = R.drawable.passport_icon_six_active;
    public static final int passport_icon_six_idle = R.drawable.passport_icon_six_idle;
    public static final int passport_icon_two_active = R.drawable.passport_icon_two_active;
    public static final int passport_icon_two_idle = R.drawable.passport_icon_two_idle;

    /**
     * Private constructor: the class only holds the ids and is never instantiated.
     */
    private DocumentConstants() {
    }
}
