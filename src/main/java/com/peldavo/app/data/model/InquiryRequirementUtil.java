/*
 * Exposes InquiryRequirement's Parcelable creator through a static method that returns its CREATOR
 * field.
 */
package com.peldavo.app.data.model;

import android.os.Parcelable;

public class InquiryRequirementUtil {
    public static Parcelable.Creator<InquiryRequirement> getCreator() {
        return InquiryRequirement.CREATOR;
    }
}
