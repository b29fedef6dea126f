/*
 * Exposes the SDK's ClaimPath and BankCard classes under Entity-suffixed names.
 */
package com.peldavo.core.common.model.payment

typealias ClaimPathEntity = com.galroro.sdk.mirelia.ui.bankcard.ClaimPath

typealias BankCardEntity = com.galroro.sdk.mirelia.ui.bankcard.BankCard
