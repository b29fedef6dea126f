/*
 * Turns a document's fields into a RecyclerView list of labeled claim rows. bindDocument records
 * the expiry flag and the country and state from the document details. setDocument then loads
 * mapped field values into claimValues, and removeRedundantClaims prunes and rewrites them.
 * buildItems walks the fixed ClaimGroup order to produce ClaimItem rows, each with a label, a
 * formatted value and an alert flag. claimValues keeps its entries across setDocument calls until
 * clear() runs, while items is replaced on each call. A ClickToCopyAdapterHelper handles row taps
 * and rebinds copy state through its own payload.
 */
package com.peldavo.app.ui.main.profile.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galroro.baseui.text.TextNormalizer;
import com.calrilin.R;
import com.calrilin.mirelia.model.Country;
import com.calrilin.docentity.DocumentDetails;
import com.calrilin.docentity.DocumentType;
import com.calrilin.renvenix.model.DocumentField;
import com.peldavo.app.ui.utils.ClickToCopyAdapterHelper;
import com.peldavo.app.ui.utils.ClickToCopyListener;
import com.peldavo.app.ui.utils.SpacedTextFormatter;
import com.peldavo.app.claims.ClaimMapper;
import com.peldavo.app.claims.ClaimResourceMapper;
import com.peldavo.core.common.capture.Claim;
import com.peldavo.core.common.model.Gender;
import app.core.support.AppLogger;

import app.core.data.country.CountryLookup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class DocumentClaimsAdapter extends RecyclerView.Adapter<DocumentClaimsAdapter.ViewHolder> {

    /**
     * The order of the enum constants and of the claims inside each one sets the display order; a
     * claim outside every group is never shown.
     */
    private enum ClaimGroup {
        EXAM_INFO(Claim.TEST_TYPE, Claim.TEST_PLACE, Claim.TEST_DATE, Claim.TEST_TIME),
        DOC_INFO(Claim.DOC_ID, Claim.ISO_EXPIRED, Claim.ISO_ISSUED, Claim.RESIDENCE, Claim.NATIONALITY),
        PERSON_INFO(Claim.FULL_NAME, Claim.GIVEN_NAME, Claim.FAMILY_NAME, Claim.GENDER, Claim.AGE, Claim.ISO_BIRTHDAY),
        ADDRESS_INFO(Claim.ADDRESS, Claim.STREET_ADDRESS, Claim.ZIP, Claim.CITY, Claim.STATE, Claim.COUNTRY),
        CARD_INFO(Claim.CARD_NUMBER, Claim.CARD_NAME, Claim.CARD_EXPIRATION, Claim.CARD_CVV);

        private final Claim[] mClaims;

        ClaimGroup(Claim... claims) {
            mClaims = claims;
        }

        public Claim[] getClaims() {
            return mClaims;
        }
    }

    /**
     * Output pattern for date claims; for example, an ISO value of 1990-05-17 is shown as
     * 17.05.1990.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Maps each claim to its raw value, which is later rewritten. Null values put by
     * loadCountryAndState still count as present for containsKey.
     */
    private Map<Claim, String> claimValues = new TreeMap<>();

    private final CountryLookup countryLookup;
    private final Context context;

    private ClickToCopyAdapterHelper clickToCopyHelper;

    private DocumentType documentType;

    private boolean enabled = true;
    private List<ClaimItem> items;

    private boolean documentExpired;

    private SpacedTextFormatter groupingFormatter = new SpacedTextFormatter(" ");

    /**
     * One list row. key is the plain title passed to click-to-copy, valueText is the label
     * (possibly with a format hint) shown in detailedText, and subtitle is the display value shown
     * in text.
     */
    private static class ClaimItem {
        final String key;
        final CharSequence valueText;
        final String subtitle;
        final boolean alert;

        ClaimItem(String key, CharSequence valueText, String subtitle, boolean firstInGroup, boolean alert) {
            this.key = key;
            this.valueText = valueText;
            this.subtitle = subtitle;
            this.alert = alert;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView detailedText;
        final TextView text;
        final ImageView warningIcon;
        final View bottomPadding;

        ViewHolder(View itemView) {
            super(itemView);

            detailedText = itemView.findViewById(R.id.tv_item_detailed_text);
            text = itemView.findViewById(R.id.tv_item_text);
            warningIcon = itemView.findViewById(R.id.iv_warning_icon);
            bottomPadding = itemView.findViewById(R.id.bottom_padding);
        }
    }

    private boolean showBottomPadding;

    public DocumentClaimsAdapter(Context context, CountryLookup countryLookup, boolean showBottomPadding, ClickToCopyListener clickToCopyListener) {
        this.context = context;
        this.countryLookup = countryLookup;
        this.showBottomPadding = showBottomPadding;
        this.clickToCopyHelper = new ClickToCopyAdapterHelper(clickToCopyListener);
    }

    /**
     * Colors only the hint after the separator. For the label "Birthday", the span runs from index
     * 10 (8 characters plus 2 for ", ") to the end of "Birthday, dd.mm.yyyy".
     */
    private CharSequence buildSpannedLabel(String label, String content) {
        String fullText = label + ", " + content;
        SpannableString result = new SpannableString(fullText);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.claim_date_format)), label.length() + 2, fullText.length(), 0);
        return result;
    }

    /**
     * Appends to items, so callers must create the list first, as setDocument does. A value that
     * is empty, or whose claim has no label resource, produces no row.
     */
    private void buildItems() {
        boolean firstShown = true;

        for (ClaimGroup claimGroup : ClaimGroup.values()) {
            boolean firstInGroup = true;
            for (Claim claim : claimGroup.getClaims()) {
                if (claimValues.containsKey(claim)) {
                    String value = claimValues.get(claim);
                    if (TextUtils.isEmpty(value)) continue;

                    // Display value
                    String displayValue;
                    // Date claims hold ISO strings that Joda-Time parses before formatting.
                    // TEST_DATE is formatted here, even though isDateFormatClaim gives its label
                    // no hint.
                    if (isDateClaim(claim)) {
                        displayValue = DATE_FORMAT.format(new DateTime(value).toDate());
                    } else {
                        switch (claim) {
                            case NATIONALITY:
                            case RESIDENCE:
                                // These values are treated as region codes and shown in the device
                                // language; for example, "DE" becomes "Germany" on an English
                                // device.
                                displayValue = new Locale("", value).getDisplayCountry();
                                break;
                            default:
                                displayValue = value;
                        }
                    }

                    // Expiry (special cases)
                    boolean alert = false;
                    // Relies on documentExpired being set before this runs. The already formatted
                    // date goes into the expired message, and the row is flagged.
                    if (claim == Claim.ISO_EXPIRED) {
                        if (documentExpired) {
                            displayValue = context.getString(R.string.document_claim_expired, displayValue);
                            alert = true;
                        }
                    }

                    // Card number rendering (spacing)
                    if (claim == Claim.CARD_NUMBER) {
                        // Uses the raw value, not displayValue, with the formatter set to separate
                        // groups by a single space.
                        displayValue = groupingFormatter.format(value, value);
                    }

                    String claimName = getClaimTitle(claim);
                    CharSequence hint = getClaimLabel(claim);
                    if (hint != null) {
                        items.add(new ClaimItem(claimName, hint, displayValue, firstInGroup && !firstShown, alert));
                        firstInGroup = false;
                    }
                }
            }
            if (!items.isEmpty())
                firstShown = false;
        }
    }

    /**
     * Claims that are absent or hold null are left unchanged.
     */
    private void normalizeValue(Claim claim) {
        String value = claimValues.get(claim);
        if (value != null) {
            claimValues.put(claim, TextNormalizer.normalize(value));
        }
    }

    /**
     * Fields whose type maps to no claim are dropped. A later field with the same claim overwrites
     * an earlier one, and the same happens to COUNTRY or STATE values set earlier by
     * loadCountryAndState.
     */
    private void loadFields(List<DocumentField> fields) {
        // Fields from the document
        if (fields != null) {
            for (DocumentField documentField : fields) {
                if (ClaimMapper.toClaim(documentField) != null) {
                    claimValues.put(ClaimMapper.toClaim(documentField), documentField.getValue());
                }
            }
        }
        removeRedundantClaims();
    }

    private void loadCountryAndState(DocumentDetails documentDetails) {
        // Runs before loadFields, so these values act as defaults for the address group.
        claimValues.put(Claim.COUNTRY, documentDetails.getCountry());
        claimValues.put(Claim.STATE, documentDetails.getState());
    }

    /**
     * Uses the same resource as getClaimTitle, but appends a colored format hint for date and
     * card-expiry claims.
     */
    private CharSequence getClaimLabel(Claim key) {
        Integer claimName = ClaimResourceMapper.getLabelRes(key, documentType);
        if (claimName != null) {
            if (isDateFormatClaim(key)) {
                return buildSpannedLabel(context.getString(claimName), "dd.mm.yyyy");
            } else if (key == Claim.CARD_EXPIRATION) {
                return buildSpannedLabel(context.getString(claimName), "MM/YY");
            } else {
                return context.getString(claimName);
            }
        }
        return null;
    }

    private String getClaimTitle(Claim key) {
        Integer claimName = ClaimResourceMapper.getLabelRes(key, documentType);
        if (claimName != null) {
            return context.getString(claimName);
        }
        return null;
    }

    private boolean isDateClaim(Claim claim) {
        return claim == Claim.ISO_EXPIRED || claim == Claim.ISO_BIRTHDAY || claim == Claim.ISO_ISSUED
                || claim == Claim.TEST_DATE;
    }

    /**
     * The copied pair is the row's plain title and its display value.
     */
    private void onItemClick(ClaimItem item, View view) {
        clickToCopyHelper.onItemClicked(item.key, item.subtitle);
    }

    /**
     * Runs after all values are loaded and before buildItems. Its rewrites replace raw codes with
     * display text inside claimValues.
     */
    private void removeRedundantClaims() {
        normalizeValue(Claim.FULL_NAME);

        normalizeValue(Claim.GIVEN_NAME);
        normalizeValue(Claim.FAMILY_NAME);

        normalizeValue(Claim.CITY);

        // Show either full name or given + family name only
        if (claimValues.containsKey(Claim.GIVEN_NAME) && claimValues.containsKey(Claim.FAMILY_NAME)) {
            // Example: when given and family names are both present, FULL_NAME is dropped. When
            // only one of them exists alongside FULL_NAME, that lone one is dropped instead.
            claimValues.remove(Claim.FULL_NAME);
        } else if (claimValues.containsKey(Claim.FULL_NAME)) {
            claimValues.remove(Claim.GIVEN_NAME);
            claimValues.remove(Claim.FAMILY_NAME);
        }

        // Show either full address or individual fields only
        if (claimValues.containsKey(Claim.STREET_ADDRESS)) {
            claimValues.remove(Claim.ADDRESS);
        } else if (claimValues.containsKey(Claim.ADDRESS)) {
            // When only ADDRESS exists, its components are removed as well, including the country
            // and state that came from the document details.
            claimValues.remove(Claim.STREET_ADDRESS);
            claimValues.remove(Claim.ZIP);
            claimValues.remove(Claim.CITY);
            claimValues.remove(Claim.STATE);
            claimValues.remove(Claim.COUNTRY);
        }

        // Look up country name
        String countryCode = claimValues.get(Claim.COUNTRY);
        // An unknown code leaves the raw code in place.
        if (countryCode != null) {
            Country user = countryLookup.findCountry(countryCode);
            if (user != null) {
                claimValues.put(Claim.COUNTRY, user.getName());
            }
        }

        // A value that Gender.parse cannot read is logged and still shown raw.
        String genderRaw = claimValues.get(Claim.GENDER);
        if (genderRaw != null) {
            Gender gender = Gender.parse(genderRaw);
            if (gender != null) {
                String displayGender = context.getString(gender.getLabelRes());
                claimValues.put(Claim.GENDER, displayGender);
            } else {
                AppLogger.logException(new IllegalArgumentException("Could not parse gender = '" + genderRaw + "'"));
            }
        }
    }

    /**
     * Besides the ISO claims, this also covers EXPIRED, BIRTHDAY and ISSUED, which are not in any
     * ClaimGroup.
     */
    private boolean isDateFormatClaim(Claim key) {
        return key == Claim.ISO_EXPIRED || key == Claim.ISO_BIRTHDAY || key == Claim.ISO_ISSUED
                || key == Claim.EXPIRED || key == Claim.BIRTHDAY || key == Claim.ISSUED;
    }

    @Override
    public int getItemCount() {
        // Reports zero while disabled or before the first setDocument, without touching items.
        return enabled && items != null ? items.size() : 0;
    }

    public void release() {
        clickToCopyHelper.release();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClaimItem item = items.get(position);

        // The listener captures this item, so a rebound holder copies its current row.
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        holder.detailedText.setText(item.valueText);
        holder.text.setText(item.subtitle);

        if (item.alert) {
            holder.warningIcon.setVisibility(View.VISIBLE);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.document_claim_alert_text));
            holder.itemView.setBackgroundResource(R.drawable.document_claim_item_alert_bg);
        } else {
            holder.warningIcon.setVisibility(View.INVISIBLE);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.itemView.setBackgroundResource(R.drawable.document_claim_item_bg);
        }

        // Only the final row gets the extra bottom spacer, and only if the constructor asked for
        // it.
        boolean isLastItem = position == getItemCount() - 1;
        holder.bottomPadding.setVisibility(isLastItem && showBottomPadding ? View.VISIBLE : View.GONE);

        clickToCopyHelper.bindViewHolder(context, holder, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        // A payload from the helper rebinds only the copy state; any other update falls back to
        // the full bind through super.
        if (payloads.contains(clickToCopyHelper.getPayload())) {
            clickToCopyHelper.bindViewHolder(context, holder, position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public DocumentClaimsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot must be false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_document_claim, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Leaves items non-null once it has been set, so getItemCount stays valid after clearing.
     */
    void clear() {
        claimValues.clear();
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    /**
     * Each call starts a fresh row list, but claimValues still holds entries from earlier calls
     * unless clear() has run.
     */
    public void setDocument(DocumentType documentType, List<DocumentField> fields) {
        items = new ArrayList<>();
        this.documentType = documentType;
        loadFields(fields);
        buildItems();
        notifyDataSetChanged();
    }

    public void bindDocument(DocumentDetails documentDetails, List<DocumentField> fields) {
        // Must be set before setDocument, because buildItems reads it for the expiry row.
        documentExpired = documentDetails.isExpired();

        loadCountryAndState(documentDetails);
        setDocument(documentDetails.getDocumentType(), fields);
    }

    void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    public void registerHelper() {
        clickToCopyHelper.attach(this);
    }
}
