/*
 * Cache of payment info keyed by a string, with all behaviour inherited from KeyedSubjectCache.
 */
package app.payment.service

import app.api.KeyedSubjectCache
import com.peldavo.core.common.model.payment.PaymentInfo

class PaymentInfoStore : KeyedSubjectCache<String, PaymentInfo>()
