/*
 * Assigns at most one document to each registered requirement and reports the choice through the
 * callback registered with it, so register must come before matchDocuments. A single run puts the
 * preferred document first. It then collects, per requirement, the identity documents the checker
 * accepts given their claims. Next it walks every index combination of those candidate lists to
 * find the one that fills the most requirements without reusing a document, favouring combinations
 * that include the preferred document. Each registered callback is then called, with null when
 * nothing was assigned.
 */
package app.injection5

import app.capture.ui2.DocumentChecker
import app.document2.Document
import app.document2.IdentityDocument
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.InquiryRequirement

/**
 * Class to support determining the appropriate using step picker where a type of document matches a type of step.
 *
 * 1) Register callbacks for each step
 * 2) Link all the existing documents with a given step
 * 3) Resolve which document to use for which step
 * 4) Notify step pickers which document, if any, will be used for the step
 */
class StepMatcher {

    /**
     * Registration order matters: findBestCombination maps each position in a combination back to
     * the callback at the same index.
     */
    private val callbacks = mutableListOf<CallbackInfo>()
    private val guard = DocumentChecker(false)
    /**
     * Set on the first matchDocuments call, so later calls return without notifying anyone.
     */
    private var resolved = false

    fun register(
        inquiryRequirement: InquiryRequirement,
        selectedDocCallback: (Document?) -> Unit
    ) {
        callbacks.add(CallbackInfo(inquiryRequirement, selectedDocCallback))
    }

    fun matchDocuments(
        documents: List<Document>,
        claimsMap: Map<Long, List<DocumentField>>,
        preferredDocument: Document?,
    ) {
        if (resolved) {
            return
        }
        resolved = true

        if (documents.isEmpty()) {
            notifyCallbacks(null)
            return
        }

        // Moving the preferred document to index 0 makes it the first candidate tried for each
        // requirement it matches; if it is not in the list, the order is unchanged.
        val docsToFilter = documents.toMutableList().apply {
            if (preferredDocument != null &&
                remove(preferredDocument)
            ) {
                add(0, preferredDocument)
            }
        }

        val callbackDocumentsMap = groupByRequirement(docsToFilter, claimsMap)
        val resolvedDocuments = findBestCombination(callbackDocumentsMap, preferredDocument)

        notifyCallbacks(resolvedDocuments)
    }

    private fun notifyCallbacks(docs: List<CallbackMatchInfo>?) {
        // Callbacks that appear in no match, or all of them when docs is null, receive null
        // afterwards.
        val unusedCallbacks = callbacks.toMutableSet()
        docs?.forEach { info ->
            val callback = info.callback
            callback.documentCallback(info.document)
            unusedCallbacks.remove(callback)
        }

        unusedCallbacks.forEach { it.documentCallback(null) }
    }

    private fun groupByRequirement(
        documents: List<Document>,
        claimsMap: Map<Long, List<DocumentField>>,
    ): LinkedHashMap<InquiryRequirement, MutableList<Document>> {
        // Only IdentityDocument instances are candidates, and one without an entry in claimsMap is
        // never matched.
        val identityDocuments = documents.filterIsInstance<IdentityDocument>()
        // label all the candidates for steps
        val callbackDocumentsMap = mutableMapOf<InquiryRequirement, MutableList<Document>>()
        for (callback in callbacks) {
            val inquiryRequirement = callback.inquiryRequirement

            val result = mutableListOf<Document>()
            // An empty list is still stored, so each requirement keeps a position in the
            // combination even without candidates.
            callbackDocumentsMap[inquiryRequirement] = result

            for (document in identityDocuments) {
                val documentFields = claimsMap[document.id]
                if (documentFields != null && guard.matchesDocument(document, documentFields, inquiryRequirement)) {
                    result.add(document)
                }
            }
        }

        // mutableMapOf builds a LinkedHashMap, so the cast holds and keys stay in the order of the
        // callbacks loop.
        return callbackDocumentsMap as LinkedHashMap<InquiryRequirement, MutableList<Document>>
    }

    private fun findBestCombination(
        callbackDocumentsMap: LinkedHashMap<InquiryRequirement, MutableList<Document>>,
        preferredDocument: Document?,
    ): List<CallbackMatchInfo>? {
        val docCandidates = callbackDocumentsMap.values.filterNotNull()
        val requirementCount = docCandidates.size
        // totalIndices works as an odometer, one digit per requirement pointing into its candidate
        // list, all starting at the first candidate.
        val totalIndices = IntArray(requirementCount) { 0 }

        var bestCandidate: List<Document?>? = null
        var bestCandidateResolved = 0
        var usesPreferredDoc = false
        do {
            val currentCombination = pickCurrentCombination(docCandidates, totalIndices)
            // Counts the non-null entries, e.g. [d1, null, d2] gives 2.
            val resolvedCount = currentCombination.map { if (it == null) 0 else 1 }.reduce { sum, count -> sum + count }
            val usesPreferredDocument =
                preferredDocument != null && currentCombination.contains(preferredDocument)

            // A combination that fills every requirement and uses the preferred document cannot be
            // beaten, so the search stops; without a preferred document every combination is
            // visited.
            if (resolvedCount == requirementCount && usesPreferredDocument) {
                // Best combination achieved, can stop seeking
                bestCandidate = currentCombination
                break
            }

            // Check if current combination has more pieces solved than the current best candidate
            if (resolvedCount > bestCandidateResolved) {
                bestCandidateResolved = resolvedCount
                bestCandidate = currentCombination
                usesPreferredDoc = usesPreferredDocument
            } else if (resolvedCount == bestCandidateResolved &&
                !usesPreferredDoc &&
                usesPreferredDocument
            ) {
                // same count: prefer the combination that uses the preferred document
                bestCandidate = currentCombination
                usesPreferredDoc = true
            }
        } while (advanceIndices(docCandidates, totalIndices))

        // Positions left null are dropped here, so those callbacks get null from notifyCallbacks.
        return bestCandidate
            ?.mapIndexed { callbackIndex, document ->
                if (document == null) return@mapIndexed null

                val callback = callbacks[callbackIndex]
                CallbackMatchInfo(callback, document)
            }
            ?.filterNotNull()
    }

    /**
     * A requirement with no candidates, or whose indexed document an earlier requirement already
     * took, gets null; e.g. two requirements both with [d1] at indices [0,0] give [d1, null].
     */
    private fun pickCurrentCombination(docsPerStep: List<List<Document>>, totalIndices: IntArray): List<Document?> {
        val usedDocs = mutableSetOf<Document>()
        return docsPerStep.mapIndexed { index, docList ->
            if (docList.isEmpty()) {
                return@mapIndexed null
            }
            val doc = docList[totalIndices[index]]

            if (!usedDocs.contains(doc)) {
                usedDocs += doc
                return@mapIndexed doc
            }

            return@mapIndexed null
        }
    }

    /**
     * Advances the last digit that can still move and resets every digit after it; e.g. with list
     * sizes [2,3], [0,2] becomes [1,0], and [1,2] returns false. A digit over an empty list never
     * moves, since its limit is -1.
     */
    private fun advanceIndices(docsPerStep: List<List<Document>>, totalIndices: IntArray): Boolean {
        var index = totalIndices.size - 1
        while (index >= 0) {
            val position = totalIndices[index]
            if (position < docsPerStep[index].size - 1) {
                totalIndices[index]++
                for (j in index + 1 until totalIndices.size) {
                    totalIndices[j] = 0
                }
                return true
            }
            index--
        }
        return false
    }

    private class CallbackMatchInfo(
        val callback: CallbackInfo,
        val document: Document
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is CallbackMatchInfo) return false

            if (callback != other.callback) return false
            if (document != other.document) return false

            return true
        }

        override fun hashCode(): Int {
            var result = callback.hashCode()
            result = 31 * result + document.hashCode()
            return result
        }

        override fun toString(): String {
            return "CallbackMatchInfo(callback=$callback, document=$document)"
        }
    }
}
