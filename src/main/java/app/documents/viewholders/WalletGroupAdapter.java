/*
 * Turns a list of document wrappers into RecyclerView rows: section headers, each followed by its
 * cards. setContacts groups wrappers by WalletGroupType, sorts cards by added date and sections by
 * a fixed rank, then flattens them into ListItem rows of type 0 for headers and 1 for cards.
 * getItemViewType refines cards into 2 for the open document, which is shown in a caller-supplied
 * view, and 3 for flagged documents. While a document is open, list updates are parked, and
 * setOpenDocument with -1 replays the parked list.
 */
package app.documents.viewholders;

import android.content.Context;
import android.renderscript.RenderScript;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;
import com.squareup.picasso.Picasso;
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper;
import com.peldavo.core.common.model.WalletGroupType;

import app.country.CountryRepository;
import app.core.support.AppLogger;
import app.document2.Document;
import app.documents.notifications.DocumentStatusManager;
import doc.storage.DocumentImageUris;
import javax.inject.Provider;
import app.wallet.group.WalletGroupNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for displaying documents as cards, grouped by wallet group type
 */

public class WalletGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Receives the Document behind a tapped card; both plain and flagged cards report through it.
     */
    public interface OnDocumentSelectedListener {
        void onDocumentSelected(Document pass_);
    }

    private final RenderScript renderScript;
    private final Picasso picasso;
    private final DocumentStatusManager statusManager;
    private final Provider<DocumentImageUris> documentUrisProvider;
    private final CountryRepository countryRepository;

    /**
     * Passed to each plain card holder's bindDocument when it is bound.
     */
    private final int columns;

    /**
     * Optional: taps are ignored while it is null.
     */
    private OnDocumentSelectedListener listener;

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * A value of -1 means no document is open. Any other value makes the card with that id render
     * as type 2 using openDocumentView, and makes setContacts park its input instead of
     * rebuilding.
     */
    private long openDocumentId = -1;
    private View openDocumentView;

    /**
     * Holds the latest list received while a document was open; a later call replaces an earlier
     * one, so only the last list is replayed.
     */
    private List<AdapterDocumentWrapper> pendingDocuments;
    /**
     * A copy of the last requested group order, kept so a parked list can be replayed with the
     * same order.
     */
    private List<WalletGroupType> groupTypes = new ArrayList<>();


    /**
     * One flattened row: type 0 holds a ContactGroup and type 1 holds an AdapterDocumentWrapper.
     */
    private static class ListItem {

        final int type;
        final Object value;

        ListItem(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }
    /**
     * Stays null until the first setSections call; getItemCount and findDocumentPosition treat
     * null as an empty list.
     */
    private List<ListItem> items;

    public WalletGroupAdapter(
            Context context,
            RenderScript renderScript,
            Picasso picasso,
            int columns,
            DocumentStatusManager statusManager,
            Provider<DocumentImageUris> documentUrisProvider,
            CountryRepository countryRepository) {
        this.context = context;
        this.renderScript = renderScript;
        this.inflater = LayoutInflater.from(context);
        this.picasso = picasso;
        this.columns = columns;
        this.statusManager = statusManager;
        this.documentUrisProvider = documentUrisProvider;
        this.countryRepository = countryRepository;
    }

    /**
     * Keeps the order of sortedGroups and turns each group type into a localized header through
     * WalletGroupNames and the context's string resources.
     */
    private List<ContactGroup> buildSections(ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> sortedGroups) {

        List<ContactGroup> sections = new ArrayList<>();
        for (Pair<WalletGroupType, List<AdapterDocumentWrapper>> entry: sortedGroups) {
            WalletGroupType documentType = entry.first;

            final String headerText = context.getString(WalletGroupNames.INSTANCE.getName(documentType));
            sections.add(new ContactGroup(headerText, entry.second));
        }

        return sections;
    }

    /**
     * Linear search by equals. Returns the first matching group's list, or null when the type has
     * no group yet, which tells groupContacts to append a new group.
     */
    private List<AdapterDocumentWrapper> findContacts(ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> sortedGroups, WalletGroupType calStatus) {
        for (Pair<WalletGroupType, List<AdapterDocumentWrapper>> group: sortedGroups) {
            if (group.first.equals(calStatus)) {
                return group.second;
            }
        }
        return null;
    }

    /**
     * Fixed section rank: MY_IDS 0, BANK_CARD 1, MEMBERSHIP_CARD 2, LOYALTY_CARD 3; every other
     * type gets 99, so those types share last place.
     */
    private Integer sortOrderFor(WalletGroupType calStatus) {
        switch (calStatus) {
            case MY_IDS:
                return 0;
            case BANK_CARD:
                return 1;
            case MEMBERSHIP_CARD:
                return 2;
            case LOYALTY_CARD:
                return 3;
            default:
                return 99;
        }
    }

    /**
     * Creates one empty bucket per requested type, then adds each wrapper to the bucket for
     * WalletGroupType.from(wrapper), appending a new bucket for types missing from order. For
     * example, order [BANK_CARD] with wrappers of types MY_IDS and BANK_CARD gives buckets
     * BANK_CARD, then MY_IDS. If a type appears twice in order, the later bucket stays empty,
     * because findContacts returns the first match.
     */
    private ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> groupContacts(List<AdapterDocumentWrapper> contacts, List<WalletGroupType> order) {

        ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> groups = new ArrayList<>();

        // Initialise each group in requested order
        for (WalletGroupType calStatus: order) {
            groups.add(new Pair<WalletGroupType, List<AdapterDocumentWrapper>>(calStatus, new ArrayList<AdapterDocumentWrapper>()));
        }

        for (AdapterDocumentWrapper contact : contacts) {
            WalletGroupType calStatus = WalletGroupType.from(contact);
            List<AdapterDocumentWrapper> contactsCal = findContacts(groups, calStatus);

            if (contactsCal == null) {
                contactsCal = new ArrayList<>();
                groups.add(new Pair<>(calStatus, contactsCal));
            }

            contactsCal.add(contact);
        }

        // Retain only non-empty lists
        ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> nonEmptyGroups = new ArrayList<>();
        for (Pair<WalletGroupType, List<AdapterDocumentWrapper>> entry: groups) {
            // Empty buckets are dropped here, so requested types with no documents get no header.
            if (!entry.second.isEmpty()) {
                nonEmptyGroups.add(entry);
            }
        }

        return nonEmptyGroups;
    }


    /**
     * Forwards the wrapper's Document to the listener, if one is set.
     */
    private void onContactClick(AdapterDocumentWrapper contact, View view) {
        if (listener!= null) {
            listener.onDocumentSelected(contact.getDocument());
        }
    }

    private void onDocumentClick(Document document, View view) {
        if (listener!= null) {
            listener.onDocumentSelected(document);
        }
    }

    /**
     * Compare section headers
     */
    private int compareGroups(Pair<WalletGroupType, List<AdapterDocumentWrapper>> first, Pair<WalletGroupType, List<AdapterDocumentWrapper>> second) {
        // Compares ranks from sortOrderFor. Types that share rank 99 compare equal, and because
        // List.sort is stable they keep the order groupContacts gave them.
        Integer firstSortOrder = sortOrderFor(first.first);
        Integer secondSortOrder = sortOrderFor(second.first);

        if (firstSortOrder.equals(secondSortOrder)) {
            return 0;
        } else if (firstSortOrder < secondSortOrder) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Compare contact cards by the date their document was added
     */
    private static int compareContacts(AdapterDocumentWrapper first, AdapterDocumentWrapper second)
    {
        // Ascending by added date, so the oldest document comes first in its section.
        return first.getDocument().getAddedDate().compareTo(second.getDocument().getAddedDate());
    }

    /**
     * Update the list of displayed items.
     */
    private void setSections(List<ContactGroup> sections) {
        // Rebuilds items from scratch: each section adds a header row followed by one row per
        // wrapper, so sections of 2 and 3 cards give 7 rows.
        items = new ArrayList<>();

        for (ContactGroup contactGroup: sections) {
            items.add(new ListItem(0, contactGroup));

            for (AdapterDocumentWrapper contact: contactGroup.getContacts()) {
                items.add(new ListItem(1, contact));
            }
        }

        // A full refresh, because the set of rows can change completely.
        notifyDataSetChanged();
    }

    /**
     * Sort the contact groups by the sort order of their type
     */
    private void sortGroups(ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> groups) {
        groups.sort((d1, d2) -> compareGroups(d1, d2));
    }

    /**
     * Sort the contacts in each card section
     */
    private void sortContacts(ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> groups) {
        for (Pair<WalletGroupType, List<AdapterDocumentWrapper>> entry: groups) {
            // Sorts each group's list in place; these are the same list objects that buildSections
            // later wraps in ContactGroup.
            Collections.sort(entry.second, (a, b) -> compareContacts(a, b));
        }
    }

    /**
     * Scans only card rows (type 1) for a matching document id and returns the first position,
     * counting header rows too. Returns -1 when nothing matches or items has not been built yet.
     */
    public int findDocumentPosition(long id) {
        if (items == null) {
            return -1;
        }

        final int itemCount = items.size();

        for (int position = 0; position < itemCount; position++) {
            ListItem item = items.get(position);
            if (item.type == 1) {
                AdapterDocumentWrapper contact = (AdapterDocumentWrapper) item.value;
                if (contact.getDocument().getId() == id) {
                    return position;
                }
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks for the open document first, so its card becomes type 2 even when flagged. Other
        // cards become 3 when flagged and 1 otherwise, and headers stay 0.
        ListItem item = items.get(position);
        int type = item.type;

        if (openDocumentId != -1 && type == 1) {
            AdapterDocumentWrapper contact = (AdapterDocumentWrapper) item.value;
            if (contact.getDocument().getId() == openDocumentId) {
                return 2;
            }
        }

        if (type != 1) {
            return type;
        }

        AdapterDocumentWrapper contact = (AdapterDocumentWrapper)item.value;
        if (contact.getDocument().isFlagged()) {
            return 3;
        }

        return type;
    }

    /**
     * Return the view used for the currently opened document
     */
    public View getOpenDocumentView() {
        return openDocumentView;
    }

    /**
     * Check if a given position corresponds to a header i.e. not a card
     */
    public boolean isHeaderPosition(int position) {
        // Goes through getItemViewType, so a card never counts as a header, even when it is open.
        return getItemViewType(position) == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 2 has no case here, because its holder wraps the open document view as supplied.
        switch (getItemViewType(position)) {
            case 0: {
                SectionHeaderViewHolder sectionHeader = (SectionHeaderViewHolder) holder;
                // Only the row at position 0 gets its shadow hidden.
                sectionHeader.bind((ContactGroup) items.get(position).value, (position == 0));
                break;
            }
            case 1: {
                BlurredDocumentViewHolder documentHolder = (BlurredDocumentViewHolder) holder;
                AdapterDocumentWrapper contact = (AdapterDocumentWrapper) items.get(position).value;

                documentHolder.bindDocument(contact, columns);
                // The click listener is set again on every bind, so a recycled holder reports the
                // wrapper now at its position.
                documentHolder.itemView.setOnClickListener(view -> onContactClick(contact, view));
                break;
            }
            case 3: {
                DocumentImageViewHolder textNormal = (DocumentImageViewHolder) holder;
                Document document = ((AdapterDocumentWrapper) items.get(position).value).getDocument();

                textNormal.bind((AdapterDocumentWrapper) items.get(position).value, document);
                textNormal.itemView.setOnClickListener(view -> onDocumentClick(document, view));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.list_item_document_section, parent, false);
                return new SectionHeaderViewHolder(view);
            }
            case 1: {
                final View view = inflater.inflate(R.layout.list_item_document_card, parent, false);

                // Each plain card holder gets a DocumentImageUris obtained from the provider at
                // creation time.
                return new BlurredDocumentViewHolder(
                        context,
                        renderScript,
                        view,
                        picasso,
                        statusManager,
                        documentUrisProvider.get());
            }
            case 2: {
                // A view can have only one parent, so the open document view is detached from its
                // current parent before the holder adopts it. This requires setOpenDocument to
                // have supplied a non-null view.
                if (openDocumentView.getParent() != null) {
                    ((ViewGroup) openDocumentView.getParent()).removeView(openDocumentView);
                }

                return new EmptyViewHolder(openDocumentView);
            }

            case 3: {
                final View view = inflater.inflate(R.layout.list_item_issued_card, parent, false);
                // Flagged documents use the issued-card layout, and their holder also receives the
                // country repository.
                return new DocumentImageViewHolder(
                        context,
                        view,
                        picasso,
                        statusManager,
                        documentUrisProvider.get(),
                        countryRepository);
            }

            default:
                // Any view type outside 0 to 3 throws.
                throw new RuntimeException("Unknown viewType: " + viewType);
        }
    }

    /**
     * groupTypes is refilled before the open-document check, so even a parked call records the
     * latest order.
     */
    public void setContacts(List<AdapterDocumentWrapper> contacts, List<WalletGroupType> orderedCalendarStatus) {
        groupTypes.clear();
        groupTypes.addAll(orderedCalendarStatus);

        // No document is open, so rebuild the sections right away
        if (openDocumentId == -1)
        {
            // Cards are sorted inside each group before the groups are ranked, and the result
            // replaces all rows at once.
            final ArrayList<Pair<WalletGroupType, List<AdapterDocumentWrapper>>> groups = groupContacts(contacts, orderedCalendarStatus);

            sortContacts(groups);
            sortGroups(groups);
            setSections(buildSections(groups));
        }

        // A document is open, so keep the contacts until it is closed
        else
        {
            AppLogger.info("DocumentCardAdapter", "Ignoring document list update, as a document is open");
            // The list is kept by reference and replaces any list parked earlier.
            this.pendingDocuments = contacts;
        }
    }

    public void setListener(OnDocumentSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Configure the adapter to show an open document and swap out the view for it
     */
    public void setOpenDocument(long cardId, View view) {
        // Passing -1 closes the open document and applies any parked list. The copy of groupTypes
        // matters: setContacts clears groupTypes before refilling it from its argument, so passing
        // groupTypes itself would empty it.
        this.openDocumentId = cardId;
        this.openDocumentView = view;

        if (openDocumentId == -1 && pendingDocuments != null) {
            AppLogger.info("DocumentCardAdapter", "Setting document list in adapter, which was delayed due to opened document");
            setContacts(pendingDocuments, new ArrayList<>(groupTypes));
            // Cleared after the replay; with openDocumentId now -1, the replay rebuilds the rows
            // instead of parking the list again.
            pendingDocuments = null;
        }

        // Refreshes even when nothing was parked, so the open card's row switches between type 2
        // and its normal type.
        notifyDataSetChanged();
    }
}
