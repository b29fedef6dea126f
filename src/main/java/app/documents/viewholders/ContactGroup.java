/*
 * Pairs a section title with the document wrappers shown under it. The list is stored as given,
 * and getContacts returns a read-only view of it, so later changes made through the caller's
 * original list still show through.
 */
package app.documents.viewholders;

import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper;

import java.util.Collections;
import java.util.List;

/**
 * Holds a set of document contacts with a given document type name
 */
public class ContactGroup {
    private final String title;
    private final List<AdapterDocumentWrapper> contacts;

    public ContactGroup(String title, List<AdapterDocumentWrapper> contacts) {
        this.title = title;
        this.contacts = contacts;
    }

    public List<AdapterDocumentWrapper> getContacts() {
        return Collections.unmodifiableList(contacts);
    }

    public String getTitle() {
        return title;
    }
}
