package com.calrilin

import app.document2.Document
import app.document2.IdentityDocument
import app.injection5.StepMatcher
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The document steps' matching: the user's documents checked against each step's conditions, one document a step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestStepMatchingTest {
    private fun document(id: Long) = IdentityDocument(id, java.util.Date(), listOf(), false, true, "uid$id", DocumentType.PASSPORT,
        "bundle$id", "DE", null, null, null, true, null, null)

    private fun countryIn(vararg countries: String) = InquiryRequirement(type = InquiryRequirement.InquiryRequirementType.DOCUMENT,
        conditions = listOf(InquiryCondition().apply { fieldName = "COUNTRY"; condition = InquiryCondition.Condition.IN; values = countries.toList() }))

    /** Registers [requirements] as steps and matches; returns each step's document (null: none). */
    private fun match(requirements: List<InquiryRequirement>, documents: Map<Document, String?>, preferred: Document? = null): List<Document?> {
        val matcher = StepMatcher()
        val got = arrayOfNulls<Document>(requirements.size)
        requirements.forEachIndexed { i, requirement -> matcher.register(requirement) { got[i] = it } }
        val claims = documents.entries.filter { it.value != null }.associate { it.key.id to listOf(DocumentField("COUNTRY", it.value!!)) }
        matcher.matchDocuments(documents.keys.toList(), claims, preferred)
        return got.toList()
    }

    @Test
    fun eachStepGetsADocumentMeetingItsConditions() {
        val german = document(1)
        val french = document(2)
        // The first step takes either; the second only the German one: the French one goes to the first.
        assertEquals(listOf(french, german), match(listOf(countryIn("DE", "FR"), countryIn("DE")), mapOf(german to "DE", french to "FR")))
        // One document fills one step only.
        assertEquals(listOf(german, null), match(listOf(countryIn("DE"), countryIn("DE")), mapOf(german to "DE", french to "FR")))
        // The preferred document (the profile's default) wins when both fit.
        assertEquals(listOf(french), match(listOf(countryIn("DE", "FR")), mapOf(german to "DE", french to "FR"), french))
        // A document whose fields are unknown (not decrypted) fits no step.
        assertEquals(listOf<Document?>(null), match(listOf(countryIn("DE")), mapOf(german to null)))
    }
}
