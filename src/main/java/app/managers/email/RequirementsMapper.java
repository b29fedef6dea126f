/*
 * Turns one InquiryRequirement into display rows, each with text, a color and a missing flag. For
 * a biometric requirement, collectItems first emits selfie and liveness rows. A passport
 * requirement that has both an expiry and a country condition then gets one merged passport row.
 * Every remaining condition gets one row from describeCondition. A shared usedConditions list
 * keeps a condition from producing two rows, and describeValues renders the comparison and its
 * values through a ValueFormatter for dates, countries or raw text.
 */
package app.managers.email;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.renvenix.model.Claim;
import com.calrilin.R;
import com.peldavo.app.data.model.InquiryCondition;
import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.app.ui.main.requests.RequirementsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Mapper, ktory pretvara inquiry requirement na list {@link RequirementsView.RequirementItem}
 */
public class RequirementsMapper {

    /**
     * Converts one raw condition value into display text; it is supplied as a method reference
     * such as formatDate or formatCountry.
     */
    private interface ValueFormatter {
        String format(String value);
    }

    private static String identity(String value) {
        return value;
    }

    /**
     * Passes an empty missing list, so every row produced through this entry uses the normal color
     * and a false missing flag.
     */
    public static List<RequirementsView.RequirementItem> buildRequirementItems(Resources resources, InquiryRequirement requirement) {
        return collectItems(resources, requirement, new ArrayList<InquiryCondition>());
    }

    private static List<RequirementsView.RequirementItem> collectItems(Resources r, InquiryRequirement requirement,
                                                                       List<InquiryCondition> missingFields) {
        // A null requirement yields an empty, mutable list rather than null.
        if (requirement == null) {
            return new ArrayList<>();
        }

        List<RequirementsView.RequirementItem> result = new ArrayList<>();
        List<InquiryCondition> usedConditions = new ArrayList<>();
        // Najprv spracuj biometrie
        if (requirement.getType() == InquiryRequirement.InquiryRequirementType.BIOMETRICS) {
            // Selfie and liveness rows are added here and marked used, so the loop below skips
            // them; other claims on a biometric requirement fall through to that loop.
            for (InquiryCondition condition : requirement.getConditions()) {
                if (condition.getClaim() == Claim.SELFIE) {
                    RequirementsView.RequirementItem item = new RequirementsView.RequirementItem(r.getString(R.string.condition_selfie), R.color.folio_bui_text_black_with_alpha, false);
                    result.add(item);
                    usedConditions.add(condition);
                } else if (condition.getClaim() == Claim.LIVENESS) {
                    RequirementsView.RequirementItem item = new RequirementsView.RequirementItem(r.getString(R.string.condition_liveness), R.color.folio_bui_text_black_with_alpha, false);
                    result.add(item);
                    usedConditions.add(condition);
                }
            }
        }

        // With an empty condition list no row is produced at all, whatever the requirement type.
        if (!requirement.getConditions().isEmpty()) {
            // Runs before the loop because it adds the expiry and country conditions to
            // usedConditions, which the loop then skips.
            RequirementsView.RequirementItem passportRequirement = buildPassportItem(r, requirement, missingFields, usedConditions);
            if (passportRequirement != null) {
                result.add(passportRequirement);
            }
            for (InquiryCondition condition : requirement.getConditions()) {
                // Preskoc podmienky, ktore uz boli spracovane
                if (usedConditions.contains(condition)) continue;
                String requirementDescription = describeCondition(r, condition, requirement);
                if (requirementDescription != null) {
                    // A condition found in missingFields gets the missing color and a true flag;
                    // List.contains compares with InquiryCondition.equals.
                    if (missingFields != null && missingFields.contains(condition)) {
                        result.add(new RequirementsView.RequirementItem(requirementDescription, R.color.text_missing_field, true));
                    } else {
                        result.add(new RequirementsView.RequirementItem(requirementDescription, R.color.folio_bui_text_black_with_alpha, false));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the single passport row, or returns null when the document types lack PASSPORT or
     * when either the expiry or the country condition is absent. As a side effect it appends both
     * conditions to usedConditions, so the caller passes its own list and reads it afterwards.
     */
    private static @Nullable
    RequirementsView.RequirementItem buildPassportItem(Resources r, InquiryRequirement requirement,
                                                       List<InquiryCondition> missingFields,
                                                       List<InquiryCondition> usedConditions) {
        String passportRequirement = null;
        if (requirement.getDocumentTypes() != null && requirement.getDocumentTypes().contains(DocumentType.PASSPORT)) {
            InquiryCondition expireCondition = null;
            InquiryCondition countryCondition = null;
            // When a claim appears more than once, the last matching condition wins.
            for (InquiryCondition condition : requirement.getConditions()) {
                if (condition.getClaim() == Claim.ISO_EXPIRED) {
                    expireCondition = condition;
                } else if (condition.getClaim() == Claim.COUNTRY) {
                    countryCondition = condition;
                }
            }
            if (expireCondition != null && countryCondition != null) {
                usedConditions.add(expireCondition);
                usedConditions.add(countryCondition);
                // Only the first country value is used, and its display name comes from the
                // device's default locale.
                passportRequirement = r.getString(R.string.condition_has_valid_pass_from) + " " + new Locale("", countryCondition.values.get(0)).getDisplayCountry();
            }
        }
        if (passportRequirement != null) {
            // The whole usedConditions list is checked, so any used condition found in
            // missingFields marks the passport row missing.
            for (InquiryCondition condition : usedConditions) {
                if (missingFields != null && missingFields.contains(condition)) {
                    return new RequirementsView.RequirementItem(passportRequirement, R.color.text_missing_field, true);
                }
            }
            return new RequirementsView.RequirementItem(passportRequirement, R.color.folio_bui_text_black_with_alpha, false);
        }
        return null;
    }

    /**
     * Returns the row text for one condition. It returns null when the claim is absent, is
     * LIVENESS or another unhandled claim, or is ISO_EXPIRED on a requirement that is not of
     * DOCUMENT type. collectItems drops null results.
     */
    private static String describeCondition(Resources r, InquiryCondition condition, InquiryRequirement requirement) {
        Claim claim = condition.getClaim();
        String ret = null;
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (claim == null) return null;

        switch (condition.getClaim()) {
            case ISO_EXPIRED: {
                if (requirement.getType() == InquiryRequirement.InquiryRequirementType.DOCUMENT) {
                    Set<DocumentType> dt = requirement.getDocumentTypes();
                    String documentsString;
                    if (dt != null && !dt.isEmpty()) {
                        if (dt.size() == 1) {
                            DocumentType firstItem = dt.iterator().next();
                            // A lone driver licence with a MORE comparison gets a fixed sentence,
                            // and its values are not shown.
                            if (firstItem == DocumentType.DRIVER_LICENSE && condition.condition == InquiryCondition.Condition.MORE) {
                                return r.getString(R.string.condition_has_valid_dl);
                            }
                            switch (firstItem) {
                                case PASSPORT:
                                    documentsString = r.getString(R.string.passport);
                                    break;
                                case IDENTIFICATION_CARD:
                                case RESIDENCE_PERMIT:
                                    documentsString = r.getString(R.string.condition_id_card);
                                    break;
                                case ELECTION_CARD:
                                    documentsString = r.getString(R.string.id_type_election_card);
                                    break;
                                case DRIVER_LICENSE:
                                    documentsString = r.getString(R.string.id_type_dl);
                                    break;
                                case ANY:
                                    documentsString = r.getString(R.string.condition_any_doc);
                                    break;
                                default:
                                    // An unlisted single type leaves an empty name, so the text
                                    // then begins with a space.
                                    documentsString = "";
                            }
                        } else {
                            // Two or more types are named only by the generic document word.
                            documentsString = r.getString(R.string.document);
                        }
                    }
                    else {
                        // Null or empty document types are described as any document.
                        documentsString = r.getString(R.string.condition_any_doc);
                    }
                    // For PASSPORT with MORE, this reads the passport name, then the expiry
                    // phrase, then the is-over phrase, then the first value as a short date.
                    ret = documentsString + " " + r.getString(R.string.condition_expired_date) + " " + describeValues(r, condition, RequirementsMapper::formatDate);
                }
            }
            break;
            case SELFIE: {
                ret = r.getString(R.string.condition_selfie);
            }
            break;
            case AGE: {
                ret = r.getString(R.string.condition_your_age) + " " + describeValues(r, condition, RequirementsMapper::identity);
            }
            break;
            case COUNTRY: {
                ret = r.getString(R.string.passport_country) + " " + describeValues(r, condition, RequirementsMapper::formatCountry);
            }
            break;
            case LIVENESS:
            default:
                break;
        }
        return ret;
    }


    /**
     * Joda parses the ISO 8601 string and the date is shown in the default locale's short style;
     * an unparsable string makes Joda throw IllegalArgumentException.
     */
    private static String formatDate(String date) {
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(new DateTime(date).toDate());
    }

    /**
     * Uses an empty language and the given code as country; the name comes from the default
     * locale.
     */
    private static String formatCountry(String iso3) {
        return new Locale("", iso3).getDisplayCountry();
    }

    /**
     * Renders the comparison for a condition: EQUALS, MORE and LESS show only the first value,
     * while IN shows all of them. Empty values or any other comparison give the something-wrong
     * string instead of null.
     */
    private static String describeValues(Resources r, InquiryCondition condition, ValueFormatter formatter) {
        String ret = null;
        if (!condition.values.isEmpty()) {
            switch (condition.condition) {
                case EQUALS: {
                        ret = r.getString(R.string.condition_is_equals_to) + " " + formatter.format(condition.values.get(0));
                    }
                    break;
                case MORE: {
                        ret = r.getString(R.string.condition_is_over) + " " + formatter.format(condition.values.get(0));
                    }
                    break;
                case LESS: {
                        ret = r.getString(R.string.condition_is_less_than) + " " + formatter.format(condition.values.get(0));
                    }
                    break;
                case IN:
                    // prefixLength marks where values start, so a separator goes before every
                    // value but the first; for values [A, B, C] the text is the is-in phrase, then
                    // A or B or C. If the first formatted value is empty, no separator precedes
                    // the second.
                    StringBuilder builder = new StringBuilder(r.getString(R.string.condition_is_in) + " ");
                    int prefixLength = builder.length();
                    for (String value : condition.values) {
                        if (builder.length() > prefixLength) {
                            builder.append(" ");
                            builder.append(r.getString(R.string.condition_or));
                            builder.append(" ");
                        }
                        builder.append(formatter.format(value));
                    }
                    ret = builder.toString();
                    break;
                default:
                    break;
            }
        }
        if (ret == null) {
            ret = r.getString(R.string.condition_something_wrong);
        }
        return ret;
    }
}
