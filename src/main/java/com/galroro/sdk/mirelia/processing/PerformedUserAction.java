package com.galroro.sdk.mirelia.processing;

import androidx.annotation.Keep;

@Keep
public enum PerformedUserAction {
    NONE, // no transformation action was performed on the data
    CAPTURED_FRONT, // the front of the document was captured
    CAPTURED_BACK, // the back of the document was captured
    SKIPPED_BACK, // the back of the document was skipped
    CONVERTED_TO_CUSTOM_DOCUMENTS, // the document was converted to custom documents
    WEAK_MATCH, // weak match was accepted by the user
    RETRY, // retry performed
    ADDED_EXTERNALLY_ISSUED_DOCUMENT // an externally issued document was added
}
