/*
 * Checks ConditionEvaluator.evaluate, which compares an InquiryCondition (field name, operator,
 * values) against a DocumentField and returns a ConditionResult. A check that applies comes back
 * as ConditionResult.Match carrying a boolean. An operator that no check handles for that field
 * comes back as ConditionResult.NoMatch. The two helpers build conditions and unwrap the boolean.
 */
package app.inquiry.check

import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConditionEvaluatorTest {

    private fun condition(field: String, op: InquiryCondition.Condition, vararg values: String) =
        InquiryCondition().apply { fieldName = field; condition = op; this.values = values.toList() }

    /**
     * Casts to Match, so a NoMatch result fails the test with a ClassCastException instead of
     * reading as false.
     */
    private fun matched(result: ConditionResult) = (result as ConditionResult.Match).matched

    @Test
    fun requestConditionsAreCheckedAgainstDocumentFields() {
        // country: IN accepts any listed value
        assertTrue(matched(ConditionEvaluator.evaluate(condition("COUNTRY", InquiryCondition.Condition.IN, "FR", "DE"), DocumentField("COUNTRY", "DE"))))
        assertEquals(false, matched(ConditionEvaluator.evaluate(condition("COUNTRY", InquiryCondition.Condition.EQUALS, "FR"), DocumentField("COUNTRY", "DE"))))
        // age from a birth date: older than 18
        assertTrue(matched(ConditionEvaluator.evaluate(condition("AGE", InquiryCondition.Condition.MORE, "18"), DocumentField("AGE", "1980-01-01"))))
        // a numeric field compared strictly
        val numeric = condition("SCORE", InquiryCondition.Condition.MORE, "10")
        assertTrue(matched(ConditionEvaluator.evaluate(numeric, DocumentField("SCORE", "11", null, "NUMERIC"))))
        // With the NUMERIC type, 11 against 10 matches but 10 against 10 does not, so MORE is a
        // strict comparison.
        assertEquals(false, matched(ConditionEvaluator.evaluate(numeric, DocumentField("SCORE", "10", null, "NUMERIC"))))
        // a plain text field: EQUALS
        assertTrue(matched(ConditionEvaluator.evaluate(condition("NAME", InquiryCondition.Condition.EQUALS, "ANNA"), DocumentField("NAME", "ANNA"))))
        // a condition no check applies to
        assertEquals(ConditionResult.NoMatch, ConditionEvaluator.evaluate(condition("COUNTRY", InquiryCondition.Condition.MORE, "FR"), DocumentField("COUNTRY", "FR")))
    }
}
