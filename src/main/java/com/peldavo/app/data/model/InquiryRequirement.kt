/*
 * Describes one requirement of an inquiry, filled from JSON by Gson through the serialized names
 * and passed between Android components as a Parcelable. The parcel constructor reads each field
 * in exactly the order that writeToParcel writes it. Each list goes into the parcel as a count
 * followed by its items. The derived getters search conditions by claim and infos by name, and
 * only the first match counts.
 */
package com.peldavo.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.domain.LivenessProvider
import com.google.gson.annotations.SerializedName

data class InquiryRequirement(
    @SerializedName("type") val type: InquiryRequirementType = InquiryRequirementType.EMPTY,
    @SerializedName("requiredFields") val requiredFields: List<String> = mutableListOf(),
    @SerializedName("optionalFields") val optionalFields: List<String> = mutableListOf(),
    @SerializedName("conditions") val conditions: List<InquiryCondition> = mutableListOf(),
    @SerializedName("optional") val optional: Boolean = false,
    @SerializedName("action") val action: String = "",
    @SerializedName("infos") val infos: List<InquiryRequirementInfo> = mutableListOf(),
    @SerializedName("customFields") val customFields: List<CustomRequirementField> = mutableListOf(),
    @SerializedName("engine") val engine: LivenessProvider = LivenessProvider.IDRND,
) : Parcelable {

    /**
     * Any change to the field order must be made here and in writeToParcel together, or every
     * later field is read wrongly; each !! throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        InquiryRequirementType.valueOf(parcel.readString()!!),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.let {
            mutableListOf<InquiryCondition>()
                .apply {
                    // The loop runs as many times as the stored count, and a count of zero gives
                    // the empty range 1..0, so nothing is read.
                    for (i in 1..it.readInt()) {
                        // Conditions were written with writeParcelable, which stores a class name
                        // before each item, so they must be read back with readParcelable rather
                        // than through a creator.
                        @Suppress("DEPRECATION")
                        add(it.readParcelable(InquiryRequirement::class.java.classLoader)!!)
                    }
                }
        },
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.let {
            mutableListOf<InquiryRequirementInfo>()
                .apply {
                    for (i in 1..it.readInt()) {
                        // Infos were written straight through writeToParcel with no class header,
                        // so the creator reads them directly.
                        add(InquiryRequirementInfo.CREATOR.createFromParcel(it))
                    }
                }
        },
        parcel.let {
            mutableListOf<CustomRequirementField>()
                .apply {
                    for (i in 1..it.readInt()) {
                        add(CustomRequirementField.CREATOR.createFromParcel(it))
                    }
                }
        },
        LivenessProvider.valueOf(parcel.readString()!!),
    )

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type.name)
            writeStringList(requiredFields)
            writeStringList(optionalFields)
            writeInt(conditions.size)
            conditions.forEach { writeParcelable(it, flags) }
            // The Boolean is stored as 1 or 0, and the constructor turns it back with != 0.
            writeInt(if (optional) 1 else 0)
            writeString(action)
            writeInt(infos.size)
            infos.forEach { it.writeToParcel(this, flags) }
            writeInt(customFields.size)
            customFields.forEach { it.writeToParcel(this, flags) }
            writeString(engine.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null when there is no COUNTRY condition, but, unlike the two getters below, an empty values
     * list gives an empty set.
     */
    val countries: Set<String>? get() {
        return conditions.find { it.claim == Claim.COUNTRY }?.values?.toSet()
    }

    // An empty set is reported as null, the same as a missing condition
    val documentTypes: Set<DocumentType>? get() {
        // valueOf throws IllegalArgumentException for any value that is not an exact DocumentType
        // name.
        return conditions.find { it.claim == Claim.DOC_TYPE }?.values?.map { DocumentType.valueOf(it) }?.toSet()
            ?.takeIf { it.isNotEmpty() }
    }

    // An empty set is reported as null, the same as a missing condition
    val documentCategories: Set<DocumentCategory>? get() {
        return conditions.find { it.claim == Claim.DOC_CATEGORY }?.values?.map { DocumentCategory.valueOf(it) }?.toSet()
            ?.takeIf { it.isNotEmpty() }
    }

    fun getPaymentProcessor(): PaymentProcessor {
        // For example, an info named "PAYMENT_PROCESSOR" with value "STRIPE" gives STRIPE, the
        // value "stripe" gives UNKNOWN, and a missing info gives UNKNOWN.
        return infos.find { it.infoName == InquiryRequirementInfoName.PAYMENT_PROCESSOR }?.value?.let {
            PaymentProcessor.fromValue(it)
        } ?: PaymentProcessor.UNKNOWN
    }

    enum class InquiryRequirementType {
        DOCUMENT,
        EMPTY,
        PROFILE,
        BIOMETRICS,
        PAYMENT,
        CUSTOM,
        INFO,
        GEO,
    }

    enum class PaymentProcessor {
        STRIPE, TEST, UNKNOWN;

        companion object {
            /**
             * valueOf is case-sensitive, and any exception it throws is caught, so every
             * unrecognised value maps to UNKNOWN.
             */
            fun fromValue(value: String) = try {
                PaymentProcessor.valueOf(value)
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<InquiryRequirement> {
        override fun createFromParcel(parcel: Parcel): InquiryRequirement {
            return InquiryRequirement(parcel)
        }

        override fun newArray(size: Int): Array<InquiryRequirement?> {
            return arrayOfNulls(size)
        }
    }
}
