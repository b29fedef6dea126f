/*
 * Holds the seqEncrypted string that Gson fills. Equality and hashing depend only on that string.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class EncryptedSequence() {

    @SerializedName("seqEncrypted")
    var seqEncrypted: String? = null
        private set

    fun getEncryptedText(): String? {
        return seqEncrypted
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val sequence = o as EncryptedSequence
        // Two instances whose seqEncrypted is null count as equal, which fits hashCode giving 0
        // for null.
        return if (seqEncrypted != null) seqEncrypted == sequence.seqEncrypted else sequence.seqEncrypted == null
    }

    override fun hashCode(): Int {
        return seqEncrypted?.hashCode() ?: 0
    }


    override fun toString(): String {
        return "EncryptedSequence(seqEncrypted=$seqEncrypted)"
    }
}
