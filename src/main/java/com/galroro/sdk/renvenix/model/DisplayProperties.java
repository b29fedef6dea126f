/*
 * Holds one list of document link metadata; the constructor stores, and the getter returns, the
 * same ArrayList reference.
 */
package com.galroro.sdk.renvenix.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class DisplayProperties {

    private final ArrayList<DocumentLinkMetaData> links;

    public DisplayProperties(ArrayList<DocumentLinkMetaData> links) {
        this.links = links;
    }

    public final ArrayList<DocumentLinkMetaData> getLinks() {
        return links;
    }

}
